/*
 * Static entry points connecting the UI layer to the batch-notice and user-consent services. The
 * companion object keeps no state between calls, only constants. Batch-notice work is split into
 * three steps: fetching data, showing a dialog, and building the web URI from server config, the
 * service id and the device locale. Consent calls read the current valid session's user id and
 * send it, with the service id, to the consent API. The popup flow checks the session first, then
 * fetches popup info on the main thread and either reports a stored answer or opens a consent
 * dialog, turning failures into NUIError.
 */
package com.callalin.platform.ui.board

import android.app.Activity
import android.content.Context
import android.net.Uri

import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.session.NXToySession
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.android.NXPDevice
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.NXPNetworkCallback
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.response.NXPUserConsentResponse
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.model.NXPUserConsentAgreementStatus
import com.callalin.core_ktx.core.networking.rpcs.operate.response.NXPExistBatchNoticeResponse
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.core_ktx.operate.batchnotice.NXPBatchNotice
import com.callalin.core_ktx.operate.userconsent.NXPUserConsent
import com.callalin.platform.ui.R
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.util.NUILocaleManager

import java.net.HttpURLConnection

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NUIOperate {
    companion object {
        const val PATH_BATCH_NOTICE_VIEW = "batch-notice"
        const val PATH_BATCH_NOTICE_LIST = "list"
        const val BATCH_NOTICE_SCREEN_NAME = "batch_notice"
        const val BATCH_NOTICE_TAG = "NUIBatchNoticeDialog"

        /**
         * Passes straight through to NXPBatchNotice, and the result reaches the caller only
         * through the given callback.
         */
        fun fetchBatchNotice(
            communityId: Long,
            callback: NXPNetworkCallback<NXPExistBatchNoticeResponse>,
        ) {
            NXPBatchNotice.fetchBatchNotice(communityId, callback)
        }

        /**
         * Attaches the caller's close callback to a new dialog before showing it under
         * BATCH_NOTICE_TAG. The meaning of the String and Int passed back is set by the dialog.
         */
        fun showBatchNotice(activity: Activity, closeCallback: (String, Int) -> Unit) {
            val dialog = NUIBatchNoticeDialog.newInstance()

            dialog.setCloseListener(closeCallback)
            dialog.showDialog(activity, BATCH_NOTICE_TAG)
        }

        /**
         * A null or empty urlPath or communityId is skipped, not appended as an empty part. For
         * example, urlPath "list" and communityId "12" give
         * base/batch-notice/list?gid=<serviceId>&locale=<locale>&commId=12, and two nulls give
         * base/batch-notice?gid=…&locale=….
         */
        fun getBatchNoticeUri(urlPath: String? = null, communityId: String? = null): Uri {
            val baseUrl = NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.BatchNotice)
            val gid = NXPApplicationConfigManager.getInstance().serviceId
            val locale = NXPDevice.getLocale().localeCode

            val uriBuilder = Uri.parse(baseUrl).buildUpon().apply {
                appendPath(PATH_BATCH_NOTICE_VIEW)
                if (urlPath?.isNotEmpty() == true) {
                    appendPath(urlPath)
                }
                appendQueryParameter("gid", gid)
                appendQueryParameter("locale", locale)
                if (communityId?.isNotEmpty() == true) {
                    appendQueryParameter("commId", communityId)
                }
            }

            return uriBuilder.build()
        }

        suspend fun getUserConsentState(
            placementCode: String,
        ): Result<NXPUserConsentResponse> {
            // With no valid session, the request still goes out with an empty user id. It does not
            // fail early as showUserConsentPopup does.
            val session: NXToySession? = NXToySessionManager.getInstance().getValidSession()

            return NXPUserConsent.getUserConsent(
                NXPApplicationConfigManager.getInstance().serviceId,
                session?.userId ?: "",
                placementCode,
            )
        }

        suspend fun setUserConsentState(
            placementCode: String,
            isConsent: Boolean,
        ): Result<NXPUserConsentResponse> {
            // Same session handling as getUserConsentState: a missing session sends an empty user
            // id with the consent value.
            val session: NXToySession? = NXToySessionManager.getInstance().getValidSession()

            return NXPUserConsent.sendUserConsent(
                NXPApplicationConfigManager.getInstance().serviceId,
                session?.userId ?: "",
                placementCode,
                isConsent,
            )
        }

        fun showUserConsentList(activity: Activity, title: String, meta: String) {
            val session: NXToySession? = NXToySessionManager.getInstance().getValidSession()

            // When no valid session exists, nothing is shown and nothing is reported to the
            // caller.
            session?.let {
                NUIUserConsentListDialog.newInstance(activity, title, meta)
                    .showDialog(activity, "NUIUserConsentListDialog")
            }
        }

        fun getUserConsentStateErrorResult(
            context: Context,
            error: NXPError,
        ): NUIError {
            // A null error code counts as 0. Only HTTP 401 is remapped, to the auth-not-valid code
            // with a localized message and an empty detail.
            if ((error.errorCode ?: 0) == HttpURLConnection.HTTP_UNAUTHORIZED) {
                return NUIError(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.code, NUILocaleManager.localizedContext(context).getString(R.string.npres_get_userinfo_fail), "")
            }

            // Any other error is copied as is, with null code, text or detail replaced by 0 or "".
            return NUIError(error.errorCode ?: 0, error.errorText ?: "", error.errorDetail ?: "")
        }

        fun showUserConsentPopup(
            activity: Activity,
            placementCode: String,
            userConsentStateCallback: (Int, String) -> Unit,
            failedCallback: (NUIError) -> Unit,
        ) {
            val session: NXToySession? = NXToySessionManager.getInstance().getValidSession()

            // Without a session the failure callback fires at once and no network request is made.
            if (session == null) {
                failedCallback(NUIError(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.code, NUILocaleManager.localizedContext(activity.applicationContext).getString(R.string.npres_get_userinfo_fail), ""))
                return
            }

            // Runs on the main dispatcher so that dialog creation and both callbacks happen on the
            // UI thread. Each call creates a fresh scope.
            CoroutineScope(Dispatchers.Main).launch {
                val responseResult = NXPUserConsent.getConsentPopupInfo(
                    NXPApplicationConfigManager.getInstance().serviceId,
                    placementCode,
                    session.userId,
                    NXPDevice.getCountry().countryCode,
                    NXPDevice.getLocale().localeCode,
                )

                responseResult
                    .onSuccess {
                        val agreementStatus = it.result.agreementStatus

                        // Already answered: report the stored state instead of showing the popup
                        if (agreementStatus.value > NXPUserConsentAgreementStatus.None.value) {
                            // Any status whose value is above None counts as answered. Its raw
                            // value and agreedAt, "" when null, go to the state callback.
                            val agreementStatusValue = agreementStatus.value
                            val agreedAt = it.result.agreedAt ?: ""

                            userConsentStateCallback(agreementStatusValue, agreedAt)
                        } else {
                            // The popup info is passed to the dialog as JSON, falling back to "{}"
                            // when serialization returns null. Both callbacks are set before
                            // showDialog so the dialog can report back.
                            val dialog = NUIUserConsentDialog.newInstance(activity, NXPJsonUtil.toJsonString(it.result) ?: "{}")

                            dialog.userConsentStateCallback = userConsentStateCallback
                            dialog.failedCallback = failedCallback
                            dialog.showDialog(activity, "NUIUserConsentDialog")
                        }
                    }
                    .onFailure {
                        // The failure is cast to NXPError and mapped through
                        // getUserConsentStateErrorResult, so a 401 becomes the auth-not-valid
                        // error.
                        failedCallback(getUserConsentStateErrorResult(activity.applicationContext, it as NXPError))
                    }
            }
        }
    }
}
