/*
 * Sets up Firebase Cloud Messaging for the app and keeps its registration token. initializeFCM
 * checks Google Play services, asks once for the notification permission on Android 13 and later,
 * and then gets a token. The token is cached in private shared preferences together with the app
 * version code, and getRegistrationToken treats a token saved under another version as absent, so
 * a new build fetches a fresh one. Results reach the caller through an optional listener that
 * takes an error code and a message. Companion helpers delete the token and can request a new one,
 * create a notification channel, and build the default channel id from the service id.
 */
package com.callalin.platform.ui.push

import android.Manifest
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.firebase.messaging.FirebaseMessaging
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.android.NXPApplicationManager
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.util.NXPackageUtil
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Push
import com.callalin.platform.ui.policy.permission.NUIPermissionRequestCodes
import com.callalin.platform.ui.policy.permission.NUIRequestPermissionInfo
import com.callalin.platform.ui.policy.permission.NUIRuntimePermission
import com.callalin.platform.ui.policy.permission.toArrayRequestPermissions
import java.util.Arrays
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NUIFcmUtil {
    
    companion object {
        const val GOOGLE_PLAY_STORE_NOT_AVAILABLE = "Google init fail, Android market is not installed."
        const val GOOGLE_API_NOT_AVAILABLE = "Google sign-in not available."

        /**
         * Runs on an IO coroutine. A new token is requested only when the deletion task succeeds
         * and isReissueToken is true. Exceptions thrown while starting the call are printed, but a
         * failed deletion task is not reported to anyone.
         */
        fun deleteInstanceId(isReissueToken: Boolean) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener { task ->
                        if (task.isSuccessful && isReissueToken) {
                            recreateToken()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        private fun recreateToken() {
            // Reading the token property starts a new token request. The returned task is not
            // observed, so the new token is not stored by this method.
            FirebaseMessaging.getInstance().token
        }

        fun createNotificationChannel(
            context: Context,
            channelId: String,
            channelName: String,
            soundResName: String?
        ) {
            // Notification channels exist only from API 26, so on older devices this method does
            // nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val notiChannels = notificationManager.notificationChannels

                // A channel with this id already exists
                for (notiChannel in notiChannels) {
                    if (notiChannel.id == channelId) {
                        return
                    }
                }

                // Because of the early return above, a later call with an existing id leaves that
                // channel's name and sound unchanged.
                val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
                if (soundResName != null && soundResName.isNotEmpty()) {
                    val soundUri = Uri.parse("android.resource://${context.packageName}/raw/$soundResName")
                    ToyLog.d(Push.PUSH, "soundUri = $soundUri")

                    channel.setSound(
                        soundUri,
                        AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()
                    )
                }

                notificationManager.createNotificationChannel(channel)
            }
        }

        fun getDefaultChannelId(): String {
            var config: NXPApplicationConfigManager
            try {
                // If getInstance(true) throws, the config manager is initialized here from
                // NXPApplicationManager before the service id is read.
                config = NXPApplicationConfigManager.getInstance(true)

            } catch (e: Exception) {
                ToyLog.e(Push.PUSH, "In getDefaultChannelId, NXPApplicationConfigManager is not initialized. $e")
                config = NXPApplicationConfigManager.getInstance()
                config.initialize(NXPApplicationManager.getInstance())
            }

            // For example, service id "1234" gives "1234_general_default".
            return "${config.getServiceId()}_general_default"
        }
    }

    /**
     * Keys inside the NPAccountGCMPref preference file. The stored version code is what makes
     * getRegistrationToken discard a token after an app update.
     */
    private val PROPERTY_REG_TOKEN = "registration_id"
    private val PROPERTY_APP_VERSION = "appVersion"

    private fun getFcmPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("NPAccountGCMPref", Context.MODE_PRIVATE)

    fun initializeFCM(
        activity: Activity,
        isSkipErrorDialog: Boolean,
        listener: ((Int, String) -> Unit)?
    ): Boolean {
        // The session observer is registered before the availability check, so it is added even
        // when Play services turn out to be unusable.
        NUIPush.getInstance().addSessionObserver(activity.applicationContext)

        // The first check never shows a dialog. A dialog can only come from the second call in the
        // failure branch.
        val result = isAvailable(activity, false)
        // If the Play Store package is missing, the method fails at once with SERVICE_MISSING. If
        // the store is installed, the result is still not SUCCESS, so control reaches the else
        // branch below.
        if (result == ConnectionResult.SERVICE_MISSING) {
            try {
                activity.packageManager.getApplicationInfo(GoogleApiAvailabilityLight.GOOGLE_PLAY_STORE_PACKAGE, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                ToyLog.d(Push.PUSH, GOOGLE_PLAY_STORE_NOT_AVAILABLE)
                listener?.invoke(ConnectionResult.SERVICE_MISSING, GOOGLE_PLAY_STORE_NOT_AVAILABLE)
                return false
            }
        }

        if (result == ConnectionResult.SUCCESS) {
            val applicationContext = activity.applicationContext

            // POST_NOTIFICATIONS is a runtime permission only from API 33.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val preference = NXToyCommonPreferenceController.getInstance()

                // Ask for the notification permission once, then fetch the token
                if (preference.isFirstTimeAskingPermission(Manifest.permission.POST_NOTIFICATIONS)) {
                    val permissionInfo = NUIRequestPermissionInfo()
                    permissionInfo.addPermission(Manifest.permission.POST_NOTIFICATIONS)

                    NUIRuntimePermission.requestPermissionsInternal(
                        activity,
                        permissionInfo,
                        NUIPermissionRequestCodes.REQUEST_PUSH_NOTIFICATION.code
                    ) { _, _, grantResults ->
                
                        preference.saveRequestedPermissions(permissionInfo.toArrayRequestPermissions())
                        // The token is fetched whatever grantResults holds, so a denied permission
                        // does not stop registration.
                        ToyLog.d(Push.PUSH, "pushInit notification permissions granted result = ${Arrays.toString(grantResults)}")
                        getFcmToken(applicationContext, listener)

                    }

                    // Returns true before the token is known. The outcome arrives later through
                    // the listener, from the permission callback.
                    return true
                }
            }

            getFcmToken(applicationContext, listener)
            return true

        } else {
            ToyLog.d(Push.PUSH, GOOGLE_API_NOT_AVAILABLE)
            // The check is repeated only to show a user-resolvable error dialog, unless
            // isSkipErrorDialog is set. Its return value is ignored.
            isAvailable(activity, !isSkipErrorDialog)
            listener?.invoke(result, GOOGLE_API_NOT_AVAILABLE)
            return false
        }
    }

    /**
     * Returns the ConnectionResult code. The error dialog is created only when the caller asks for
     * it and the error is one the user can resolve.
     */
    private fun isAvailable(activity: Activity, isCreateErrorDialog: Boolean): Int {
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(activity.applicationContext)

        if (googleAPI.isUserResolvableError(result) && isCreateErrorDialog) {
            val dialog = googleAPI.getErrorDialog(activity, result, 9001)
            // The dialog is shown on the main thread
            dialog?.let {
                CoroutineScope(Dispatchers.Main).launch {
                    it.show()
                }
            }
        }

        return result
    }

    private fun getFcmToken(
        context: Context,
        listener: ((Int, String) -> Unit)?
    ) {
        // A cached token that is valid for the current version code ends the call with SUCCESS,
        // and no network request is made.
        if (getRegistrationToken(context).isNotEmpty()) {
            listener?.invoke(NXToyErrorCode.SUCCESS.code, "")
            return
        }

        ToyLog.dd("Try to make registration Token")

        // The token is obtained asynchronously. The listener is called from whichever of the
        // success, failure or cancel callbacks fires.
        val task = FirebaseMessaging.getInstance().token

        task.addOnSuccessListener { token ->
            storeRegistrationToken(context, token)
            // The token is stored before success is reported, so a listener that calls
            // getRegistrationToken already sees it.
            ToyLog.d(Push.PUSH, "Success to make registration token")
            listener?.invoke(NXToyErrorCode.SUCCESS.code, "")
        }
        .addOnFailureListener { exception ->
            val message = "Fail to make registration Token, Error :$exception"
            ToyLog.e(Push.PUSH, message)
            listener?.invoke(NXToyErrorCode.CODE_PUSH_UNKNOWN_ERROR.code, message)
        }
        .addOnCanceledListener {
            ToyLog.d(Push.PUSH, "canceled to make registration Token")
            listener?.invoke(NXToyErrorCode.CODE_PUSH_REQUEST_TOKEN_CANCELED.code,
                "canceled to make registration Token"
                )
            }
    }

    /**
     * Returns an empty string when no token is stored or when the token was saved under a
     * different version code. For example, a stored version of 41 with a current version of 42
     * gives "". The Int.MIN_VALUE default makes a token saved without a version look stale.
     */
    fun getRegistrationToken(context: Context): String {
        val prefs = getFcmPreferences(context)
        val registrationToken = prefs.getString(PROPERTY_REG_TOKEN, "")

        val registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Int.MIN_VALUE)
        if (registrationToken.isNullOrEmpty()) {
            ToyLog.d(Push.PUSH, "Registration Token is empty.")
            return ""
        }

        val appVersionCode = NXPackageUtil.getAppVersionCode(context)
        if (registeredVersion != appVersionCode) {
            ToyLog.d(Push.PUSH, "App version changed.")
            return ""
        }

        return registrationToken
    }

    fun storeRegistrationToken(context: Context, registrationToken: String?) {
        val appVersionCode = NXPackageUtil.getAppVersionCode(context)
        ToyLog.d(Push.PUSH, "Store registrationToken, app version $appVersionCode")

        // commit writes synchronously on the calling thread. Its boolean result is ignored.
        getFcmPreferences(context).edit().apply {
            putString(PROPERTY_REG_TOKEN, registrationToken)
            putInt(PROPERTY_APP_VERSION, appVersionCode)
            commit()
        }
    }
}
