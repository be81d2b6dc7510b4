package com.callalin.platform.ui.policy.permission

import androidx.core.content.PermissionChecker
import com.callalin.core_ktx.core.utils.NXPJsonUtil

/**
 * Represents a single runtime permission request.
 *
 * Each [NUIPermission] corresponds to an Android permission string.
 * It stores the permission's grant result,
 * as well as metadata for user-facing display.
 *
 * ---
 * ## Example usage
 * ```
 * val permission = NUIPermission("android.permission.CAMERA", "tool.permission.camera.title")
 *   permission.grantResult = PermissionChecker.PERMISSION_GRANTED
 * ```
 *
 * @property name Fully qualified Android permission name (e.g., `android.permission.CAMERA`).
 * @property description Description of the permission used in UI.
 * @property groupName Group name (used for grouping in UI, optional).
 * @property grantResult Current grant status using Android's [PermissionChecker] constants.
 */
data class NUIPermission(
    var name: String,
    var description: String? = null,
    var groupName: String? = null,
    var grantResult: Int = PermissionChecker.PERMISSION_DENIED
) {

    /**
     * Serializes the whole data class, including grantResult, to JSON. When the serializer returns
     * null it falls back to "{}", so a log line never prints the literal "null".
     */
    override fun toString(): String {
        return NXPJsonUtil.toJsonString(this@NUIPermission) ?: "{}"
    }
}
