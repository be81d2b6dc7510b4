package com.callalin.platform.ui.promotion

import java.io.Serializable

/**
 * What a QR code popup shows: the kind of code, the link it carries (for a link with the npa
 * code), its title and the icon drawn in its middle. Passed to the dialog in its arguments.
 */
interface NUIQRCodeInfo : Serializable {
    val qrCodeType: NUIQRCodeType
    val linkUrl: String?
    val title: String?
    val iconUrl: String?
}
