package com.callalin.platform.ui.analytics.livestream

import android.content.Context

import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.analytics.livestream.NXPLivestream
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

import kr.co.callalin.npaccount.auth.result.internal.model.NXPLivestreamUsage

/**
 *
 * nexon LiveStream CustomTab 서비스를 제어합니다.
 *
 *
 * /NUILivestream/initialize
 *
 *
 *
 * /NUILivestream/notifyConnectGame
 *
 *
 *
 * /NUILivestream/registerEvent
 *
 *
 *
 * /NUILivestream/registerSdkTargetEvent
 *
 *
 *
 * /NUILivestream/subscribe
 *
 *
 *
 * /NUILivestream/subscribeSdkTarget
 *
 *
 *
 * /NUILivestream/unsubscribe
 *
 */
@ExcludeFromDocs
object NUILivestream {
    /** 라이브 스트림 CustomTab 서비스의 이니셜라이즈를 담당합니다.
     *
     * @param applicationContext Application Context
     * @param livestreamUsage Livestream 사용 Region
     * @param countryCode 국가 코드 ISO 3166 형식 예) KR
     * @param localeCode 언어 코드 ISO 639-1 형식 예) ko
     * @param runnable 초기화 결과 콜백
     */
    fun initialize(
        applicationContext: Context,
        livestreamUsage: NXPLivestreamUsage,
        countryCode: String,
        localeCode: String,
        runnable: Runnable
    ) {
        // Everything is handed to NXPLivestream unchanged. The runnable is the result callback.
        NXPLivestream.initialize(
            applicationContext,
            livestreamUsage,
            countryCode,
            localeCode,
            runnable
        )
    }

    /** 게임 접속 정보를 전송합니다.
     *
     * @param worldID 월드 ID
     * @param channelID 채널 ID
     * @return 결과 값
     */
    fun notifyConnectGame(worldID: String, channelID: String): Int {
        // The result code comes straight from NXPLivestream.
        return NXPLivestream.notifyConnectGame(worldID, channelID)
    }

    /** Custom Tab에서 전달한 이벤트를 처리합니다.
     *
     * @param key 이벤트 명
     * @param listener 이벤트 수신 Callback
     */
    fun registerEvent(
        key: String,
        listener: ((String?, String?) -> Unit)?
    ) {
        // The wrapper receives non-null strings and forwards them to the nullable-parameter
        // listener. A null listener is passed on as null.
        NXPLivestream.registerEvent(
            key,
            if (listener != null) { { eventName: String, eventBody: String -> listener.invoke(eventName, eventBody) } } else { null }
        )
    }

    /** Custom Tab에서 전달한 Toy SDK에서 처리해야할 이벤트를 처리합니다.
     *
     * @param key 이벤트 명
     * @param listener 이벤트 수신 Callback
     */
    fun registerSdkTargetEvent(
        key: String,
        listener: ((String?, String?) -> Unit)?
    ) {
        // This uses the same adaptation as registerEvent. A null listener stays null.
        NXPLivestream.registerSdkTargetEvent(
            key,
            if (listener != null) { { eventName: String, eventBody: String -> listener.invoke(eventName, eventBody) } } else { null }
        )
    }

    /**
     * 라이브 스트림 CustomTab 서비스의 subscribe를 처리합니다.
     * 유효한 세션이 없으면 아무것도 하지 않습니다.
     *
     * @param body 이벤트 명
     */
    fun subscribe(body: String) {
        // Without a valid session the call is dropped with no result or callback.
        // subscribeSdkTarget and unsubscribe make no session check.
        if (NXToySessionManager.getInstance().getValidSession() == null) return
        NXPLivestream.subscribe(body)
    }

    /**
     * 라이브 스트림 CustomTab 서비스의 subscribeSdkTarget을 처리합니다.
     *
     * @param streamName 스트림 명
     * @return 결과 값
     */
    fun subscribeSdkTarget(streamName: String): Int {
        return NXPLivestream.subscribeSdkTarget(streamName)
    }

    /**
     * 라이브 스트림 CustomTab 서비스의 unsubscribe를 처리합니다.
     *
     * @param body 이벤트 명
     * @return 결과 값
     */
    fun unsubscribe(body: String): Int {
        return NXPLivestream.unsubscribe(body)
    }
}
