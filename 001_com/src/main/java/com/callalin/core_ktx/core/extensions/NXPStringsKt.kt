/*
 * String helpers for Base64 and hex conversion, loose email checks and masking, URL and digit
 * checks, bold spans and UTF-8 byte truncation. Each stands alone except getMaskedEmail, which
 * returns an empty string when isValidEmail rejects the input.
 */
@file:JvmName("NXPStringsKt")

package com.callalin.core_ktx.core.extensions

import android.graphics.Typeface
import android.text.Spanned
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.Base64
import android.util.Patterns
import java.util.regex.Pattern
import kotlin.math.ceil

fun String.base64DecodeStr(flag: Int = Base64.DEFAULT): String {
    return String(Base64.decode(this.toByteArray(), flag))
}

fun String.base64EncodeStr(flag: Int = Base64.NO_WRAP): String {
    return Base64.encodeToString(this.toByteArray(), flag)
}

fun String.containsEmail(): Boolean {
    // The pattern is anchored at both ends, so find succeeds only when the whole string is one
    // address.
    val pattern = Pattern.compile(
        "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$",
        Pattern.CASE_INSENSITIVE
    )
    val matcher = pattern.matcher(this)
    return matcher.find()
}

fun String.getMaskedEmail(): String {
    if (!this.isValidEmail()) return ""

    //replaceAll 메서드에 변수로 제공하기 위해 아래와 같은 형태로 정규식 만듦
    val pattern = Pattern.compile("@")
    val localPart = this.split(pattern, 0).dropLastWhile { it.isEmpty() }.toTypedArray()

    val hideIndex = ceil(localPart[0].length / 2.0).toInt()

    val regex = "(^[^@]{$hideIndex}|(?!^)\\G)[^@]"
    val pattern2 = Pattern.compile(regex)
    val matcher = pattern2.matcher(this)

    return matcher.replaceAll("$1*")
}

fun String.hexStringToBytes(): ByteArray {
    val result = ByteArray(length / 2)
    var i = 0
    var j = 0
    while (i < this.length) {
        // Each character pair becomes one byte, and a non-hex character counts as 0: "1f" gives
        // 0x1F.
        val high: Int = this[i++].digitToIntOrNull(16 /* hexadecimal */) ?: 0
        val low: Int = this[i++].digitToIntOrNull(16 /* hexadecimal */) ?: 0
        result[j++] = (high shl 4 or low).toByte()
    }
    return result
}

fun String.isBase64Encoded(): Boolean {
    // The empty string also matches.
    val pattern = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)?$";
    return Pattern.compile(pattern).matcher(this).matches()
}

fun String.isDigitsOnly(): Boolean {
    // Empty input is false; Character.isDigit also accepts non-ASCII digits.
    if (this.isNotEmpty()) {
        for (i in 0 until length) {
            if (!Character.isDigit(get(i))) {
                return false
            }
        }
        return true
    }
    return false
}

fun String.isValidEmail(): Boolean = 0 != this.trim().length && this.indexOf("@") > -1

fun String.isValidHttpUrl(): Boolean {
    return Patterns.WEB_URL.matcher(this).matches()
}

fun String?.orEmptyJsonString(): String = this ?: "{}"

fun String.toBoldSpannableString(start: Int, end: Int): SpannableString {
    val spannableString = SpannableString(this)
    if (start >= 0 && end >= 0 && start < end) {
        StyleSpan(Typeface.BOLD).also {
            // end is inclusive: (0, 2) bolds three characters.
            spannableString.setSpan(it, start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    return spannableString
}

/**
 * Sums UTF-8 sizes and stops before the character that would exceed limit: "aé" with limit 2 costs
 * 1 and then 3, so "a" is returned.
 */
fun String.truncateByBytes(limit: Int): String {
    var byteCount = 0
    var i = 0

    while (i < this.length) {
        val char = this[i]
        var extra = 0

        when {
            char.code < 128 -> byteCount += 1
            char.code < 2048 -> byteCount += 2
            // A high surrogate counts for its whole pair; a lone low surrogate takes the 3-byte
            // branch.
            char.isHighSurrogate() -> {
                byteCount += 4
                // skip the low surrogate only when the pair fits
                extra = 1
            }
            else -> byteCount += 3
        }

        if (byteCount > limit) break

        i += 1 + extra
    }

    return this.substring(0, i)
}
