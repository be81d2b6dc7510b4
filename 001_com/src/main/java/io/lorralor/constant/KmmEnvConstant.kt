package io.lorralor.constant

import io.lorralor.sharedmodule.manager.KmmIdentityManager

/**
 * The environment's keys for user codes: the client key and REST API key the app-test setup gives
 * KmmIdentityManager.
 */
object KmmEnvConstant {
    val clientKey: String get() = KmmIdentityManager.clientKey ?: ""
    val apiKey: String get() = KmmIdentityManager.restAPIKey ?: ""
}
