package com.callalin.platform.ui.push

/**
 * Errors of the push server and of the push settings, after the push codes of NXToyErrorCode.
 */
enum class NUIPushErrorCode(val value: Int, val message: String) {
    ParameterInvalid(91703, "Invalid push parameter."),
    NotRegisteredNpsn(91704, "The user is not registered for push."),
    DuplicatedToken(91705, "The push token is already registered."),
    PushSettingNightPushViolation(91706, "Night push can't be turned on while ad push is off.")
}
