/*
 * Encodes a string into a QR bitmap on the IO dispatcher and can stamp a downloaded icon in its
 * center. createQR picks the payload by QR type and has ZXing produce a bit matrix. It copies the
 * matrix into an ARGB pixel array and passes the bitmap to addOverlayToQRCode when an icon URL is
 * set. Any thrown error is logged and yields null, while a failed icon download still returns the
 * plain code.
 */
package com.callalin.platform.ui.promotion

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color.BLACK
import android.graphics.Color.WHITE
import android.graphics.Paint
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.extensions.dpToPx
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Promotion
import com.callalin.core_ktx.core.networking.NXPNetworkManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class NUIQRCreator {
    companion object {
        private const val QR_SIZE_DP = 157f
    }

    suspend fun createQR(qrCodeInfo: NUIQRCodeInfo): Bitmap? = withContext(Dispatchers.IO) {
        try {
            val code: String = when (qrCodeInfo.qrCodeType) {
                is NUIQRCodeType.URLWithNPACode -> qrCodeInfo.getLinkUrlWithNPACode()

                is NUIQRCodeType.NPACode -> {
                    val npaCode: String = NXToySessionManager.getInstance().getValidSession()?.npaCode ?: ""
                    npaCode
                }
                else -> {
                    ToyLog.e(Promotion.QR_CODE, "Unknown NUIQRCodeType: ${qrCodeInfo.qrCodeType}")
                    // Types other than the two handled ones produce no bitmap, and this return
                    // leaves withContext, not just the when.
                    return@withContext null
                }
            }

            // High error correction lets the code still scan with its center covered by the icon,
            // and a zero margin means the matrix carries no quiet zone of its own.
            val hints = mapOf(
                EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H,  // 오류 보정 레벨 높음
                EncodeHintType.MARGIN to 0,
                EncodeHintType.CHARACTER_SET to "UTF-8",         // 인코딩 명시
            )

            val qrSizePixels = QR_SIZE_DP.dpToPx().toInt()
            // ZXing can return a matrix larger than requested when the data needs more modules
            // than fit, so the real size is read back below.
            val bitMatrix: BitMatrix = MultiFormatWriter().encode(
                code,
                BarcodeFormat.QR_CODE,
                qrSizePixels,
                qrSizePixels,
                hints
            )

            val width = bitMatrix.width
            val height = bitMatrix.height
            val pixels = IntArray(width * height)
            
            for (y in 0 until height) {
                val offset = y * width
                for (x in 0 until width) {
                    // Row-major layout: at width 157, point (3, 2) lands at index 2*157+3 = 317,
                    // which matches the stride passed to setPixels.
                    pixels[offset + x] = if (bitMatrix[x, y]) BLACK else WHITE
                }
            }

            val qrCodeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            qrCodeBitmap.setPixels(pixels, 0, width, 0, 0, width, height)

            qrCodeInfo.iconUrl
                ?.takeIf { it.isNotEmpty() }
                ?.let { iconUrl ->
                    val qrSize = qrCodeBitmap.width
                    // The icon side is a quarter of the code width using integer division, so 471
                    // px gives 117 px.
                    val iconSize = (qrSize / 4)
                    NXPNetworkManager.downloadBitmap(
                        iconUrl, iconSize, iconSize
                    ).getOrNull()?.let { iconBitmap ->
                        val scaledIconBitmap = Bitmap.createScaledBitmap(iconBitmap, iconSize, iconSize, true)
                        addOverlayToQRCode(qrCodeBitmap, scaledIconBitmap)
                    } ?: run {
                        ToyLog.e(Promotion.QR_CODE, "Web Icon download failed: URL=${qrCodeInfo.iconUrl}")
                        qrCodeBitmap
                    }
                } ?: run {
                    qrCodeBitmap
                }
        } catch (e: Throwable) {
            ToyLog.e(Promotion.QR_CODE, "QR create failed: ${e.message}")
            null
        }
    }

    // QR 코드에 아이콘 오버레이
    internal fun addOverlayToQRCode(qrBitmap: Bitmap, overlayBitmap: Bitmap): Bitmap {
        // Drawing goes onto a fresh bitmap, so the input QR bitmap is left unmodified.
        val resultBitmap = Bitmap.createBitmap(qrBitmap.width, qrBitmap.height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(resultBitmap)

        canvas.drawBitmap(qrBitmap, 0f, 0f, null)

        // 아이콘을 중앙
        val left = (qrBitmap.width - overlayBitmap.width) / 2f
        // For a 400 px code and a 100 px icon, the icon's top-left corner is placed at (150, 150).
        val top = (qrBitmap.height - overlayBitmap.height) / 2f

        val overlayPaint = Paint().apply {
            isFilterBitmap = true  // 필터링 활성화 (크기 변경 시 선명도 향상)
            isAntiAlias = true     // 안티앨리어싱 활성화
        }
        canvas.drawBitmap(overlayBitmap, left, top, overlayPaint)

        return resultBitmap
    }
}
