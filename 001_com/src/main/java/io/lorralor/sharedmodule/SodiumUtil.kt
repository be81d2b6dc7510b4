/*
 * Hands code encryption to a suspend function installed through setCodeEncryptor; until one is
 * installed, encryptCode returns an empty string.
 */
package io.lorralor.sharedmodule

@OptIn(ExperimentalUnsignedTypes::class)
object SodiumUtil {

    private var encryptor: suspend (UByteArray, UByteArray, UByteArray) -> String = { _, _, _ -> "" }

    suspend fun encryptCode(key: UByteArray, mac: UByteArray, code: UByteArray): String = encryptor(
        key, mac, code
    )

    fun setCodeEncryptor(newEncryptor: suspend (UByteArray, UByteArray, UByteArray) -> String) {
        this.encryptor = newEncryptor
    }
}
