/*
 * Runs one of six jobs chosen by kind, casting target and argument to the types that job expects,
 * so a mismatched pair fails with ClassCastException only when run is called. Kinds 0 to 4 have
 * their own branches, and every other value, negatives included, goes to the listener branch.
 * Kinds 1 and 4 use the CrashShield pattern. They skip the call when the guarded class is already
 * flagged, and otherwise report any Throwable to handleThrowable so that it never leaves run. Kind
 * 3 completes a TaskCompletionSource either way.
 */
package async

import attribution.InstallPinger
import crash.CrashShield
import events.AppEventLogger
import logging.AppEventLoggerGuard
import sdk.AppContextProvider

import android.content.Context
import android.os.Bundle

import com.google.android.gms.tasks.Tasks

class SdkInitRunnable(
    val kind: Int,
    val target: Any,
    val argument: Any,
) : Runnable {
    @Override
    override fun run() {
        when (kind) {
            0 -> {
                val runnable = target as java.lang.Runnable
                try {
                    runnable.run()
                } catch (exception: Exception) {
                    // Only Exception is caught, so an Error still escapes. After the owner's
                    // onError the failure is swallowed, whereas the kind 0 branch of
                    // ThreadTaskRunnable throws it again.
                    val callback = argument as TaskCallback
                    callback.owner.onError(exception)
                }
            }
            1 -> {
                val eventName = target as String
                val params = argument as Bundle
                // Once AppEventLoggerGuard is flagged, later events of this kind are dropped
                // without any logging call.
                if (!CrashShield.isObjectCrashing(AppEventLoggerGuard::class.java)) {
                    try {
                        val context = AppContextProvider.get()
                        AppEventLogger(context, null).logEvent(eventName, params)
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(AppEventLoggerGuard::class.java, e)
                    }
                }
            }
            2 -> {
                val crashlytics =
                    target as com.google.firebase.crashlytics.internal.common.CrashlyticsCore
                val provider =
                    argument as com.google.firebase.crashlytics.internal.settings.SettingsProvider
                com.google.firebase.crashlytics.internal.common.CrashlyticsCore.j(crashlytics, provider)
            }
            3 -> {
                val messaging = target as com.google.firebase.messaging.FirebaseMessaging
                val source = argument as com.google.android.gms.tasks.TaskCompletionSource<Any?>
                com.google.firebase.messaging.FirebaseMessaging.n
                try {
                    val firebaseIidService = messaging.e
                    val extras = Bundle()
                    // The request is built from the id, the "*" scope and these extras. Its task
                    // is awaited before any local change, so a failed request leaves the stored
                    // entry in place.
                    extras.putString("delete", "1")
                    val instanceId = com.google.firebase.messaging.r_2.b(firebaseIidService.a)
                    val request = firebaseIidService.c(instanceId, "*", extras)
                    val pending = firebaseIidService.a(request)
                    // Tasks.await blocks until the task finishes and throws ExecutionException if
                    // the task failed, which lands in the catch below. It also throws when called
                    // on the main thread.
                    Tasks.await(pending)
                    val store = com.google.firebase.messaging.FirebaseMessaging.e(messaging.d)
                    val projectId = messaging.f()
                    val fcmInstanceId = com.google.firebase.messaging.r_2.b(messaging.a)
                    // Holding the store's monitor keeps this removal from interleaving with other
                    // code synchronized on the same store. setResult runs only after commit
                    // returns.
                    synchronized(store) {
                        val topicKey = com.google.firebase.messaging.z_2.a(projectId, fcmInstanceId)
                        store.a.edit().remove(topicKey).commit()
                    }
                    source.setResult(null)
                } catch (exception: Exception) {
                    source.setException(exception)
                }
            }
            4 -> {
                val context = target as Context
                val key = argument as String
                if (!CrashShield.isObjectCrashing(InstallPinger::class.java)) {
                    try {
                        val prefs = context.getSharedPreferences("com.facebook.sdk.attributionTracking", 0)
                        // There is one timestamp per key. For key "123" the entry is
                        // "pingForOnDevice123", and the default 0 for an absent entry means no
                        // ping has been recorded yet.
                        val pingKey = "pingForOnDevice" + key
                        val lastPingTime = prefs.getLong(pingKey, 0L)
                        if (lastPingTime == 0L) {
                            val emptyPayload = java.util.Collections.emptyList<com.facebook.appevents.AppEvent>()
                            val wrapper = com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper.a
                            if (!CrashShield.isObjectCrashing(com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper::class.java)) {
                                try {
                                    // The install event goes out with an empty event list. A
                                    // failure here is handled by the inner guard and does not stop
                                    // the timestamp write below.
                                    com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper.a.b(
                                        com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper.EventType.MOBILE_APP_INSTALL,
                                        key,
                                        emptyPayload
                                    )
                                } catch (e: Throwable) {
                                    CrashShield.handleThrowable(com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper::class.java, e)
                                }
                            }
                            // The stored time makes every later run with the same key skip the
                            // send.
                            prefs.edit()
                                .putLong(pingKey, System.currentTimeMillis())
                                .apply()
                        }
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(InstallPinger::class.java, e)
                    }
                }
            }
            else -> {
                // Any kind other than 0 to 4 hands the result to NPAccount.onInitializeResult
                // together with the listener.
                val listener = target as kr.co.callalin.npaccount.listener.NXPToyInitializeListener
                val userInfo = argument as kr.co.callalin.npaccount.auth.result.NXPToyInitialInfoResult
                kr.co.callalin.npaccount.NPAccount.onInitializeResult(listener, userInfo)
            }
        }
    }
}
