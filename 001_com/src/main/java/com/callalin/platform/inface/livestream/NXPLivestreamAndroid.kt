/*
 * Gives Kotlin access to a native livestream module. The first access to this object loads the
 * native library and calls Initialize, and most members are JNI functions. Each register method
 * stores its Kotlin listener and then asks native code to register. Native code later calls the
 * private callback functions, which pass events on to whichever listener is stored at that moment.
 */
package com.callalin.platform.inface.livestream

import com.callalin.platform.inface.livestream.listener.NXPChangedAuthListener
import com.callalin.platform.inface.livestream.listener.NXPEventListener
import com.callalin.platform.inface.livestream.listener.NXPSdkTargetListener
import com.callalin.platform.inface.log.NXPInfaceLog

internal object NXPLivestreamAndroid {
    private const val TAG = "NXPLivestreamAndroid"

    /**
     * Runs once, on first use of the object, so the library is loaded before any external function
     * is called.
     */
    init {
        try {
            System.loadLibrary("NexonPlatformModules")
            Initialize()
        } catch (e: Exception) {
            // Exceptions raised during loading are only printed, so execution continues.
            e.printStackTrace()
        }
    }

    private external fun Initialize()

    external fun SetCountry(country: String)

    external fun SetLocale(locale: String)

    external fun ConfigSetup(gid: String, hwid: String, deviceType: String, platformType: String, appPackageName: String, environment: String): Int

    external fun AttachAuth(authType: String, authValue: String): Int

    external fun Connect()

    external fun Disconnect()

    external fun IsActive(): Int

    external fun HasAuth(): Int

    external fun SubscribeStream(bodyJson: String): Int

    external fun SubscribeStreamSdkTarget(streamName: String): Int

    external fun UnsubscribeStream(bodyJson: String): Int

    external fun UpdateUserConnectionStatus(gid: String, guid: String, token: String, worldId: String, osType: Int, market: Int, countryCode: String, additionalProperties: String): Boolean

    external fun ClearUserConnectionStatus()

    external fun ClearSubscribeList()

    external fun NotifyConnectGame(gid: String, worldId: String, channelId: String): Int

    private external fun RegisterListener()

    private external fun RegisterSdkTargetListener()

    private external fun RegisterChangedAuthListener()

    private var eventListener: NXPEventListener? = null
    private var sdkTargetListener: NXPSdkTargetListener? = null
    private var changedAuthListener: NXPChangedAuthListener? = null

    fun registerListener(listener: NXPEventListener) {
        // Stored before the native call so that events fired during or right after registration
        // reach this listener.
        eventListener = listener
        RegisterListener()
    }

    fun registerSdkTargetListener(listener: NXPSdkTargetListener) {
        sdkTargetListener = listener
        RegisterSdkTargetListener()
    }

    /**
     * A null listener is accepted; the stored one is cleared, yet native registration still
     * happens and later events are dropped.
     */
    fun registerChangedAuthListener(listener: NXPChangedAuthListener?) {
        changedAuthListener = listener
        RegisterChangedAuthListener()
    }

    // Called from native code
    private fun liveStreamChangedAuthCallbackFunc(hasAuth: Int) {
        // Native code finds these callbacks by name and signature, so renaming them or changing
        // their parameters breaks delivery.
        changedAuthListener?.onChanged(hasAuth)
    }

    private fun liveStreamEventCallbackFunc(eventName: String, body: String) {
        // With no event listener registered the message is dropped.
        eventListener?.onMessage(eventName, body)
    }

    private fun liveStreamSdkTargetCallbackFunc(sdkName: String, body: String) {
        sdkTargetListener?.onMessage(sdkName, body)
    }

    private fun livestreamLogCallbackFunc(msg: String) {
        // Native log lines are sent to the inface log at its dd level.
        NXPInfaceLog.dd(msg)
    }
}
