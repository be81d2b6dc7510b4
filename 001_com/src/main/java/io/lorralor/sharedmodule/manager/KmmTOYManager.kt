package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.Platform
import io.lorralor.sharedmodule.model.KmmCommand
import io.lorralor.sharedmodule.model.KmmCommandActionType
import io.lorralor.sharedmodule.model.KmmJob
import io.lorralor.sharedmodule.model.KmmNXLogModel
import io.lorralor.sharedmodule.screenShotStore.ScreenShotStore
import kotlinx.coroutines.Job
import kotlinx.datetime.Clock
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/**
 * The TOY SDK side: logs in to the SDK server with the host's member, keeps the server's commands
 * fresh, and turns each NXLog that meets a command's filter into a job for the action handler.
 */
object KmmTOYManager {
    private const val LOGIN_PATH = "/login"

    var actionHandler: KmmActionHandler? = null

    var commandList: List<KmmCommand> = emptyList()
        private set

    private var refreshJob: Job? = null

    // When the current login succeeded (epoch ms).
    private var sessionStartMs: Long = 0L

    /**
     * Logs in with the member and the enabled features set on KmmIdentityManager. On success the
     * commands are stored and fetched again every refreshInterval seconds.
     */
    fun login(onComplete: (Boolean, String?) -> Unit) {
        KmmNetworkManager.scope.launch {
            val result = requestLogin()
            Platform.runOnUiThread {
                onComplete(result.isSuccess, result.exceptionOrNull()?.message)
            }
            result.getOrNull()?.let { interval -> startRefresh(interval) }
        }
    }

    private suspend fun requestLogin(): Result<Long> = try {
        val request = LoginRequest(
            recording = KmmIdentityManager.nexon_streaming_enabled,
            survey = KmmIdentityManager.nexon_in_app_survey_enabled,
            capture = KmmIdentityManager.nexon_continuous_screen_capture_enabled,
            alwaysOnRecording = KmmIdentityManager.nexon_always_on_recording,
            os = Platform.system,
            locale = KmmIdentityManager.nexon_toy_locale
        )
        val response = KmmNetworkManager.sdkCall<LoginWithDataResponse, LoginRequest>(LOGIN_PATH, request)
        commandList = response.commandList
        sessionStartMs = Clock.System.now().toEpochMilliseconds()
        KmmIdentityManager.printToyDebugMessage("lorralor: login with ${commandList.size} commands")
        Result.success(response.refreshInterval)
    } catch (e: Throwable) {
        KmmParseCloud.printError(e)
        Result.failure(e)
    }

    private fun startRefresh(intervalSec: Long) {
        refreshJob?.cancel()
        if (intervalSec <= 0) return
        refreshJob = KmmNetworkManager.scope.launch {
            while (isActive) {
                delay(intervalSec * 1000)
                requestLogin()
            }
        }
    }

    fun logout() {
        refreshJob?.cancel()
        refreshJob = null
        commandList = emptyList()
        KmmIdentityManager.resetData()
        KmmRemoteAppTestDataManager.reset()
    }

    /**
     * An NXLog as the main SDK delivers it: a JSON object whose "type" names the log and whose
     * member of that name holds the log's data. A log without such a member is matched on its
     * top-level fields.
     */
    fun handleNXLog(nxLogString: String) {
        val log = try {
            Json.parseToJsonElement(nxLogString).jsonObject
        } catch (e: Throwable) {
            return
        }
        val type = (log["type"] as? JsonPrimitive)?.content ?: return
        val data = (log[type] as? JsonObject) ?: log
        handleNXLog(type, data.toString(), nxLogString)
    }

    fun handleNXLog(type: String, data: String) {
        handleNXLog(type, data, "$type $data")
    }

    private fun handleNXLog(type: String, data: String, rawLog: String) {
        val candidates = commandList.filter { it.isTypeInNXLog(rawLog) }
        if (candidates.isEmpty()) return
        val model = try {
            KmmNXLogModel(type, data)
        } catch (e: Throwable) {
            return
        }
        candidates.forEach { command ->
            val job = command.getValidJob(model) ?: return@forEach
            if (job.isOneTimeTrigger) commandList = commandList - command
            runJob(command.actionType, job)
        }
    }

    private fun runJob(type: KmmCommandActionType, job: KmmJob) {
        val handler = actionHandler ?: return
        when (type) {
            // The pack is queued first; the handler then shows what the queue holds.
            KmmCommandActionType.SURVEY -> KmmNetworkManager.scope.launch {
                KmmRemoteAppTestNetwork.callGetSurveyPack(job.commandID) { pack, _ ->
                    if (pack != null) Platform.runOnUiThread { handler.onSurvey(job) }
                }
            }
            // The handler adds the current screen; then the stored captures go up.
            KmmCommandActionType.SCREEN_CAPTURE -> Platform.runOnUiThread {
                handler.onScreenCapture(job)
                Platform.runOnUiThread { ScreenShotStore.send(job.commandID, sessionStartMs) }
            }
            KmmCommandActionType.RECORDING -> Platform.runOnUiThread { handler.onRecording(job) { } }
            KmmCommandActionType.ALWAYS_ON_RECORDING -> Platform.runOnUiThread { handler.onAlwaysOnRecording(job) }
        }
    }
}
