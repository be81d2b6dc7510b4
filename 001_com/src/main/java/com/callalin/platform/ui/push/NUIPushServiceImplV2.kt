/*
 * Reports server push traffic and manages push-token registration. Receive events send a detailed
 * receive log, plus an ack when the message has a push id. Click events send a click ack using ids
 * read from the notification extras. registerPush stores a snapshot of token, npToken hash,
 * locale, country and time on success and clears it on failure. hasCache compares a new request
 * against that snapshot, so a caller can skip re-registering within a day when nothing has
 * changed.
 */
package com.callalin.platform.ui.push

import android.content.Context
import android.os.Bundle
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.util.NXByteUtil
import com.callalin.core.util.NXCrypto.NXCrypto
import com.callalin.core_ktx.core.android.NXPDevice
import com.callalin.core_ktx.core.extensions.isDigitsOnly
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Push
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.NXPNetworkCallback
import com.callalin.core_ktx.core.networking.rpcs.NXPEmptyResponse
import com.callalin.core_ktx.push.NXPPush
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.push.interfaces.NUIPushService
import com.callalin.platform.ui.push.model.NUIActivityDetectionLogInfo
import com.callalin.platform.ui.push.model.NUINotificationMessage
import java.util.HashMap

class NUIPushServiceImplV2: NUIPushService {

    companion object {
        private const val MESSAGE_ID = "google.message_id"
        private const val PUSH_ID = "pushId"
    }

    /**
     * Captured once when the instance is built, so the saved snapshot and hasCache's comparison
     * both use the locale and country current at construction, not at call time.
     */
    private val locale: String = NXPDevice.getLocale().localeCode
    private val country: String = NXPDevice.getCountry().countryCode

    /**
     * Returns an empty string when the bundle is null or has no such entry, so callers never see
     * null.
     */
    private fun parseMessageId(pushExtras: Bundle?): String {
        val messageId = pushExtras?.getString(MESSAGE_ID, "") ?: return ""
        return messageId
    }

    /**
     * Same contract as parseMessageId; an empty result is what makes handlePushClickEvent skip the
     * ack.
     */
    private fun parsePushId(pushExtras: Bundle?): String {
        val pushId = pushExtras?.getString(PUSH_ID, "") ?: return ""
        return pushId
    }

    /**
     * Writes the snapshot that hasCache reads back, so the key names here must stay in step with
     * the lookups there. The npToken is kept only as a SHA-512 hash, and a null npToken is hashed
     * exactly like an empty one, which hasCache mirrors so the two cases compare equal.
     */
    private fun savePushRegistrationConditionalValues(pushToken: String, npToken: String?) {
        val conditionalMap = HashMap<String, String>()

        val tokenChars = (npToken ?: "").toCharArray()
        val currentNpToken = NXCrypto.sha512(NXByteUtil.charArrayToBytes(tokenChars))

        conditionalMap["pushToken"] = pushToken
        conditionalMap["locale"] = locale
        conditionalMap["country"] = country
        conditionalMap["timeStamp"] = System.currentTimeMillis().toString()
        conditionalMap["npToken"] = currentNpToken

        NXToyCommonPreferenceController.getInstance().setPushRegistrationConditionalValues(conditionalMap)
    }

    /**
     * Adds fixed type and content-type entries first, then each optional message field only when
     * it is non-empty, then the activity-detection block, and sends the result together with the
     * full message map.
     */
    private fun sendPushReceiveLog(notificationMessage: NUINotificationMessage, activityDetectionInfo: NUIActivityDetectionLogInfo) {
        val pushLog = buildMap<String, Any?> {
            put("pushlogtype", "0")
            put("contenttype", notificationMessage.styleInfo?.styleType?.type.toString())

            if(notificationMessage.svcId?.isNotEmpty() == true){
                put("toyserviceid", notificationMessage.svcId)
            }
            if(notificationMessage.pushId.isNullOrEmpty() == false){
                put("pushid", notificationMessage.pushId)
            }
            if(notificationMessage.metaString.isNullOrEmpty() == false){
                put("meta", notificationMessage.metaString)
            }
            if(notificationMessage.body.isNullOrEmpty() == false){
                put("body", notificationMessage.body)
            }
            if(notificationMessage.subject.isNullOrEmpty() == false){
                put("subject", notificationMessage.subject)
            }
            if(notificationMessage.bigContentText.isNullOrEmpty() == false){
                put("bigcontenttext", notificationMessage.bigContentText)
            }
            if(notificationMessage.bigContentTitle.isNullOrEmpty() == false){
                put("bigcontenttitle", notificationMessage.bigContentTitle)
            }
            if(notificationMessage.url.isNullOrEmpty() == false){
                put("contenturl", notificationMessage.url)
            }
            if(notificationMessage.sound.isNullOrEmpty() == false){
                put("push_sound", notificationMessage.sound)
            }
            if(notificationMessage.iconUrl.isNullOrEmpty() == false){
                put("iconurl", notificationMessage.iconUrl)
            }
            if(notificationMessage.console.isNullOrEmpty() == false){
                put("console", notificationMessage.console)
            }
            if(notificationMessage.bigPictureImageInfo?.imgUrl.isNullOrEmpty() == false){
                put("thumbnail", notificationMessage.bigPictureImageInfo?.imgUrl)
            }
            // Included only when the group is all digits, and then sent as an Int, for example "3"
            // becomes 3; a non-numeric group is left out rather than sent as text.
            if (notificationMessage.abGroup?.isDigitsOnly() == true) {
                put("abgroup", notificationMessage.abGroup?.toInt() ?: 0)
            }
            if (notificationMessage.pushSourceType.isNullOrEmpty() == false) {
                put("pushsourcetype", notificationMessage.pushSourceType)
            }

            // For Activity detection log
            put("localpushflag", "0") // receive push log is server push
            put("isactivitydetection", if (activityDetectionInfo.isActivityDetection) 1 else 0)
            put("servertoclienttime", activityDetectionInfo.serverToClientTime)
            put("notificationtime", activityDetectionInfo.notificationTime)
            put("notificationactioninfo", activityDetectionInfo.actionInfo)
            put("ispushtimeout", if (activityDetectionInfo.isPushTimeout) 1 else 0) // activity detection log end
        }

        NXPPush.sendPushLog(pushLog, message = notificationMessage.asMap())
    }

    /**
     * The click ack needs a push id; without one nothing is sent, while an empty message id is
     * passed through as is.
     */
    override fun handlePushClickEvent(context: Context, bundle: Bundle) {
        val pushId = parsePushId(bundle)
        val messageId = parseMessageId(bundle)

        if (pushId.isNotEmpty()) {
            NXPPush.sendClickEventAck(pushId, messageId)
        }
    }

    /**
     * The receive log is sent for every message, but the ack only for messages that carry a push
     * id.
     */
    override fun handlePushReceiveEvent(context: Context, message: NUINotificationMessage, activityDetectionInfo: NUIActivityDetectionLogInfo) {
        sendPushReceiveLog(message, activityDetectionInfo)
        if (message.pushId.isNullOrEmpty() == false) {
            NXPPush.sendAck(message.asMap())
        }
    }

    /**
     * True only when a snapshot exists, matches this request on push token, npToken hash, locale
     * and country, and is less than one day old. A missing or non-numeric timeStamp throws inside
     * the try and yields false, so a damaged snapshot simply forces registration.
     */
    override fun hasCache(context: Context, pushToken: String, currentNpToken: String?): Boolean {
        val map = NXToyCommonPreferenceController.getInstance().pushRegistrationConditionalValues
        if (map.isEmpty()) return false

        return try {
            val npToken = map["npToken"]
            val tokenChars = (currentNpToken ?: "").toCharArray()
            val currentNpTokenHash = NXCrypto.sha512(NXByteUtil.charArrayToBytes(tokenChars))
            val cachedPushToken = map["pushToken"]
            val timeStamp = map["timeStamp"]!!
            // abs makes a clock set backwards count as age too. The day count uses integer
            // division by 86,400,000 ms: 23 hours gives 0 and still matches, while 25 hours gives
            // 1 and does not.
            val diffTimeMills = kotlin.math.abs(System.currentTimeMillis() - timeStamp.toLong())
            val diffDay = diffTimeMills / (1000 * 60 * 60 * 24)
            pushToken == cachedPushToken && currentNpTokenHash == npToken && locale == map["locale"] && country == map["country"] && diffDay < 1

        } catch (e: Exception) {
            ToyLog.e(Push.PUSH, "hasCache exception occurred:$e")
            false
        }
    }

    override fun registerPush(context: Context, pushToken: String, npToken: String?, npListener: ((NUIError) -> Unit)?) {
        NXPPush.registerPush(pushToken, npToken, object : NXPNetworkCallback<NXPEmptyResponse> {
            override fun onSuccess(response: NXPEmptyResponse) {
                // The snapshot is saved only after the server accepts the token, so hasCache never
                // matches an unconfirmed registration; the listener then receives code 0 with
                // empty text as success.
                savePushRegistrationConditionalValues(pushToken, npToken)
                npListener?.invoke(NUIError(0, ""))
            }

            override fun onFailure(nxpError: NXPError) {
                ToyLog.d(Push.PUSH, "RegisterPush request was failed. \n" + nxpError.toJsonString())

                // deleteInstanceId is called only for the duplicated-token code; other failures
                // skip it.
                if(nxpError.errorCode == NUIPushErrorCode.DuplicatedToken.value){
                    NUIFcmUtil.deleteInstanceId(true)
                }

                // Clearing the snapshot on any failure makes hasCache return false next time, so
                // the following attempt is not skipped.
                NXToyCommonPreferenceController.getInstance().removePushRegistrationConditionalValues()
                npListener?.invoke(NUIError(nxpError.errorCode, nxpError.errorText ?: ""))
            }
        })
    }
}
