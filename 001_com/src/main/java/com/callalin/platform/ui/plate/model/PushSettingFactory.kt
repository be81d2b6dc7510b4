/*
 * Builds a PushSetting recipe from four optional button-name entries in meta; each label is read
 * on its own, so any subset may be present.
 */
package com.callalin.platform.ui.plate.model

internal object PushSettingFactory {

    /**
     * Creates a PushSetting recipe from meta data.
     * Extracts all push-related button names.
     */
    fun create(
        title: String,
        meta: Map<String, Any?>,
        code: String
    ): NUIRecipe.PushSetting {
        // A null or missing entry becomes an empty label rather than the text "null", because of
        // the safe call before toString.
        val pushButtonName = meta["push_button_name"]?.toString().orEmpty()
        val smsButtonName = meta["sms_button_name"]?.toString().orEmpty()
        val nightPushButtonName = meta["night_push_button_name"]?.toString().orEmpty()
        val emailButtonName = meta["email_button_name"]?.toString().orEmpty()

        return NUIRecipe.PushSetting(
            title = title,
            pushLabel = pushButtonName,
            smsLabel = smsButtonName,
            nightPushLabel = nightPushButtonName,
            emailLabel = emailButtonName,
            code = code
        )
    }
}
