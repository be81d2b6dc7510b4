/*
 * Holds one language's consent popup text: the title, the body and the labels for the single,
 * confirm and cancel buttons.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.model

data class NXPConsentPopupContentsInfo(
    val language: String,
    val title: String,
    val contents: String,
    val single_button_name: String,
    val confirm_button_name: String,
    val cancel_button_name: String
)
