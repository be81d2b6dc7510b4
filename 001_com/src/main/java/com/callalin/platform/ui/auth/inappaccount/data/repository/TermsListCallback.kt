/*
 * Converts the NXPTermsManager terms-list callback into a resumption of a suspended coroutine. The
 * continuation receives a Result, which carries either the list or the NUIError.
 */
package com.callalin.platform.ui.auth.inappaccount.data.repository

import com.callalin.core.session.model.NXToyTerm
import com.callalin.core_ktx.core.extensions.safeResume
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.auth.terms.NXPTermsManager
import com.callalin.platform.ui.model.NUIError
import kotlinx.coroutines.CancellableContinuation

internal class TermsListCallback(
    private val continuation: CancellableContinuation<Result<List<NXToyTerm>>>,
) : NXPTermsManager.NUIFetchTermsListCallback {
    override fun onResult(termsList: List<NXToyTerm>?, error: NUIError?) {
        if (error != null) {
            ToyLog.dd("getTermsList:failed | code=${error.code}, message=${error.message}")
            // The NUIError itself becomes the failure, so callers receive it rather than a thrown
            // exception.
            continuation.safeResume(Result.failure(error))
        } else {
            // A null list with no error is resumed as an empty success.
            continuation.safeResume(Result.success(termsList ?: emptyList()))
        }
    }
}
