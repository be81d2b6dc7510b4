package com.callalin.platform.ui.promotion

import android.app.Activity
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Promotion
import com.callalin.platform.ui.R
import com.callalin.platform.ui.util.NUILocaleManager
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Facade for promotion-related UI features such as QR code popups.
 */
internal object NUIPromotion {

    /**
     * Displays a QR code dialog based on the given [qrInfo].
     *
     * - Validates activity state
     * - Checks for an active session
     * - Builds the QR image and presents it in a full-screen [NUIQRCodeDialog]
     *
     * @param activity current foreground activity
     * @param qrInfo QR code configuration (type, title, content)
     * @param callback invoked on failure, or when the QR dialog is closed
     */
    fun showQRCode(activity: Activity, qrInfo: NUIQRCodeInfo, callback: ((Int, String) -> Unit)? = null) {
        // 1. Check If the Activity is valid or not
        if (activity.isFinishing || activity.isDestroyed) {
            // No callback is invoked on this path, so the caller gets no result when the activity
            // is already finishing or destroyed.
            ToyLog.e(
                Promotion.QR_CODE,
                "Activity is not valid for showing NUIQRCodeDialog"
            )
            return
        }

        // 2. Check for an active session
        if (NXToySessionManager.getInstance().validSession == null) {
            // The session check comes before any QR work. Without a valid session the caller gets
            // an auth error with a localized message.
            callback?.invoke(
                NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.code,
                NUILocaleManager.localizedContext(activity)
                    .getString(R.string.npres_get_userinfo_fail)
            )
            return
        }

        // A URL-with-code QR needs a non-blank link. Null, empty or whitespace-only links are
        // rejected before creation starts.
        if (qrInfo.qrCodeType is NUIQRCodeType.URLWithNPACode
            && qrInfo.linkUrl.isNullOrBlank()
        ) {
            callback?.invoke(
                NXToyErrorCode.SHOW_QR_CODE_LINK_DATA_REQUIRED.code,
                NUILocaleManager.localizedContext(activity)
                    .getString(R.string.npres_qr_code_invalid_url)
            )
            return
        }

        // The activity is checked again after creation because it may have finished while the QR
        // was being built. In that case nothing is shown and no callback fires.
        MainScope().launch {
            // 3. Create the QR Code
            val qrCode = NUIQRCreator().createQR(qrInfo)
            if (activity.isFinishing || activity.isDestroyed) {
                ToyLog.e(
                    Promotion.QR_CODE,
                    "Activity is not valid for showing NUIQRCodeDialog"
                )
                return@launch
            }
            if (qrCode == null) {
                callback?.invoke(
                    NXToyErrorCode.SHOW_QR_CODE_CREATE_FAILED.code,
                    NUILocaleManager.localizedContext(activity)
                        .getString(R.string.npres_qr_code_create_failed)
                )
                return@launch
            }
            val dialog = NUIQRCodeDialog.newInstance(qrInfo, qrCode).apply {
                setCloseListener {
                    // Success is reported only when the dialog closes, as code 0 with an empty
                    // message. Failures above use nonzero error codes.
                    callback?.invoke(0, "")
                }
            }
            dialog.showDialog(activity, "")
        }
    }
}
