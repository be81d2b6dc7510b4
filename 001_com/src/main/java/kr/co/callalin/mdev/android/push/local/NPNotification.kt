package kr.co.callalin.mdev.android.push.local

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.callalin.platform.ui.localpush.NUINotification

/**
 * The local push alarm receiver used when NPNotificationReceiver is not declared.
 */
class NPNotification : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        NUINotification().onReceive(context, intent)
    }
}
