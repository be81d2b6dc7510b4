/*
 * Builds one summary log per run and hands it to the shared message handler thread's inner-log
 * queue. Each run first stamps the static executeTickTime, then enqueues the log only when its
 * body was created. Any exception is logged and does not leave run(). The period and time-unit
 * fields only hold settings for the caller; run() never reads them. initalizeSummaryBeginTime asks
 * the repository to fetch and update the stored summary time and reports whether a value came
 * back.
 */
package com.callalin.datasdk.feature.summary;

import android.os.SystemClock;

import com.callalin.datasdk.core.NPAMsgHandlerThread;
import com.callalin.datasdk.log.NPASummaryLog;
import com.callalin.datasdk.storage.NPALogRepositoryImpl;
import com.callalin.datasdk.storage.NPASummaryTimeModel;
import com.callalin.datasdk.util.NPALogger;

import java.util.concurrent.TimeUnit;

/**
 * 이 클래스는 SummaryLog 를 만드는 로직을 담당하는 클래스입니다. Handler 를 사용하여 Runnable 로 정의하여 작업을 하도록 하였습니다.
 */
public class NPALogSummaryWorker implements Runnable {
    /**
     * Default of 180000, which is 3 minutes when read with the MILLISECONDS unit below.
     */
    private long summaryPeriod = 3 * 60 * 1000L;
    private TimeUnit summaryTimeType = TimeUnit.MILLISECONDS;
    /**
     * Static, so it is shared by every instance, and holds the elapsed-realtime value of the
     * latest run start.
     */
    public static long executeTickTime = 0;

    public static boolean initalizeSummaryBeginTime() {
        NPASummaryTimeModel begin = NPALogRepositoryImpl.getInstance().fetchAndUpdateSummaryTime();
        return begin != null;
    }

    public long getSummaryPeriod() {
        return summaryPeriod;
    }

    public TimeUnit getSummaryTimeType() {
        return summaryTimeType;
    }

    @Override
    public void run() {
        // Stamped before the log is built, so a skipped or failing run still updates the tick.
        executeTickTime = SystemClock.elapsedRealtime();
        try{
            NPASummaryLog summaryLog = new NPASummaryLog();

            if (!summaryLog.createLogBody()) {
                return;
            }

            NPAMsgHandlerThread.getInstance().enqueueInnerLog(summaryLog);
            NPALogger.d("SummaryLog is Running and Enqueueing! Current Thread : " + Thread.currentThread().getName());
        } catch (Exception e){
            NPALogger.e("NxLogSummaryWorker(), Error : " + e.getMessage());
        }
    }

    public void setSummaryPeriod(long summaryPeriod) {
        this.summaryPeriod = summaryPeriod;
    }

    public void setSummaryTimeType(TimeUnit summaryTimeType) {
        this.summaryTimeType = summaryTimeType;
    }
}
