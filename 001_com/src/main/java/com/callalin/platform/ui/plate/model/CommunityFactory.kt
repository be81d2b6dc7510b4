/*
 * Builds a Community recipe whose meta holds at most one destination key, chosen by the link_type
 * value.
 */
package com.callalin.platform.ui.plate.model

internal object CommunityFactory {

    /**
     * Creates a Community recipe from meta data.
     * Extracts destination information based on link_type.
     */
    fun create(
        title: String,
        meta: Map<String, Any?>,
        code: String
    ): NUIRecipe.Community {
        val linkId = meta["link_id"]?.toString().orEmpty()
        val linkType = meta["link_type"]

        // For example, BOARD_ID with link_id 42 gives boardId to "42". HOME and unknown types give
        // an empty map.
        val destinationMap = when (linkType) {
            "HOME" -> mapOf()
            "BOARD_ID" -> mapOf("boardId" to linkId)
            "THREAD_ID" -> mapOf("threadId" to linkId)
            else -> mapOf()
        }

        return NUIRecipe.Community(
            title = title,
            meta = destinationMap,
            code = code
        )
    }
}
