/*
 * Decrypts Bolt response bodies according to the cryptoType the response declares, using the
 * numeric guid as key input, and returns the JSON text. NXPBoltRequestManager calls decrypt on a
 * blank instance before parsing the result.
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt

import com.callalin.core.util.CipherUtil
import com.callalin.core_ktx.core.extensions.orEmptyJsonString
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.DefaultCategory
import com.callalin.core_ktx.core.networking.NXPCryptoType
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.interfaces.NXPDecryptable

/**
 * The response of the BOLT server
 */
abstract class NXPBoltResponseBase : NXPError(), NXPDecryptable {

    /**
     * decrypt bolt response data
     */
    fun decrypt(bytes: ByteArray, guid: String): String {
        return when (cryptoType) {
            NXPCryptoType.NONE -> String(bytes, Charsets.UTF_8).orEmptyJsonString()
            else -> {
                val result = runCatching {
                    // A guid that is not a number is passed as 0.
                    CipherUtil.decrypt(bytes, cryptoType, guid.toLongOrNull() ?: 0 ).let {
                        (it?.let { bytes -> String(bytes, Charsets.UTF_8) }).orEmptyJsonString()
                    }
                }

                result.exceptionOrNull()?.apply {
                    ToyLog.e(
                        category = DefaultCategory.NONE,
                        message = "[NXPBoltRequest] decryptFailure. exception:${message}"
                    )

                    // A decryption error is logged and gives "{}", which the request manager
                    // treats as an empty error body.
                    return "{}"
                }

                result.getOrThrow()
            }
        }
    }
}
