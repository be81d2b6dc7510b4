/*
 * Provides the client-side entry points for local notifications and the handler that runs when one
 * fires. Each dispatch, dispatchList, cancel and cancelAll overload packs a command code and a
 * payload into an Intent and starts NUILocalPushService, which does the scheduling. onReceive
 * handles a fired alarm. It loads the stored record by ID, saves a copy, sends a push log and
 * forwards the content in a Bundle to the receiver class saved by initLocalPush.
 */
package com.callalin.platform.ui.localpush

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Push
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.core_ktx.push.NXPPush
import com.callalin.platform.ui.push.NUIBaseFcmMessagingServiceImpl
import com.callalin.platform.ui.push.model.NUINotificationMessage

class NUINotification {
    /**
     * Builds the log parameters from the Bundle that sendReceiveClass fills. pushid falls back to
     * the Int 0 when absent, and meta and subject are included only when they are non-empty. npsn
     * defaults to the string 0.
     */
    private fun localPushReceivedLog(bundle: Bundle) {
        val logParams = HashMap<String, Any>()

        logParams.put("pushlogtype", "0")
        logParams.put("toyserviceid", NXPApplicationConfigManager.getInstance().serviceId)
        logParams.put("pushid", bundle.getString("notificationID") ?: 0)
        bundle.getString("meta").let {
            if (!it.isNullOrEmpty()) logParams.put(
                "meta",
                it
            )
        }
        bundle.getString("title").let {
            if (!it.isNullOrEmpty()) logParams.put(
                "subject",
                it
            )
        }
        logParams.put("body", bundle.getString("message") ?: "")
        logParams.put("localpushflag", "1")
        logParams.put("pushsourcetype", "toy")

        NXPPush.sendPushLog(logParams, bundle.getString("npsn") ?: "0")
    }

    /**
     * Every value goes in as a string, including notificationID and isLocalPush, so receivers must
     * read them with getString.
     */
    private fun sendReceiveClass(context: Context, data: NUINotificationData, npsn: String?) {
        // 리시버 클래스에 localPush 메시지 파라미터 전달.
        val bundle = Bundle()
        bundle.putString("title", data.title)
        bundle.putString("message", data.message)
        bundle.putString("meta", data.meta)
        bundle.putString("notificationID", data.notificationID.toString())
        bundle.putString("isLocalPush", "true")
        bundle.putString("npsn", npsn)

        localPushReceivedLog(bundle)

        try {
            val receiverClassName: String = GNPersistent.loadReceiveClassName(context)
            // The NPFcmMessagingService name is routed straight to NUIBaseFcmMessagingServiceImpl,
            // which also gets a message model built from the bundle. Any other name is loaded by
            // reflection and needs a public no-argument constructor and a public
            // onLocalPush(Context, Bundle) method. Any failure is only printed and nothing else
            // happens.
            if (receiverClassName == "kr.co.callalin.npaccount.push.NPFcmMessagingService") {
                val fcmMessaging = NUIBaseFcmMessagingServiceImpl()
                fcmMessaging.onLocalPush(
                    context,
                    bundle,
                    NUINotificationMessage.from(context, bundle)
                )
            } else {
                val nUINotification = Class.forName(receiverClassName)
                val method = nUINotification.getMethod("onLocalPush", Context::class.java, Bundle::class.java)
                method.invoke(nUINotification.getDeclaredConstructor().newInstance(), context, bundle)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    fun initLocalPush(context: Context, receiveClassName: String) {
        GNPersistent.saveReceiveClassName(context, receiveClassName);
    }

    /**
     * Clears every notification this app shows in the status bar. It does not touch scheduled
     * alarms.
     */
    fun removeAllNotificationBarData(context: Context) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
    }

    fun onReceive(context: Context, intent: Intent) {
        val extras = intent.extras
        // Extras without an id key are rejected. When extras is null the check is skipped, so id
        // is null and the lookup key becomes the string null.
        if (extras != null && !extras.containsKey("id")) {
            ToyLog.d(Push.PUSH, "containsKey \"id\" not found.")
            return
        }

        val id = extras?.getInt("id")

        val gnPersistent = GNPersistent
        val oldData = gnPersistent[context, "$id"]

        val npsn = extras?.getString("npsn")
        ToyLog.d(Push.PUSH, "NotificationData found ${oldData?.message}")
        
        // Copies the stored fields, using ID 0 and null content when no record was found. It
        // passes true as the last argument before saving the copy back.
        val newData = NUINotificationData(
            oldData?.notificationID ?: 0,
            oldData?.title,
            oldData?.message,
            oldData?.meta,
            oldData?.time,
            true
        )

        gnPersistent.safe(context, newData)

        sendReceiveClass(context, newData, npsn)
    }

    fun dispatch(context: Context, data: NUINotificationData) {
        // A null JSON result falls back to an empty object string.
        val dataString: String = NXPJsonUtil.toJsonString(data) ?: "{}"
        dispatch(context, dataString)
    }

    fun dispatch(context: Context, notificationDataString: String) {
        dispatch(context, notificationDataString, false)
    }

    /**
     * The data is sent as a string. The service parses it and, when base64Encoded is true, passes
     * it through decode before scheduling.
     */
    fun dispatch(context: Context, notificationDataString: String, base64Encoded: Boolean) {
        val intent = Intent(context, NUILocalPushService::class.java)
        intent.putExtra(NUILocalPushService.KEY_COMMAND, NUILocalPushService.DISPATCH_COMMAND)
        intent.putExtra(NUILocalPushService.KEY_NOTIFICATION_DATA, notificationDataString)
        intent.putExtra(NUILocalPushService.KEY_NOTIFICATION_BASE64_ENCODED, base64Encoded)
        context.startService(intent)
    }

    /**
     * Serializes the whole list and sends it as a single list command, with base64 off.
     */
    fun dispatch(context: Context, dataList: List<NUINotificationData>) {
        val dataString: String = NXPJsonUtil.toJsonString(dataList) ?: "{}"
        dispatchList(context, dataString, false)
    }

    fun dispatchList(context: Context, notificationDataListString: String) {
        dispatchList(context, notificationDataListString, false)
    }

    fun dispatchList(context: Context, notificationDataListString: String, base64Encoded: Boolean) {
        val intent = Intent(context, NUILocalPushService::class.java)
        intent.putExtra(NUILocalPushService.KEY_COMMAND, NUILocalPushService.DISPATCH_LIST_COMMAND)
        intent.putExtra(NUILocalPushService.KEY_NOTIFICIATON_DATA_LIST, notificationDataListString)
        intent.putExtra(NUILocalPushService.KEY_NOTIFICATION_BASE64_ENCODED, base64Encoded)
        context.startService(intent)
    }

    fun cancel(context: Context, notificationID: Int) {
        val intent = Intent(context, NUILocalPushService::class.java)
        intent.putExtra(NUILocalPushService.KEY_COMMAND, NUILocalPushService.CANCEL_COMMAND)
        intent.putExtra(NUILocalPushService.KEY_NOTIFICATION_ID, notificationID)
        context.startService(intent)
    }

    fun cancel(context: Context, notificationIDs: IntArray) {
        val intent = Intent(context, NUILocalPushService::class.java)
        intent.putExtra(NUILocalPushService.KEY_COMMAND, NUILocalPushService.CANCEL_LIST_COMMAND)
        intent.putExtra(NUILocalPushService.KEY_NOTIFICATION_IDS, notificationIDs)
        context.startService(intent)
    }

    /**
     * The service cancels every ID it finds in storage.
     */
    fun cancelAll(context: Context) {
        val intent = Intent(context, NUILocalPushService::class.java)
        intent.putExtra(NUILocalPushService.KEY_COMMAND, NUILocalPushService.CANCEL_ALL_COMMAND)
        context.startService(intent)
    }
}
