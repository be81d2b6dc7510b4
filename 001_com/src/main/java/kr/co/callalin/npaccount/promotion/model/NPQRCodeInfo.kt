/*
 * Describes a QR code for the promotion UI, whose type is one of two sealed objects that each also
 * implement the matching platform QR code type.
 */
package kr.co.callalin.npaccount.promotion.model

import com.callalin.platform.ui.promotion.NUIQRCodeInfo
import com.callalin.platform.ui.promotion.NUIQRCodeType

data class NPQRCodeInfo(
    override val qrCodeType: NPQRCodeType,
    override val linkUrl: String?,
    override val title: String?,
    override val iconUrl: String?
) : NUIQRCodeInfo {
    sealed interface NPQRCodeType : NUIQRCodeType {
        object NPACode : NPQRCodeType, NUIQRCodeType.NPACode
        object URLWithNPACode : NPQRCodeType, NUIQRCodeType.URLWithNPACode
    }
}
