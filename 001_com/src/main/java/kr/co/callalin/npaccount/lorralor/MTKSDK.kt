package kr.co.callalin.npaccount.lorralor

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.callalin.core.session.NXToySessionManager
import com.callalin.core.toylog.ToyLog
import com.callalin.core_ktx.core.android.NXPEngine
import com.callalin.core_ktx.lorralor.NXPMTKStringCallback
import io.ktor.client.HttpClient
import io.lorralor.android.apptest.NexonGSMTKManager

/**
 * 메씽크스(Lorralor) SDK(NEXON GS SDK) 초기화/세션 동기화/라이브스트림 로그 전달/활동 추적을 담당하는 싱글톤 객체입니다.
 *
 * 사용 방법:
 * ```kotlin
 * // 1) 앱 시작 시 initialize() 호출
 * MTKSDK.initialize(context)
 *
 * // 2) 디버그 메시지 로거 등록
 * MTKSDK.setLogger(object : NXPMTKStringCallback() {
 *     override fun op(result: String?) { Log.d("MyTag", result.toString()) }
 * })
 *
 * // 3) Activity 결과 전달
 * MTKSDK.onActivityResult(activity, requestCode, resultCode, data)
 * MTKSDK.onRequestPermissionsResult(activity, requestCode, permissions, grantResults)
 * ```
 *
 * 주요 동작:
 * - [initialize] 단계에서 MTK SDK 콜백 등록 및 라이프사이클 추적기를 준비합니다.
 * - 로그인 상태 전환 시 [MTKToySessionManager]를 통해 npToken/userId를 MTK SDK로 전달합니다.
 * - [MTKLivestreamHandler]가 `im::sdk_event::lorralor` 이벤트에서 파싱한 로그를 [handleNXLog]로 MTK SDK에 전달합니다.
 */
object MTKSDK {

    /**
     * 메씽크스(Lorralor) SDK로부터 수신하는 디버그 메시지를 앱 레벨 콜백으로 전달합니다.
     */
    private var loggerCallback: NXPMTKStringCallback = object : NXPMTKStringCallback() {
        override fun op(result: String?) {}
    }

    /**
     * 로그인 세션 변화를 감지하여 Lorralor 초기화/세션 바인딩을 담당합니다.
     */
    private var sessionManager: MTKToySessionManager? = null

    /**
     * 웹 화면 표시에 사용할 현재 Activity를 추적합니다.
     */
    private val activityTracker = MTKActivityTracker()

    //<editor-fold desc="Callback">
    /**
     * 현재 로그인 상태인지 확인합니다.
     */
    private fun isLoggedIn() = sessionManager?.isReady == true

    /**
     * Any exception during setup returns false, so initialize() stops before activity tracking and
     * session observers are registered.
     */
    private fun loadMTKClasses(context: Context): Boolean {
        return try {
            // 클래스 초기화를 위해 참조합니다.
            HttpClient::class.java
            NexonGSMTKManager.initContext(context)
            // SurfaceView screenshots are used only when running under an engine.
            NexonGSMTKManager.setUseSurfaceViewScreenshot(NXPEngine.isEngine)
            NexonGSMTKManager.setupDebugMessageBlock(::handleDebugMessage)
            true
        } catch (e: Exception) {
            ToyLog.d("Lorralor sdk not found :$e")
            false
        }
    }

    /**
     * 메씽크스(Lorralor) SDK로부터 전달된 디버그 메시지를 로그인 상태일 때 로거 콜백으로 전달합니다.
     *
     * @param result 수신된 디버그 메시지 문자열
     */
    private fun handleDebugMessage(result: String?) {
        // Debug messages are dropped until the session manager has completed MTK initialization.
        if (isLoggedIn().not()) return
        loggerCallback.op(result)
    }

    /**
     * 디버그 메시지를 받을 로거 콜백을 등록합니다.
     * ```kotlin
     * MTKSDK.setLogger(object : NXPMTKStringCallback() {
     *     override fun op(result: String?) {
     *         // result를 로그로 기록합니다.
     *     }
     * })
     * ```
     *
     * @param cb 디버그 메시지를 처리할 콜백
     */
    fun setLogger(cb: NXPMTKStringCallback) {
        loggerCallback = cb
    }
    //</editor-fold>

    /**
     * 메씽크스(Lorralor) SDK 초기화를 시작합니다.
     * 1) MTK SDK 컨텍스트 및 콜백 등록
     * 2) Activity 추적 시작
     * 3) 세션 옵저버 및 라이브스트림 핸들러 등록
     *
     * @param applicationContext 애플리케이션 수명주기에 맞춘 Context (Activity 전달 가능)
     */
    fun initialize(applicationContext: Context) {
        // Tracking and session observers are set up only after the MTK SDK has loaded
        // successfully.
        if (loadMTKClasses(applicationContext).not()) return
        activityTracker.register(applicationContext)
        // isLoggedIn() reads this manager's isReady flag. Debug messages, NXLog forwarding and
        // activity results all depend on this instance receiving session callbacks.
        sessionManager = MTKToySessionManager().also {
            NXToySessionManager.getInstance().addToySessionObserver(it)
        }
        // lorralor 라이브스트림 이벤트를 처리하는 옵저버
        NXToySessionManager.getInstance().addToySessionObserver(MTKLivestreamHandler(::handleNXLog))
    }

    /**
     * main SDK의 NXLog JSON 문자열을 로그인 상태일 때 MTK에 전달합니다.
     */
    fun handleNXLog(nxLogString: String?) {
        // Nothing is forwarded before MTK initialization, and null or empty log strings are never
        // forwarded.
        if (isLoggedIn().not() || nxLogString.isNullOrEmpty()) return
        NexonGSMTKManager.handleNXLog(nxLogString)
    }

    //<editor-fold desc="Life Cycle">
    /**
     * Activity 결과 전달을 메씽크스(Lorralor) SDK에 위임합니다.
     *
     * @param activity 결과를 전달할 Activity (null이면 무시)
     * @param requestCode Activity.startActivityForResult 요청 코드
     * @param resultCode 결과 코드
     * @param data 결과 데이터
     */
    fun onActivityResult(
        activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?
    ) {
        // Results are forwarded only after MTK initialization, and a null activity skips delivery.
        if (isLoggedIn()) {
            activity?.let { NexonGSMTKManager.onActivityResult(it, requestCode, resultCode, data) }
        }
    }

    /**
     * 권한 결과 전달을 메씽크스(Lorralor) SDK에 위임합니다.
     *
     * @param activity 권한 콜백을 전달할 Activity
     * @param requestCode 권한 요청 코드
     * @param permissions 요청한 권한 배열
     * @param grantResults 권한 허용 여부 배열
     */
    fun onRequestPermissionsResult(
        activity: Activity?,
        requestCode: Int,
        permissions: Array<out String>?,
        grantResults: IntArray?
    ) {
        // A null activity or null grantResults skips delivery. Null permissions are replaced by an
        // empty array.
        if (isLoggedIn() && activity != null && grantResults != null) {
            NexonGSMTKManager.onRequestPermissionResult(
                activity, requestCode, permissions ?: emptyArray(), grantResults
            )
        }
    }
    //</editor-fold>
}
