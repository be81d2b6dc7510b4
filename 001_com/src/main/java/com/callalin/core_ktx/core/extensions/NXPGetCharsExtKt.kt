/*
 * Copies every character of a GetChars into a new array of its length.
 */
package com.callalin.core_ktx.core.extensions

import android.text.GetChars

fun GetChars.toCharArray(): CharArray = CharArray(length).also { chars ->
    this.getChars(0, chars.size, chars, 0)
}
