/*
 * Signs out by writing empty values over the repository's access token, refresh token and error.
 */
package app.oauth

import repository.PresenterContract

internal class OAuthSignOut(
    val oauthRepository: PresenterContract
) {
    /**
     * Clears the stored tokens and error.
     */
    suspend fun signOut() {
        oauthRepository.setAccessToken("")
        oauthRepository.setRefreshToken("")
        oauthRepository.setError("", "")
    }
}
