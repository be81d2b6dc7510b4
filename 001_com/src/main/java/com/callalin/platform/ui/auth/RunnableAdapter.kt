/*
 * Packs a deferred call to one of several fixed functions into a Runnable. kind selects the
 * function, and ctx, target and extra carry its arguments, which run() casts back to the expected
 * types before calling. Casting happens only when run() executes, so a wrong combination surfaces
 * then as ClassCastException, not at construction.
 */
package com.callalin.platform.ui.auth

import Z1.q_2
import Z1.y_2

import android.app.Activity
import android.os.Bundle

import com.callalin.core.session.NXToySessionManager
import com.callalin.platform.ui.model.NUIError

import io.lorralor.sdk.rtc.MTKTextRoomParticipant

import kr.co.callalin.npaccount.NPAccount
import kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport
import kr.co.callalin.npaccount.listener.NPEndingBannerListener
import kr.co.callalin.npaccount.listener.NXPToyRestoreGuestDataListener
import kr.co.callalin.npaccount.sns.NXPKakaoSocialManager
import kr.co.callalin.toy.listener.NPListener

import org.webrtc.MediaConstraints

import x2.o_2
import x2.z_2

/**
 * A named function reference boxed into a single type.
 * [kind] identifies the target function; [ctx], [target] and [extra] hold its captured arguments.
 */
internal class RunnableAdapter(
    @JvmField val ctx: Any?,
    @JvmField val target: Any?,
    @JvmField val extra: Any?,
    @JvmField val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> @Suppress("UNCHECKED_CAST") NUIAuth.clearOtpSessionAndNotify(
                ctx as NXToySessionManager, target as ((NUIError) -> Unit)?, extra as NUIError
            )
            1 -> MTKTextRoomParticipant.applyReceiveOffer(ctx as MTKTextRoomParticipant, target as String, extra as MediaConstraints)
            2 -> NPAccountJNISupport.restoreGuestDataNow(ctx as NPAccount, target as String, extra as NXPToyRestoreGuestDataListener)
            3 -> NPAccountJNISupport.unlockAchievementNow(ctx as NPAccount, target as Activity, extra as String)
            4 -> NPAccountJNISupport.showEndingBannerNow(ctx as NPAccount, target as Activity, extra as NPEndingBannerListener)
            // Here extra is passed before target, unlike the ctx, target, extra order of the other
            // branches.
            5 -> NXPKakaoSocialManager.runWithActivity(ctx as NXPKakaoSocialManager, extra as NPListener, target as Activity)
            else -> {
                // Any kind not matched above, including negative values, reaches this branch.
                val h = ctx as z_2
                val s = target as o_2.b_2
                val e = extra as Bundle
                // q runs and then A, both with the same pair. If either throws y_2 or q_2, y is
                // called instead with details taken from the exception, and A is skipped whenever
                // q throws.
                try {
                    h.q(s, e)
                    h.A(s, e)
                } catch (ex: y_2) {
                    val d = ex.a
                    h.y(s, d.d, d.g(), d.b.toString())
                } catch (q: q_2) {
                    // Only the exception message is passed for q_2, and the other two arguments
                    // are null.
                    h.y(s, null, q.message, null)
                }
            }
        }
    }
}
