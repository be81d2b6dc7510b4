/*
 * Serializable record whose five fields are all nullable and default to null, so any key absent
 * from the input decodes as null.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class _AttachedMedia(val objectId: String? = null,
                                    val url: String? = null,
                                    val thumbUrl: String? = null,
                                    val type: String? = null,
                                    val size: List<Int>? = null)
