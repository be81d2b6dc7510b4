/*
 * Serializable record; every field has a default, so omitted keys decode as null, or zero for
 * badge.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class _APS(val alert: String? = null,
                          val badge: Int = 0,
                          val category: String? = null,
                          val sound: String? = null)
