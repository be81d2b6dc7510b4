package com.callalin.datasdk.feature.config;

import android.os.SystemClock;

import com.callalin.datasdk.core.NPALogInfo;
import com.callalin.datasdk.core.NPALogSendWorker;
import com.callalin.datasdk.core.NPATimeManager;
import com.callalin.datasdk.feature.config.callback.NPATimeSyncCallback;
import com.callalin.datasdk.network.NPANetwork;
import com.callalin.datasdk.network.NPAResponse;
import com.callalin.datasdk.util.NPALogger;
import com.callalin.datasdk.util.NPAStringUtil;

import java.net.HttpURLConnection;

/**
 * Asks the log host for its time, up to retryLimit times. A 200 body goes to the callback with the round
 * trip in ms. Whatever the outcome, the log sender is then let run (NPALogInfo.setSendLog); when no attempt
 * succeeded, the sender is asked to sync again before its next batch.
 */
public class NPATimeSyncWorker implements Runnable {
    private static final String TIME_SYNC_URL_FORMAT = "%s://%s/timesync";
    private static final int DEFAULT_RETRY_LIMIT = 3;

    private final NPATimeSyncCallback timeSyncCallback;
    private int retryLimit = DEFAULT_RETRY_LIMIT;
    private boolean firstStart = true;

    public NPATimeSyncWorker(NPATimeSyncCallback timeSyncCallback) {
        this.timeSyncCallback = timeSyncCallback;
    }

    public void setRetryLimit(int retryLimit) {
        this.retryLimit = retryLimit;
    }

    public void setFirstStart(boolean firstStart) {
        this.firstStart = firstStart;
    }

    public String requestUrlPath() {
        return NPAStringUtil.formatWithUSLocale(TIME_SYNC_URL_FORMAT, NPALogSendWorker.logProtocol, NPALogSendWorker.logSendHostUri);
    }

    @Override
    public void run() {
        boolean synced = false;
        try {
            for (int tryCount = 1; tryCount <= retryLimit && !synced; tryCount++) {
                long startUpTime = SystemClock.elapsedRealtime();
                NPAResponse response = NPANetwork.getInstance().getLogInfo(requestUrlPath());
                long duration = SystemClock.elapsedRealtime() - startUpTime;
                if (response != null && response.getStatusCode() == HttpURLConnection.HTTP_OK && response.getBody() != null) {
                    timeSyncCallback.setUpTimeSyncInfo(response.getBody(), duration);
                    synced = true;
                } else {
                    NPALogger.e("TimeSync request failed. tryCount : " + tryCount + ", firstStart : " + firstStart);
                }
            }
        } catch (Exception e) {
            NPALogger.e("NPATimeSyncWorker(), Error : " + e.getMessage());
        } finally {
            retryLimit = DEFAULT_RETRY_LIMIT;
            NPATimeManager.getInstance().setRetryTimeSync(!synced);
            NPALogInfo.getInstance().setSendLog(true);
        }
    }
}
