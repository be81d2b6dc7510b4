/*
 * Serializable option list plus a flag; absent keys decode as an empty list and false.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class _AutocompleteOptions(val options: List<_AutocompleteOptionsContent> = listOf(),
                                          val allowOther: Boolean = false)
