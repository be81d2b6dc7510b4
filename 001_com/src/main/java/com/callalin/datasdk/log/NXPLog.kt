/*
 * Base log that puts a header and a body together into one nested map for sending. A subclass
 * fills logBody in createLogBody. createLog returns false while the body is empty, so the body
 * must be filled before createLog is called. createLog then adds common body fields and, for TOY_
 * and GameScale_ types, user info. It builds the header from shared singletons and stores the
 * filtered header with the type name and body. The header and the final map are built only while
 * empty, so later calls keep the first result.
 */
package com.callalin.datasdk.log

import android.os.SystemClock
import com.callalin.datasdk.core.NPALogInfo
import com.callalin.datasdk.core.NPATimeManager
import com.callalin.datasdk.core.NPAUserManager
import com.callalin.datasdk.core.NXDCallbackManager
import com.callalin.datasdk.feature.infouser.NPAInfoUser
import com.callalin.datasdk.feature.logfilter.NPALogFilterManager
import com.callalin.datasdk.feature.systemsnapshot.NPASystemInfo
import com.callalin.datasdk.util.NPAStringUtil
import com.callalin.datasdk.util.NXDErrorUtil

open class NXPLog() {
    var logHeader: MutableMap<String, Any?> = LinkedHashMap()
    var logBody: MutableMap<String, Any?> = LinkedHashMap()
    /**
     * The outer keys are nullable because logType is used as a key and may be null.
     */
    var log: MutableMap<String?, Any?> = LinkedHashMap()

    var sequenceNo = 0L
    var typeSequenceNo = 0L
    var sessionId: String? = null
    var callback: NXDCallbackManager.Callback? = null
    var toyErrorCode: NXDErrorUtil = NXDErrorUtil.UNKNOWN_ERROR


    /**
     * This uses the monotonic uptime clock, apart from the SDK's own timestamp on the next line.
     */
    var createUpTime: Long = SystemClock.elapsedRealtime()
    var createLogTime: Long = NPATimeManager.getInstance().currentTimestamp

    var isExternalLog: Boolean = false
    var logType: String? = null
    var summaryType: Int = 0

    constructor(isExternalLog: Boolean, logType: String?) : this() {
        this.isExternalLog = isExternalLog
        this.logType = logType
    }

    constructor(isExternalLog: Boolean, logType: String?, summaryType: Int) : this(isExternalLog, logType) {
        this.summaryType = summaryType
    }

    /**
     * A null body keeps the empty default map instead of replacing it.
     */
    constructor(isExternalLog: Boolean, logType: String?, summaryType: Int, logBody: MutableMap<String, Any?>?) : this(isExternalLog, logType, summaryType) {
        if(logBody != null) {
            this.logBody = logBody
        }
    }

    /**
     * The base version adds nothing and reports failure; subclasses override it to fill logBody.
     */
    open fun createLogBody(): Boolean {
        return false
    }

    private fun fillCommonBodyInfo() {
        val commonBodyInfo = NPALogInfo.getInstance().commonBodyInfo
        if(commonBodyInfo != null && commonBodyInfo.isNotEmpty()) {
            logBody.putAll(commonBodyInfo)
        }
    }

    private fun fillInfoUserAtToyLog() {
        val logType = this.logType ?: return
        val toyLogPrefixes = listOf("TOY_", "GameScale_")
        // Any other type, or a null type, gets no info_user field.
        if(!toyLogPrefixes.any { logType.startsWith(it) }) return
        val infoUser = NPAInfoUser.getInstance().makeUpInfoUser()
        if(infoUser != null && infoUser.isNotEmpty()) {
            logBody["info_user"] = infoUser
        }
    }

    private fun fillLogBody() {
        fillCommonBodyInfo()
        fillInfoUserAtToyLog()
    }

    fun createLog(): Boolean {
        // Returning here leaves the header and the final map unbuilt.
        if(logBody.isEmpty()) return false

        // Common fields are added after the subclass fields, so a shared key takes the common
        // value.
        fillLogBody()

        if(logHeader.isEmpty()) {
            createLogHeader()
        }

        // The body is stored by reference, so later changes to logBody also show in log.
        if(log.isEmpty()) {
            log = NPALogFilterManager.filterCommonLogHeader(logHeader)
            log["type"] = logType
            log[logType] = logBody
        }

        return true
    }

    fun createLogHeader() {
        val logInfo = NPALogInfo.getInstance()
        sequenceNo = logInfo.sequenceNo
        typeSequenceNo = logInfo.getTypeSequenceNo(logType)
        // The key is offset by 10000, so a currentLogKey of 5 gives the id N10005.
        sessionId = NPAStringUtil.formatWithUSLocale("N%d", (logInfo.currentLogKey + 10000L))

        val headerMap = mutableMapOf<String, Any?>()
        // Intrinsic Key
        headerMap["sequenceno"] = sequenceNo
        headerMap["typeseqno"] = typeSequenceNo
        headerMap["sessionid"] = sessionId
        headerMap["ipaddress"] = logInfo.clientIPAddress
        headerMap["currentstep"] = 4

        // App or Device Key
        headerMap["uuid2"] = logInfo.uuid2
        headerMap["sdk_iid"] = logInfo.sdkIid
        headerMap["adid"] = logInfo.adid
        headerMap["idfv"] = logInfo.appSetId
        headerMap["version"] = "1.0.0"
        headerMap["appversion"] = logInfo.appVersion
        headerMap["appversioncode"] = logInfo.appVersionCode
        headerMap["datasender"] = "10410000"
        headerMap["osname"] = logInfo.osName
        headerMap["ostype"] = logInfo.osType
        headerMap["devicename"] = logInfo.deviceName
        headerMap["applocale"] = NPASystemInfo.getInstance().appLocale
        headerMap["appid"] = logInfo.appId
        headerMap["appplayertype"] = NPASystemInfo.getInstance().emulatorType
        headerMap["carriername"] = logInfo.carrierName
        // A zero testcaseid leaves the key out.
        if(logInfo.testcaseid != 0L) {
            headerMap["testcaseid"] = logInfo.testcaseid
        }

        // GameClient Info Key
        logInfo.resourceUserIdentifier?.let {
            headerMap["uuid"] = it
        }
        // Each putAll below can overwrite keys set above, so user extra info takes precedence over
        // every earlier source.
        logInfo.gameClientInfo?.let {
            headerMap.putAll(it)
        }

        // ETC
        logInfo.extraCommonFieldInfo?.let {
            headerMap.putAll(it)
        }

        // User Info
        val user = NPAUserManager.getInstance()
        user.userInfo?.let {
            headerMap.putAll(it.info())
        }
        user.userExtraInfo?.let {
            headerMap.putAll(it)
        }

        logHeader.putAll(headerMap)
    }
}
