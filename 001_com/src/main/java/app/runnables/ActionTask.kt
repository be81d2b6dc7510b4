/*
 * Runs one of eight actions, chosen by the integer kind given at construction, on the target and
 * argument that were captured with it. Each branch casts target and argument to the types that
 * branch needs and then makes one call. The exception is kind 1, which builds and may send an
 * install-activity request inline. Any kind outside 0 to 6, including negative values, falls into
 * the last branch.
 */
package app.runnables

import K9.j
import L9.e_2
import Z1.A_2
import Z1.q_2
import Z1.w_2
import android.app.Activity
import android.content.Context
import com.adjust.sdk.ActivityHandler
import com.adjust.sdk.AdjustAdRevenue
import com.facebook.appevents.AppEventsLogger
import com.facebook.appevents.internal.AppEventsLoggerUtility
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.platform.ui.auth.NUIAuth
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener
import io.lorralor.sdk.rtc.MTKPerson
import kr.co.callalin.npaccount.NPAccount
import kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport
import kr.co.callalin.npaccount.listener.NXPKakaoFriendsListener
import o2.E_2
import org.json.JSONException
import org.webrtc.IceCandidate

/**
 * The casts happen only inside run, so a kind paired with the wrong target or argument types fails
 * with ClassCastException when run executes, not when the task is constructed.
 */
class ActionTask(
    val kind: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (target as j).B(argument as e_2, Unit)
            1 -> {
                val appId = argument as String
                val context = target as Context
                val sdk = w_2.a
                // The whole publish step is skipped when t2.a_2.b returns true for sdk. The same
                // object is passed to t2.a_2.a in the outer handler.
                if (!t2.a_2.b(sdk)) {
                    try {
                        try {
                            val identifier = o2.b_2.a_2.a(context)
                            val preferences = context.getSharedPreferences("com.facebook.sdk.attributionTracking", Context.MODE_PRIVATE)
                            val pingKey = "ping$appId"
                            // A stored value of 0, which is also the default for a missing key, is
                            // the only case in which the request below is executed and a timestamp
                            // may be recorded.
                            val lastPing = preferences.getLong(pingKey, 0L)

                            val publishParams = try {
                                AppEventsLoggerUtility.a(
                                    AppEventsLoggerUtility.GraphAPIActivityType.MOBILE_INSTALL_EVENT,
                                    identifier,
                                    AppEventsLogger.a_2.a(context),
                                    w_2.g(context),
                                    context
                                )
                            } catch (e: JSONException) {
                                // A JSONException raised while building the parameters is wrapped
                                // in q_2 and rethrown, so nothing is sent.
                                throw q_2("An error occurred while publishing install.", e)
                            }

                            // For appId "123" the path becomes "123/activities".
                            val publishUrl = String.format("%s/activities", appId)
                            val request = A_2.c_2.h(null, publishUrl, publishParams, null)

                            // Because && short-circuits, request.c() is only called when no ping
                            // was stored. A non-null c field on its result leaves the key at 0, so
                            // a later run repeats the attempt.
                            if (lastPing == 0L && request.c().c == null) {
                                val editor = preferences.edit()
                                editor.putLong(pingKey, System.currentTimeMillis())
                                editor.apply()
                            }
                        } catch (e: Exception) {
                            // Ordinary exceptions are logged under the tag "Facebook-publish" and
                            // are not rethrown.
                            E_2.C("Facebook-publish", e)
                        }
                    } catch (e: Throwable) {
                        // Throwables that are not Exceptions, such as Errors, end up here and are
                        // passed to t2.a_2.a along with sdk.
                        t2.a_2.a(sdk, e)
                    }
                }
            }
            2 -> ActivityHandler.q(target as ActivityHandler, argument as AdjustAdRevenue)
            3 -> CrashlyticsCore.h(target as CrashlyticsCore, argument as Map<String, Any?>)
            4 -> NUIAuth.h(target as NUILegacyListener, argument as NXToyResult)
            5 -> MTKPerson.b(target as MTKPerson, argument as IceCandidate)
            6 -> NPAccountJNISupport.A0(target as NPAccount, argument as Activity)
            else -> NPAccountJNISupport.l1(target as NPAccount, argument as NXPKakaoFriendsListener)
        }
    }
}
