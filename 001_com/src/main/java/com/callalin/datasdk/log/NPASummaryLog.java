/*
 * Builds the SDK summary log body from the summary entries held by the log repository, adding the
 * summary time window and the current log send server address and protocol.
 */
package com.callalin.datasdk.log;

import com.callalin.datasdk.core.NPALogSendWorker;
import com.callalin.datasdk.storage.NPALogRepository;
import com.callalin.datasdk.storage.NPALogRepositoryImpl;
import com.callalin.datasdk.storage.NPASummaryTimeModel;
import com.callalin.datasdk.util.NPAConvertUtil;
import com.callalin.datasdk.util.NPALogger;

import java.util.Map;

/**
 * sdkSummary 로그
 *
 */
public class NPASummaryLog extends NXPLog {
	public NPASummaryLog() {
		super(false, "NXLog_SdkSummary", 0);
	}

	@Override
	public boolean createLogBody() {
		NPALogger.i("setLogBody in NxSummaryLog");
		NPALogRepository npaLogRepository = NPALogRepositoryImpl.getInstance();

		Map<String, Object> logBodyMap = npaLogRepository.popSummaryInfo();

		// Returns before the time lookup, so no time call is made when there are no summary
		// entries.
		if(logBodyMap == null || logBodyMap.isEmpty()) {
			return false;
		}

		NPASummaryTimeModel timeModel = npaLogRepository.fetchAndUpdateSummaryTime();


		if (timeModel == null) {
			return false;
		}

		String beginTime = NPAConvertUtil.convertToTimeString(timeModel.getSummaryBeginTime());
		String endTime = NPAConvertUtil.convertToTimeString(timeModel.getSummaryCurrentTime());

		// The repository's map is filled in directly, so it must be mutable.
		logBodyMap.put("begin_datetime", beginTime);
		logBodyMap.put("end_datetime", endTime);
		logBodyMap.put("log_server_address",	NPALogSendWorker.logSendHostUri);
		logBodyMap.put("log_server_protocol", NPALogSendWorker.logProtocol);

		setLogBody(logBodyMap);
		return true;
	}
}
