package kr.co.callalin.npaccount.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.callalin.platform.ui.push.NUIUserActivityDetection

/**
 * Receives activity transitions and the timeout alarms of delayed pushes.
 */
class NPUserActivityReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        NUIUserActivityDetection().onReceive(context, intent)
    }
}
