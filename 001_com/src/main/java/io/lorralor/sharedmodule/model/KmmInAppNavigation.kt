package io.lorralor.sharedmodule.model

import io.lorralor.sharedmodule.enum_.KmmInAppDestination

/**
 * In-app navigation target: a destination and an optional object id.
 */
data class KmmInAppNavigation(
    val destination: KmmInAppDestination = KmmInAppDestination.HOME,
    val objectId: String? = null,
)
