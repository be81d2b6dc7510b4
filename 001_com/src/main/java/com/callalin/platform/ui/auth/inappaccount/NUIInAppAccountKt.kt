/*
 * Converts an NXToySession into the ToyLoginResult shape that change-account callbacks deliver. It
 * copies session, token and terms fields, plus a NexonUserInfo built from the session's nexon
 * fields. The JvmName sets the Java class name that holds this top-level function.
 */
@file:JvmName("NUIInAppAccountKt")

package com.callalin.platform.ui.auth.inappaccount

import com.callalin.core.session.NXToySession
import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult
import kr.co.callalin.npaccount.auth.result.model.NexonUserInfo

fun NXToySession.toToyLoginResult(): ToyLoginResult {
    return ToyLoginResult().apply {
        result.apply {
            guid = this@toToyLoginResult.userId
            termsAgree = this@toToyLoginResult.loginTermsList
            sessionToken = this@toToyLoginResult.sessionToken
            npaCode = this@toToyLoginResult.npaCode
            umKey = this@toToyLoginResult.umKey
            // signInResultType is stored through its value rather than as the type itself.
            loginResultType = this@toToyLoginResult.signInResultType.value
            npToken = this@toToyLoginResult.nptoken
            nkUserInfo = NexonUserInfo().apply {
                NexonSN = this@toToyLoginResult.nexonSn
                MainAuthLevel = this@toToyLoginResult.nexonAuthLevel
                NickName = this@toToyLoginResult.nexonNickName
            }
        }
    }
}
