/*
 * Holds a plate parsed from JSON, with its title read from display_title and a list of recipes.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.plate.model

import com.google.gson.annotations.SerializedName

import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
internal data class NXPPlate(

    @SerializedName("display_title")
    val title: String,
    val recipes: List<NXPRecipe>
)
