/*
 * Internal stage log that records the current stage code, the stage code of the previous such log,
 * a comment and optional request, timing and error details. createLogBody builds the body, then
 * stores stageCode in a companion field that every instance shares. So the order in which these
 * logs are built decides each log's previous-stage value.
 */
package com.callalin.datasdk.log

import com.callalin.datasdk.util.NXDLogger

class NXPInternalStageLog @JvmOverloads constructor(isExternalLog: Boolean = true, logType: String = NXPNXLogType.InternalStage.logType, summaryType: Int = 2) : NXPLog(isExternalLog, logType, summaryType) {
    companion object {
        private const val KEY_INTERNAL_STAGE_CODE = "datasdk_stage"
        private const val KEY_INTERNAL_STAGE_PREV_CODE = "datasdk_prevstage"
        private const val KEY_INTERNAL_STAGE_COMMENT = "datasdk_comment"
        private const val KEY_INTERNAL_STAGE_REQUEST_COUNT = "datasdk_requestcount"
        private const val KEY_INTERNAL_STAGE_REQUEST_TIME = "datasdk_requesttime"
        private const val KEY_INTERNAL_STAGE_ELAPSED_TIME = "datasdk_elapsedtime"
        private const val KEY_INTERNAL_STAGE_ERROR = "datasdk_errormessage"
        private const val KEY_INTERNAL_STAGE_ERROR_CODE = "datasdk_errorcode"

        /**
         * Shared by all instances and starts at -3. For example, building stage 1 and then stage 2
         * records previous stages of -3 and then 1.
         */
        private var internalPrevStage = -3
    }

    var stageCode: Int = 0
    var comment: String = ""
    var elapsedTime: String? = null
    var requestCount: Int = 0
    var requestTime: String? = null
    var error: String? = null
    var errorCode: Int = 0

    override fun createLogBody(): Boolean {
        NXDLogger.i("setLogBody in ${logType}")

        val bodyMap = mutableMapOf<String, Any?>()
        bodyMap[KEY_INTERNAL_STAGE_CODE] = stageCode
        bodyMap[KEY_INTERNAL_STAGE_PREV_CODE] = internalPrevStage
        bodyMap[KEY_INTERNAL_STAGE_COMMENT] = comment
        // A zero count is treated as absent, and the key is left out.
        if(requestCount != 0) {
            bodyMap[KEY_INTERNAL_STAGE_REQUEST_COUNT] = requestCount
        }
        requestTime?.let { bodyMap[KEY_INTERNAL_STAGE_REQUEST_TIME] = requestTime }
        elapsedTime?.let { bodyMap[KEY_INTERNAL_STAGE_ELAPSED_TIME] = elapsedTime }
        error?.let { bodyMap[KEY_INTERNAL_STAGE_ERROR] = error }
        // A zero error code is likewise left out of the body.
        if(errorCode != 0) {
            bodyMap[KEY_INTERNAL_STAGE_ERROR_CODE] = errorCode
        }

        // This is updated only after the body is written, so this log reports the earlier stage
        // and the next log reports this one.
        internalPrevStage = stageCode

        // putAll overwrites any keys of the same name that are already in logBody.
        logBody.putAll(bodyMap)

        return true
    }
}
