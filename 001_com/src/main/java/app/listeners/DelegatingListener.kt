/*
 * Lets one object stand in for many callback interfaces. Each override casts the stored target to
 * the type that callback needs and passes its arguments to a static routine elsewhere. An instance
 * therefore only serves the callbacks that match what target really is, and any other callback
 * fails with ClassCastException when it fires. Only the database factory and the deferred
 * analytics handler do real work here: one checks the name and builds a helper, the other
 * registers an analytics listener and rewires the proxy's breadcrumb source and event logger.
 */
package app.listeners

import analytics.AnalyticsConnection
import android.app.Activity
import android.os.Bundle
import android.util.Log
import app.query.DatabaseOpenHelper
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.crashlytics.AnalyticsDeferredProxy
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.platform.stat.NXPAnalyticsListener
import com.callalin.platform.ui.auth.provider.arena.view.NUIArenaChangePasswordView
import com.callalin.platform.ui.auth.provider.kr.NPNexonCom
import com.callalin.platform.ui.auth.sns.NXPGameCenterManager
import com.callalin.platform.ui.common.NUIInputEditView
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener
import com.callalin.platform.ui.push.NUIFcmUtil
import com.callalin.platform.ui.web.interfaces.NUIWebSchemeActionListener
import database.FrameworkOpenHelper
import eventlog.AnalyticsBreadcrumbListener
import eventlog.AnalyticsConnectorWrapper
import app.bridge.BreadcrumbBuffer
import java.util.concurrent.TimeUnit
import kr.co.callalin.android.sns.NPAuthListener
import kr.co.callalin.npaccount.NPAccount
import kr.co.callalin.npaccount.auth.NXToyAuthManager
import kr.co.callalin.npaccount.listener.NPAnalyticsListener
import kr.co.callalin.npaccount.listener.NPBannerClickListener
import kr.co.callalin.npaccount.listener.NXPKakaoConnectionListener
import kr.co.callalin.npaccount.listener.NXPKakaoConnectionStatusListener
import kr.co.callalin.npaccount.sns.NXPKakaoSocialManager
import kr.co.callalin.npaccount.sns.result.NXPKakaoConnectionResult
import kr.co.callalin.toy.android.ui.banner.NPConditionalBannerDialog
import kr.co.callalin.toy.listener.NPListener
import listener.AnalyticsListenerHolder
import logging.CrashlyticsLogger
import push.FcmTokenCallback

/** Adapter implementing many callback interfaces; each callback casts [target] to the type its handler expects and forwards to it. */
class DelegatingListener(val target: Any) :
    DatabaseOpenHelper.Factory,
    Deferred.DeferredHandler<Any>,
    NUIInputEditView.NUITextChangedListener,
    NUIWebSchemeActionListener,
    NPAuthListener,
    OnFailureListener,
    NXPAnalyticsListener,
    NPListener,
    NXPKakaoConnectionListener,
    NXToyRequestListener<NXToyResult>,
    NPBannerClickListener {

    /**
     * Requires target to be a Context. The configuration's name is checked before anything is
     * built, and the two trailing true flags are passed to FrameworkOpenHelper unchanged.
     */
    override fun create(configuration: DatabaseOpenHelper.Configuration): DatabaseOpenHelper {
        val context = target as android.content.Context
        val helperCallback = configuration.callback
        val name = configuration.name
        // A null name and an empty name "" are both rejected here, so no helper is ever built
        // without a name.
        if (name == null || name.length == 0) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        } else {
            return FrameworkOpenHelper(context, name, helperCallback, true, true)
        }
    }

    override fun actionPerformed(action: String, scheme: String) {
        NPNexonCom.postAccountDialogClose(target as Activity, action, scheme)
    }
    /**
     * Requires target to be an AnalyticsDeferredProxy and the provider's value to be an
     * AnalyticsConnection. The method first tries to register the holder under the "clx" origin
     * and then under "crash". If neither returns a registration, it only logs a warning and leaves
     * the proxy as it was.
     */
    override fun handle(breadcrumbSource: Provider<Any>) {
        val log = target as AnalyticsDeferredProxy
        CrashlyticsLogger.instance.debug("AnalyticsConnector now available.")
        val deferredBreadcrumbSource =
            breadcrumbSource.get() as AnalyticsConnection
        val analyticsConnector = AnalyticsConnectorWrapper(deferredBreadcrumbSource)
        val listenerHolder = AnalyticsListenerHolder()
        var registration = deferredBreadcrumbSource.registerListener("clx", listenerHolder)
        if (registration == null) {
            // The debug line is written only when the FirebaseCrashlytics tag is loggable at level
            // 3, which is DEBUG.
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d(
                    "FirebaseCrashlytics",
                    "Could not register AnalyticsConnectorListener with Crashlytics origin.",
                    null
                )
            }
            // This fallback runs only when the "clx" registration returned null. If it succeeds,
            // the warning below is logged and the code goes on as if the first attempt had worked.
            registration = deferredBreadcrumbSource.registerListener("crash", listenerHolder)
            if (registration != null) {
                Log.w(
                    "FirebaseCrashlytics",
                    "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.",
                    null
                )
            }
        }
        // This is reached with a non-null registration from either origin. The new buffer and
        // breadcrumb listener are built outside the lock, and only the swap happens inside it.
        if (registration != null) {
            CrashlyticsLogger.instance.debug("Registered Firebase Analytics listener.")
            val eventBuffer =
                BreadcrumbBuffer(0)
            val unit = TimeUnit.MILLISECONDS
            val breadcrumbHandler =
                AnalyticsBreadcrumbListener(
                    analyticsConnector,
                )
            // Holding the proxy's monitor makes the handler copy and the four assignments one step
            // for any thread that also locks the proxy. Such a thread never sees the old source
            // paired with the new logger.
            synchronized(log) {
                val numReplayed = log.breadcrumbHandlerList.size
                var i = 0
                // Handlers are copied in list order; with three recorded handlers, indices 0, 1
                // and 2 are added to the buffer in turn.
                while (i < numReplayed) {
                    eventBuffer.addHandler(log.breadcrumbHandlerList[i])
                    i = i + 1
                }
                // The holder and the proxy are given the very same buffer and listener objects, so
                // both refer to the same two objects.
                listenerHolder.breadcrumbs = eventBuffer
                listenerHolder.breadcrumbListener = breadcrumbHandler
                log.breadcrumbSource = eventBuffer
                log.analyticsEventLogger = breadcrumbHandler
            }
        } else {
            CrashlyticsLogger.instance.warn(
                "Could not register Firebase Analytics listener; a listener is already registered.",
                null
            )
        }
    }
    /**
     * Target must be the banner dialog itself.
     */
    override fun onClickBanner(statType: String) {
        NPConditionalBannerDialog.handleBannerClick(target as NPConditionalBannerDialog, statType)
    }

    /**
     * This onComplete and the one taking NXToyResult are separate overloads, chosen by parameter
     * types.
     */
    override fun onComplete(code: Int, message: String, error: Boolean) {
        NPAccount.dispatchAnalyticsResult(target as NPAnalyticsListener, code, message, error)
    }

    /**
     * Target must be an FcmTokenCallback, which gets the exception.
     */
    override fun onFailure(e: Exception) {
        NUIFcmUtil.reportTokenFailure(target as FcmTokenCallback, e)
    }

    /**
     * The three onResult overloads are told apart only by their parameters: this one takes a code,
     * a message and a nullable Bundle.
     */
    override fun onResult(code: Int, message: String, payload: Bundle?) {
        NXPGameCenterManager.handleSetStepsAchievementImmediate(target as NUILegacyListener, code, message, payload)
    }

    /**
     * All four text-change arguments are forwarded unchanged to the password view held in target.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        NUIArenaChangePasswordView.forwardPasswordTextChanged(target as NUIArenaChangePasswordView, s, start, before, count)
    }

    override fun onComplete(result: NXToyResult) {
        NXPKakaoSocialManager.forwardKakaoResult(target as NPListener, result)
    }

    override fun onResult(result: NXToyResult) {
        // Target must be the auth manager's internal logout callback.
        NXToyAuthManager.handleLogoutResult(target as NXToyAuthManager.InternalLogoutCallback, result)
    }

    override fun onResult(result: NXPKakaoConnectionResult) {
        // Target must be a connection status listener, which receives the result as is.
        NXPKakaoSocialManager.forwardConnectionStatus(target as NXPKakaoConnectionStatusListener, result)
    }
}
