/*
 * Forwards credential updates and discards to the NXToySessionManager singleton and holds no
 * state. Neither method returns anything, so callers get no success signal from this layer.
 */
package com.callalin.platform.ui.auth.inappaccount.data.repository

import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core.session.NXToySessionManager
import com.callalin.platform.ui.auth.inappaccount.domain.repository.CredentialRepository

/**
 * Thin wrapper delegating to [NXToySessionManager].
 */
internal class CredentialRepositoryImpl : CredentialRepository {

    override fun updateCredential(credential: NXPAuthRequestCredential) {
        NXToySessionManager.getInstance().onUpdateCredential(credential)
    }

    override fun discardCredential() {
        NXToySessionManager.getInstance().onDiscardCredential()
    }
}
