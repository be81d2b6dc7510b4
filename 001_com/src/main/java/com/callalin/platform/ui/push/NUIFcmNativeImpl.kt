/*
 * Serves apps that do not run on a game engine. Delegated notifications are ignored, and local
 * pushes are shown as system notifications only while the app is in the background.
 */
package com.callalin.platform.ui.push

import android.content.Context
import android.os.Bundle
import com.callalin.core.util.NXApplicationUtil
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Push
import com.callalin.platform.ui.push.interfaces.FcmInterface
import com.callalin.platform.ui.push.model.NUINotificationMessage

internal class NUIFcmNativeImpl(
    val service: NUIBaseFcmMessagingServiceImpl
) : FcmInterface {
    /**
     * Left empty, so NUIBaseFcmMessagingServiceImpl.notify and its three-argument
     * notifyNotification do nothing for native apps.
     */
    override fun notifyNotification(
        context: Context,
        message: NUINotificationMessage,
        extra: Bundle
    ) {}
    override fun onLocalPush(
        context: Context,
        bundle: Bundle,
        message: NUINotificationMessage
    ) {
        if (NXApplicationUtil.isRunningForeground(context)) {
            ToyLog.d(Push.LOCAL_PUSH, "Received local notification on foreground.")
            // A local push received in the foreground is dropped without showing anything.
            return
        }
        service.notifyNotification(context, message, bundle, false)
    }
}
