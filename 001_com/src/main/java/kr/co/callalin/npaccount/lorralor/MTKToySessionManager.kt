/*
 * Observes session changes and updates and re-runs login on each one. login reads the service id,
 * server URL and environment from the application config and the user id and token from the
 * session. It then either calls toyInitialize and marks the manager ready, or marks it not ready.
 * MTKSDK checks isReady before forwarding debug messages, NXLog strings and activity or permission
 * results, so this flag gates all of that traffic.
 */
package kr.co.callalin.npaccount.lorralor

import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.session.NXPToySessionObserver
import com.callalin.core.session.NXToySession
import com.callalin.core.toylog.ToyLog
import io.lorralor.android.apptest.NexonGSMTKManager

/**
 * 세션 변경에 따라 메씽크스(Lorralor) SDK를 초기화/갱신하는 역할을 합니다.
 * 로그인 시 필요한 사용자 식별자와 기능 사용 여부를 MTK SDK에 전달합니다.
 */
class MTKToySessionManager : NXPToySessionObserver {

    // MTK SDK 초기화가 완료되었는지 여부입니다.
    var isReady = false
        /**
         * Only login writes this flag, and each session event can flip it in either direction.
         */
        private set

    /**
     * 운영 환경에 따라 MTK 환경 값을 결정합니다.
     * ServerEnvironment가 Live면 "prod"를, 그 외의 값이면 "debug"를 반환합니다.
     */
    private val env: String
        get() {
            return if (NXPApplicationConfigManager.getInstance().serverEnvironment == NXPApplicationConfigInterface.ServerEnvironment.Live) "prod" else "debug"
        }

    /**
     * Both getters query the config manager on every access. login copies them into locals so that
     * the log line and the toyInitialize call use the same values.
     */
    private val serverURL: String
        get() =
            NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.Lorralor)

    private val serviceId: String
        get() = NXPApplicationConfigManager.getInstance().getServiceId()

    /**
     * 세션 정보로 MTK SDK를 초기화합니다.
     */
    private fun login(session: NXToySession?) {
        val lorralorUsage = MTKUsage()
        val serviceId = this.serviceId
        val guid = session?.userId
        val npToken = session?.nptoken
        val serverURL = this.serverURL
        val env = this.env
        // The token is masked: a non-null token prints as "****", and a null token prints as
        // "null".
        ToyLog.dd(
            "MTKSDK - toyInitialize (serviceId : " + serviceId +
                ", guid : " + guid +
                ", npToken : " + npToken?.let { "****" } +
                ", serverURL : " + serverURL +
                ", lorralorUsage : " + lorralorUsage +
                ", environment : " + env + ")"
        )

        // Any one failing condition clears readiness, so a later session without a token sets
        // isReady back to false. serviceAvailable counts as unavailable only when it is exactly
        // false. serverURL is not checked.
        if (guid.isNullOrEmpty() || npToken.isNullOrEmpty() || serviceId.isEmpty() || lorralorUsage.serviceAvailable() == false) {
            isReady = false
        } else {
            NexonGSMTKManager.toyInitialize(
                serviceId,
                guid,
                npToken,
                serverURL,
                lorralorUsage.useStreaming,
                lorralorUsage.useSurvey,
                lorralorUsage.useScreenshot,
                serverEnvironment = env
            )
            // Set only after toyInitialize returns. If that call throws, isReady keeps its
            // previous value.
            isReady = true
        }
    }

    /**
     * NXPToySessionObserver
     */

    override fun onChange(session: NXToySession?) {
        // onChange can deliver a null session, which gives a null guid and therefore isReady
        // false.
        login(session)
    }

    override fun onUpdate(session: NXToySession) {
        login(session)
    }
}
