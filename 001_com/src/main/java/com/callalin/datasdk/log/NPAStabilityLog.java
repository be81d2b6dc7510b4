/*
 * Builds a stability log body in one of two modes chosen at construction. A stage log records the
 * given stage and the previous stage; an error log records the error code with the stage set to
 * the invalid code.
 */
package com.callalin.datasdk.log;

import com.callalin.datasdk.core.NPALogInfo;
import com.callalin.datasdk.util.NPALogger;

import java.util.HashMap;

public class NPAStabilityLog extends NXPLog {
	private String comment;
	private int errorCode;
	private int stageCode;
	private boolean stageLogType;

	public NPAStabilityLog(int logNetwork, boolean stageLog) {
		super(true, "stability", logNetwork);
		this.stageLogType = stageLog;
	}

	@Override
	public boolean createLogBody() {
		NPALogger.i("setLogBody in NxStabilityLog");
		HashMap<String, Object> stabilityLogHashMap = new HashMap<String, Object>();

		if(stageLogType) {
			stabilityLogHashMap.put("stage", stageCode); // cur_stage
			stabilityLogHashMap.put("prevStage", NPALogInfo.getInstance().getPrevStage());
			stabilityLogHashMap.put("errorCode", NPALogInfo.VALUE_STAGE_INVALID_CODE);

			// Runs after prevStage was read, so the body shows the earlier stage and the shared
			// value then advances: with a previous stage of 3 and stageCode 5 the body has stage 5
			// and prevStage 3, and the shared value becomes 5. A second call would then log
			// prevStage 5.
			if(stageCode != NPALogInfo.VALUE_STAGE_INVALID_CODE) {
				NPALogInfo.getInstance().setPrevStage(stageCode);
			}
		} else {
			stabilityLogHashMap.put("stage", NPALogInfo.VALUE_STAGE_INVALID_CODE);
			stabilityLogHashMap.put("prevStage", NPALogInfo.getInstance().getPrevStage());
			stabilityLogHashMap.put("errorCode", errorCode);
		}

		if (comment != null) {
			stabilityLogHashMap.put("comment", comment);
		}

		setLogBody(stabilityLogHashMap);
		return true;
	}

	public String getComment() {
		return comment;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public int getStageCode() {
		return stageCode;
	}


	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setStageCode(int stageCode) {
		this.stageCode = stageCode;
	}

}
