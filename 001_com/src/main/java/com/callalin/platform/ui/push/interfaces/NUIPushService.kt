package com.callalin.platform.ui.push.interfaces

import android.content.Context
import android.os.Bundle

import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.push.model.NUIActivityDetectionLogInfo
import com.callalin.platform.ui.push.model.NUINotificationMessage

/**
 * Entry points for push registration and for handling received and clicked notifications.
 */
interface NUIPushService {
    /**
     * 서버에 Push를 등록한다.
     * @param context Context
     * @param pushToken 앱에서 수신한 푸시토큰
     * @param npToken NXToy페이지에서 받은 토큰
     * @param npListener 콜백. npToken 무결성 확인에 사용됨.
     */
    fun registerPush(context: Context, pushToken: String, npToken: String?, npListener: ((NUIError) -> Unit)?)

    /**
     * 해당 함수를 이용해 푸시 전송 실패 시 재등록을 시도한다.
     * @param context Context
     * @param pushToken 앱에서 수신한 푸시토큰
     * @param currentNpToken 현재 사용자의 토큰
     * @return 재등록해야하는 토큰이 존재하면 true 아니면 false
     */
    fun hasCache(context: Context, pushToken: String, currentNpToken: String?): Boolean

    /**
     * Receives the message together with its activity-detection data. In that data, action info
     * defaults to "UNKNOWN" on both sides.
     */
    fun handlePushReceiveEvent(
        context: Context,
        message: NUINotificationMessage,
        activityDetectionInfo: NUIActivityDetectionLogInfo
    )

    /**
     * Click handling gets only the raw Bundle, not a parsed message.
     */
    fun handlePushClickEvent(context: Context, bundle: Bundle)
}
