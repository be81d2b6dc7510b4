/*
 * Receives the NexonPlay login result as a data Uri on its launching intent, turns it into a
 * Bundle through NUINexonPlayDataHandler, sends that bundle as a local broadcast and finishes at
 * once. It handles a first launch in onCreate and a redelivered intent in onNewIntent the same
 * way, so each incoming Uri yields exactly one broadcast.
 */
package com.callalin.platform.ui.auth.provider.nexonplay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Authentication
import com.callalin.platform.ui.R

/**
 * For internal usage.
 * This class represents the callback activity that receives the NexonPlay login result
 * and passes it on through a local broadcast.
 */
internal class NUINexonPlayLoginCallbackActivity : Activity() {
    private lateinit var dataHandler: NUINexonPlayDataHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ToyLog.dd("onCreate(), hashcode: ${this.hashCode()}")
        setTheme(R.style.ToyTheme_AppCompat_Translucent_NoActionBar_Fullscreen)

        dataHandler = NUINexonPlayDataHandler()

        handleLoginResult()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Without this, intent would still hold the first launch and handleLoginResult would parse
        // the old Uri again.
        setIntent(intent)

        ToyLog.dd("onNewIntent(), hashcode: ${this.hashCode()}")

        handleLoginResult()
    }

    private fun handleLoginResult() {
        val bundle =
            intent?.data?.let {
                dataHandler.createLoginResult(it) ?: run {
                    ToyLog.e(Authentication.AUTHENTICATION, "onNewIntent was called, but there was no data bundle.")
                    Bundle()
                        .apply { putBoolean(NUINexonPlayDataHandler.KEY_RESPONSE_ERROR, true) }
                }
            } ?: run {
                ToyLog.e(Authentication.AUTHENTICATION, "onNewIntent was called, but there was no data bundle.")
                Bundle()
                    .apply { putBoolean(NUINexonPlayDataHandler.KEY_RESPONSE_ERROR, true) }
            }

        val i = Intent()
        i.action = NUINexonPlayDataHandler.KEY_BROADCAST_ACTION
        // Receivers of KEY_BROADCAST_ACTION read the result under the extra key "bundle".
        i.putExtra("bundle", bundle)
        LocalBroadcastManager.getInstance(this).sendBroadcast(i)

        finish()
    }
}
