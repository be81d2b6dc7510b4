/*
 * Runs one of eleven jobs picked by kind, casting target and argument when run, so a wrong pairing
 * fails with ClassCastException at that point. Kind 0 is the task DelayedWorkScheduler posts, and
 * it hands the token to that scheduler's processor. Kind 2 adds an app event to its session and
 * then either arms a delayed flush or flushes at once. Kind 1 hands the result to a callback, and
 * every other kind passes both values to a static helper.
 */
package scheduling

import crash.CrashShield
import events.AppEventLogger
import events.AppEventQueue
import sdk.AuthToken
import sdk.TokenRefreshSuccessCallback
import work.WorkToken

class TaskDispatcher(
    val kind: Int,
    val target: Any,
    val argument: Any,
) : Runnable {
    @Override
    override fun run() {
        when (kind) {
            0 -> {
                val scheduler = target as DelayedWorkScheduler
                val token = argument as WorkToken
                scheduler.processor.process(token, 3)
            }
            1 -> {
                val callback = target as TokenRefreshSuccessCallback
                callback.onTokenRefreshSuccess(argument as AuthToken.TokenRefreshResult)
            }
            2 -> {
                val accessTokenAppIdPair = target as com.facebook.appevents.AccessTokenAppIdPair
                val event = argument as com.facebook.appevents.AppEvent
                if (!CrashShield.isObjectCrashing(AppEventQueue::class.java)) {
                    try {
                        val collection = AppEventQueue.eventCollection
                        // The session lookup and addEvent share the collection's monitor. If no
                        // session exists for the pair, the event is dropped without an error.
                        synchronized(collection) {
                            val session = collection.getSession(accessTokenAppIdPair)
                            session?.addEvent(event)
                        }
                        AppEventLogger.TAG
                        // With EXPLICIT_ONLY, or while the count is at or below the threshold, a
                        // 15-second flush is scheduled only if no timer is stored yet; otherwise a
                        // flush runs now. With a threshold of 100, 101 queued events flush at once
                        // and 100 wait for the timer.
                        if (AppEventLogger.flushBehavior() === com.facebook.appevents.AppEventsLogger.FlushBehavior.EXPLICIT_ONLY || AppEventQueue.eventCollection.size() <= AppEventQueue.threshold) {
                            if (AppEventQueue.timer == null) {
                                val timerFuture = AppEventQueue.scheduler.schedule(AppEventQueue.flushTask, 15, java.util.concurrent.TimeUnit.SECONDS)
                                AppEventQueue.timer = timerFuture
                            }
                        } else {
                            AppEventQueue.flush(com.facebook.appevents.FlushReason.EVENT_THRESHOLD)
                        }
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(AppEventQueue::class.java, e)
                    }
                }
            }
            3 -> {
                val handler = target as com.adjust.sdk.ActivityHandler
                val subscription = argument as com.adjust.sdk.AdjustPlayStoreSubscription
                com.adjust.sdk.ActivityHandler.w(handler, subscription)
            }
            4 -> {
                val token = argument as String
                val handler = target as com.adjust.sdk.ActivityHandler
                // Unlike kind 3, this helper takes the String first and the handler second.
                com.adjust.sdk.ActivityHandler.h(token, handler)
            }
            5 -> {
                val core = target as com.google.firebase.crashlytics.internal.common.CrashlyticsCore
                val provider = argument as com.google.firebase.crashlytics.internal.settings.SettingsProvider
                com.google.firebase.crashlytics.internal.common.CrashlyticsCore.f(core, provider)
            }
            6 -> {
                val activity = target as android.app.Activity
                val text = argument as String
                com.callalin.platform.ui.auth.util.NUIArenaUtil.a(activity, text)
            }
            7 -> {
                val fragment = target as com.callalin.platform.ui.web.NUIInAppWebFragment
                val webView = argument as com.callalin.platform.ui.web.NUIWebView
                com.callalin.platform.ui.web.NUIInAppWebFragment.a(fragment, webView)
            }
            8 -> {
                val listener = target as kr.co.callalin.toy.listener.NPListener
                val result = argument as kr.co.callalin.npaccount.auth.result.NXToyUserInfoResult
                kr.co.callalin.npaccount.NPAccount.d1(listener, result)
            }
            9 -> {
                val account = target as kr.co.callalin.npaccount.NPAccount
                val listener = argument as kr.co.callalin.toy.listener.NPListener
                kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport.d1(account, listener)
            }
            else -> {
                // Any kind outside 0 to 9 reaches this branch.
                val account = target as kr.co.callalin.npaccount.NPAccount
                val activity = argument as android.app.Activity
                kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport.p1(account, activity)
            }
        }
    }
}
