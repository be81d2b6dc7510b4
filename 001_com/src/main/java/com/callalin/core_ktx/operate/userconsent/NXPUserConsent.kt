package com.callalin.core_ktx.operate.userconsent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import com.callalin.core_ktx.core.extensions.orEmptyJsonString
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Operate
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiRequestManager
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.request.NXPGetConsentPopupRequest
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.request.NXPGetUserConsentRequest
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.request.NXPSendUserConsentRequest
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.response.NXPGetConsentPopupResponse
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.response.NXPUserConsentResponse

object NXPUserConsent {
    internal fun sendPlexErrorLog(error: NXPError?) {
        error?.let {
            // Serialized before it goes to the log; a null error logs nothing.
            val jsonString = it.toJsonString().orEmptyJsonString()
            ToyLog.i(category = Operate.USER_CONSENT_POPUP, message = jsonString)
        }
    }

    /**
     * 동의서 팝업 정보 요청
     * @param gid :String - 사용자가 어떤 게임을 플레이하는지 식별을 위한 코드
     * @param placementCode :String - 개인정보 동의서를 표시하는 위치 정보
     * @param guid :String - 넥슨 계정 식별 값
     * @param country :String - 로컬 결과 SDK 위치 정보
     * @param locale :String - 로컬 결과 SDK 언어 정보
     * \- 참고 : [ISO 639-1](https://en.wikipedia.org/wiki/ISO_639-1)
     * @return NXPGetConsentPopupResponse
     */
    suspend fun getConsentPopupInfo(
        gid: String,
        placementCode: String,
        guid: String,
        country: String,
        locale: String
    ): Result<NXPGetConsentPopupResponse> =
        withContext(Dispatchers.IO) {
            // Runs inside withContext(Dispatchers.IO), so callers may suspend from the main
            // thread. A fresh request manager is built for each call, and no state is kept in this
            // object.
            val apiRequestManager = NXPSdkApiRequestManager()
            val response = apiRequestManager.execute(
                NXPGetConsentPopupRequest(
                    gid = gid,
                    placementCode = placementCode,
                    guid = guid,
                    country = country,
                    locale = locale
                ), responseType = NXPGetConsentPopupResponse::class.java
            )

            // onFailure returns the same Result, so the caller always gets the response unchanged;
            // logging here is only a side effect on failure.
            response.onFailure {
                sendPlexErrorLog(it as NXPError)
            }
        }

    /**
     * 동의서 상세 정보 요청
     * @param gid :String - 사용자가 어떤 게임을 플레이하는지 식별을 위한 코드
     * @param guid :String - 넥슨 계정 식별 값
     * @param placementCode :String - 개인정보 동의서를 표시하는 위치 정보
     * @return NXPUserConsentResponse
     */
    suspend fun getUserConsent(
        gid: String,
        guid: String,
        placementCode: String
    ): Result<NXPUserConsentResponse> = withContext(Dispatchers.IO) {
        val apiRequestManager = NXPSdkApiRequestManager()
        // Unlike getConsentPopupInfo, a failure here is returned to the caller without being
        // logged.
        apiRequestManager.execute(
            NXPGetUserConsentRequest(
                gid = gid,
                guid = guid,
                placementCode = placementCode
            ), responseType = NXPUserConsentResponse::class.java
        )
    }

    /**
     * 동의서 팝업 결과 전송, 동의서 팝업에서 동의, 비동의(예, 아니요) 클릭 시 결과값 전송
     * @param gid :String - 사용자가 어떤 게임을 플레이하는지 식별을 위한 코드
     * @param guid :String - 넥슨 계정 식별 값
     * @param placementCode :String - 개인정보 동의서를 표시하는 위치 정보
     * @param isAgreed :Boolean - 동의 여부
     * @return NXPUserConsentResponse
     */
    suspend fun sendUserConsent(
        gid: String,
        guid: String,
        placementCode: String,
        isAgreed: Boolean
    ): Result<NXPUserConsentResponse> = withContext(Dispatchers.IO) {
        val apiRequestManager = NXPSdkApiRequestManager()

        // Sends the agree or disagree choice from the popup; the server reply is parsed into the
        // same type as getUserConsent and is not logged on failure.
        apiRequestManager.execute(
            NXPSendUserConsentRequest(
                gid = gid,
                guid = guid,
                placementCode = placementCode,
                isAgreed = isAgreed
            ), responseType = NXPUserConsentResponse::class.java
        )
    }

}
