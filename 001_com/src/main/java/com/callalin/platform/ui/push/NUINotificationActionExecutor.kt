/*
 * Turns a tapped notification button into its effect and reports the tap to the push log.
 * handleAction picks a handler from the button's action. App launch starts this app's launcher
 * activity with the message attached. Deep, web and app links open the button URL through an
 * ACTION_VIEW intent, and upstream hands the button and message to NXPPush.sendUpstream.
 * sendActionClickLog builds a flat map of the message's non-empty fields plus action details, then
 * passes it with the full message map to NXPPush.sendPushLog. The job service calls the log first
 * and the action second.
 */
package com.callalin.platform.ui.push

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import com.callalin.core_ktx.core.extensions.isDigitsOnly
import com.callalin.core_ktx.push.NXPPush
import com.callalin.platform.ui.push.model.NUINotificationActionInfo
import com.callalin.platform.ui.push.model.NUINotificationButtonInfo
import com.callalin.platform.ui.push.model.NUINotificationMessage

class NUINotificationActionExecutor(val context: Context) {

    /**
     * Dispatches on the button's action; any action without a branch here, such as NotDefined,
     * falls to the empty else and does nothing.
     */
    fun handleAction(message: NUINotificationMessage, buttonInfo:NUINotificationButtonInfo) {

        val actionInfo = buttonInfo.actionInfo

        when (actionInfo.action) {
            NUINotificationActionInfo.Action.AppLaunch -> this.handleAppLaunchAction(message)
            NUINotificationActionInfo.Action.DeepLink -> this.handleDeepLinkAction(actionInfo)
            NUINotificationActionInfo.Action.WebLink -> this.handleWebLinkAction(actionInfo)
            NUINotificationActionInfo.Action.AppLink -> this.handleAppLinkAction(actionInfo)
            NUINotificationActionInfo.Action.Upstream -> this.handleUpstreamAction(message, buttonInfo)
            else -> { }
        }
    }

    /**
     * Each optional message field is added only when it is non-null and non-empty, so absent
     * fields are left out of the map rather than sent as blanks; the fixed keys after them are
     * always present.
     */
    fun sendActionClickLog(message: NUINotificationMessage, buttonInfo: NUINotificationButtonInfo) {
        val map = mutableMapOf<String, Any?>()

        map["pushlogtype"] = "1"
        if (!message.svcId.isNullOrEmpty()) {
            map["toyserviceid"] = message.svcId
        }
        if (!message.pushId.isNullOrEmpty()) {
            map["pushid"] = message.pushId
        }
        if (!message.metaString.isNullOrEmpty()) {
            map["meta"] = message.metaString
        }
        if (!message.body.isNullOrEmpty()) {
            map["body"] = message.body
        }
        if (!message.subject.isNullOrEmpty()) {
            map["subject"] = message.subject
        }
        if (!message.bigContentText.isNullOrEmpty()) {
            map["bigcontenttext"] = message.bigContentText
        }
        if (!message.bigContentTitle.isNullOrEmpty()) {
            map["bigcontenttitle"] = message.bigContentTitle
        }
        if (!message.url.isNullOrEmpty()) {
            map["contenturl"] = message.url
        }
        if (!message.sound.isNullOrEmpty()) {
            map["push_sound"] = message.sound
        }
        if (!message.iconUrl.isNullOrEmpty()) {
            map["iconurl"] = message.iconUrl
        }
        if (!message.console.isNullOrEmpty()) {
            map["console"] = message.console
        }
        // The elvis binds tighter than the comparison, so a null image info or URL becomes 0 and
        // thumbnail is set only for a URL of length 1 or more.
        if (message.bigPictureImageInfo?.imgUrl?.length?: 0 > 0) {
            map["thumbnail"] = message.bigPictureImageInfo?.imgUrl
        }
        val abGroup = message.abGroup
        // abGroup is sent as an Int and only when it passes isDigitsOnly; other values are left
        // out.
        if (abGroup != null && abGroup.isDigitsOnly()) {
            map["abgroup"] = abGroup.toInt()
        }
        // When the style or its type is null, the safe call yields null and toString turns it into
        // the text "null".
        map["contenttype"] = message.styleInfo?.styleType?.type.toString()
        map["pushactiontype"] = buttonInfo.actionInfo.action.value.toString()
        map["actionname"] = buttonInfo.name
        map["localpushflag"] = "0"
        map["pushsourcetype"] = "toy"
        // The copy keeps the shared fields apart from the per-action keys added below.
        val logCustomMap = map.toMutableMap()
        // App launch logs only the common fields, deep link adds actiontype and actionurl, and the
        // three URL-based actions add actionurl; any other action returns without sending a log.
        when (buttonInfo.actionInfo.action) {
            NUINotificationActionInfo.Action.AppLaunch -> {
                NXPPush.sendPushLog(logCustomMap, message = message.asMap())
                return
            }
            NUINotificationActionInfo.Action.DeepLink -> {
                logCustomMap["actiontype"] = buttonInfo.actionInfo.actionType.type
                logCustomMap["actionurl"] = buttonInfo.actionInfo.url
                NXPPush.sendPushLog(logCustomMap, message = message.asMap())
                return
            }
            NUINotificationActionInfo.Action.WebLink,
            NUINotificationActionInfo.Action.AppLink,
            NUINotificationActionInfo.Action.Upstream -> {
                logCustomMap["actionurl"] = buttonInfo.actionInfo.url
                NXPPush.sendPushLog(logCustomMap, message = message.asMap())
                return
            }
            else -> return
        }

    }

    /**
     * Starts nothing when the app has no resolvable launcher activity. NEW_TASK is needed because
     * this context can be an application context, as in the job service. The message and click
     * extras, marked as remote push, let the launched activity read the tap.
     */
    private fun handleAppLaunchAction(message: NUINotificationMessage) {
        val intent = NUINotificationIntentBuilder().getLaunchingIntent(this.context)
        intent?.let {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            NUINotificationIntentBuilder().setNotificationMessageBundleExtra(it, message)
            NUINotificationIntentBuilder().setClickInformationBundleExtra(it, message, true)
            context.startActivity(it)
        }
    }

    /**
     * Deep link and app link build the same ACTION_VIEW intent from the URL; a URL no app handles
     * is absorbed by startActivityIfHandled.
     */
    private fun handleDeepLinkAction(actionInfo: NUINotificationActionInfo) {
        val intent = NUINotificationIntentBuilder().getOpenAppIntent(actionInfo.url)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivityIfHandled(intent)
    }

    private fun handleWebLinkAction(actionInfo: NUINotificationActionInfo) {
        val intent = NUINotificationIntentBuilder().getOpenWebIntent(actionInfo.url)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivityIfHandled(intent)
    }

    private fun handleAppLinkAction(actionInfo: NUINotificationActionInfo) {
        val intent = NUINotificationIntentBuilder().getOpenAppIntent(actionInfo.url)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivityIfHandled(intent)
    }

    /**
     * Catches only ActivityNotFoundException; other exceptions from startActivity reach the
     * caller.
     */
    private fun startActivityIfHandled(intent: Intent) {
        try {
            this.context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No installed app handles the URL, so nothing opens.
        }
    }

    /**
     * No activity starts; the button URL and both objects, converted to maps, go to
     * NXPPush.sendUpstream.
     */
    private fun handleUpstreamAction(message: NUINotificationMessage, buttonInfo: NUINotificationButtonInfo) {
        NXPPush.sendUpstream(buttonInfo.actionInfo.url, buttonInfo.asMap(), message.asMap())
    }
}
