/*
 * Implements several SDK callback interfaces in one object and passes each callback to a static
 * handler, casting target to the type that handler takes. Only actionPerformed and onComplete read
 * kind to choose between two handlers; every other callback ignores it. The caller must pair kind
 * and target to match the callback that will fire, because a mismatched target fails the cast with
 * ClassCastException when the callback arrives, not at construction.
 */
package com.callalin.core_ktx.auth

import android.os.Bundle
import authdialog.AuthDialog
import authdialog.AuthResultHandler
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.platform.ui.auth.provider.apple.NXPAppleWebOAuth
import com.callalin.platform.ui.auth.sns.NXPGameCenterManager
import com.callalin.platform.ui.community.NUICommunityDialog
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener
import com.callalin.platform.ui.web.interfaces.NUIWebSchemeActionListener
import kr.co.callalin.android.sns.NPAuthListener
import kr.co.callalin.npaccount.auth.playnow.NXPPlayNowSelector
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult
import kr.co.callalin.npaccount.listener.NPCloseListener
import kr.co.callalin.npaccount.sns.NXPKakaoSocialManager
import kr.co.callalin.toy.listener.NPListener
import sdk.SdkFailureException
import sdkcallback.SdkCallbacks

/**
 * Listener that forwards each callback it receives to a handler for [target].
 * Where one callback type serves more than one target, [kind] selects the handler.
 */
class CallbackForwarder(
    /** Selects which handler a callback is forwarded to. */
    @JvmField val kind: Int,
    /** The object the callback is forwarded for. */
    @JvmField val target: Any,
) :
    NXToyRequestListener,
    NUIWebSchemeActionListener,
    NPAuthListener,
    NPCloseListener,
    SdkCallbacks.SdkCallbackListener,
    AuthDialog.AuthCallbackListener {

    /**
     * Kind 1 casts target to the Apple web OAuth handler. Any other kind, including 0, casts it to
     * the community dialog.
     */
    override fun actionPerformed(action: String?, params: String?) {
        when (kind) {
            KIND_APPLE_OAUTH -> NXPAppleWebOAuth.forwardSucceedSchemeAction(target as NXPAppleWebOAuth, action, params)
            else -> NUICommunityDialog.handleLinkScheme(target as NUICommunityDialog, action, params)
        }
    }

    /**
     * Ignores kind. Target must be an NUILegacyListener for the achievement handler.
     */
    override fun onResult(responseCode: Int, message: String?, data: Bundle?) {
        NXPGameCenterManager.handleShowAchievement(target as NUILegacyListener, responseCode, message, data)
    }

    /**
     * Ignores kind. Target must be the play-now selector.
     */
    override fun onClose(result: NXToyCloseResult?) {
        NXPPlayNowSelector.onWebDialogClosed(target as NXPPlayNowSelector, result)
    }

    /**
     * The cast to a function type is unchecked because generics are erased. At runtime only the
     * function arity is verified, not the parameter type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onComplete(result: NXToyResult?) {
        // Here kind 0 means target is a callback taking NXToyResult?, and any nonzero kind means
        // target is an NPListener. So kind 1 means Apple OAuth in actionPerformed but Kakao here.
        when (kind) {
            0 -> NXPAuth.relayUserSecurityInfoResultB(target as (NXToyResult?) -> Unit, result)
            else -> NXPKakaoSocialManager.notifyListenerOfResult(target as NPListener, result)
        }
    }

    /**
     * Ignores kind. Target must implement AuthResultHandler.
     */
    override fun onAuthResult(bundle: Bundle?, sdkFailure: SdkFailureException?) {
        (target as AuthResultHandler).handleResult(bundle, sdkFailure)
    }

    companion object {
        // Kind whose scheme actions go to the Apple web OAuth handler.
        private const val KIND_APPLE_OAUTH = 1
    }
}
