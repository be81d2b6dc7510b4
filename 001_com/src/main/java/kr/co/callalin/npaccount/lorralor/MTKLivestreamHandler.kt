package kr.co.callalin.npaccount.lorralor

import com.google.gson.JsonObject
import com.callalin.core.session.NXPToySessionObserver
import com.callalin.core.session.NXToySession
import com.callalin.core.util.NXJsonUtil
import com.callalin.platform.ui.analytics.livestream.NUILivestream

/**
 * Passes the data string from lorralor livestream events to handleNXLog once a session is created
 * or updated.
 */
class MTKLivestreamHandler(
    /**
     * 이벤트 body에서 파싱한 ls_data.message.data 문자열을 전달합니다.
     */
    private val handleNXLog: (String) -> Unit
) : NXPToySessionObserver {

    companion object {
        /**
         * lorralor 라이브스트림 sdk 이벤트 식별 값입니다.
         */
        private const val LIVE_STREAM_SDK_TARGET = "lorralor"
        private const val LIVE_STREAM_SDK_KEY = "lorralor"
        private const val LIVE_STREAM_EVENT_NAME = "im::sdk_event::lorralor"
    }

    private var isSubscribed = false

    private fun handleLivestreamEvent(
        eventName: String?,
        body: String?
    ) {
        if (eventName != LIVE_STREAM_EVENT_NAME) return
        try {
            val eventBody = NXJsonUtil.fromJsonString(body)
            // Expected shape: {"ls_data":{"message":{"data":"..."}}}. A missing level or a wrong
            // type throws, and the event is dropped by the catch below.
            val livestreamData = (eventBody.get("ls_data") as JsonObject).get("message") as JsonObject
            val parsedData = livestreamData["data"].asString
            handleNXLog(parsedData)
        } catch (e: Exception) {
            // 파싱할 수 없는 이벤트는 무시합니다.
        }
    }

    private fun subscribe() {
        // Session callbacks fire repeatedly. The flag keeps this instance from subscribing the
        // target and registering the handler more than once.
        if (isSubscribed) return
        isSubscribed = true
        NUILivestream.subscribeSdkTarget(LIVE_STREAM_SDK_TARGET)
        NUILivestream.registerSdkTargetEvent(LIVE_STREAM_SDK_KEY, ::handleLivestreamEvent)
    }

    //<editor-fold desc="NXPToySessionObserver">
    override fun onChange(session: NXToySession?) {
        subscribe()
    }

    override fun onUpdate(session: NXToySession) {
        subscribe()
    }
    //</editor-fold>
}
