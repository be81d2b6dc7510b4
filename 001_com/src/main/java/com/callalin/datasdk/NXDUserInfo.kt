/*
 * Holds a user's identifiers for logging and turns them into a key-value map. info() writes only
 * meaningful fields under the lowercase keys defined in the companion object, skipping nulls,
 * empty strings and zero numeric IDs. The copy constructor and isEquals both cover the same nine
 * properties. A property added to the class therefore has to be added to both, and to info() if it
 * should be logged.
 */
package com.callalin.datasdk

import java.util.concurrent.ConcurrentHashMap

/**
 * 로그를 위한 사용자 정보
 */
class NXDUserInfo() {
    /**
     * No constant exists for sessionid, so info() writes that key as a literal.
     */
    companion object {
        /** 내부사용 */
        const val KEY_NPSN: String = "npsn"
        /** 내부사용 */
        const val KEY_GUID: String = "guid"

        /** 내부사용 */
        const val KEY_ACCOUNTNO: String = "accountno"

        /** 내부사용 */
        const val KEY_ACCOUNTTYPE: String = "accounttype"

        /** 내부사용 */
        const val KEY_UMK: String = "umk"

        /** 내부사용 */
        const val KEY_NEXONSN: String = "nexonsn"
        /** 내부사용 */
        const val KEY_NEXONSNTYPE: String = "nexonsntype"
        /** 내부사용 */
        const val KEY_TPATYPE: String = "tpatype"
    }

    /**
     * 사용자 npsn
     * */
    var npsn: Long? = null
    /**
     * 사용자 guid
     * */
    var guid: String? = null
    /**
     * 사용자 Nexon Serial Number
     * */
    var nexonSn: Long? = null
    /**
     * 사용자 Nexon Serial Number Type
     * */
    var nexonSnType: String? = null
    /**
     * 사용자 accountNo
     * */
    var accountNo: String? = null
    /**
     * Account Type
     * */
    var accountType: String? = null
    /**
     * 사용자 sessionId
     * */
    var sessionId: String? = null
    /**
     * 사용자 umk
     * */
    var umk: String? = null
    /**
     * 사용자 tpaType
     * */
    var tpaType: String? = null

    /**
     * Copies all nine properties, so later reassignment of the source's properties leaves this
     * copy unchanged.
     */
    constructor(userInfo: NXDUserInfo) : this() {
        npsn = userInfo.npsn
        guid = userInfo.guid
        nexonSn = userInfo.nexonSn
        nexonSnType = userInfo.nexonSnType
        accountNo = userInfo.accountNo
        accountType = userInfo.accountType
        sessionId = userInfo.sessionId
        umk = userInfo.umk
        tpaType = userInfo.tpaType
    }

    fun info(): MutableMap<String, Any?> {
        // ConcurrentHashMap rejects null keys and values, so callers must not add nulls to the
        // returned map.
        val dic: MutableMap<String, Any?> = ConcurrentHashMap<String, Any?>()

        // A zero npsn is treated like null, so npsn = 0L produces no npsn key. nexonSn is handled
        // the same way below.
        npsn?.takeIf { it != 0L }?.let { dic[KEY_NPSN] = it }

        guid?.takeIf { it.isNotEmpty() }?.let { dic[KEY_GUID] = it }
        // The literal key matches the sessionid key used by NXDGameClientInfo.info().
        sessionId?.takeIf { it.isNotEmpty() }?.let { dic["sessionid"] = it }
        accountNo?.takeIf { it.isNotEmpty() }?.let { dic[KEY_ACCOUNTNO] = it }
        accountType?.takeIf { it.isNotEmpty() }?.let { dic[KEY_ACCOUNTTYPE] = it }
        umk?.takeIf { it.isNotEmpty() }?.let { dic[KEY_UMK] = it }
        nexonSn?.takeIf { it != 0L }?.let { dic[KEY_NEXONSN] = it }
        nexonSnType?.takeIf { it.isNotEmpty() }?.let { dic[KEY_NEXONSNTYPE] = it }
        tpaType?.takeIf { it.isNotEmpty() }?.let { dic[KEY_TPATYPE] = it }

        return dic
    }

    /**
     * Returns false for a null argument. Otherwise it compares raw property values, not info()
     * output. An npsn of null versus 0L, or a guid of null versus "", counts as different, even
     * though info() leaves out both in the same way.
     */
    fun isEquals(userInfo: NXDUserInfo?): Boolean {
        if (userInfo == null) {
            return false
        }
        return npsn == userInfo.npsn
                && guid == userInfo.guid
                && nexonSn == userInfo.nexonSn
                && nexonSnType == userInfo.nexonSnType
                && accountNo == userInfo.accountNo
                && accountType == userInfo.accountType
                && sessionId == userInfo.sessionId
                && umk == userInfo.umk
                && tpaType == userInfo.tpaType
    }
}
