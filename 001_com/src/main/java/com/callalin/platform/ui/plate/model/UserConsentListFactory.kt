package com.callalin.platform.ui.plate.model

import com.callalin.core_ktx.core.utils.NXPJsonUtil

internal object UserConsentListFactory {

    /**
     * Creates a UserConsentList recipe from meta data.
     * Converts items to a JSON string.
     */
    fun create(
        title: String,
        meta: Map<String, Any?>,
        code: String
    ): NUIRecipe.UserConsentList {
        // Only the items entry is serialized. If it is missing or null the result is an empty
        // string.
        val consentItems = meta["items"]?.let { NXPJsonUtil.toJsonString(it) }.orEmpty()

        return NUIRecipe.UserConsentList(
            title = title,
            jsonString = consentItems,
            code = code
        )
    }
}
