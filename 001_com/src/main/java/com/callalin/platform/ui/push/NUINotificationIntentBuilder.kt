/*
 * Builds and fills the intents that notifications use: the tap target activity, the action
 * broadcast, the app's launcher, ACTION_VIEW intents for links and videos, and the extras that
 * carry the message, button and click details. The receiver, processor and job service read these
 * extra keys as literal strings, so a key changed on one side must change on the other. The
 * builder holds no state, and callers create a new one for each call.
 */
package com.callalin.platform.ui.push

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.callalin.core.util.NXPackageUtil
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Push
import com.callalin.platform.ui.push.model.NUINotificationButtonInfo
import com.callalin.platform.ui.push.model.NUINotificationMessage

class NUINotificationIntentBuilder {

    /**
     * These values must stay equal to the literal keys used in the put and get calls across this
     * package.
     */
    companion object {
        const val TOY_LOCAL_PUSH_CLICK_EVENT_EXTRA = "toy_local_push_click_event_extra"
        const val TOY_NOTIFICATION_BUNDLE_EXTRA = "toy_notification_bundle_extra"
        const val TOY_PUSH_ACTION_BUTTON_INFO = "BUTTON_INFO"
        const val TOY_PUSH_CLICK_EVENT_EXTRA = "toy_push_click_event_extra"
        const val TOY_PUSH_NOTIFICATION_GROUP = "TOY_NOTIFICATION_GROUP"
        const val TOY_PUSH_NOTIFICATION_ID = "TOY_NOTIFICATION_ID"
        const val TOY_PUSH_NOTIFICATION_MESSAGE = "NOTIFICATION_MESSAGE"
    }

    /**
     * SINGLE_TOP with CLEAR_TOP reuses an existing NUINotificationOpenActivity and removes the
     * activities above it instead of stacking a new copy.
     */
    fun getBaseIntent(context: Context): Intent =
        Intent(context, NUINotificationOpenActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

    fun getBroadcastIntent(context: Context): Intent =
        Intent(context, NUINotificationBroadcastReceiver::class.java)

    /**
     * Resolves this package's launcher activity and rebuilds it as an explicit intent for that
     * class, without the launch intent's action, categories or flags. Returns null when the
     * package has no launch intent or the class can't be loaded.
     */
    fun getLaunchingIntent(context: Context): Intent? {
        try {
            val componentName = context.packageManager.getLaunchIntentForPackage(context.packageName)?.component
            if (componentName != null) {
                val taskClass = Class.forName(componentName.className).let { Intent(context, it) }
                taskClass.setExtrasClassLoader(context.classLoader)
                return taskClass
            }
            return null
        } catch (e: ClassNotFoundException) {
            ToyLog.d(Push.PUSH, "Intent is null. catch ClassNotFoundException")
            return null
        }
    }

    /**
     * Both link builders make the same implicit ACTION_VIEW intent; the system chooses the handler
     * from the URI's scheme and host.
     */
    fun getOpenAppIntent(appUrl: String): Intent = Uri.parse(appUrl).let { Intent(Intent.ACTION_VIEW).apply { data = it } }

    fun getOpenWebIntent(webUrl: String): Intent = Uri.parse(webUrl).let { Intent(Intent.ACTION_VIEW).apply { data = it } }

    fun getVideoIntent(context: Context, videoUrl:String, videoUrlType: NUINotificationMessage.NUINotificationVideoUrlType): Intent {
        val intent = Intent(Intent.ACTION_VIEW)

        val videoUri = Uri.parse(videoUrl)
        when (videoUrlType) {
            NUINotificationMessage.NUINotificationVideoUrlType.Normal -> {
                intent.setDataAndType(videoUri, "video/*")
            }
             NUINotificationMessage.NUINotificationVideoUrlType.Youtube -> {
                 intent.data = videoUri
                 val videoUrl = videoUri.toString()

                 if (videoUrl.contains("youtu.be", false)) {
                     if (NXPackageUtil.isAppEnabled(context.packageManager, "com.google.android.youtube")) {
                         intent.component = ComponentName("com.google.android.youtube", "com.google.android.youtube.UrlActivity")
                     }
                 }
            }
        }

        return intent
    }

    /**
     * The id and group go on the intent itself so they can be read without unparcelling the
     * bundle; the button and message travel together in one nested bundle.
     */
    fun setActionInformationBundleExtra(intent: Intent, buttonInfo: NUINotificationButtonInfo, message: NUINotificationMessage,  notificationId: Int) {
        intent.putExtra("TOY_NOTIFICATION_ID", notificationId)
        intent.putExtra("TOY_NOTIFICATION_GROUP", message.group)
        val extra = Bundle()
        extra.putParcelable("BUTTON_INFO", buttonInfo)
        extra.putParcelable("NOTIFICATION_MESSAGE", message)
        intent.putExtra("toy_notification_bundle_extra", extra)
    }

    /**
     * isRemotePush picks the key: true stores the ids under the push click extra, and false stores
     * them under the local push click extra.
     */
    fun setClickInformationBundleExtra(intent: Intent ,message: NUINotificationMessage, isRemotePush: Boolean) {
        Bundle().let {
            it.putString("google.message_id", message.messageId)
            it.putString("pushId", message.pushId)

            if (isRemotePush) {
                intent.putExtra("toy_push_click_event_extra", it)
            } else {
                intent.putExtra("toy_local_push_click_event_extra", it)
            }
        }
    }

    /**
     * Writes to the same bundle key as setActionInformationBundleExtra, so calling this afterwards
     * replaces that bundle and drops the button info.
     */
    fun setNotificationMessageBundleExtra(intent: Intent, message: NUINotificationMessage) {
        val extra = Bundle()
        extra.putParcelable("NOTIFICATION_MESSAGE", message)
        intent.putExtra("toy_notification_bundle_extra", extra)
    }
}
