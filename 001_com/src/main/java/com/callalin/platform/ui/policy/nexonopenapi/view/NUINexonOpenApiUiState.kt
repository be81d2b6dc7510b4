/*
 * Lists the states the policy screen moves through: Loading during a call, Initial after the first
 * check and Update after a change. Two error forms carry the agreement to restore along with a
 * message.
 */
package com.callalin.platform.ui.policy.nexonopenapi.view

import com.callalin.platform.ui.policy.nexonopenapi.model.NUINexonOpenApiEnable

sealed interface NUINexonOpenApiUiState {
    data object Loading : NUINexonOpenApiUiState
    data class Initial(val agreement: NUINexonOpenApiEnable) : NUINexonOpenApiUiState
    data class Update(val agreement: NUINexonOpenApiEnable) : NUINexonOpenApiUiState
    data class ToastError(val origin: NUINexonOpenApiEnable, val message: String) : NUINexonOpenApiUiState
    data class AlertDialogError(val origin: NUINexonOpenApiEnable, val message: String) : NUINexonOpenApiUiState
}
