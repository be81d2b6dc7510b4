package io.lorralor.sharedmodule.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import com.google.android.material.R
import com.google.android.material.snackbar.Snackbar
import io.lorralor.sharedmodule.Platform
import io.lorralor.sharedmodule.enum_.KmmEnvironmentType
import io.lorralor.sharedmodule.manager.KmmIdentityManager

/**
 * A null context gives an empty string.
 */
fun getString(context: Context?, key: String): String {
    if (context == null) return ""

    return KmmStrings.get(context, key)
}

fun Activity.showErrorSnackBar(
    e: Throwable?,
    isFatal: Boolean,
    action2: ((Unit) -> Unit)?
) {
    e?.printStackTrace()
    val errorMessage = e?.let { KmmCommonUtil.getDisplayMessage(it) } ?: "No error message found."
    // Outside DEBUG, the two session-token messages are suppressed entirely: no snackbar and no
    // fatal report.
    if (KmmIdentityManager.environment == KmmEnvironmentType.DEBUG ||
        (errorMessage != "Invalid session token" && errorMessage != "Session token is expired.")
    ) {
        if (action2 != null) {
            showSnackBar(errorMessage, KmmStrings.get(this, "common_text_retry"), action2)
        } else
            showSnackBar(errorMessage, null, null)

        if (isFatal)
        // firebase reporting
            KmmCommonUtil.invokeFirebaseErrorCallback(e)
    }
}

fun Activity.showSnackBar(msg: String?, title: String?, action: ((Unit) -> Unit)?) {
    val message = msg ?: "NO MESSAGE"
    // DEBUG snackbars stay until dismissed; other environments hide them after the long duration.
    val snackBar = if (KmmIdentityManager.environment == KmmEnvironmentType.DEBUG) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE)
    } else {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
    }
    val snackBarView = snackBar.view

    val snackBarActionView: TextView = snackBarView.findViewById(R.id.snackbar_action)
    // Allows a long action label to wrap to five lines.
    snackBarActionView.maxLines = 5

    if (title != null && !title.isBlank()) {
        // the action callback is delivered on the UI thread
        snackBar.setAction(title) { Platform.runOnUiThread { action?.let { a -> a(Unit) } } }
    } else {
        // A null or blank title falls back to an OK button that only dismisses.
        snackBar.setAction(KmmStrings.ok(this), View.OnClickListener {
            snackBar.dismiss()
        })
    }
    snackBar.show()
}
