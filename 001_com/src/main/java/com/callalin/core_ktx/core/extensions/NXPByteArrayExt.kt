/*
 * Extensions that turn a byte array into Base64 or hex text.
 */
package com.callalin.core_ktx.core.extensions

import android.util.Base64

import java.util.Locale

/**
 * With Base64.DEFAULT the Android encoder inserts line breaks into long output; pass NO_WRAP for a
 * single line.
 */
fun ByteArray.base64EncodedString(flags: Int = Base64.DEFAULT): String {
    return Base64.encodeToString(this, flags)
}

/**
 * Each byte gives two digits, negatives as unsigned: bytes 10 and -1 give "0AFF", or "0aff" when
 * lowercase.
 */
fun ByteArray.toHexString(lowercase: Boolean = false): String {
    return buildString {
        for (byte in this@toHexString) append(String.format(Locale.ENGLISH, if (lowercase) "%02x" else "%02X", byte))
    }
}
