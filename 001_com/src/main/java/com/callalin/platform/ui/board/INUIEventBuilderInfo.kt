package com.callalin.platform.ui.board

/**
 * What an event builder page is opened for: the project and placement it shows, the server region,
 * and the game's optional and billing data the page may ask for.
 */
interface INUIEventBuilderInfo {
    val projectId: String?
    val placementSlug: String?
    val optionalInfo: String?
    val billingMeta: String?
    val billingServicePayload: String?
    val isPreEnvironment: Boolean
    val serverRegion: String
}
