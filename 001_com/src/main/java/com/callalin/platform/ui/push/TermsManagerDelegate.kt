/*
 * Declares one operation that shows a terms agreement dialog and reports the result as an
 * NUIError; both term lists may be null.
 */
package com.callalin.platform.ui.push

import android.app.Activity

import com.callalin.core.session.model.NXToyTerm
import com.callalin.platform.ui.model.NUIError

interface TermsManagerDelegate {
    fun showTermsAgreementFromPolicyDialog(activity: Activity, termsList: List<NXToyTerm>?, loginTermsList: List<NXToyTerm>?, function: (NUIError) -> Unit)
}
