/*
 * Base for requests to the Bolt server. It supplies the base URL, the header set and an encrypted
 * npparams value, while the body comes from messageBody() and the cipher type from cryptoType.
 * Every header and value is a getter, so each access reads the credential, the configuration and
 * the singletons afresh. The credential's npsn is both a plain header and the encryption key.
 * Setting npToken swaps in a new credential, and later header reads pick up the new token.
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt

import android.os.Build

import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core.util.CipherUtil
import com.callalin.core.util.NXCrypto.NXCrypto
import com.callalin.core_ktx.core.extensions.orEmptyJsonString
import com.callalin.core_ktx.core.extensions.toHexString
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.DefaultCategory
import com.callalin.core_ktx.core.networking.NXPRequestConfiguration
import com.callalin.core_ktx.core.networking.interfaces.NXPEncryptable
import com.callalin.core_ktx.core.networking.interfaces.NXPRequest
import com.callalin.core_ktx.core.networking.rpcs.NXPRequestKeys
import com.callalin.core_ktx.core.utils.NXPDateUtil
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.games.Games

abstract class NXPBoltRequestBase(
    private var _authRequestCredential: NXPAuthRequestCredential,
    val requestConfiguration: NXPRequestConfiguration
) : NXPRequest, NXPEncryptable, NXPRequestBodyDelegate {
    // Credential as passed to the constructor; not updated when npToken changes
    val authRequestCredential: NXPAuthRequestCredential = _authRequestCredential

    /**
     * Reads the backing credential, so it follows any credential installed by the npToken setter.
     */
    override val cryptoKey: Long
        get() = _authRequestCredential.npsn

    /**
     * Resolved on each access, so a server URL change in the config manager applies the next time
     * the URL is read.
     */
    override val baseUrl: String
        get() = NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.Bolt)

    /**
     * A fresh map is built on every read, which recomputes npparams and the gaid hash each time.
     * mapOf keeps this insertion order, and all fifteen keys are distinct, so no pair overrides
     * another.
     */
    override val headers: Map<String, Any>
        get() = mapOf(
            npsnHeaderFiled,
            gidHeaderField,
            acceptLanguageHeaderFirld,
            acceptCountryHeaderField,
            initialCountryHeaderField,
            deviceCountryHeaderField,
            uuidHeaderField,
            uuid2HeaderField,
            charsetHeaderField,
            gameServerCode,
            npParamsHeaderField,
            gaidHeaderField,
            appSetScopeHeaderField,
            appSetIDHeaderField,
            osVersion,
        )

    private val npsnHeaderFiled: Pair<String, Any>
        get() = NXPRequestKeys.NPSN_HEADER_FIELD_NAME to _authRequestCredential.npsn

    private val gidHeaderField: Pair<String, Any>
        get() = NXPRequestKeys.X_TOY_SERVICE_ID_HEADER_FIELD_NAME to requestConfiguration.gid

    private val acceptLanguageHeaderFirld: Pair<String, Any>
        get() = NXPRequestKeys.ACCEPT_LANGUAGE_HEADER_FIELD_NAME to requestConfiguration.acceptLanguage

    private val acceptCountryHeaderField: Pair<String, Any>
        get() = NXPRequestKeys.ACCEPT_COUNTRY_HEADER_FIELD_NAME to requestConfiguration.acceptCountry

    private val initialCountryHeaderField: Pair<String, Any>
        get() = NXPRequestKeys.INITIAL_COUNTRY_HEADER_FIELD_NAME to requestConfiguration.initialCountry

    private val deviceCountryHeaderField: Pair<String, Any>
        get() = NXPRequestKeys.DEVICE_COUNTRY_HEADER_FIELD_NAME to requestConfiguration.deviceCountry

    private val uuidHeaderField: Pair<String, Any>
        get() = NXPRequestKeys.UUID_HEADER_FIELD_NAME to requestConfiguration.uuid

    private val uuid2HeaderField: Pair<String, Any>
        get() = NXPRequestKeys.UUID2_HEADER_FIELD_NAME to requestConfiguration.uuid2

    private val charsetHeaderField: Pair<String, Any>
        get() = NXPRequestKeys.CHARSET_HEADER_FIELD_NAME to NXPRequestKeys.CHARSET_HEADER_FIELD_VALUE

    /**
     * A null server code from Games becomes an empty string, so this header is always present.
     */
    private val gameServerCode: Pair<String, Any>
        get() = NXPRequestKeys.GAME_SERVER_CODE to (Games.getInstance().getGameServerCode() ?: "")

    private val npParamsHeaderField: Pair<String, Any>
        get() = NXPRequestKeys.NPPARAMS_HEADER_FIELD_NAME to npParams

    // HMAC-hashed advertising ID; empty when there is no ID or hashing fails
    private val gaidHeaderField: Pair<String, Any>
        get() = NXPRequestKeys.GAID_HEADER_FIELD_NAME to requestConfiguration.adid.let { adid ->
            if (adid.isEmpty()) {
                ""
            } else {
                // Any throwable from hashing is caught here and its message is logged, so a
                // hashing error never aborts building the whole header map.
                runCatching {
                    NXCrypto.encodeHmacSha256ToHexString(
                        NXPRequestKeys.GAID_ENCODING_KEY,
                        adid
                    )
                }.onFailure {
                    ToyLog.e(DefaultCategory.COMMON, "Catch exception. message is ${it.message}")
                }.getOrDefault("")
            }
        }

    private val appSetScopeHeaderField: Pair<String, Any>
        get() = NXPRequestKeys.APP_SET_ID_SCOPE_HEADER_FIELD_NAME to "${requestConfiguration.appSetScope}"

    private val appSetIDHeaderField: Pair<String, Any>
        get() = NXPRequestKeys.APP_SET_ID_HEADER_FIELD_NAME to requestConfiguration.appSetID

    // Encrypted JSON of device and app parameters, as a hex string
    private val npParams: String
        get() {
            // Reads npToken through its getter, so a token set after construction is included, and
            // a null token in the credential becomes an empty string. The SDK version and the OS
            // type are fixed values.
            val _npParams = mapOf(
                NXPRequestKeys.SDK_VERSION_HEADER_FIELD_NAME to "1.6.30.4",
                NXPRequestKeys.OS_TYPE_HEADER_FIELD_NAME to "A",
                NXPRequestKeys.SERVICE_ID_HEADER_FIELD_NAME to requestConfiguration.gid,
                NXPRequestKeys.NPTOKEN_HEADER_FIELD_NAME to this.npToken,
                NXPRequestKeys.APP_VERSION_CODE_HEADER_FILED_NAME to requestConfiguration.appVersionCode,
                NXPRequestKeys.APP_ID_HEADER_FIELD_NAME to requestConfiguration.applicationID,
                NXPRequestKeys.TIME_ZONE_UTC_HEADER_FIELD_NAME to NXPDateUtil.getCurrentTimeZoneOffset(),
                NXPRequestKeys.ANDROID_ADVERTISING_ID_HEADER_FIELD_NAME to requestConfiguration.adid,
                NXPRequestKeys.MNC_HEADER_FIELD_NAME to requestConfiguration.mnc,
                NXPRequestKeys.MCC_HEADER_FIELD_NAME to requestConfiguration.mcc,
                NXPRequestKeys.MODEL_HEADER_FIELD_NAME to requestConfiguration.deviceModel,
                NXPRequestKeys.CARRIER_NAME_HEADER_FIELD_NAME to requestConfiguration.carrierName,
                NXPRequestKeys.MARKET_TYPE_HEADER_FIELD_NAME to NXPApplicationConfigManager.getInstance().getStoreType()
            )
            // The map is turned into JSON text, passed through orEmptyJsonString and encoded as
            // UTF-8 bytes. CipherUtil then encrypts those bytes with cryptoType and the
            // npsn-derived cryptoKey.
            return NXPJsonUtil.toJsonString(_npParams)
                .orEmptyJsonString()
                .toByteArray(Charsets.UTF_8)
                .let { jsonByteArray ->
                    CipherUtil.encrypt(
                        jsonByteArray,
                        this.cryptoType,
                        this.cryptoKey
                    )
                }
                .run {
                    // A null encryption result yields an empty npparams value instead of an
                    // exception, and otherwise the encrypted bytes are hex-encoded.
                    this?.toHexString() ?: ""
                }
        }

    private val osVersion: Pair<String, Any>
        get() = NXPRequestKeys.OS_VERSION_HEADER_FIELD_NAME to "Android ${Build.VERSION.RELEASE}"

    /**
     * No extra headers are added at this level. Subclasses can override this, because override
     * members stay open.
     */
    override val additionalHeaders: Map<String, Any>
        get() = mapOf()

    @Suppress("UNCHECKED_CAST")
    override val requestValues: Map<String, Any>
        get() = messageBody() as Map<String, Any>

    override val pathVariable: List<Pair<String, String>>?
        get() = null

    var npToken: String
        get() = _authRequestCredential.npToken.orEmpty()
        set(value) {
            _authRequestCredential = NXPAuthRequestCredential(
                this._authRequestCredential.guid,
                value
            )
        }
}
