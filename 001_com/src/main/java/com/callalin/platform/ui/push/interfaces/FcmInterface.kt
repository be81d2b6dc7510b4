package com.callalin.platform.ui.push.interfaces

import android.content.Context
import android.os.Bundle
import com.callalin.platform.ui.push.model.NUINotificationMessage

/**
 * What an engine or a native app does with a received remote or local push.
 */
interface FcmInterface {
    fun notifyNotification(context: Context, message: NUINotificationMessage, extra: Bundle)

    fun onLocalPush(context: Context, bundle: Bundle, message: NUINotificationMessage)
}
