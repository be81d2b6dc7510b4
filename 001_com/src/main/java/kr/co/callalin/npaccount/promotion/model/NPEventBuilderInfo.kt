/*
 * Holds the event builder request parameters, with the JSON-like fields defaulting to an empty
 * object string and the region resolved with a fallback.
 */
package kr.co.callalin.npaccount.promotion.model

import com.google.gson.annotations.SerializedName
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.platform.games.Games
import com.callalin.platform.ui.board.INUIEventBuilderInfo

data class NPEventBuilderInfo @JvmOverloads constructor(
    override val projectId: String? = "",
    override val placementSlug: String? = "",
    @SerializedName("serverRegion") @ExcludeFromDocs private val _serverRegion: String? = "",
    override val optionalInfo: String? = "{}",
    override val billingMeta: String? = "{}",
    override val billingServicePayload: String? = "{}",
    override val isPreEnvironment: Boolean = false,
) : INUIEventBuilderInfo {
    /**
     * A null or empty configured region falls back to the Games server ID, and then to an empty
     * string if that is null.
     */
    override val serverRegion: String get() = _serverRegion?.takeIf { it.isNotEmpty() } ?: Games.getInstance().getNXCMDServerID() ?: ""
}
