package com.callalin.core_ktx.support.model

/**
 * What a screenshot upload carries besides its bytes: the MIME type sent at prepare and the set
 * id, title, situation and location sent at commit.
 */
interface NXPUploadScreenshotInfo {
    val mimeType: String
    val id: String
    val title: String
    val situation: String
    val location: String
}
