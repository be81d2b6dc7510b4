/*
 * Immutable titled list of recipes that the plate view model publishes on success.
 */
package com.callalin.platform.ui.plate.model

data class NUIPlate(
    val title: String,
    val recipes: List<NUIRecipe>
)
