/*
 * Maps named store failure categories to their fixed integer error codes.
 */
package com.callalin.platform.ui.store

enum class NUIStoreErrorCodeConstants(val rawValue: Int) {
    InitializeFailed(100050),
    UserSettingFailed(100051),
    LibraryNotFound(100052),
    NotSupport(100060)
}
