/*
 * Wraps NUIObd so that every OBD step, from initialization to resource download, is gated by the
 * shared NUIObdStateMachine. Most entry points first call begin with their step, and sometimes
 * with the state they require. If begin refuses, the method logs the error and returns early;
 * where a listener exists, the error also reaches it on the main thread. If begin admits the step,
 * the method delegates to NUIObd, and the callback moves the machine: success sets a new state,
 * rollback ends the step, and reset follows failures. The main chain is initialize, then
 * checkBuildVersion, then checkResource, then downloadResource; a finished download returns the
 * machine to CheckBuildVersion.
 */
package kr.co.callalin.npaccount.obd

import android.content.Context
import android.content.Intent
import com.google.gson.reflect.TypeToken
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.DefaultCategory
import com.callalin.core_ktx.core.log.model.OBD
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.ui.obd.NUIObd
import com.callalin.platform.ui.obd.NUIObdErrorCode
import com.callalin.platform.ui.obd.NUIObdStateMachine
import com.callalin.platform.ui.obd.log.NUIObdPlexLog
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kr.co.callalin.npaccount.obd.listener.NPObdCheckBuildVersionResultListener
import kr.co.callalin.npaccount.obd.listener.NPObdCheckResourceProgressListener
import kr.co.callalin.npaccount.obd.listener.NPObdCheckResourceResultListener
import kr.co.callalin.npaccount.obd.listener.NPObdCheckResourceVersionResultListener
import kr.co.callalin.npaccount.obd.listener.NPObdDownloadResourceDownloadedListener
import kr.co.callalin.npaccount.obd.listener.NPObdDownloadResourceProgressListener
import kr.co.callalin.npaccount.obd.listener.NPObdDownloadResourceResultListener
import kr.co.callalin.npaccount.obd.listener.NPObdGetExecutionInfoResultListener
import kr.co.callalin.npaccount.obd.listener.NPObdValidateResourceProgressListener
import kr.co.callalin.npaccount.obd.result.NPObdCheckBuildVersionResult
import kr.co.callalin.npaccount.obd.result.NPObdCheckResourceResult
import kr.co.callalin.npaccount.obd.result.NPObdCheckResourceVersionResult
import kr.co.callalin.npaccount.obd.result.NPObdDownloadResourceResult
import kr.co.callalin.npaccount.obd.result.NPObdGetExecutionInfoResult
import kr.co.callalin.npaccount.obd.result.model.NPObdBuildVersionStatus
import kr.co.callalin.npaccount.obd.result.model.NPObdCheckResourceProgress
import kr.co.callalin.npaccount.obd.result.model.NPObdDownloadInformation
import kr.co.callalin.npaccount.obd.result.model.NPObdDownloadResourceDownloaded
import kr.co.callalin.npaccount.obd.result.model.NPObdDownloadResourceProgress
import kr.co.callalin.npaccount.obd.result.model.NPObdResourceStatus
import kr.co.callalin.npaccount.obd.result.model.NPObdValidateResourceProgress
import kr.co.callalin.toy.listener.NPListener

/**
 * A singleton with no fields of its own. All sequencing state lives in NUIObdStateMachine, so
 * calls made from anywhere in the app share one step order.
 */
object NPObd {
    fun initialize(applicationContext: Context, applicationId: String, listener: NPListener) {
        NUIObd.functionCallPlexLog(NUIObdPlexLog.PlexLogFunction.InitializeObd, applicationId)
        // begin is given only a step and no required state. A returned code equal to
        // NUIObdErrorCode.Success.code means the step may start; any other code is a refusal whose
        // detail is logged.
        NUIObdStateMachine.begin(NUIObdStateMachine.Step.INITIALIZE).let { error ->
            if (error.code != NUIObdErrorCode.Success.code) {
                ToyLog.d(
                    OBD.OBD,
                    "OBD State Error : ${error.detail}"
                )
                // The refusal is written to the plex log under InitializeObd with the
                // applicationId, mirroring the call log made just before.
                NUIObd.functionResultErrorPlexLog(
                    NUIObdPlexLog.PlexLogFunction.InitializeObd,
                    error,
                    applicationId
                )
                // Every listener in this object is invoked through a fresh MainScope coroutine, so
                // it runs on the main thread whatever thread called in or ran the NUIObd callback.
                // These scopes are never cancelled.
                MainScope().launch {
                    listener.onResult(NXToyResult(error.code, error.message))
                }
                // let is inline, so this return leaves initialize itself, and NUIObd.initialize is
                // never reached after a refusal.
                return
            }
        }

        // The code here is converted with toInt before the comparison, unlike the Int codes in the
        // other callbacks. Success resets the machine to State.Initialize, which
        // checkBuildVersion, checkResourceVersion, getExecutionInfo and validateResource all
        // require. Failure resets it to State.New, so those calls are refused until initialize
        // succeeds.
        NUIObd.initialize(applicationContext, applicationId) { code, message, data ->
            if (code.toInt() == NUIObdErrorCode.Success.code) {
                NUIObdStateMachine.reset(NUIObdStateMachine.State.Initialize)
            } else {
                NUIObdStateMachine.reset(NUIObdStateMachine.State.New)
            }
            // The state is updated synchronously in the callback before the listener is posted, so
            // a listener that immediately calls the next step sees the new state.
            MainScope().launch {
                listener.onResult(
                    NXToyResult(code.toInt(), message, data)
                )
            }
        }
    }

    /**
     * Has no listener, so a refusal is only visible in the debug log, and no plex log entry is
     * made for this call.
     */
    fun openStore(applicationContext: Context) {
        NUIObdStateMachine.begin(NUIObdStateMachine.Step.OPEN_STORE).let { error ->
            if (error.code != NUIObdErrorCode.Success.code) {
                ToyLog.d(
                    OBD.OBD,
                    "OBD State Error : ${error.detail}"
                )
                return
            }
        }
        NUIObd.openStore(applicationContext)
        // rollback runs right after the synchronous openStore call returns, ending the OPEN_STORE
        // step without passing a new state.
        NUIObdStateMachine.rollback()
    }

    /**
     * Requires State.Initialize. Every status except Error advances the machine to
     * CheckBuildVersion, which checkResource needs. Error, or no status (reported as Error), resets
     * it. Unknown status values still reach the listener through valueOrDefault.
     */
    fun checkBuildVersion(applicationContext: Context, listener: NPObdCheckBuildVersionResultListener) {
        NUIObd.functionCallPlexLog(NUIObdPlexLog.PlexLogFunction.CheckBuildVersion)
        NUIObdStateMachine.begin(NUIObdStateMachine.Step.CHECK_BUILD_VERSION, NUIObdStateMachine.State.Initialize).let { error ->
            if (error.code != NUIObdErrorCode.Success.code) {
                ToyLog.d(
                    OBD.OBD,
                    "OBD State Error : ${error.detail}"
                )
                NUIObd.functionResultErrorPlexLog(
                    NUIObdPlexLog.PlexLogFunction.CheckBuildVersion,
                    error
                )
                MainScope().launch {
                    listener.onResult(
                        NPObdCheckBuildVersionResult(error.code, error.message)
                    )
                }
                return
            }
        }

        // status is nullable. A null status takes the same reset path as the Error status.
        NUIObd.checkBuildVersion(applicationContext) { status, message ->
            if (status == null || status == NPObdBuildVersionStatus.Error.status) {
                NUIObdStateMachine.reset()
            } else {
                // Records CHECK_BUILD_VERSION as finished. The machine stays in CheckBuildVersion
                // until checkResource runs or a reset happens.
                NUIObdStateMachine.success(
                    NUIObdStateMachine.Step.CHECK_BUILD_VERSION,
                    NUIObdStateMachine.State.CheckBuildVersion
                )
            }
            // Only result is passed, so the error code and text take the result type's defaults
            // even when the status is Error. For example, a null status yields reset, then a
            // ResultSet carrying the Error status and the callback message.
            MainScope().launch {
                listener.onResult(
                    NPObdCheckBuildVersionResult(
                        result = NPObdCheckBuildVersionResult.ResultSet(
                            NPObdBuildVersionStatus.valueOrDefault(status ?: NPObdBuildVersionStatus.Error.status),
                            message
                        )
                    )
                )
            }
        }
    }

    /**
     * groups defaults to an empty array and is forwarded unchanged to both the plex log and
     * NUIObd. This step requires State.Initialize.
     */
    fun checkResourceVersion(applicationContext: Context, groups: Array<String> = arrayOf(), listener: NPObdCheckResourceVersionResultListener) {
        NUIObd.functionCallPlexLog(NUIObdPlexLog.PlexLogFunction.CheckResourceVersion, groups = groups)
        NUIObdStateMachine.begin(NUIObdStateMachine.Step.CHECK_RESOURCE_VERSION, NUIObdStateMachine.State.Initialize).let { error ->
            if (error.code != NUIObdErrorCode.Success.code) {
                ToyLog.d(
                    OBD.OBD,
                    "OBD State Error : ${error.detail}"
                )
                NUIObd.functionResultErrorPlexLog(
                    NUIObdPlexLog.PlexLogFunction.CheckResourceVersion,
                    error
                )
                MainScope().launch {
                    listener.onResult(
                        NPObdCheckResourceVersionResult(error.code, error.message)
                    )
                }
                return
            }
        }

        // The state change is made inside the result expression, so it runs in the main coroutine
        // before the listener sees the result.
        NUIObd.checkResourceVersion(applicationContext, groups) { status, code, message ->
            MainScope().launch {
                listener.onResult(
                    NPObdCheckResourceVersionResult(
                        errorCode = code,
                        errorText = message,
                        result = if (code == NUIObdErrorCode.Success.code) {
                            // A success call to rollback passes no new state, unlike
                            // checkResource, which sets State.CheckResource through success.
                            NUIObdStateMachine.rollback()
                            NPObdCheckResourceVersionResult.ResultSet(
                                resourceStatus = NPObdResourceStatus.valueOrDefault(status)
                            )
                        } else {
                            // A failure resets the machine, and the listener gets the callback
                            // code and message with a null result.
                            NUIObdStateMachine.reset()
                            null
                        }
                    )
                )
            }
        }
    }

    /**
     * Requires State.CheckBuildVersion, so checkBuildVersion must have returned a non-Error status
     * first; after a download it has State.CheckBuildVersion again. progressListener may be null,
     * and then progress is dropped.
     */
    fun checkResource(applicationContext: Context, groups: Array<String> = arrayOf(), progressListener: NPObdCheckResourceProgressListener?, resultListener: NPObdCheckResourceResultListener) {
        NUIObd.functionCallPlexLog(NUIObdPlexLog.PlexLogFunction.CheckResource, groups = groups)
        NUIObdStateMachine.begin(NUIObdStateMachine.Step.CHECK_RESOURCE, NUIObdStateMachine.State.CheckBuildVersion).let { error ->
            if (error.code != NUIObdErrorCode.Success.code) {
                ToyLog.d(
                    OBD.OBD,
                    "OBD State Error : ${error.detail}"
                )
                NUIObd.functionResultErrorPlexLog(
                    NUIObdPlexLog.PlexLogFunction.CheckResource,
                    error
                )
                MainScope().launch {
                    resultListener.onResult(
                        NPObdCheckResourceResult(error.code, error.message)
                    )
                }
                return
            }
        }

        NUIObd.checkResource(applicationContext, groups,
            { verifiedLength, totalLength ->
                MainScope().launch {
                    // Each progress report launches its own coroutine. For example, verifiedLength
                    // 3 and totalLength 10 arrive as verifiedCount 3 and totalCount 10.
                    progressListener?.onProgress(
                        NPObdCheckResourceProgress(
                            verifiedCount = verifiedLength,
                            totalCount = totalLength
                        )
                    )
                }
            },
            { status, downloadInfoJson, code, message ->
                MainScope().launch {
                    // Success sets State.CheckResource, the only state downloadResource accepts.
                    // The state is set before the listener runs.
                    if (code == NUIObdErrorCode.Success.code) {
                        NUIObdStateMachine.success(NUIObdStateMachine.Step.CHECK_RESOURCE, NUIObdStateMachine.State.CheckResource)
                    } else {
                        NUIObdStateMachine.reset()
                    }
                    resultListener.onResult(
                        NPObdCheckResourceResult(
                            errorCode = code,
                            errorText = message,
                            result = if (code == NUIObdErrorCode.Success.code) {
                                NPObdCheckResourceResult.ResultSet(
                                    resourceStatus = NPObdResourceStatus.valueOrDefault(status),
                                    // Unparsable JSON is logged and falls back to an empty download info
                                    downloadInformation = (try {
                                        // serializeNullsGson parses into NPObdDownloadInformation
                                        // through the TypeToken type. The elvis after the try also
                                        // covers a null returned by the parser, not only the
                                        // exception path.
                                        NXPJsonUtil.serializeNullsGson.fromJson<NPObdDownloadInformation>(
                                            downloadInfoJson,
                                            object : TypeToken<NPObdDownloadInformation>() {}.type
                                        )
                                    } catch (e: Exception) {
                                        ToyLog.e(
                                            DefaultCategory.COMMON,
                                            "NXPJsonUtil.fromObject exception $e\n originalJsonString:$downloadInfoJson"
                                        )
                                        null
                                    }) ?: NPObdDownloadInformation()
                                )
                            } else {
                                // On failure the listener gets only the code and message. Any
                                // status or download info from the callback is dropped.
                                null
                            }
                        )
                    )
                }
            }
        )
    }

    /**
     * Takes four callbacks in order: progress JSON, one call per downloaded file, completion, and
     * error. Only resultListener is required. Requires State.CheckResource.
     */
    fun downloadResource(applicationContext: Context, progressListener: NPObdDownloadResourceProgressListener?, downloadedListener: NPObdDownloadResourceDownloadedListener?, resultListener: NPObdDownloadResourceResultListener) {
        NUIObd.functionCallPlexLog(NUIObdPlexLog.PlexLogFunction.DownloadResource)
        NUIObdStateMachine.begin(NUIObdStateMachine.Step.DOWNLOAD_RESOURCE, NUIObdStateMachine.State.CheckResource).let { error ->
            if (error.code != NUIObdErrorCode.Success.code) {
                ToyLog.d(
                    OBD.OBD,
                    "OBD State Error : ${error.detail}"
                )
                NUIObd.functionResultErrorPlexLog(
                    NUIObdPlexLog.PlexLogFunction.DownloadResource,
                    error
                )
                MainScope().launch {
                    resultListener.onResult(
                        NPObdDownloadResourceResult(error.code, error.message)
                    )
                }
                return
            }
        }

        NUIObd.downloadResource(applicationContext,
            { downloadInfoJson ->
                MainScope().launch {
                    // Progress carries the whole download info as JSON, parsed the same way as in
                    // checkResource.
                    progressListener?.onProgress(
                        NPObdDownloadResourceProgress(
                            // Unparsable JSON is logged and falls back to an empty download info
                            downloadInformation = (try {
                                NXPJsonUtil.serializeNullsGson.fromJson<NPObdDownloadInformation>(
                                    downloadInfoJson,
                                    object : TypeToken<NPObdDownloadInformation>() {}.type
                                )
                            } catch (e: Exception) {
                                ToyLog.e(
                                    DefaultCategory.COMMON,
                                    "NXPJsonUtil.fromObject exception $e\n originalJsonString:$downloadInfoJson"
                                )
                                null
                            }) ?: NPObdDownloadInformation()
                        )
                    )
                }
            },
            { fileName, filePath ->
                MainScope().launch {
                    // The file name and path are passed through unchanged. If downloadedListener
                    // is null, the report is skipped.
                    downloadedListener?.onDownloaded(
                        NPObdDownloadResourceDownloaded(
                            fileName = fileName,
                            filePath = filePath
                        )
                    )
                }
            },
            { fileMap, version ->
                MainScope().launch {
                    // The completion callback carries no code, so reaching it counts as success.
                    // The machine returns to State.CheckBuildVersion rather than CheckResource, so
                    // another download needs a fresh checkResource first.
                    NUIObdStateMachine.success(NUIObdStateMachine.Step.DOWNLOAD_RESOURCE, NUIObdStateMachine.State.CheckBuildVersion)
                    resultListener.onResult(
                        NPObdDownloadResourceResult(
                            result = NPObdDownloadResourceResult.ResultSet(
                                fileMap,
                                version
                            )
                        )
                    )
                }
            },
            { error ->
                MainScope().launch {
                    // Any error resets the machine, and its code and message reach the result
                    // listener.
                    NUIObdStateMachine.reset()
                    resultListener.onResult(
                        NPObdDownloadResourceResult(
                            error.code,
                            error.message
                        )
                    )
                }
            }
        )
    }

    /**
     * Unlike most steps, makes no plex log entries. Requires State.Initialize.
     */
    fun getExecutionInfo(applicationContext: Context, listener: NPObdGetExecutionInfoResultListener) {
        NUIObdStateMachine.begin(NUIObdStateMachine.Step.GET_EXECUTION_INFO, NUIObdStateMachine.State.Initialize).let { error ->
            if (error.code != NUIObdErrorCode.Success.code) {
                ToyLog.d(
                    OBD.OBD,
                    "OBD State Error : ${error.detail}"
                )
                MainScope().launch {
                    listener.onResult(
                        NPObdGetExecutionInfoResult(error.code, error.message)
                    )
                }
                return
            }
        }

        NUIObd.getExecutionInfo(applicationContext) { code, message, executionInfo ->
            MainScope().launch {
                listener.onResult(
                    NPObdGetExecutionInfoResult(
                        errorCode = code,
                        errorText = message,
                        result = if (code == NUIObdErrorCode.Success.code) {
                            // A success call to rollback passes no new state. A failure resets the
                            // machine and gives a null result.
                            NUIObdStateMachine.rollback()
                            NPObdGetExecutionInfoResult.ResultSet(
                                executionInfo = executionInfo
                            )
                        } else {
                            NUIObdStateMachine.reset()
                            null
                        }
                    )
                )
            }
        }
    }

    /**
     * Bypasses the state machine and logging entirely and returns NUIObd's nullable path as is.
     */
    fun getResourcePath(applicationContext: Context, fileName: String): String? {
        return NUIObd.getResourcePath(applicationContext, fileName)
    }

    /**
     * Reports synchronously. A refusal returns false, so a false return does not tell the caller
     * whether the state machine refused or the removal itself returned false.
     */
    fun removeAllResource(applicationContext: Context): Boolean {
        NUIObd.functionCallPlexLog(NUIObdPlexLog.PlexLogFunction.RemoveAllResource)
        NUIObdStateMachine.begin(NUIObdStateMachine.Step.REMOVE_ALL_RESOURCE).let { error ->
            if (error.code != NUIObdErrorCode.Success.code) {
                ToyLog.d(
                    OBD.OBD,
                    "OBD State Error : ${error.detail}"
                )
                NUIObd.functionResultErrorPlexLog(
                    NUIObdPlexLog.PlexLogFunction.RemoveAllResource,
                    error
                )
                return false
            }
        }

        val result = NUIObd.removeAllResource(applicationContext)
        // reset is called whatever the removal returned, so progress such as State.CheckResource
        // has to be rebuilt through the normal chain afterwards.
        NUIObdStateMachine.reset()
        return result
    }

    /**
     * Needs no particular state and has no listener. message and initialDelay are forwarded to
     * NUIObd unchanged.
     */
    fun registerForWiFiConnectedNotification(applicationContext: Context, message: String, initialDelay: Long) {
        NUIObd.functionCallPlexLog(NUIObdPlexLog.PlexLogFunction.RegisterForWiFiConnectedNotification)
        NUIObdStateMachine.begin(NUIObdStateMachine.Step.WIFI_CONNECTED_NOTIFICATION).let { error ->
            if (error.code != NUIObdErrorCode.Success.code) {
                ToyLog.d(
                    OBD.OBD,
                    "OBD State Error : ${error.detail}"
                )
                NUIObd.functionResultErrorPlexLog(
                    NUIObdPlexLog.PlexLogFunction.RegisterForWiFiConnectedNotification,
                    error
                )
                return
            }
        }
        NUIObd.registerForWiFiConnectedNotification(applicationContext, message, initialDelay)
        // As in openStore, rollback follows the synchronous registration call directly.
        NUIObdStateMachine.rollback()
    }

    /**
     * Reports through a plain NPListener with NXToyResult rather than a dedicated result type.
     * Requires State.Initialize.
     */
    fun validateResource(applicationContext: Context, groups: Array<String> = arrayOf(), progressListener: NPObdValidateResourceProgressListener?, resultListener: NPListener) {
        NUIObd.functionCallPlexLog(NUIObdPlexLog.PlexLogFunction.ValidateResource, groups = groups)
        NUIObdStateMachine.begin(NUIObdStateMachine.Step.VALIDATE_RESOURCE, NUIObdStateMachine.State.Initialize).let { error ->
            if (error.code != NUIObdErrorCode.Success.code) {
                ToyLog.d(
                    OBD.OBD,
                    "OBD State Error : ${error.detail}"
                )
                NUIObd.functionResultErrorPlexLog(
                    NUIObdPlexLog.PlexLogFunction.ValidateResource,
                    error
                )
                MainScope().launch {
                    resultListener.onResult(
                        NXToyResult(error.code, error.message)
                    )
                }
                return
            }
        }
        NUIObd.validateResource(
            applicationContext,
            groups,
            { verifiedLength, totalLength ->
                MainScope().launch {
                    // Progress is mapped like checkResource progress, one coroutine per report,
                    // and is skipped when progressListener is null.
                    progressListener?.onProgress(
                        NPObdValidateResourceProgress(
                            verifiedCount = verifiedLength,
                            totalCount = totalLength
                        )
                    )
                }
            },
            { code, message ->
                MainScope().launch {
                    // Success calls rollback and failure calls reset. Both happen before the
                    // listener receives the code and message.
                    if (code == NUIObdErrorCode.Success.code) {
                        NUIObdStateMachine.rollback()
                    } else {
                        NUIObdStateMachine.reset()
                    }
                    resultListener.onResult(
                        NXToyResult(code, message)
                    )
                }
            }
        )
    }

    /**
     * Passes the possibly null intent straight to NUIObd without any state check or logging.
     */
    fun onNewIntent(intent: Intent?) {
        NUIObd.onNewIntent(intent)
    }
}
