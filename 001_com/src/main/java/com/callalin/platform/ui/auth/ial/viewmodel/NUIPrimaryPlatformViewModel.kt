/*
 * Holds data-binding state for changing the primary platform. updatePrimaryPlatform calls NXPAuth
 * on the main scope and sets isInProgress for the length of the call. On the result it either
 * stores the new platform type or publishes an NUIError.
 */
package com.callalin.platform.ui.auth.ial.viewmodel

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.callalin.core_ktx.auth.NXPAuth
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.platform.ui.model.NUIError
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class NUIPrimaryPlatformViewModel {

    val isInProgress = ObservableBoolean(false)
    val error = ObservableField<NUIError>()
    val primaryPlatformType = ObservableField<String>()

    fun updatePrimaryPlatform(ppToken: String, platformType: String, platformUserID: String) {
        MainScope().launch {
            isInProgress.set(true)
            NXPAuth.updatePrimaryPlatform(ppToken, platformType, platformUserID).apply {
                isInProgress.set(false)
                if (isSuccess) {
                    primaryPlatformType.set(platformType)
                }
                exceptionOrNull()?.let {
                    // The failure is read as an NXPError, and a null text or detail becomes an
                    // empty string in the published error.
                    error.set((NUIError((it as NXPError).errorCode, it.errorText ?: "", it.errorDetail ?: "")))
                }
            }
        }

    }
}
