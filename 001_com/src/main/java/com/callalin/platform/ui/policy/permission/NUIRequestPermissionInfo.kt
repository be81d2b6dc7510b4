package com.callalin.platform.ui.policy.permission

import com.callalin.core_ktx.core.utils.NXPJsonUtil

/**
 * Wrapper for a set of runtime permissions and metadata.
 *
 * This class holds a map of all [NUIPermission] requests associated with a specific user action
 * (like Push Notification). It also contains an optional [title] (message)
 * for display.
 *
 * ---
 * ## Example usage
 * ```
 * val info = NUIRequestPermissionInfo()
 *   info.addPermission(Manifest.permission.POST_NOTIFICATIONS, "tool.permission.push.alert.desc")
 *   info.title = "tool.permission.push.rationale.title"
 *
 * ```
 *
 * @property title Optional rationale title.
 * @property requestPermissionsHashMap Ordered map of permission names to [NUIPermission] objects.
 *
 * @constructor Creates a new [NUIRequestPermissionInfo] instance.
 */
data class NUIRequestPermissionInfo(
    var title: String? = null,
    val requestPermissionsHashMap: LinkedHashMap<String, NUIPermission> = LinkedHashMap()
) {

    /**
     * Adds a new permission request to this set.
     *
     * @param name Android permission name (e.g., `android.permission.CAMERA`).
     * @param description Optional description of the reason for the request.
     */
    fun addPermission(name: String, description: String? = null) {
        // Adding a name that is already present replaces its entry. The new entry has no group and
        // grantResult resets to denied. LinkedHashMap keeps the entry's original insertion
        // position.
        requestPermissionsHashMap[name] = NUIPermission(name, description)
    }

    /**
     * Number of permissions contained in this request set.
     */
    val size: Int
        get() = requestPermissionsHashMap.size

    /**
     * Serializes the title and the whole ordered map as JSON. The output is meant to be read back
     * by from().
     */
    override fun toString(): String {
        return NXPJsonUtil.toJsonString(this) ?: "{}"
    }

    companion object {
        /**
         * Creates an instance from a JSON string.
         *
         * @param npRequestPermissionInfoString JSON serialized from this object.
         * @return parsed [NUIRequestPermissionInfo] instance, or an empty one if parsing fails.
         */
        @JvmStatic
        fun from(npRequestPermissionInfoString: String): NUIRequestPermissionInfo {
            // A parse failure yields null here. It becomes a fresh empty instance, so callers
            // never receive null and size is always readable.
            val boxedInfo: NUIRequestPermissionInfo? = NXPJsonUtil.fromObject(
                npRequestPermissionInfoString,
                NUIRequestPermissionInfo::class.java
            )
            return boxedInfo ?: NUIRequestPermissionInfo()
        }
    }
}
