/*
 * Wraps the push endpoints for token registration, receipt acks, click acks, push logs and
 * upstream button actions. Each one builds a single request and enqueues it on a fresh push
 * request manager. They differ in how results reach the caller. Registration passes the caller's
 * callback straight through, click acks log and then forward to an optional callback, and the
 * remaining sends only log. Push logging is skipped when no analytics region host is configured.
 */
package com.callalin.core_ktx.push

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Push
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.NXPNetworkCallback
import com.callalin.core_ktx.core.networking.rpcs.NXPEmptyResponse
import com.callalin.core_ktx.core.networking.rpcs.push.NXPPushRequestManager
import com.callalin.core_ktx.core.networking.rpcs.push.request.NXPPushAckRequest
import com.callalin.core_ktx.core.networking.rpcs.push.request.NXPPushClickRequest
import com.callalin.core_ktx.core.networking.rpcs.push.request.NXPPushLogRequest
import com.callalin.core_ktx.core.networking.rpcs.push.request.NXPRegisterTokenRequest
import com.callalin.core_ktx.core.networking.rpcs.push.request.NXPUpstreamRequest

object NXPPush {
    internal fun registerPush(pushToken: String, npToken: String?, callback: NXPNetworkCallback<NXPEmptyResponse>) {
        // A null npToken is sent as an empty string. Service id, country and locale are read from
        // the shared config and preferences at call time.
        val request = NXPRegisterTokenRequest(
            NXPApplicationConfigManager.getInstance().serviceId,
            pushToken,
            npToken ?: "",
            NXToyCommonPreferenceController.getInstance().country,
            NXToyCommonPreferenceController.getInstance().locale
        )
        NXPPushRequestManager().enqueue(request, NXPEmptyResponse::class.java, callback)
    }

    fun sendAck(message: Map<String, Any?>) {
        val request = NXPPushAckRequest(message)
        // The outcome is only logged, so the caller cannot tell whether the ack was delivered.
        NXPPushRequestManager().enqueue(request, NXPEmptyResponse::class.java, object : NXPNetworkCallback<NXPEmptyResponse> {
            override fun onFailure(nxpError: NXPError) {
                ToyLog.e(Push.PUSH, "sendAck error:" + nxpError.toJsonString())
            }

            override fun onSuccess(response: NXPEmptyResponse) {
                ToyLog.d(Push.PUSH, "handlePushReceiveEvent request was successful. response:" + response.toString())
            }
        })
    }

    /**
     * The callback defaults to null, so callers may omit it and still get the logging.
     */
    internal fun sendClickEventAck(pushId: String, messageId: String, callback: NXPNetworkCallback<NXPEmptyResponse>? = null) {
        val request = NXPPushClickRequest(pushId, messageId)
        NXPPushRequestManager().enqueue(request, NXPEmptyResponse::class.java, object : NXPNetworkCallback<NXPEmptyResponse> {
            override fun onFailure(nxpError: NXPError) {
                ToyLog.e(Push.PUSH, "sendClickEventAck error: " + nxpError.toJsonString())
                // The failure is logged first, then forwarded only when a callback was given.
                callback?.onFailure(nxpError)
            }

            override fun onSuccess(response: NXPEmptyResponse) {
                ToyLog.d(Push.PUSH, "sendClickEventAck was successful. response:" + response.toString())
                callback?.onSuccess(response)
            }
        })
    }

    /**
     * npsn defaults to the valid session's userId, or to the string "0" when there is no valid
     * session. The default is evaluated on each call that omits the argument.
     */
    fun sendPushLog(logObject: Map<String, Any?>, npsn: String = NXToySessionManager.getInstance().validSession?.userId ?: "0", message: Map<String, Any?>? = null) {
        val applicationController = NXPApplicationConfigManager.getInstance()
        val analyticsRegionHost = applicationController.analyticsRegionHost

        // With an empty analytics region host nothing is sent and the caller gets no error, only a
        // debug log entry.
        if (analyticsRegionHost.isEmpty()) {
            ToyLog.d(Push.PUSH, "SendPushLog was not proceed due to NexonAnalytics was not set")
            return
        }

        // message may be null and is passed to the request as it is.
        val request = NXPPushLogRequest(logObject, message, npsn)
        NXPPushRequestManager().enqueue(request, NXPEmptyResponse::class.java, object : NXPNetworkCallback<NXPEmptyResponse> {
            override fun onFailure(nxpError: NXPError) {
                ToyLog.e(Push.PUSH, "sendPushLog error:" + nxpError.toJsonString())
            }

            override fun onSuccess(response: NXPEmptyResponse) {
                ToyLog.d(Push.PUSH, "handle toyPushLog request was successful. response:" + response.toString())
            }
        })
    }

    fun sendUpstream(url: String, buttonInfo: Map<String, Any?>, message: Map<String, Any?>) {
        // The url, button info and message map are handed to the request unchanged, and the
        // outcome is only logged.
        val request = NXPUpstreamRequest(url, buttonInfo, message)
        NXPPushRequestManager().enqueue(request, NXPEmptyResponse::class.java, object : NXPNetworkCallback<NXPEmptyResponse> {
            override fun onFailure(nxpError: NXPError) {
                // Failures are logged under the RICH_PUSH tag, while success below is logged under
                // PUSH.
                ToyLog.e(Push.RICH_PUSH, "sendUpstream error:" + nxpError.toJsonString())
            }

            override fun onSuccess(response: NXPEmptyResponse) {
                ToyLog.d(Push.PUSH, "handleUpstreamAction request was successful. response:" + response.toString())
            }
        })
    }
}
