package com.callalin.platform.ui.push

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * Opened above a notification button's target: dismisses the notification, logs the click and
 * closes at once.
 */
class NUINotificationOpenActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NUINotificationActionProcessor.processFromContext(this, intent)
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        NUINotificationActionProcessor.processFromContext(this, intent)
        finish()
    }
}
