package com.callalin.platform.ui.auth.migration.arena

import android.widget.TextView

import androidx.core.view.isVisible
import androidx.databinding.BindingAdapter

import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.util.NUILoginUtil
import com.callalin.platform.ui.util.NUILocaleManager

/**
 * Binding adapter for set error message.
 *
 * @param textview data binding attributes.
 * @param errorMessage the error message to set.
 * @param hideWhenEmpty hide the view when the message is empty if set to `true` (default).
 */
@BindingAdapter("errorMessage", "invisibleOnEmpty", requireAll = false)
fun setErrorMessage(textview: TextView, errorMessage: String?, hideWhenEmpty: Boolean = true) {
    // A null message leaves the TextView showing no text.
    textview.text = errorMessage
    // When false, visibility is left as it was, even for an empty message.
    if (hideWhenEmpty) {
        textview.isVisible = !errorMessage.isNullOrEmpty()
    }
}

/**
 * Binding adapter for arena account migration completion description TextView.
 * format: "%s\n%s", account creation completion text, migration completion text with provider name + "+" + masked email(optional)
 *
 * @param textview data binding attributes.
 * @param providerCodeForMigration A [NUILoginProviderCode] value to be migrated
 * @param maskedEmailForMigration An externally visible masked email
 */
@BindingAdapter("providerCodeForMigration", "maskedEmailForMigration")
fun setArenaAccountMigrationCompletionDescription(
    textview: TextView,
    providerCodeForMigration: Int,
    maskedEmailForMigration: String?
) {
    val providerName = NUILoginUtil.getNameFromLoginType(textview.context, providerCodeForMigration)
    // A blank or whitespace-only email counts as absent. With provider name P and masked email m,
    // the result is "P+m"; without an email it is just "P".
    val providerAndEmail = if (maskedEmailForMigration.isNullOrBlank() == false) {
        providerName + "+" + maskedEmailForMigration
    } else {
        providerName
    }

    // Strings come from NUILocaleManager.localizedContext, not directly from textview.context.
    val localizedContext = NUILocaleManager.localizedContext(textview.context)
    // Line one is the creation text. Line two is the migration text with providerAndEmail filled
    // into its placeholder.
    textview.text = String.format(
        "%s\n%s",
        localizedContext
            .getString(R.string.npres_auth_arena_account_creation_completion_text),
        String.format(
            localizedContext
                .getString(R.string.npres_auth_arena_account_migration_completion_text),
            providerAndEmail
        )
    )
}

/**
 * Binding adapter for arena account migration notice description TextView.
 * format: notice description text with provider name + "+" + masked email(optional)
 *
 * @param textview data binding attributes.
 * @param providerCodeForMigration A [NUILoginProviderCode] value to be migrated
 * @param maskedEmailForMigration An externally visible masked email
 */
@BindingAdapter("providerCodeForMigration", "maskedEmailForMigration")
fun setArenaAccountMigrationNoticeDescription(
    textview: TextView,
    providerCodeForMigration: Int,
    maskedEmailForMigration: String?
) {
    val providerName = NUILoginUtil.getNameFromLoginType(textview.context, providerCodeForMigration)
    val providerAndEmail = if (maskedEmailForMigration.isNullOrBlank() == false) {
        providerName + "+" + maskedEmailForMigration
    } else {
        providerName
    }

    // Same providerAndEmail rule as the completion description, filled into the notice text's
    // placeholder.
    textview.text = String.format(
        NUILocaleManager.localizedContext(textview.context)
            .getString(R.string.npres_auth_arena_account_migration_notice_description_text),
        providerAndEmail
    )
}

/**
 * Binding adapter for arena account last access date TextView.
 * format: access date, last access text
 *
 * @param textview data binding attributes.
 * @param lastAccessDate An access date
 */
@BindingAdapter("lastAccessDate")
fun setLastAccessDate(textview: TextView, lastAccessDate: String?) {
    // A null or empty date returns early and leaves any earlier text in place, not cleared.
    if (lastAccessDate.isNullOrEmpty()) return

    textview.text = String.format(
        NUILocaleManager.localizedContext(textview.context)
            .getString(R.string.npres_auth_arena_prev_account_last_access_date_text),
        lastAccessDate
    )
}
