/*
 * Runs one of ten startup actions, selected by kind, casting the stored target and argument to
 * that branch's types before one call. Kind 3 is the only inline logic. It probes the classpath
 * for a fixed list of classes and records which ones are present as both a bundle of flags and an
 * integer bitmask. An event is sent only when that bitmask differs from the one persisted earlier.
 * Any kind outside 0 to 8 falls into the last branch.
 */
package app.startup

import Z1.F_2
import android.app.job.JobParameters
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import com.adjust.sdk.ActivityHandler
import com.adjust.sdk.AdjustConfig
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.material.button.MaterialButton
import com.callalin.platform.auth.NXPOAuth
import com.callalin.platform.ui.auth.iiv.NUIInsignIdentityVerification
import com.callalin.platform.ui.auth.provider.x.NPTwitter
import kr.co.callalin.npaccount.NPAccount
import kr.co.callalin.npaccount.auth.result.NXPToyInitialInfoResult
import kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport
import kr.co.callalin.npaccount.listener.NXPToyCreateMGTokenListener
import kr.co.callalin.npaccount.listener.NXPToyInitializeListener
import org.webrtc.VideoFileRenderer
import java.util.concurrent.CountDownLatch

class StartupTask(
    val kind: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // Passing false to jobFinished tells the JobScheduler that the job does not need
                // to be rescheduled.
                val (jobService, jobParameters) = target as JobInfoSchedulerService to argument as JobParameters
                jobService.jobFinished(jobParameters, false)
            }
            1 -> (target as MaterialButton).setIcon(argument as Drawable)
            2 -> (target as F_2.b_2).b()
            3 -> {
                val (context, fbObj) = target as Context to argument as a2.k_2
                val eventBundle = Bundle()
                // This array and eventNames are parallel. The class at each index maps to the
                // event key and the bit at that same index.
                val facebookCoreClasses = arrayOf(
                    "com.facebook.core.Core",
                    "com.facebook.login.Login",
                    "com.facebook.share.Share",
                    "com.facebook.places.Places",
                    "com.facebook.messenger.Messenger",
                    "com.facebook.applinks.AppLinks",
                    "com.facebook.marketing.Marketing",
                    "com.facebook.gamingservices.GamingServices",
                    "com.facebook.all.All",
                    "com.android.billingclient.api.BillingClient",
                    "com.android.vending.billing.IInAppBillingService"
                )
                val eventNames = arrayOf(
                    "core_lib_included",
                    "login_lib_included",
                    "share_lib_included",
                    "places_lib_included",
                    "messenger_lib_included",
                    "applinks_lib_included",
                    "marketing_lib_included",
                    "gamingservices_lib_included",
                    "all_lib_included",
                    "billing_client_lib_included",
                    "billing_service_lib_included"
                )
                // The do-while runs exactly 11 times, a count written by hand to match both
                // arrays. Adding an entry to the arrays also means raising the bound in the while
                // test.
                var index = 0
                var bitmask = 0
                do {
                    val className = facebookCoreClasses[index]
                    val included = try {
                        // Class.forName with one argument also initializes the class if it is
                        // found. Only ClassNotFoundException counts as absent; any other failure
                        // propagates.
                        Class.forName(className)
                        eventBundle.putInt(eventNames[index], 1)
                        true
                    } catch (e: ClassNotFoundException) {
                        false
                    }
                    // Example: if only the Core and Login classes exist, bits 0 and 1 are set,
                    // giving 3, and the bundle holds core_lib_included and login_lib_included as
                    // 1.
                    if (included) bitmask = bitmask or (1 shl index)
                    index += 1
                } while (index < 11)
                val preferences = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE)
                // The stored value defaults to 0, so on a first run with none of the classes
                // present nothing is stored and no event is logged.
                if (preferences.getInt("kitsBitmask", 0) != bitmask) {
                    // The new bitmask is written with apply before fbObj.g is called. A failure
                    // inside g therefore does not stop the same bitmask from suppressing the event
                    // next time.
                    preferences.edit().putInt("kitsBitmask", bitmask).apply()
                    fbObj.g(eventBundle, "fb_sdk_initialize")
                }
            }
            4 -> {
                ActivityHandler.g(target as ActivityHandler, argument as AdjustConfig)
            }
            5 -> NUIInsignIdentityVerification.a(target as NUIInsignIdentityVerification, argument as String)
            6 -> NPTwitter.d(target as NPTwitter, argument as NXPOAuth.RefreshAccessTokenCallback)
            7 -> NPAccount.onInitializeResult(target as NXPToyInitializeListener, argument as NXPToyInitialInfoResult)
            8 -> NPAccountJNISupport.g2(target as NPAccount, argument as NXPToyCreateMGTokenListener)
            else -> VideoFileRenderer.d(target as VideoFileRenderer, argument as CountDownLatch)
        }
    }
}
