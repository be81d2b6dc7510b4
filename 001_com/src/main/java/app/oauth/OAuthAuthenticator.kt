package app.oauth

import client.OAuthClient
import errors.AuthError
import model.AuthRequest
import model.AuthResult
import util.buildRedirectUrl

internal class OAuthAuthenticator(val oauthClient: OAuthClient) {

    /**
     * Authorizes the user with the OAuth API.
     *
     * @param authRequest The authorization request.
     * @return The tokens and the error of the exchange.
     */
    suspend fun authorize(
        authRequest: AuthRequest
    ): AuthResult {
        var error: AuthError
        // Missing values become empty strings, so the request always receives every parameter.
        val clientId = oauthClient.getClientId() ?: ""
        val nonce = oauthClient.getNonce() ?: ""
        val authCode = authRequest.code ?: ""
        val authCodeVerifier = authRequest.codeVerifier ?: ""
        val redirectUrl = buildRedirectUrl()

        // Code and verifier are stored before the request, so they persist even if requestTokens
        // throws.
        exchangeCode(authRequest)

        val authResponse = oauthClient.api.requestTokens(
            clientId,
            nonce,
            authCodeVerifier,
            authCode,
            redirectUrl
        )

        // set initial error value
        error = authResponse.error

        //Check if we exchanged the code for tokens
        val tokensFound = authResponse.accessToken.isNotEmpty() && authResponse.refreshToken.isNotEmpty()
        val authError = authResponse.error.code.isNotEmpty()

        // No tokens and no error code counts as the user cancelling.
        if (!tokensFound && !authError) { //user cancelation
            error = AuthError.CLIENT_USER_CANCEL
            oauthClient.setError("user_cancel", "user_cancel")

        } else if (tokensFound && !authError) { //success

            oauthClient.saveTokens(authResponse)
        } else {
            // Any error code lands here, even when tokens also came back; those tokens are not
            // saved.
            oauthClient.setError(authResponse.error.code , authResponse.errorDescription)
        }
        return AuthResult(
            authResponse.accessToken,
            authResponse.refreshToken,
            error,
            error.message
        )
    }

    /**
     * Requests new tokens with the stored refresh token.
     *
     * @return The tokens and the error of the request.
     */
    suspend fun refreshSession(): AuthResult {
        val clientId = oauthClient.getClientId() ?: ""
        val nonce = oauthClient.getNonce() ?: ""
        val refreshToken = oauthClient.getRefreshToken() ?: ""
        val redirectUrl = buildRedirectUrl()

        val authResponse = oauthClient.api.refreshTokens(
            clientId,
            nonce,
            refreshToken,
            redirectUrl
        )

        // Only the access token and expiry are stored; the returned refresh token is not saved
        // here.
        if (authResponse.accessToken.isNotEmpty() && authResponse.refreshToken.isNotEmpty() && !authResponse.error.code.isNotEmpty()) {
            oauthClient.setAccessToken(authResponse.accessToken)
            // Expiry is absolute epoch seconds. For example, expiresIn 3600 at second 1000 gives
            // 4600.
            val currentTimeSec = System.currentTimeMillis() / 1000
            val expiryTime = authResponse.expiresIn.toLong() + currentTimeSec
            oauthClient.setExpiresAt(expiryTime)

        } else {
            oauthClient.setError(authResponse.error.code, authResponse.errorDescription)
        }
        return AuthResult(
            authResponse.accessToken,
            authResponse.refreshToken,
            authResponse.error,
            authResponse.errorDescription
        )
    }

    /**
     * Stores the code, the code verifier and the error of the request.
     */
    suspend fun exchangeCode(authRequest: AuthRequest) {
        oauthClient.storage.save("OAUTH_CODE", authRequest.code)
        oauthClient.setCodeVerifier(authRequest.codeVerifier)
        // Overwrites any earlier stored error with this request's values.
        oauthClient.setError(authRequest.error, authRequest.errorDescription)
    }
}
