package com.callalin.platform.ui.obd.worker.resource

import com.callalin.core_ktx.core.utils.ExcludeFromDocs

/**
 * 다운로드하는 리소스 객체 정보
 */
@ExcludeFromDocs
data class NUIObdResourceObject(
    val size: Int, // 객체 크기
    val downloadSize: Int, // 다운로드 크기
    val index: Int, // 객체 Index
    val hash: String // 객체 Hash
)
