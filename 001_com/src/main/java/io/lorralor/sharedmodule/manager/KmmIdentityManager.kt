/*
 * Holds the shared identity and server settings as one mutable object: the init functions fill it
 * in, and the getters and header helpers read it back. Which of initServerWith,
 * initAppTestServerWith or initToyModuleWith runs last decides systemType. systemType then picks
 * the source used by getUserCode and getAppTestUserCode. updateMyKmmUser turns a login response
 * into sessionToken, userId and myKmmUser. resetData clears the per-user fields but keeps the
 * server settings and systemType.
 */
package io.lorralor.sharedmodule.manager

import io.ktor.http.HeadersBuilder
import io.lorralor.sharedmodule.Platform
import io.lorralor.sharedmodule.enum_.KmmAppTestAuthMethod
import io.lorralor.sharedmodule.enum_.KmmEnvironmentType
import io.lorralor.sharedmodule.enum_.KmmOSType
import io.lorralor.sharedmodule.enum_.KmmPlatformType
import io.lorralor.sharedmodule.enum_.KmmSDKType
import io.lorralor.sharedmodule.enum_.KmmSystemType
import io.lorralor.sharedmodule.model.KmmCampaignParticipant
import io.lorralor.sharedmodule.model.KmmUser
import io.lorralor.sharedmodule.utils.KmmUtility
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

object KmmIdentityManager {
    /**
     * Set from isOptionalStreamingEnabled in initToyModuleWith and read by
     * isToyEnabledContinuousScreenCapture; resetData does not clear it.
     */
    var nexon_continuous_screen_capture_enabled = false
    var nexon_always_on_recording: Boolean = false

    /**
     * Returned unencrypted by getUserCode in TOY_SDK mode and required to be non-empty by hasAuth;
     * replaced through initToyModuleWith or updateNPToken.
     */
    var nexon_np_token: String? = null
    var participant: KmmCampaignParticipant? = null
    /**
     * Takes precedence over myKmmUser.objectId in getMyUserId; updateMyKmmUser overwrites it only
     * when the response carries an objectId.
     */
    var userId: String? = null
    var campaignId: String? = null
    /**
     * Defaults to APP, for which getUserCode returns null.
     */
    var systemType: KmmSystemType = KmmSystemType.APP
    var environment: KmmEnvironmentType = KmmEnvironmentType.PROD
    /**
     * setDebugLoggerCallback(null) puts this println default back.
     */
    private var debugLoggerCallback: (String) -> Unit = { str -> println(str) }

    // AppTest initializing paramters
    /**
     * App-Test 모드에서 사용되는 사용자의 UserCode.
     * getUserCode 에서 암호화되어 사용된다.
     */
    var appTestRawUserCode: String? = null

    // Server Side Parameters
    var applicationId: String? = null
    var clientKey: String? = null
    var restAPIKey: String? = null
    var serverUrlStr: String? = null
    /**
     * 현재 앱을 사용하는 사용자
     */
    var myKmmUser: KmmUser? = null
    /**
     * 현재 앱을 사용하는 사용자의 sessionToken
     */
    var sessionToken: String? = null
    /**
     * 해쉬되지 않은 사용자의 email
     */
    var unHashedEmail: String? = null
    /**
     * 해쉬되지 않은 사용자의 screen ID
     */
    var unHashedScreenName: String? = null
    /**
     * 해쥐되지 않은 사용자의 Phone Number
     */
    var unHashedPhoneNumber: String? = null

    /**
     * Stored by initServerWith from errorLogCallback; nothing in this object invokes it.
     */
    var firebaseCallback: ((Throwable) -> Unit)? = null
    var sessionTokenCallback: (() -> Unit)? = null

    var platform: KmmPlatformType = KmmPlatformType.LORRALOR
    /**
     * An empty string stands for "not set": initToyModuleWith maps a null GUID to "", and hasAuth
     * treats "" as missing.
     */
    var nexon_guid: String = ""
    var nexon_service_id: String = ""
    /**
     * Taken from Platform.fullLocale once, when the object is first initialised; resetData leaves
     * it untouched.
     */
    var nexon_toy_locale: String = Platform.fullLocale
    var nexon_member_sn: String? = null
    var nexon_os_type: KmmOSType = KmmOSType.UNDEFINED
    var nexon_pc_sdk_type: KmmSDKType = KmmSDKType.UNDEFINED

    // Streaming
    var nexon_streaming_enabled: Boolean = false
    var nexon_in_app_survey_enabled: Boolean = false

    /**
     * getAppTestUserCode reads the same preference and key that setAppTestUserCode writes, so a
     * stored code survives until it is overwritten; TOY_SDK skips storage and uses the GUID.
     */
    fun getAppTestUserCode(context: Any?): String? {
        return if (systemType == KmmSystemType.TOY_SDK) {
            nexon_guid
        } else {
            Platform.getPersistentStringOnDevice(context, "MTK_APP_TEST_PREFERENCE", "MTK_APP_TEST_USER_CODE")
        }
    }

    /**
     * Example: userId null and myKmmUser.objectId "u1" gives "u1"; a non-null userId wins even if
     * the user object differs.
     */
    fun getMyUserId(): String? {
        if (userId != null) {
            return userId
        } else if (myKmmUser != null) {
            return myKmmUser!!.objectId
        }
        return null
    }

    /**
     * Both App-Test system types encrypt the raw code through KmmUserCodeManager; APP and any
     * other type yield null.
     */
    suspend fun getUserCode(): String? {
        return when (systemType) {
            KmmSystemType.APP_TEST_SDK -> KmmUserCodeManager.getEncryptedUserCode(appTestRawUserCode)
            KmmSystemType.APP_TEST_PATCHER -> KmmUserCodeManager.getEncryptedUserCode(appTestRawUserCode)
            KmmSystemType.TOY_SDK -> nexon_np_token
            else -> null
        }
    }

    /**
     * NP_TOKEN 의 validation 은 간단하게 체크됩니다.
     * @see setToySdkHeaders
     * */
    fun hasAuth(): Boolean {
        // Example: GUID "g1" with token "" gives false; both must be non-empty.
        return nexon_guid.isNotEmpty() && !nexon_np_token.isNullOrEmpty()
    }

    /**
     * Participant 의 nickname, emoji 둘 모두가 있어야 true 를 반환합니다.
     * @see participant
     * */
    fun hasForumProfile(): Boolean {
        // A null participant makes both safe calls null, so the result is false.
        return participant?.forumEmoji != null && participant?.forumNickName != null
    }

    fun hasPhoneNumber(): Boolean {
        // unHashedPhoneNumber 또는 myKmmUser 에 등록된 PhoneNumber 가 하나 이상 있어야 true;
        return !(unHashedPhoneNumber.isNullOrBlank() && (myKmmUser?.phoneNumber.isNullOrBlank()))
    }

    /**
     * App-Test 서버 정보를 URL로 초기화하고, 디버그 모드 여부를 설정합니다.
     *
     * @param serverUrlStr 서버 URL
     * @param debugMode 디버그 모드 활성화 여부
     */
    fun initAppTestServerWith(context: Any?, campaginId: String?, serverUrlStr: String?, debugMode: Boolean) {
        // Unlike initServerWith, a false debugMode here actively resets environment to PROD.
        environment = if (debugMode) KmmEnvironmentType.DEBUG else KmmEnvironmentType.PROD
        initAppTestServerWith(context, campaginId, serverUrlStr)
    }

    /**
     * Forum 식별자를 설정합니다.
     * @param systemType 시스템 유형
     * @param environment 환경 유형
     * @param userId 유저 Id
     * @param participant Forum 유저
     * @param campaignId 캠페인 Id
     */
    fun initForumIdentities(systemType: KmmSystemType, environment: KmmEnvironmentType, userId: String?, participant: KmmCampaignParticipant?, campaignId: String?) {
        this.systemType = systemType
        this.environment = environment
        KmmIdentityManager.userId = userId
        this.participant = participant
        // The participant's campaign objectId wins; the campaignId argument is used only when
        // participant, its campaign or that id is null.
        this.campaignId = participant?.campaign?.objectId ?: campaignId
    }

    /**
     * MTK Server 에 대한 식별자를 설정합니다.
     */
    fun initServerWith(applicationId: String?, restApiKey: String?, clientKey: String?, campaignId: String?, serverUrlStr: String, debugMode: Boolean, errorLogCallback: (Throwable) -> Unit, invalidSessionTokenCallback: () -> Unit) {
        this.applicationId = applicationId
        this.restAPIKey = restApiKey
        this.clientKey = clientKey
        this.serverUrlStr = serverUrlStr
        this.campaignId = campaignId
        // A false debugMode leaves environment at whatever it already was.
        if (debugMode) {
            environment = KmmEnvironmentType.DEBUG
        }
        KmmUtility.printLog("initial server url: $serverUrlStr")
        this.firebaseCallback = errorLogCallback
        this.sessionTokenCallback = invalidSessionTokenCallback
    }

    /**
     * Toy SDK 에 대한 초기화를 합니다.
     * @see systemType
     * @see serverUrlStr
     * @see nexon_service_id
     * @see nexon_os_type
     * @see nexon_guid
     * @see environment
     *
     */
    fun initToyModuleWith(serviceId: String?, serverUrlStr: String?, osName: String?, nexonGuid: String?, nxMemberSn: String?, sdkName: String?, npToken: String?, isStreamingEnabled: Boolean, isInAppSurveyEnabled: Boolean, isOptionalStreamingEnabled: Boolean) {
        this.serverUrlStr = serverUrlStr
        this.nexon_service_id = serviceId ?: ""
        this.nexon_np_token = npToken
        // IOS 가 아니면 ANDROID 로 처리합니다.
        this.nexon_os_type = if (osName == "IOS") KmmOSType.IOS else KmmOSType.ANDROID
        // A null or unrecognised sdkName keeps the previous nexon_pc_sdk_type.
        when (sdkName) {
            "UNITY" -> nexon_pc_sdk_type = KmmSDKType.UNITY
            "UNREAL" -> nexon_pc_sdk_type = KmmSDKType.UNREAL
            "NATIVE" -> nexon_pc_sdk_type = KmmSDKType.NATIVE
            else -> {}
        }
        this.nexon_guid = nexonGuid ?: ""
        this.nexon_member_sn = nxMemberSn
        // From here getUserCode returns the token and getAppTestUserCode returns the GUID.
        // environment is not set by this function, so the log below prints its current value.
        this.systemType = KmmSystemType.TOY_SDK
        nexon_streaming_enabled = isStreamingEnabled
        nexon_in_app_survey_enabled = isInAppSurveyEnabled
        nexon_continuous_screen_capture_enabled = isOptionalStreamingEnabled

        KmmRemoteAppTestDataManager.authMethod = KmmAppTestAuthMethod.NEXON_ID

        KmmUtility.printLog("Initial server url: $serverUrlStr")
        KmmUtility.printLog("SDK : ${nexon_pc_sdk_type.name}")
        KmmUtility.printLog("OS : ${nexon_os_type.name}")
        KmmUtility.printLog("GUID : $nexon_guid")
        KmmUtility.printLog("Environment : ${environment.name}")
        KmmUtility.printLog("ServiceID : $nexon_service_id")
        // Only whether a token exists is logged; any non-empty token prints as "****".
        KmmUtility.printLog("npToken: ${if (npToken.isNullOrEmpty()) "" else "****"}")
    }

    fun isThinkerAccount(): Boolean {
        return myKmmUser?.let {
            // False for a null user, an anonymous user, or convertType "BYOU".
            it.convertType != "BYOU" && !it.isAnonymous
        } ?: false
    }

    fun isToyEnabledContinuousScreenCapture(): Boolean = nexon_continuous_screen_capture_enabled

    fun isToySDK(): Boolean = systemType == KmmSystemType.TOY_SDK

    fun printToyDebugMessage(msg: String?) {
        // Null messages are dropped before reaching the callback.
        if (msg == null) return
        debugLoggerCallback(msg)
    }

    /**
     * systemType, environment, server keys, nexon_np_token, nexon_toy_locale, the OS and SDK types
     * and the capture flag are all kept, so a later hasAuth or getUserCode may still see old toy
     * values.
     */
    fun resetData() {
        userId = null
        myKmmUser = null
        sessionToken = null
        participant = null
        unHashedEmail = null
        unHashedPhoneNumber = null
        unHashedScreenName = null
        nexon_member_sn = null
        nexon_guid = ""
        nexon_service_id = ""
        nexon_streaming_enabled = false
        nexon_in_app_survey_enabled = false
    }

    /**
     * AppTest 를 위한 사용자의 ID 를 설정합니다.
     * @param context Platform Context
     * @param code 사용자의 ID
     * @see Platform.setPersistentStringOnDevice
     * @see Platform.getPersistentStringOnDevice
     * */
    fun setAppTestUserCode(context: Any?, code: String?) {
        // Persisting first and then caching means a later initAppTestServerWith reads this same
        // code back through getAppTestUserCode.
        Platform.setPersistentStringOnDevice(context, "MTK_APP_TEST_PREFERENCE", "MTK_APP_TEST_USER_CODE", code)
        appTestRawUserCode = code
    }

    fun setDebugLoggerCallback(callback: ((String) -> Unit)?) {
        this.debugLoggerCallback = callback ?: { str -> println(str) }
    }

    fun setToySdkHeaders(headers: HeadersBuilder) {
        headers.append("nexon-member-sn", nexon_guid)
        headers.append("nexon-service-id", nexon_service_id)
        headers.append("nexon-toy-locale", nexon_toy_locale)
    }

    /**
     * serialization 된 JSON 을 이용하여, 현재 로그인시킨 myKmmUser 객체 업데이트.
     * 또한 sessionToken 과 objectId 를 갖고 있다면 업데이트하는 로직도 포함되어 있습니다.
     * @see myKmmUser
     * @see sessionToken
     * @see userId
     * @see KmmUtility.printLog
     * */
    fun updateMyKmmUser(serializedJson: String?, isAnonymousUser: Boolean) {
        if (serializedJson == null) {
            return
        }

        // Malformed JSON or a non-object top level throws here, and the exception is not caught in
        // this function.
        val loginResult = Json.decodeFromString(JsonObject.serializer(), serializedJson)
        val sessionToken = getJsonStringValue(loginResult, "sessionToken")
        // Missing or non-primitive keys leave the existing sessionToken and userId in place, so a
        // partial response never clears them.
        if (sessionToken != null) {
            this.sessionToken = sessionToken
        }
        val objectId = getJsonStringValue(loginResult, "objectId")
        if (objectId != null) {
            this.userId = objectId
        }
        val phoneNumber = getJsonStringValue(loginResult, "phoneNumber")
        // When phoneNumber is absent or non-primitive, unHashedPhoneNumber becomes "", which
        // hasPhoneNumber treats as blank; a present value leaves it unchanged.
        if (phoneNumber == null) {
            unHashedPhoneNumber = ""
        }

        // The token is removed from the logged copy only; loginResult itself is unchanged.
        KmmUtility.printLog(JsonObject(loginResult - "sessionToken").toString())
        // If decoding into KmmUser fails, the failure is swallowed and myKmmUser keeps its
        // previous value.
        runCatching {
            myKmmUser = KmmNetworkManager.json.decodeFromString(KmmUser.serializer().nullable, serializedJson)
        }
        // The flag is applied to whatever myKmmUser now holds, which can be the earlier user when
        // decoding failed.
        myKmmUser?.setAsAnonymous(isAnonymousUser)
    }

    fun updateNPToken(token: String?) {
        nexon_np_token = token
    }

    fun updateParticipant(participant: KmmCampaignParticipant?) {
        this.participant = participant
    }

    /**
     * Missing keys give null. Values that are not primitives throw inside jsonPrimitive, and
     * runCatching turns that into null too.
     */
    private fun getJsonStringValue(json: JsonObject, key: String): String? {
        return runCatching {
            json[key]?.let {
                it.jsonPrimitive.content
            }
        }.getOrNull()
    }

    fun initAppTestServerWith(context: Any?, campaginId: String?, serverUrlStr: String?) {
        this.serverUrlStr = serverUrlStr
        this.campaignId = campaginId
        // Always switches to APP_TEST_SDK, so getUserCode encrypts the raw code loaded on the next
        // line.
        systemType = KmmSystemType.APP_TEST_SDK
        KmmUtility.printLog("initial server url: $serverUrlStr")

        appTestRawUserCode = getAppTestUserCode(context)
    }
}
