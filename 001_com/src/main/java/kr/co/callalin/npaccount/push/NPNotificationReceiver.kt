package kr.co.callalin.npaccount.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.callalin.platform.ui.localpush.NUINotification

/**
 * Receives the alarm of a local push when the app declares it in its manifest, and hands it to
 * NUINotification.
 */
class NPNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        NUINotification().onReceive(context, intent)
    }
}
