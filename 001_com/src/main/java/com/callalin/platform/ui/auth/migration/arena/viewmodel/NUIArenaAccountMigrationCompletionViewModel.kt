/*
 * Holds the two emails and the provider code that the migration completion screen binds to. Call
 * initialize before the values are shown; until then the fields are null and the provider code is
 * 0.
 */
package com.callalin.platform.ui.auth.migration.arena.viewmodel

import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

internal class NUIArenaAccountMigrationCompletionViewModel {
    val tpaEmail = ObservableField<String>()
    val arenaAccountEmail = ObservableField<String>()
    val tpaProviderCode = ObservableInt()

    fun initialize(arenaAccountEmail: String, tpaEmail: String, tpaProviderCode: Int) {
        this.tpaEmail.set(tpaEmail)
        this.arenaAccountEmail.set(arenaAccountEmail)
        this.tpaProviderCode.set(tpaProviderCode)
    }
}
