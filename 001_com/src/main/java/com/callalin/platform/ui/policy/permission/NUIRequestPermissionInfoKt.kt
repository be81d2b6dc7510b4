/*
 * Flattens a permission request set into parallel arrays; both follow the map's insertion order,
 * so index i in each refers to the same permission.
 */
@file:JvmName("NUIRequestPermissionInfoKt")

package com.callalin.platform.ui.policy.permission

internal fun NUIRequestPermissionInfo.toArrayRequestPermissionResults(): IntArray {
    if (this.requestPermissionsHashMap.isEmpty())
        return IntArray(0)
    val grantResults = IntArray(this.requestPermissionsHashMap.size)
    var i = 0
    // Walks values in insertion order; i counts the filled slots and ends equal to the map size.
    for (value in this.requestPermissionsHashMap.values) {
        grantResults[i] = value.grantResult
        i++
    }
    return grantResults
}

internal fun NUIRequestPermissionInfo.toArrayRequestPermissions(): Array<String> {
    if (this.requestPermissionsHashMap.isEmpty())
        return arrayOf<String>()
    return this.requestPermissionsHashMap.keys.toTypedArray()
}
