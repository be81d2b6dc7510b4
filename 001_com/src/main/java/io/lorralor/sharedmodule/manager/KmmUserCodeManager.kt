/*
 * Produces a per-user code and handles confirmed phone-number deletion. resolveUserCode picks the
 * code by system type and encrypts "id**epoch seconds" with libsodium only for clients that are
 * neither APP nor TOY_SDK. Both getEncryptedUserCode variants run it on one shared background
 * scope: one reports through a callback, the other suspends. deletePhoneNumber waits on a
 * main-thread alert before resetting the number.
 */
package io.lorralor.sharedmodule.manager

import io.lorralor.constant.KmmEnvConstant
import io.lorralor.sharedmodule.Platform
import io.lorralor.sharedmodule.SodiumUtil
import kotlinx.datetime.Clock
import io.lorralor.sharedmodule.enum_.KmmSystemType
import io.lorralor.sharedmodule.utils.KmmStrings
import io.lorralor.sharedmodule.utils.KmmUtility
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@OptIn(ExperimentalUnsignedTypes::class)
object KmmUserCodeManager {

    /**
     * The Sodium helper takes unsigned bytes, so the UTF-8 bytes are reinterpreted rather than
     * converted.
     */
    private fun String.toBytes(): UByteArray = this.toByteArray(Charsets.UTF_8).asUByteArray()

    // Encrypts "<user id>**<epoch seconds>" with the environment's keys
    private suspend fun makeCode(encryptedCode: String): String {
        val clientKey = KmmEnvConstant.clientKey.toBytes()
        val apiKey = KmmEnvConstant.apiKey.toBytes()
        // For input "u1" at epoch second 100, the plaintext is "u1**100", so codes made in
        // different seconds differ.
        val code = "$encryptedCode**${Clock.System.now().epochSeconds}".toBytes()
        return SodiumUtil.encryptCode(code, clientKey, apiKey)
    }

    // Asks the user to confirm on the main thread, then resets the phone number if confirmed
    suspend fun deletePhoneNumber(params: Any? = null): Boolean = withContext(Dispatchers.Main) {
        // The alert's first callback (cancel) resumes false and the second (confirm) resumes true;
        // if neither fires, the caller stays suspended.
        suspendCoroutine<Boolean> { continuation ->
            KmmUtility.showAlert(params, null, KmmStrings.get(params, "common_msg_profile_phone_delete"), KmmStrings.cancel(params),
                KmmStrings.confirm(params), null, {
                    continuation.resume(false)
                }, {
                    continuation.resume(true)
                }, null)
        }
    }.also {
        // Runs after the alert resolves, outside the Main context, and only when the user
        // confirmed.
        if (it) KmmParseCloud.resetPhoneNumber()
    }

    /**
     * SupervisorJob stops one failed launch from cancelling the scope; callbacks run on Default
     * threads, not the caller's.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    fun getEncryptedUserCode(userId: String?, callback: (code: String?) -> Unit) {
        scope.launch {
            try {
                callback(resolveUserCode(userId))
            } catch (error: Throwable) {
                error.printStackTrace()
                // The caller gets null on failure, the same value as "no code".
                callback(null)
            }
        }
    }

    suspend fun getEncryptedUserCode(userId: String?): String? {
        return suspendCoroutine { continuation ->
            scope.launch {
                try {
                    continuation.resume(resolveUserCode(userId))
                } catch (error: Throwable) {
                    error.printStackTrace()
                    // Unlike the callback variant, this one rethrows the failure to the awaiting
                    // caller.
                    continuation.resumeWithException(error)
                }
            }
        }
    }

    /**
     * The system type is checked before userId, so APP yields null even when a user id is given.
     */
    private suspend fun resolveUserCode(userId: String?): String? = when {
        KmmIdentityManager.systemType == KmmSystemType.APP -> null
        KmmIdentityManager.systemType == KmmSystemType.TOY_SDK -> KmmIdentityManager.nexon_np_token
        userId != null && Platform.useLibsodium -> makeCode(userId)
        else -> null
    }
}
