/*
 * Sends requests to the Bolt server through the base network manager and reacts to auth error
 * codes in the decrypted reply. execute runs the request, asks the token publisher to delete the
 * token on InvalidAuth, and on TokenExpired gets a new token, stores it on the request and runs
 * the request again. handleResponse decrypts the body with the request's guid and turns it into
 * the typed response or an NXPError. enqueue wraps execute for callers that use callbacks, doing
 * the network work on the IO dispatcher and calling back on the main one.
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt

import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.requestpostman.interfaces.NXPToyTokenUpdateEvent
import com.callalin.core_ktx.core.NXPErrorCode
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.DefaultCategory
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.NXPNetworkCallback
import com.callalin.core_ktx.core.networking.NXPNetworkManager
import com.callalin.core_ktx.core.networking.NXPToyTokenEventPublisherImpl
import com.callalin.core_ktx.core.networking.createParseError
import com.callalin.core_ktx.core.networking.getErrorCodeByHttpStatus
import com.callalin.core_ktx.core.networking.interfaces.NXPRequest
import com.callalin.core_ktx.core.networking.interfaces.NXPResponse
import com.callalin.core_ktx.core.networking.rpcs.bolt.auth.request.NXPCreateNPTokenRequest
import com.callalin.core_ktx.core.networking.rpcs.bolt.auth.response.NXPCreateNPTokenResponse
import com.callalin.core_ktx.core.utils.NXPJsonUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class NXPBoltRequestManager : NXPNetworkManager() {

    private val tokenUpdateEvent: NXPToyTokenUpdateEvent = NXPToyTokenEventPublisherImpl

    /**
     * Builds a token request from the same credential and configuration as the expired request and
     * sends it through the base manager's execute rather than this class's override.
     */
    private suspend fun issueNewToken(originalRequest: NXPBoltRequestBase): Result<NXPCreateNPTokenResponse> {
        val createToken = NXPCreateNPTokenRequest(originalRequest.authRequestCredential, originalRequest.requestConfiguration)
        return super.execute(createToken, NXPCreateNPTokenResponse::class.java)
    }

    private fun notifyTokenDeletionEvent(nxpRequest: NXPRequest) {
        (nxpRequest as? NXPBoltRequestBase)?.let {
            // Does nothing when the request is not a Bolt request; otherwise the publisher gets
            // the credential's guid and the token the request still holds.
            tokenUpdateEvent.onDeleteToken(it.authRequestCredential.guid, it.npToken)
        }
    }

    private fun updateToken(nxpRequest: NXPRequest, token: String) {
        (nxpRequest as? NXPBoltRequestBase)?.let {
            // Publishes the new token first, then stores it on the request so that the repeated
            // call in execute sends it.
            tokenUpdateEvent.onUpdateToken(it.authRequestCredential.guid, token)
            it.npToken = token
        }
    }

    override fun <T : NXPResponse> enqueue(
        nxpRequest: NXPRequest,
        responseType: Class<T>,
        callback: NXPNetworkCallback<T>
    ) {
        // A new scope is made for each call on Main.immediate; the network work moves to IO, and
        // the callback runs back on the main dispatcher.
        CoroutineScope(Dispatchers.Main.immediate).launch {
            val result = withContext(Dispatchers.IO) {
                execute(nxpRequest, responseType)
            }

            result.exceptionOrNull()?.let {
                // Failures reach the callback cast to NXPError; in the success branch getOrThrow
                // cannot throw, because no exception was present.
                callback.onFailure(it as NXPError)
            } ?: run {
                callback.onSuccess(result.getOrThrow())
            }
        }
    }

    override suspend fun <T : NXPResponse> execute(
        nxpRequest: NXPRequest,
        responseType: Class<T>
    ): Result<T> {
        val result = super.execute(nxpRequest, responseType)
        // Failures, and responses that are not NXPBoltResponseBase, go back unchanged.
        val boltResponse = result.getOrNull() as? NXPBoltResponseBase ?: return result

        // On InvalidAuth the stored token is reported as deleted, and the error response is
        // returned as it is, with no retry.
        if (boltResponse.errorCode == AuthErrorCode.InvalidAuth.value) {
            notifyTokenDeletionEvent(nxpRequest)
            return result
        }

        if (boltResponse.errorCode != AuthErrorCode.TokenExpired.value) return result
        // Only a TokenExpired reply to a Bolt request gets a retry.
        val boltRequest = (nxpRequest as? NXPBoltRequestBase) ?: return result

        // Retry processing when the token is Expired
        val newToken = issueNewToken(boltRequest)
        // If the token request fails, its error replaces the original result.
        if (newToken.isFailure) return Result.failure(newToken.exceptionOrNull()!!)

        //Update the new token and make the original request again
        val token = newToken.getOrThrow().result.npToken
        updateToken(nxpRequest, token)
        // The repeated call goes through this same method, so its reply gets the same InvalidAuth
        // and TokenExpired handling.
        return execute(nxpRequest, responseType)
    }

    override fun <T : NXPResponse> handleResponse(
        response: okhttp3.Response,
        responseType: Class<T>,
        request: NXPRequest
    ): Result<T> {
        // Bolt bodies need the request's credential guid to decrypt, so any other request type
        // fails with PARSE_ERR1.
        if(request !is NXPBoltRequestBase) {
            return Result.failure(NXPError(NXPErrorCode.PARSE_ERR1.code, "internal logic error request is not NXPBoltRequestBase. className: ${request::class.java.name}"))
        }
        
        try {
            // A blank instance of the response type is made only to call decrypt, which reads its
            // cryptoType; the type needs a constructor with no arguments.
            val parsedResponse = (responseType.getDeclaredConstructor().newInstance() as? NXPBoltResponseBase)
                ?: return Result.failure(createParseError(responseType))

            // A missing body decrypts as an empty array, and a null guid is passed as an empty
            // string.
            val jsonStr = parsedResponse.decrypt(
                (response.body?.bytes() ?: ByteArray(0)),
                request.authRequestCredential.guid ?: ""
            )
            ToyLog.dd("### ${responseType.simpleName} : $jsonStr")

            // A 2xx body parses into the requested type; otherwise an empty object or non-JSON
            // text maps to an error chosen by HTTP status, and any other JSON parses as an
            // NXPError.
            return if (response.code in 200..299) {
                Result.success(NXPJsonUtil.fromObjectOrThrow(jsonStr, responseType))
            } else when {
                ("{}" == jsonStr) || (!NXPJsonUtil.isJsonString(jsonStr)) -> {
                    val errorCode = getErrorCodeByHttpStatus(response.code, responseType)
                    Result.failure(errorCode)
                }
                else -> Result.failure(NXPJsonUtil.fromObjectOrThrow(jsonStr, NXPError::class.java))
            }
        } catch (e: Exception) {
            // Any exception while building, decrypting or parsing becomes a parse error for the
            // response type.
            ToyLog.e(category = DefaultCategory.COMMON, message = "Bolt request is failure($e)" )
            return Result.failure(createParseError(responseType))
        }
    }
}
