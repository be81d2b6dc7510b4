/*
 * Receives Firebase Cloud Messaging callbacks and forwards each message and new token, together
 * with the application context, to one NUIBaseFcmMessagingServiceImpl instance owned by this
 * service.
 */
package kr.co.callalin.npaccount.push

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.platform.ui.push.NUIBaseFcmMessagingServiceImpl

/**
 * Users should extend it.
 */

@ExcludeFromDocs
open class NPFcmMessagingService : FirebaseMessagingService() {
    private val serviceImpl = NUIBaseFcmMessagingServiceImpl()

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        serviceImpl.onMessageReceived(applicationContext, remoteMessage)
    }

    override fun onNewToken(token: String) {
        // Runs the base handler before the token is handed on.
        super.onNewToken(token)
        serviceImpl.onNewToken(applicationContext, token)
    }
}
