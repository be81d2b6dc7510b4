/*
 * Decodes the buffer's remaining bytes as UTF-8 text, which moves its position up to the limit.
 */
package com.callalin.core_ktx.core.utils

import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets

fun ByteBuffer.convertToString(): String {
    return StandardCharsets.UTF_8.decode(this).toString()
}
