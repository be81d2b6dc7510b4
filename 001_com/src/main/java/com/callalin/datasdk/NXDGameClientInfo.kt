/*
 * Carries client session and identity strings plus an optional custom config map, and turns them
 * into a map of log fields. The copy constructor makes an independent snapshot: it copies each
 * field, trims regionDomain, and wraps customConfig in a new HashMap so later changes to the
 * source's map do not reach the copy. info() reads the current fields on every call and builds a
 * fresh map holding only non-empty values.
 */
package com.callalin.datasdk

class NXDGameClientInfo() {
    var serviceId: String? = null
    var mid: String? = null
    var accountNo: String? = null
    var accountType: String? = null
    var sessionId: String? = null
    var regionDomain: String? = null
    var nxlogVersion: String? = null
    var countryName: String? = null
    var appLocale: String? = null
    var toyVersion: String? = null
    var customConfig: Map<String, Any>? = null

    constructor(gameClientInfo: NXDGameClientInfo) : this() {
        this.serviceId = gameClientInfo.serviceId
        this.mid = gameClientInfo.mid
        this.accountNo = gameClientInfo.accountNo
        this.accountType = gameClientInfo.accountType
        this.sessionId = gameClientInfo.sessionId
        this.regionDomain = gameClientInfo.regionDomain?.trim()
        this.nxlogVersion = gameClientInfo.nxlogVersion
        this.countryName = gameClientInfo.countryName
        this.appLocale = gameClientInfo.appLocale
        this.toyVersion = gameClientInfo.toyVersion
        // The new HashMap is a shallow copy, so the values inside the map are still shared with
        // the source.
        this.customConfig = gameClientInfo.customConfig?.let { HashMap(it) }
    }

    /**
     * regionDomain, toyVersion and customConfig never appear in the result, and nxlogVersion is
     * written under the key version.
     */
    fun info(): MutableMap<String, Any?> {
        val dic = hashMapOf<String, Any?>()
        if (!serviceId.isNullOrEmpty()) {
            // Only serviceId is trimmed: " svc " becomes "svc", while a blank "  " passes the
            // emptiness check and is stored as an empty string.
            dic["serviceid"] = serviceId!!.trim()
        }
        if (!sessionId.isNullOrEmpty()) {
            dic["sessionid"] = sessionId
        }
        if (!mid.isNullOrEmpty()) {
            dic["mid"] = mid
        }
        if (!accountNo.isNullOrEmpty()) {
            dic["accountno"] = accountNo
        }
        if (!accountType.isNullOrEmpty()) {
            dic["accounttype"] = accountType
        }
        if (!nxlogVersion.isNullOrEmpty()) {
            dic["version"] = nxlogVersion
        }
        if (!appLocale.isNullOrEmpty()) {
            dic["applocale"] = appLocale
        }
        if (!countryName.isNullOrEmpty()) {
            dic["countryname"] = countryName
        }
        return dic
    }
}
