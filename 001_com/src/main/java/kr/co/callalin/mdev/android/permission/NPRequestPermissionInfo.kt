/*
 * Holds an optional title and a permission map that keeps insertion order, keyed by name, and
 * renders itself as JSON text, returning "{}" when serialization yields null.
 */
package kr.co.callalin.mdev.android.permission

import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.ui.policy.permission.NUIPermission

import java.util.LinkedHashMap

data class NPRequestPermissionInfo(
    var title: String? = null,
    val requestPermissionsHashMap: LinkedHashMap<String, NUIPermission> = LinkedHashMap()
) {

    @JvmOverloads
    fun addPermission(name: String, description: String? = null){
        // Adding a name that is already present replaces its entry but keeps its original
        // position.
        requestPermissionsHashMap[name] = NUIPermission(name, description)
    }

    @ExcludeFromDocs
    override fun toString(): String {
        return NXPJsonUtil.toJsonString(this) ?: "{}"
    }
}
