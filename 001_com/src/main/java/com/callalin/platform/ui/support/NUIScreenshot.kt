/*
 * Uploads a screenshot for the signed-in user in three network steps inside one coroutine:
 * prepare, which returns a presigned URL and identifiers, then a raw upload of the bytes to that
 * URL, then a commit that registers the upload. Precondition and step failures all pass through
 * one handler that logs and calls onFailure with code, text and detail, and onSuccess runs only
 * after commit succeeds.
 */
package com.callalin.platform.ui.support

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.DefaultCategory
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.core_ktx.support.NXPScreenshot
import com.callalin.core_ktx.support.model.NXPUploadScreenshotInfo
import com.callalin.platform.ui.R
import com.callalin.platform.ui.util.NUILocaleManager
import kotlinx.coroutines.launch

@ExcludeFromDocs
class NUIScreenshot {

    fun uploadScreenshot(
        context: Context,
        imageData: ByteArray,
        info: NXPUploadScreenshotInfo,
        onSuccess: () -> Unit,
        onFailure: (Int, String?, String?) -> Unit,
    ) {
        // Launched on the process-wide scope, so the work is not tied to any screen's lifecycle,
        // and the method returns before either callback runs.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            val onError: (NXPError) -> Unit = { error ->
                ToyLog.dd("Upload screenshot failed: $error")
                onFailure(error.errorCode, error.errorText, error.errorDetail)
            }

            val validSession = NXToySessionManager.getInstance().validSession

            // Checks run in order and stop at the first that fails: no valid session, then guest
            // login type, then empty image data.
            if (validSession == null) {
                val errorText = NUILocaleManager.localizedContext(context)
                    .getString(R.string.npres_get_userinfo_fail)
                onError(NXPError(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.code, errorText, errorText))
                return@launch
            } else if (validSession.type == NXToyLoginType.LoginTypeGuest.value) {
                val errorText =
                    NUILocaleManager.localizedContext(context).getString(R.string.npres_common_not_supported_account_type)
                onError(
                    NXPError(
                        NXToyErrorCode.CODE_SCREENSHOT_NOT_SUPPORTED_ACCOUNT_TYPE.code,
                        errorText,
                        errorText
                    )
                )
                return@launch
            } else if (imageData.isEmpty()) {
                ToyLog.d(DefaultCategory.COMMON, "Screenshot upload failed: imageData is empty.")
                // Unlike the session errors, this text is a fixed English string and the detail is
                // empty.
                onError(NXPError(NXToyErrorCode.CODE_SCREENSHOT_INVALID_PARAMETER.code, "Invalid image data.", ""))
                return@launch
            }

            val serviceId = NXPApplicationConfigManager.getInstance().serviceId
            val screenshot = NXPScreenshot()
            val prepareResult = screenshot.prepare(serviceId, info.mimeType)

            prepareResult.onFailure {
                // return@launch inside this lambda leaves the whole coroutine, so the later steps
                // are skipped.
                onError(it as NXPError)
                return@launch
            }

            // A success holding a null value ends the coroutine without calling either callback.
            val prepareResponse = prepareResult.getOrNull() ?: return@launch

            // The presigned URL feeds the upload, and the remaining fields feed commit.
            val grnt = prepareResponse.result.presignedUrl
            val scrshtId = prepareResponse.result.screenshotId
            val imageUrl = prepareResponse.result.imageUrl
            val userId = prepareResponse.result.userId
            val platformType = prepareResponse.result.platformType

            // Upload the image to the presigned URL
            val uploadResult = screenshot.uploadToPresignedUrl(grnt, imageData, info.mimeType)

            uploadResult.onFailure {
                onError(it as NXPError)
                return@launch
            }

            // Request commit
            val commitResult = screenshot.commit(serviceId, userId, platformType, scrshtId, imageUrl, info)

            commitResult.onFailure {
                onError(it as NXPError)
                return@launch
            }

            ToyLog.dd("Screenshot upload completed successfully.")
            onSuccess()
        }
    }
}
