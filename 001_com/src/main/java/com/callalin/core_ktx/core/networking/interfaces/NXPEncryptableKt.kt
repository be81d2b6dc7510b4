/*
 * Serializes a request map to JSON, turns it into bytes and encrypts them with the receiver's
 * cryptoType and cryptoKey through CipherUtil.
 */
@file:JvmName("NXPEncryptableKt")

package com.callalin.core_ktx.core.networking.interfaces

import com.callalin.core.util.CipherUtil
import com.callalin.core_ktx.core.extensions.orEmptyJsonString
import com.callalin.core_ktx.core.utils.NXPJsonUtil

// request 에 대한 암호화 호출 처리
fun NXPEncryptable.encryptData(data: Map<String, Any>): ByteArray {
    val json = NXPJsonUtil.toJsonString(data).orEmptyJsonString()
    // Kotlin's toByteArray encodes as UTF-8 here, so non-ASCII values become multi-byte sequences.
    val bytes = json.toByteArray()
    return CipherUtil.encrypt(bytes, cryptoType, cryptoKey)
}
