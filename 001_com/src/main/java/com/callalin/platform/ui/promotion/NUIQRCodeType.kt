package com.callalin.platform.ui.promotion

import java.io.Serializable

/**
 * The content of a QR code: the user's npa code alone, or a link with the npa code appended.
 */
interface NUIQRCodeType : Serializable {
    interface NPACode : NUIQRCodeType
    interface URLWithNPACode : NUIQRCodeType
}
