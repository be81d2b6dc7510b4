package com.callalin.platform.ui.community

import android.app.Activity
import android.content.Context
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.util.NXCharUtil
import com.callalin.core.util.NXDateUtil
import com.callalin.core_ktx.community.NXPCommunity
import com.callalin.core_ktx.core.android.NXPDevice
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.NXPNetworkCallback
import com.callalin.core_ktx.core.networking.rpcs.community.response.NXPGetCommunityResponse
import com.callalin.core_ktx.core.networking.rpcs.community.response.NXPGetCommunityThreadsResponse
import com.callalin.core_ktx.core.networking.rpcs.inface.boara.response.NXPNewRecordNumResponse
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.core_ktx.security.NXPSecurity
import com.callalin.platform.ui.R
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.common.NUIDialogFragment
import com.callalin.platform.ui.community.models.NUICommunityInfo
import com.callalin.platform.ui.security.NUISecurity
import com.callalin.platform.ui.util.NUILocaleManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The community screen: fetches the community of the device's country and opens NUICommunityDialog
 * on it (or on its maintenance notice), switches region, and counts the user's unread alarms.
 */
class NUICommunity {

    companion object {
        private const val KEY_START_DATE = "startDate"
        private const val KEY_END_DATE = "endDate"
        private const val KEY_CONTENT = "content"

        /**
         * The callbacks of the dialog shown last; a region change that fails reports through
         * failedCallback.
         */
        private var failedCallback: ((NXPError) -> Unit)? = null

        fun showCommunity(
            activity: Activity,
            meta: Map<String, String>,
            bannerClickCallback: (String) -> Unit,
            closeCallback: (String, Int) -> Unit,
            failedCallback: (NXPError) -> Unit,
            onDialogShowed: ((NUIDialogFragment) -> Unit)? = null
        ) {
            this.failedCallback = failedCallback
            NXPCommunity.fetchCommunityInfo(
                countryCode = NXPDevice.getCountry().countryCode,
                metaData = meta,
                callback = object : NXPNetworkCallback<NXPGetCommunityResponse> {
                    override fun onSuccess(response: NXPGetCommunityResponse) {
                        activity.runOnUiThread {
                            showDialog(activity, toCommunityInfo(response), meta, null,
                                bannerClickCallback, closeCallback, onDialogShowed)
                        }
                    }

                    override fun onFailure(error: NXPError) {
                        // A maintenance reply still opens the dialog, on the maintenance notice.
                        val maintenanceInfo = getMaintenanceInfo(error)
                        if (maintenanceInfo == null) {
                            failedCallback(error)
                            return
                        }
                        activity.runOnUiThread {
                            showDialog(activity, null, meta, maintenanceInfo,
                                bannerClickCallback, closeCallback, onDialogShowed)
                        }
                    }
                })
        }

        private fun showDialog(
            activity: Activity,
            communityInfo: NUICommunityInfo?,
            meta: Map<String, String>,
            maintenanceInfo: HashMap<String, String>?,
            bannerClickCallback: (String) -> Unit,
            closeCallback: (String, Int) -> Unit,
            onDialogShowed: ((NUIDialogFragment) -> Unit)?
        ) {
            if (activity.isFinishing) {
                ToyLog.dd("Failed showCommunity. Activity is not running.")
                return
            }
            // One community at a time: a second call while it is shown opens nothing.
            if (activity.fragmentManager.findFragmentByTag(NUICommunityDialog.TAG) != null) {
                ToyLog.dd("Failed showCommunity. Community has already been shown.")
                return
            }
            val dialog = NUICommunityDialog.newInstance(communityInfo, meta, maintenanceInfo)
            dialog.setBannerClickListener(bannerClickCallback)
            dialog.setCloseListener(closeCallback)
            dialog.setRegionChangeListener { communityDialog, communityId ->
                regionChange(activity, communityDialog, communityId)
            }
            dialog.showDialog(activity, NUICommunityDialog.TAG)
            onDialogShowed?.invoke(dialog)
        }

        /**
         * Reloads the shown dialog on the community the user picked; that community is kept for the
         * next showCommunity. On failure the dialog closes and the caller is told.
         */
        private fun regionChange(activity: Activity, dialog: NUICommunityDialog, communityId: Long) {
            dialog.showProgressDialog()
            NXPCommunity.fetchCommunityInfo(
                countryCode = NXPDevice.getCountry().countryCode,
                moveId = communityId,
                callback = object : NXPNetworkCallback<NXPGetCommunityResponse> {
                    override fun onSuccess(response: NXPGetCommunityResponse) {
                        NXPCommunity.lastAccessCommunityId = communityId
                        NXPCommunity.regionChangeAlertShown = false
                        activity.runOnUiThread {
                            dialog.dismissProgressDialog()
                            dialog.setCommunityInfo(toCommunityInfo(response))
                            dialog.setMaintenanceInfo(null)
                            dialog.restartDialog()
                        }
                    }

                    override fun onFailure(error: NXPError) {
                        activity.runOnUiThread {
                            dialog.dismissProgressDialog()
                            dialog.dismiss()
                            failedCallback?.invoke(NXPError(
                                NXToyErrorCode.COMMUNITY_REGION_CHANGE_FAIL.code, error.errorText, error.errorDetail))
                        }
                    }
                })
        }

        /** The count of unread alarms of the community of the device's country. */
        fun getCommunityAlarmInfo(context: Context, callback: (Int, NXPError?) -> Unit) {
            NXPCommunity.fetchCommunityInfo(
                countryCode = NXPDevice.getCountry().countryCode,
                callback = object : NXPNetworkCallback<NXPGetCommunityResponse> {
                    override fun onSuccess(response: NXPGetCommunityResponse) {
                        getCommunityAlarmInfo(context, response.communityId, callback)
                    }

                    override fun onFailure(error: NXPError) {
                        callback(0, error)
                    }
                })
        }

        fun getCommunityAlarmInfo(context: Context, communityId: Long, callback: (Int, NXPError?) -> Unit) {
            CoroutineScope(Dispatchers.Main).launch {
                NUISecurity.getSdkKey(context, NXPSecurity.BOARA_API_KEY)
                    .onSuccess { apiKey ->
                        NXPCommunity.fetchNewRecordNum(communityId, apiKey,
                            object : NXPNetworkCallback<NXPNewRecordNumResponse> {
                                override fun onSuccess(response: NXPNewRecordNumResponse) {
                                    callback(response.newRecordNum, null)
                                }

                                override fun onFailure(error: NXPError) {
                                    callback(0, error)
                                }
                            })
                    }
                    .onFailure { callback(0, it as NXPError) }
            }
        }

        /** The threads of a board, for the home's sub banners; on failure an empty page and the error. */
        fun fetchThreads(boardId: Long, callback: (NXPGetCommunityThreadsResponse, NXPError?) -> Unit) {
            NXPCommunity.fetchThreads(boardId, object : NXPNetworkCallback<NXPGetCommunityThreadsResponse> {
                override fun onSuccess(response: NXPGetCommunityThreadsResponse) {
                    callback(response, null)
                }

                override fun onFailure(error: NXPError) {
                    callback(NXPGetCommunityThreadsResponse(), error)
                }
            })
        }

        fun showComingSoonPopup(activity: Activity, onClose: (() -> Unit)? = null) {
            showPopup(activity, R.string.npres_community_error_coming_soon, onClose)
        }

        fun showUnavailablePopup(activity: Activity, onClose: (() -> Unit)? = null) {
            showPopup(activity, R.string.npres_community_error_in_baseplate, onClose)
        }

        /** Confirming and cancelling both close the popup and call onClose. */
        private fun showPopup(activity: Activity, messageId: Int, onClose: (() -> Unit)?) {
            val context = NUILocaleManager.localizedContext(activity)
            val alertDialog = NUIAlertDialog(activity)
            alertDialog.setMessage(context.getString(messageId))
            alertDialog.setPositiveButton(context.getString(R.string.confirm)) { onClose?.invoke() }
            alertDialog.setOnCancelListener { onClose?.invoke() }
            alertDialog.show()
        }

        /**
         * Inputs are "yyyy.MM.dd HH:mm" in KST; the result has the KST, PST (-17h) and EST (-14h)
         * lines.
         */
        fun generateMaintenanceDateString(startDate: String?, endDate: String?): String {
            val format = "yyyy.MM.dd HH:mm"
            val kst = "[KST] $startDate - $endDate"
            val pst = "[PST] ${NXDateUtil.changeHour(startDate, format, -17)} - ${NXDateUtil.changeHour(endDate, format, -17)}"
            val est = "[EST] ${NXDateUtil.changeHour(startDate, format, -14)} - ${NXDateUtil.changeHour(endDate, format, -14)}"
            return "$kst\n$pst\n$est"
        }

        fun unescapeMaintenanceContentString(content: String?): String {
            return String(NXCharUtil.unescape(content!!.toCharArray()))
        }

        /**
         * The maintenance notice of a COMMUNITY_MAINTENANCE error, from the startDate, endDate and
         * content of its detail; null for any other error or a detail lacking one of them.
         */
        private fun getMaintenanceInfo(error: NXPError): HashMap<String, String>? {
            if (error.errorCode != NXToyErrorCode.COMMUNITY_MAINTENANCE.code) return null
            return try {
                val detail = NXPJsonUtil.fromObject(error.errorDetail, Map::class.java) ?: return null
                val startDate = detail[KEY_START_DATE] as? String ?: return null
                val endDate = detail[KEY_END_DATE] as? String ?: return null
                val content = detail[KEY_CONTENT] as? String ?: return null
                hashMapOf(
                    "date" to generateMaintenanceDateString(startDate, endDate),
                    "content" to unescapeMaintenanceContentString(content)
                )
            } catch (e: Exception) {
                ToyLog.dd("Failed to read the maintenance info: $e")
                null
            }
        }

        private fun toCommunityInfo(response: NXPGetCommunityResponse): NUICommunityInfo? {
            return NXPJsonUtil.fromObject(NXPJsonUtil.toJsonString(response), NUICommunityInfo::class.java)
        }
    }
}
