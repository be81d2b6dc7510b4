/*
 * Acts as a no-argument function whose result is picked by the integer given at construction, so
 * one class can stand in for several suppliers. Each call runs its branch again and nothing is
 * cached. Codes 0 to 6 return a Gson, values from the shared-module models, or a new
 * OAuthPresenter. Every other code, negatives included, yields the DataStore secret key held in
 * the Android keystore.
 */
package com.callalin.core_ktx.core.utils

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import app.oauth.OAuthPresenter
import io.lorralor.sharedmodule.model.KmmCampaign
import io.lorralor.sharedmodule.model.KmmCommandAction
import io.lorralor.sharedmodule.model.KmmForumPost
import io.lorralor.sharedmodule.model.KmmRule
import io.lorralor.sharedmodule.model._AttachedMedia
import java.security.KeyStore
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import keyconfig.DataStoreKeyConfig
import service.ServiceLocator

internal class EnterToyFlow(val serviceType: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when(serviceType) {
            0 -> NXPJsonUtil.getSharedPrettyGson()
            1 -> KmmCampaign.i()
            2 -> KmmCommandAction.b()
            3 -> KmmForumPost.l()
            4 -> KmmRule.g()
            5 -> _AttachedMedia.b()
            6 -> OAuthPresenter(ServiceLocator.getPresenterContract().value)
            else -> {
                // Loads the DataStore secret key from the Android keystore, creating it on first use
                val keyAlgorithm = DataStoreKeyConfig.getKeyAlg()
                val keyStore = KeyStore.getInstance("AndroidKeyStore")
                // The AndroidKeyStore provider takes a null load parameter and must be loaded
                // before containsAlias or getKey can be used.
                keyStore.load(null)
                
                // A key is generated only when the alias is missing, so later calls return the
                // same key instead of replacing it.
                if (!keyStore.containsAlias("DataStoreSecretKey")) {
                    val keyGenerator = KeyGenerator.getInstance(
                        keyAlgorithm, "AndroidKeyStore"
                    )

                    val builder = KeyGenParameterSpec.Builder(
                        "DataStoreSecretKey",
                        KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                    )
                        .setBlockModes("GCM")
                        .setEncryptionPaddings("NoPadding")
                        .setKeySize(256)
                        .setRandomizedEncryptionRequired(true)
                        .setUserAuthenticationRequired(false)

                    keyGenerator.init(builder.build())
                    // generateKey both stores the key under the alias and returns it, so both
                    // branches yield a SecretKey.
                    keyGenerator.generateKey()
                } else {
                    keyStore.getKey("DataStoreSecretKey", null) as SecretKey
                }
            }
        }
    }
}
