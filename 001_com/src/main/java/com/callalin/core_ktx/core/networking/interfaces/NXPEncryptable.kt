package com.callalin.core_ktx.core.networking.interfaces

import com.callalin.core_ktx.core.networking.NXPCryptoType

/**
 * A request whose body is sent encrypted with cryptoType, keyed by cryptoKey (the npsn).
 */
interface NXPEncryptable {
    val cryptoType: NXPCryptoType

    val cryptoKey: Long
}
