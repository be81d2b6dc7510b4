/*
 * Converts any NXPStandardError into an NUIError, copying its code, message and detail.
 */
@file:JvmName("NUIErrorKt")

package com.callalin.platform.ui.model

import com.callalin.core_ktx.core.NXPStandardError

/**
 * No cause is passed, so the returned error's cause is null.
 */
fun NXPStandardError.toUIError() = NUIError(standardErrorCode, standardErrorMessage, standardErrorDetail)
