/*
 * Lists the four ways a log field filter can treat a field.
 */
package com.callalin.datasdk.feature.logfilter

enum class NXDFieldFilterType {
    NXDFieldFilterTypeNone,
    NXDFieldFilterTypeExclude,
    NXDFieldFilterTypeHashing,
    NXDFieldFilterTypeMasking
}
