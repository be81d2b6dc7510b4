/*
 * Keeps a single repository reference in a read-only property, nothing more.
 */
package app.oauth

import repository.PresenterContract

class OAuthRepositoryHolder(
    val oauthRepository: PresenterContract
)
