/*
 * Opens the console web login selector and routes both of its outcomes into one ToyLoginResult
 * listener. A no-argument callback opens the default login selector through NXToyAuthManager. A
 * result callback passes its ToyLoginResult straight on.
 */
package kr.co.callalin.toy.android.ui.auth

import android.app.Activity
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.platform.ui.auth.selector.web.NUIConsoleWebLoginSelector
import kr.co.callalin.npaccount.auth.NXPLoginViewDelegateImpl
import kr.co.callalin.npaccount.auth.NXToyAuthManager
import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult

/**
 * Console WebLogin Selector
 */
@ExcludeFromDocs
internal class NPConsoleWebLoginSelector {
    fun show(activity: Activity, loginListener: (ToyLoginResult) -> Unit) {
        NUIConsoleWebLoginSelector().show(
            activity,
            NXPLoginViewDelegateImpl(),
            {
                // The as cast expects the default selector to report a ToyLoginResult; any other
                // NXToyResult type throws ClassCastException here.
                NXToyAuthManager.getInstance().showDefaultLoginSelector(activity) { result: NXToyResult ->
                    loginListener.invoke(result as ToyLoginResult)
                }
            },
            { result: ToyLoginResult -> loginListener.invoke(result) }
        )
    }
}
