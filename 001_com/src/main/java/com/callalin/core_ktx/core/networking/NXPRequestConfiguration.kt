/*
 * Supplies values for requests. gid and clientID are fixed at construction. Every other property
 * is a getter that reads the preference controller, NXPDevice or the default Locale on each
 * access, so it always returns the latest stored value.
 */
package com.callalin.core_ktx.core.networking

import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core_ktx.core.android.NXPDevice
import java.util.Locale

class NXPRequestConfiguration(val gid: String, val clientID: String) {
    private val commonPreferenceController = NXToyCommonPreferenceController.getInstance()

    val appVersionCode: Int
        get() = commonPreferenceController.appVersionCode
    /**
     * Comes from the JVM default locale, so it can differ from acceptCountry, which comes from
     * NXPDevice, and from the stored locale used for acceptLanguage.
     */
    val deviceCountry: String
        get() = java.util.Locale.getDefault().country
    val acceptCountry: String
        get() = NXPDevice.getCountry().countryCode
    val acceptLanguage: String
        get() = commonPreferenceController.locale
    val termsApiVersion: Int
        get() = commonPreferenceController.termsApiVer
    val policyApiVersion: Int
        get() = commonPreferenceController.policyApiVer
    val uuid: String
        get() = NXPDevice.getUuid()
    val uuid2: String
        get() = NXPDevice.getUuid2()

    val adid: String
        get() = commonPreferenceController.advertisingId
    val carrierName: String
        get() = commonPreferenceController.carrierName
    val deviceModel: String
        get() = commonPreferenceController.deviceModel
    val applicationID: String
        get() = commonPreferenceController.appId
    val mcc: String
        get() = commonPreferenceController.mcc
    val mnc: String
        get() = commonPreferenceController.mnc
    val initialCountry: String
        get() = commonPreferenceController.initialCountry
    /**
     * A null app set ID becomes an empty string.
     */
    val appSetID: String
        get() = NXPDevice.appSetId.orEmpty()
    val appSetScope: Int
        get() = NXPDevice.appSetScope
}
