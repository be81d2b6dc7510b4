/*
 * Holds one recipe entry: a type, a title and a free-form meta map whose values may be null.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.plate.model

import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
internal class NXPRecipe(

    val type: String,
    val title: String,
    val meta: Map<String, Any?>
)
