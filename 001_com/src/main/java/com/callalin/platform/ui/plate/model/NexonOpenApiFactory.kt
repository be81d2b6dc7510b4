/*
 * Builds the open-API policy recipe, taking its label from nx_open_api_button_name and using an
 * empty label when that key is absent or null.
 */
package com.callalin.platform.ui.plate.model

internal object NexonOpenApiFactory {

    /**
     * Creates a NexonOpenAPIPolicy recipe from meta data.
     */
    fun create(
        title: String,
        meta: Map<String, Any?>,
        code: String
    ): NUIRecipe.NexonOpenAPIPolicy {
        val buttonName = meta["nx_open_api_button_name"]?.toString().orEmpty()

        return NUIRecipe.NexonOpenAPIPolicy(
            title = title,
            openApiLabel = buttonName,
            code = code
        )
    }
}
