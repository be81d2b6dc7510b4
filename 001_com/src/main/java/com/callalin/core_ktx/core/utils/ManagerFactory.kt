/*
 * Maps the integer codes 0 to 9 onto suppliers, and any other code returns ClientProvider's
 * client. Each invoke evaluates its branch again. Code 8 builds a new OAuthRepositoryHolder on
 * every call. Code 9 opens the encrypted preferences each time with the master key alias read from
 * EncryptedPrefsHolder's config.
 */
package com.callalin.core_ktx.core.utils

import app.oauth.OAuthRepositoryHolder
import encryptedprefs.EncryptedPreferencesFactory
import io.lorralor.sharedmodule.manager.KmmBYOUManager
import io.lorralor.sharedmodule.manager.KmmQuickFeedback
import io.lorralor.sharedmodule.model.KmmCampaign
import io.lorralor.sharedmodule.model.KmmChatSession
import io.lorralor.sharedmodule.model.KmmForumPost
import io.lorralor.sharedmodule.model.KmmRule
import io.lorralor.sharedmodule.model.ProjectStatusObject
import keyconfig.EncryptedPrefsHolder
import service.ClientProvider
import service.ServiceLocator

// Supplies the instance selected by serviceType on each invocation.
internal class ManagerFactory(val serviceType: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when(serviceType) {
            0 -> NXPJsonUtil.getSharedDefaultGson()
            1 -> KmmBYOUManager.b()
            2 -> KmmQuickFeedback.c()
            3 -> KmmCampaign.k()
            4 -> KmmChatSession.j()
            5 -> KmmForumPost.j()
            6 -> KmmRule.i()
            7 -> ProjectStatusObject.b()
            8 -> OAuthRepositoryHolder(ServiceLocator.getPresenterContract().value)
            9 -> {
                try {
                    EncryptedPreferencesFactory.create(
                        ServiceLocator.context(),
                        "NaverOAuthLoginEncryptedPreferenceData",
                        EncryptedPrefsHolder.getConfig().value.masterKeyAlias
                    )
                } catch (e: Exception) {
                    // The catch only rethrows, so a failure to create the encrypted preferences
                    // reaches the caller unchanged.
                    throw e
                }
            }
            else -> ClientProvider.getClient()
        }
    }
}
