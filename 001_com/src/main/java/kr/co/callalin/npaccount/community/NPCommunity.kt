/*
 * Connects the community UI module to client listeners. The caller's listeners are stored in
 * companion-object fields, and fixed callback lambdas handed to NUICommunity read those fields
 * when the UI reports a banner click, a close, a failure or an alarm count. The fields are shared
 * statics, so a second showCommunity call replaces the listeners of an earlier one. The close and
 * failure paths clear all three show listeners once they have reported. Failures reach the client
 * as an NXToyResult with a remapped code and, in one case, localized text.
 */
package kr.co.callalin.npaccount.community

import android.app.Activity
import android.content.Context
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyRequestTag
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.platform.ui.R
import com.callalin.platform.ui.common.NUIDialogFragment
import com.callalin.platform.ui.community.NUICommunity
import com.callalin.platform.ui.util.NUILocaleManager
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult
import kr.co.callalin.npaccount.board.result.NXPCommunityAlarmInfoResult
import kr.co.callalin.npaccount.listener.NPBannerClickListener
import kr.co.callalin.npaccount.listener.NPCloseListener
import kr.co.callalin.npaccount.listener.NXPCommunityAlarmInfoListener
import kr.co.callalin.toy.listener.NPListener

class NPCommunity {

    companion object {

        /**
         * These fields are held from showCommunity until the close or failure callback; while one
         * is null, that event notifies nobody.
         */
        private var bannerClickListener: NPBannerClickListener? = null
        private var closeListener: NPCloseListener? = null
        private var failedListener: NPListener? = null
        private var alarmInfoListener: NXPCommunityAlarmInfoListener? = null

        /**
         * Only one alarm listener is held. Calling again before a result arrives replaces the
         * earlier listener, so the earlier one is not called by this path.
         */
        fun getCommunityAlarmInfo(context: Context, listener: NXPCommunityAlarmInfoListener) {
            alarmInfoListener = listener
            NUICommunity.getCommunityAlarmInfo(
                context.applicationContext,
                alarmInfoCallback
            )
        }

        fun showCommunity(
            activity: Activity,
            bannerClickListener: NPBannerClickListener?,
            closeListener: NPCloseListener?,
            failedListener: NPListener?
        ) {
            // This behaves like the full overload with no meta entries and no dialog-shown hook.
            showCommunity(activity, emptyMap(), bannerClickListener, closeListener, failedListener)
        }

        /**
         * Java callers also get a variant without onDialogShowed.
         */
        @JvmOverloads
        fun showCommunity(
            activity: Activity,
            meta: Map<String, String>,
            bannerClickListener: NPBannerClickListener?,
            closeListener: NPCloseListener?,
            failedListener: NPListener?,
            onDialogShowed: ((NUIDialogFragment) -> Unit)? = null
        ) {
            this.bannerClickListener = bannerClickListener
            this.closeListener = closeListener
            this.failedListener = failedListener

            // failedCallback is built on each call so that it captures the application context,
            // which it later uses for localized error text.
            NUICommunity.showCommunity(
                activity,
                meta,
                bannerClickCallback,
                closeCallback,
                failedCallback(activity.applicationContext),
                onDialogShowed
            )
        }

        private fun clearListeners() {
            bannerClickListener = null
            closeListener = null
            failedListener = null
        }

        private val bannerClickCallback: (String) -> Unit = { meta ->
            bannerClickListener?.onClickBanner(meta)
        }

        /**
         * The screen name and request tag go to the close listener, and then every show listener
         * is cleared, so a later close or failure from the same UI reaches no one.
         */
        private val closeCallback: (String, Int) -> Unit = { screenName, requestTag ->
            closeListener?.let {
                val result = NXToyCloseResult().apply {
                    this.screenName = screenName
                    this.requestTag = requestTag
                }
                it.onClose(result)
            }
            clearListeners()
        }

        /**
         * With an NXPError this builds an error result; otherwise it builds a success result that
         * carries the new record count.
         */
        private val alarmInfoCallback: (Int, NXPError?) -> Unit = { newRecordNum, e ->
            val result = if (e != null) {
                NXPCommunityAlarmInfoResult(e.errorCode, e.errorText, e.errorDetail)
            } else {
                NXPCommunityAlarmInfoResult().also {
                    it.result.newRecordNum = newRecordNum
                }
            }
            alarmInfoListener?.onResult(result)
            alarmInfoListener = null
        }

        /**
         * The UI error is turned into the client's result shape, and then the show listeners are
         * cleared, the same as on the close path.
         */
        private fun failedCallback(context: Context): (NXPError) -> Unit = { nxpError ->
            failedListener?.let {
                val newError = NXToyResult().apply {
                    errorCode = convertForClientErrorCode(nxpError)
                    errorText = getErrorText(context, nxpError)
                    // A null detail is sent as an empty string.
                    errorDetail = nxpError.errorDetail ?: ""
                    requestTag = NXToyRequestTag.ShowCommunity.value
                }
                it.onResult(newError)
            }
            clearListeners()
        }

        // Codes below 100 are shifted into the community error range
        private fun convertForClientErrorCode(nxpError: NXPError): Int {
            return when {
                // For example, code 5 becomes COMMUNITY_NOT_AVAILABLE.code + 5. Negative codes are
                // also below 100 and are shifted the same way, while 100 and above pass through
                // unchanged.
                nxpError.errorCode < 100 -> NXToyErrorCode.COMMUNITY_NOT_AVAILABLE.code + nxpError.errorCode
                else -> nxpError.errorCode
            }
        }

        private fun getErrorText(context: Context, nxpError: NXPError): String {
            // Only the auth-not-valid code replaces the server text, with a string resolved
            // through NUILocaleManager's localized context.
            return if (nxpError.errorCode == NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.code) {
                NUILocaleManager.localizedContext(context).getString(R.string.npres_get_userinfo_fail)
            } else {
                nxpError.errorText.toString()
            }
        }
    }
}
