/*
 * Forwards notifications to Unity and Unreal as JSON when the app runs on a game engine. A system
 * notification through the service is the fallback when forwarding throws, unless a forced or
 * foreground-flagged message will be shown anyway. Forced or foreground-flagged messages are
 * always shown by the service after forwarding, whatever its outcome. Local pushes go to the
 * engines with isLocalPush set while in the foreground; in the background they become system
 * notifications marked as non-remote.
 */
package com.callalin.platform.ui.push

import android.content.Context
import android.os.Bundle
import com.callalin.core.util.NXApplicationUtil
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Push
import com.callalin.platform.ui.push.interfaces.FcmInterface
import com.callalin.platform.ui.push.model.NUINotificationMessage
import com.callalin.platform.ui.push.model.toJsonForEngine
import org.json.JSONException
import org.json.JSONObject

internal class NUIFcmEngineImpl(
    val service: NUIBaseFcmMessagingServiceImpl
) : FcmInterface {
    override fun notifyNotification(
        context: Context,
        message: NUINotificationMessage,
        extra: Bundle
    ) {
        ToyLog.d(Push.LOCAL_PUSH, "Notification : Engine notifyNotification")
        val isForce = message.isForce
        try {
            ToyLog.d(Push.LOCAL_PUSH, "Notify Engine sendMessage")
            // originalJson is re-parsed so that a string-encoded "extension" value becomes a
            // nested object, e.g. {"extension":"{\"a\":1}"} becomes {"extension":{"a":1}}. An
            // invalid extension string throws and falls into the Exception branch.
            val extension = JSONObject(message.originalJson)
            if (extension.has("extension")) {
                val extensionStr = extension.optString("extension", "{}")
                extension.remove("extension")
                extension.put("extension", JSONObject(extensionStr))
            }
            val jsonStr = extension.toString()
            // Written back so that later reads of originalJson see the normalized form.
            message.originalJson = jsonStr

            NUIUnity.unitySendMessage(
                "NPAccount",
                "OnReceiveNotification",
                message.originalJson
            )

            NUIUnreal.forwardNotification(message.toJsonForEngine().toString())
        } catch (ignore: UnsatisfiedLinkError) {
            ignore.printStackTrace()
            // The fallback is skipped for forced or foreground-flagged messages, because the check
            // below already shows those; this avoids posting them twice.
            if (!isForce && "1" != message.isForeground) {
                service.notifyNotification(context, message, extra, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (!isForce && "1" != message.isForeground) {
                service.notifyNotification(context, message, extra, true)
            }
        }
        if ("1" == message.isForeground || isForce) {
            service.notifyNotification(context, message, extra, true)
        }
    }

    @Throws(JSONException::class)
    override fun onLocalPush(
        context: Context,
        bundle: Bundle,
        message: NUINotificationMessage
    ) {
        ToyLog.d(Push.LOCAL_PUSH, "Received local notification on Engine onLocalPush")
        if (NXApplicationUtil.isRunningForeground(context)) {
            ToyLog.d(Push.LOCAL_PUSH, "Received local notification on foreground at Engine.")
            val jsonObject = message.toJsonForEngine()
            jsonObject.put("isLocalPush", true)
            val jsonStr = jsonObject.toString()

            NUIUnity.unitySendMessage(
                "NPAccount",
                "OnReceiveNotification",
                jsonStr
            )

            NUIUnreal.forwardNotification(jsonStr)
        } else {
            service.notifyNotification(context, message, bundle, false)
        }
    }
}
