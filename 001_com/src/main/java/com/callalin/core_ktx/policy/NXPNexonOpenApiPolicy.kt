/*
 * Reads and writes the open-API enable policy for the current session through suspend calls that
 * return Result instead of throwing. Both calls build a request from the session's auth credential
 * and the shared request configuration, and run it on a new request manager. They then unwrap the
 * response with toDataResult, which turns a missing result into InvalidNetworkException. setPolicy
 * also compares the state in the response with the state it sent, and reports
 * OperationFailedException when the two differ.
 */
package com.callalin.core_ktx.policy

import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.auth.NXPAuth
import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltRequestManager
import com.callalin.core_ktx.core.networking.rpcs.bolt.policy.model.NXPNexonOpenApiEnable
import com.callalin.core_ktx.core.networking.rpcs.bolt.policy.request.NXPGetNexonOpenApiPolicyRequest
import com.callalin.core_ktx.core.networking.rpcs.bolt.policy.request.NXPSetNexonOpenApiPolicyRequest
import com.callalin.core_ktx.core.networking.rpcs.bolt.policy.response.NXPNexonOpenApiPolicyResponse
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
class NXPNexonOpenApiPolicy {

    // Unwraps the policy from the response; a missing result counts as a failure.
    private fun Result<NXPNexonOpenApiPolicyResponse>.toDataResult(): Result<NXPNexonOpenApiEnable> {
        // A transport or parse failure is passed through unchanged, so callers see the original
        // exception.
        exceptionOrNull()?.let {
            return Result.failure(it)
        }

        return runCatching {
            // A successful response whose result field is null becomes InvalidNetworkException,
            // which runCatching captures as a failure.
            getOrThrow().result ?: throw InvalidNetworkException()
        }
    }

    suspend fun getPolicy(): Result<NXPNexonOpenApiEnable> {
        val requestManager = NXPBoltRequestManager()
        val authRequestCredential = NXToySessionManager.getInstance().authRequestCredential
        val requestConfiguration = NXPAuth.requestConfiguration
        val request = NXPGetNexonOpenApiPolicyRequest(authRequestCredential, requestConfiguration)
        return requestManager.execute(request, NXPNexonOpenApiPolicyResponse::class.java).toDataResult()
    }

    suspend fun setPolicy(enable: NXPNexonOpenApiEnable): Result<Unit> {
        val requestManager = NXPBoltRequestManager()
        val authRequestCredential = NXToySessionManager.getInstance().authRequestCredential
        val requestConfiguration = NXPAuth.requestConfiguration
        // Only the state of enable is sent.
        val request = NXPSetNexonOpenApiPolicyRequest(authRequestCredential, requestConfiguration, enable.state)
        val response = requestManager.execute(request, NXPNexonOpenApiPolicyResponse::class.java).toDataResult()
        response.exceptionOrNull()?.let {
            return Result.failure(it)
        }
        return runCatching {
            val getValue = response.getOrThrow()
            // The write counts only if the returned state matches. For example, sending enabled
            // and getting disabled back yields OperationFailedException even though the request
            // itself succeeded.
            if (enable.state != getValue.state) {
                return Result.failure(OperationFailedException())
            }
            return Result.success(Unit)
        }.getOrElse {
            return Result.failure(it)
        }
    }

    class InvalidNetworkException : Exception()
    class OperationFailedException : Exception()
}
