/*
 * Turns a recipe's meta into a GameInfo recipe that carries the whole meta as JSON, plus a rating
 * read from game_rating_type.
 */
package com.callalin.platform.ui.plate.model

import com.callalin.core_ktx.core.utils.NXPJsonUtil

internal object GameInfoFactory {

    /**
     * Creates a GameInfo recipe from meta data.
     * Serializes the meta data to JSON and extracts the rating information.
     */
    fun create(
        title: String,
        meta: Map<String, Any?>,
        code: String
    ): NUIRecipe.GameInfo {
        val buttonJson = NXPJsonUtil.toJsonString(meta)
        // A missing key becomes the string "null" here, which falls to the else branch, so absent
        // or unknown ratings default to ALL.
        val ratingCodeString = meta["game_rating_type"].toString()
        val ratingCode = when (ratingCodeString) {
            "RATING_ALL" -> NUIRecipe.GameRating.ALL
            "RATING_TEST" -> NUIRecipe.GameRating.TEST
            "RATING_12" -> NUIRecipe.GameRating.Y12
            "RATING_15" -> NUIRecipe.GameRating.Y15
            "RATING_YOUTH_UNAVAILABLE" -> NUIRecipe.GameRating.JUVENILES
            else -> NUIRecipe.GameRating.ALL
        }

        return NUIRecipe.GameInfo(
            title = title,
            jsonString = buttonJson,
            rating = ratingCode,
            code = code
        )
    }
}
