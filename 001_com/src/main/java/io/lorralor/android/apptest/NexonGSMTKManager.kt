/*
 * Connects a host app to the test SDK. initContext registers the app's Application with
 * MTKApplicationTracker, and toyInitialize fills KmmIdentityManager and logs in. A successful
 * login starts a 5-second poll that drives one-second screenshots and in-app surveys. The
 * tracker's foreground and background callbacks start and stop these named JobManager timers, and
 * KmmTOYManager calls back into the KmmActionHandler overrides for server-driven jobs.
 * toyInitialize returns early while MTKApplicationTracker.app is null.
 */
package io.lorralor.android.apptest

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.SurfaceView
import android.view.View
import io.lorralor.android.apptest.manager.NexonGSRTCManager
import io.lorralor.apptest.MTKApplicationTracker
import io.lorralor.android.apptest.utility.JobManager
import io.lorralor.android.apptest.utility.SessionManager
import io.lorralor.sdk.common.util.Util
import io.lorralor.sdk.rtc.util.MTKRTCDebugLogger
import io.lorralor.sdk.sectionsurvey.ui.MTKSectionSurveyActivity
import io.lorralor.sharedmodule.enum_.KmmEnvironmentType
import io.lorralor.sharedmodule.enum_.KmmOSType
import io.lorralor.sharedmodule.enum_.KmmPlatformType
import io.lorralor.sharedmodule.enum_.KmmSurveyScrollType
import io.lorralor.sharedmodule.enum_.KmmSystemType
import io.lorralor.sharedmodule.manager.KmmActionHandler
import io.lorralor.sharedmodule.manager.KmmIdentityManager
import io.lorralor.sharedmodule.manager.KmmRemoteAppTestDataManager
import io.lorralor.sharedmodule.manager.KmmTOYManager
import io.lorralor.sharedmodule.model.KmmJob
import io.lorralor.sharedmodule.screenShotStore.ScreenShotStore
import io.lorralor.sharedmodule.screenShotStore.ScreenShotStore.Companion.add

/**
 * A singleton, so the debug logger, the SurfaceView flag and the timers it starts are shared by
 * every caller.
 */
object NexonGSMTKManager : MTKApplicationTracker.ActivityReadyCallback, KmmActionHandler {

    private const val TAG = "NexonGSMTKManager"
    /**
     * JobManager identifies timers by these keys, so the same strings are used to start, test and
     * cancel them.
     */
    private const val SCREEN_CAPTURE_TIMER = "SCREEN_CAPTURE_TIMER"
    private const val BG_CHECK_TIMER = "BG_CHECK_TIMER"

    /**
     * Read on every capture by addScreenShot; while false, the top activity's decorView is
     * captured.
     */
    private var useSurfaceViewScreenshot = false

    /**
     * A null context, or one that is neither an Application nor an Activity, registers nothing and
     * fails without an error.
     */
    fun initContext(context: Context?) {
        val application = getApplication(context)

        application ?: return

        MTKApplicationTracker.init(application, this)
    }

    /**
     * An Application is used as is and an Activity gives its applicationContext; for example a
     * Service context matches neither branch, so null is returned.
     */
    private fun getApplication(context: Context?): Application? {
        Log.d(TAG, "Creating MTKClient instance...")

        var application: Application? = null

        if (context == null) {
            Log.d(TAG, "Aborting lorralor SDK - Context is not available")
            return null
        }

        if (context is Application) {
            application = context
        } else if (context is Activity) {
            application = context.applicationContext as Application
        }

        if (application == null) {
            Log.d(TAG, "Aborting lorralor SDK - Application Context is not available")
            return null
        }

        return application
    }

    /**
     * Clears stored screenshots, stops streaming with the reason "logout", then logs out of
     * KmmTOYManager.
     */
    fun reset() {
        ScreenShotStore.clear()
        NexonGSRTCManager.stopRTCStreaming("logout")
        KmmTOYManager.logout()
    }

    fun toyInitialize(
        serviceId: String?,
        guid: String?,
        npToken: String?,
        sdkURL: String,
        enableStreaming: Boolean,
        enableInAppSurvey: Boolean,
        enableContinuousScreenCapture: Boolean,
        onCompleteLogin: ((Boolean, String?) -> Unit)? = null,
        serverEnvironment: String,
    ) {
        if (MTKApplicationTracker.app == null) return

        // A repeat call with the current guid skips a second login; a null guid never matches, so
        // it always goes on.
        if (guid != null && guid == KmmIdentityManager.nexon_guid) return

        KmmTOYManager.actionHandler = this

        // A null guid or service id is stored as an empty string.
        KmmIdentityManager.nexon_guid = guid ?: ""
        KmmIdentityManager.nexon_np_token = npToken
        KmmIdentityManager.nexon_service_id = serviceId ?: ""
        KmmIdentityManager.platform = KmmPlatformType.NEXON
        KmmIdentityManager.nexon_os_type = KmmOSType.ANDROID
        KmmIdentityManager.systemType = KmmSystemType.TOY_SDK
        KmmIdentityManager.nexon_streaming_enabled = enableStreaming
        KmmIdentityManager.nexon_in_app_survey_enabled = enableInAppSurvey
        KmmIdentityManager.nexon_continuous_screen_capture_enabled = enableContinuousScreenCapture
        KmmIdentityManager.environment = KmmEnvironmentType.fromString(serverEnvironment)

        KmmIdentityManager.serverUrlStr = sdkURL

        printExtraLog("lorralor: trying login with user : $guid")

        // On failure the guid is cleared, so a later call with the same guid is not stopped by the
        // check above.
        KmmTOYManager.login { isSuccess, _ ->
            if (isSuccess) startTimer() else KmmIdentityManager.nexon_guid = ""
        }
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        NexonGSRTCManager.mediaProjectPermissionHandling(requestCode, resultCode, data)
    }

    fun handleNXLog(nxLogString: String) {
        KmmTOYManager.handleNXLog(nxLogString)
    }

    /**
     * A null type becomes "" and null data becomes "{}", which is an empty JSON object.
     */
    fun handleNXLog(type: String?, data: String?) {
        KmmTOYManager.handleNXLog(type ?: "", data ?: "{}")
    }

    // Replaced by the host's debug block in setupDebugMessageBlock; silent by default
    private var printExtraLog: (String) -> Unit = { }

    /**
     * A null callback keeps whatever logger was set before; otherwise one callback serves the
     * identity logger, printExtraLog and the RTC logger.
     */
    fun setupDebugMessageBlock(cb: ((String) -> Unit)?) {
        cb ?: return

        KmmIdentityManager.setDebugLoggerCallback { message -> cb(message) }

        printExtraLog = { message -> cb(message) }

        MTKRTCDebugLogger.setRTCDebugLogger(cb)
    }

    fun setUseSurfaceViewScreenshot(useSurfaceView: Boolean) {
        useSurfaceViewScreenshot = useSurfaceView
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Functions for MTKApplicationTracker
    ////////////////////////////////////////////////////////////////////////////////////////////////
    override fun onAppBackground() {
        // Backgrounding stops per-second capture, streaming and the 5-second poll. onAppForeground
        // starts the poll again.
        JobManager.cancelTimer(BG_CHECK_TIMER)
        JobManager.cancelTimer(SCREEN_CAPTURE_TIMER)
        NexonGSRTCManager.stopRTCStreaming("app background")
        // The session is told last, after timers and streaming have stopped.
        SessionManager.onBackground()
    }

    override fun onAppForeground() {
        startTimer()
    }

    /**
     * Runs after a successful login and on every return to the foreground, and polls at once and
     * then every 5000 ms.
     */
    private fun startTimer() {
        SessionManager.onForeground()
        JobManager.runTimer(BG_CHECK_TIMER, initialDelay = 0L, timerInterval = 5000L) {
            takeContinuousScreenCaptureIfNeeded()
            showInAppSurveyIfNeeded()
        }
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Screen Shot Timer
    ////////////////////////////////////////////////////////////////////////////////////////////////
    private fun takeContinuousScreenCaptureIfNeeded() {
        // Turning capture off on the server side ends a running capture timer at the next poll.
        if (!KmmIdentityManager.isToyEnabledContinuousScreenCapture()) {
            JobManager.cancelTimer(SCREEN_CAPTURE_TIMER)
            return
        }

        // Logs only when the capture timer was not already running, so later polls stay quiet.
        if (JobManager.isTimerRunning(SCREEN_CAPTURE_TIMER).not()) {
            printExtraLog("lorralor: screen capture initiated")
        }

        // Reached on every 5-second poll while capture is enabled, asking for one screenshot a
        // second.
        JobManager.runTimer(SCREEN_CAPTURE_TIMER, initialDelay = 0L, timerInterval = 1000L) {
            addScreenShot()
        }
    }

    private fun addScreenShot() {
        // The SurfaceView is taken only when the flag is set; if none is available, the top
        // activity's decorView is used, and with neither the shot is skipped.
        val surfaceView: SurfaceView? = if (useSurfaceViewScreenshot) MTKApplicationTracker.surfaceViewForScreenshot else null
        val view: View = surfaceView ?: MTKApplicationTracker.topActivity?.window?.decorView ?: return

        try {
            // Each captured image is added to ScreenShotStore, and any Throwable from the capture
            // is discarded, so that shot is simply missing.
            Util.takeScreenShot(view) { it.add() }
        } catch (_: Throwable) {}
    }

    /**
     * The job itself is not read, and the next queued survey pack is checked instead.
     */
    override fun onSurvey(job: KmmJob) {
        JobManager.runSuspendFun {
            showInAppSurveyIfNeeded()
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // In App Template Related Actions
    ////////////////////////////////////////////////////////////////////////////////////////////////
    private fun showInAppSurveyIfNeeded() {
        // With no pack queued or no activity in front, nothing happens and the pack stays in the
        // queue.
        val surveyPack = KmmRemoteAppTestDataManager.currentSurveyPackToShow ?: return
        val activity = MTKApplicationTracker.topActivity ?: return

        if (!canShowInAppSurvey()) {
            return
        }

        // Launched from the top activity with the "inapp" source and horizontal paging.
        activity.startActivity(MTKSectionSurveyActivity.getIntent(
            activity,
            "inapp",
            surveyId = surveyPack.objectId,
            participantId = KmmIdentityManager.participant?.objectId,
            scrollType = KmmSurveyScrollType.HORIZONTAL_PAGING,
        ))

        // The pack is removed only after the activity is started, so each pack opens once.
        KmmRemoteAppTestDataManager.removeInAppSurveyPackFromQueue(surveyPack)
    }

    private fun canShowInAppSurvey(): Boolean {
        // Stops a second survey from opening on top of a survey that is already showing.
        return MTKApplicationTracker.topActivity !is MTKSectionSurveyActivity
    }


    override fun onScreenCapture(job: KmmJob) {
        JobManager.runSuspendFun {
            addScreenShot()
        }
    }

    override fun onRecording(job: KmmJob, onRecordingFinished: (String) -> Unit) {
        JobManager.runSuspendFun {
            // Finishes at once with an empty string as the result.
            onRecordingFinished("")
        }
    }

    override fun onAlwaysOnRecording(job: KmmJob) {
        // Not handled
    }

    fun onRequestPermissionResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Not handled
    }
}
