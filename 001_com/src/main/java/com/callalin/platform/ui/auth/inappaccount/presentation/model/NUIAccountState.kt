/*
 * UI state for account data that is exactly one of Idle, Loading, Error holding an NUIError, or
 * Success holding data of type T.
 */
package com.callalin.platform.ui.auth.inappaccount.presentation.model

import com.callalin.platform.ui.model.NUIError

sealed class NUIAccountState<out T> {
    data class Success<out T>(val data: T) : NUIAccountState<T>()
    data class Error(val error: NUIError) : NUIAccountState<Nothing>()
    data object Loading : NUIAccountState<Nothing>()
    data object Idle : NUIAccountState<Nothing>()
}
