/*
 * Callback contract for reporting a terms item's new checked state, plus a nested two-level
 * priority enum.
 */
package com.callalin.platform.ui.auth.terms.viewmodel

interface NUITermsCheckedChangeListener {
    fun onCheckedChanged(item: NUITermsRecyclerItem, isChecked: Boolean)
    enum class Priority { HIGH, LOW }
}
