/*
 * Builds one info-user log per run and queues it on the message handler thread, skipping the run
 * when the user-info store is empty. The start delay, period and time unit are only exposed
 * through getters for whoever schedules the worker and are not used by run itself. The static
 * executeTickTime records when the last run began, shared by every instance.
 */
package com.callalin.datasdk.feature.infouser;

import android.os.SystemClock;

import com.callalin.datasdk.core.NPAMsgHandlerThread;
import com.callalin.datasdk.log.NPAInfoUserLog;
import com.callalin.datasdk.util.NPALogger;

import java.util.concurrent.TimeUnit;

public class NPAInfoUserLogWorker implements Runnable {

    public static long executeTickTime = 0;

    public long getInfoUserPeriod() {

        return infoUserPeriod;
    }

    public long getInfoUserStart() {

        return infoUserStart;
    }

    public TimeUnit getInfoUserTimeType() {

        return infoUserTimeType;
    }

    public void run() {

        // Taken from the elapsed-since-boot clock before the empty check, so skipped runs also
        // update it.
        executeTickTime = SystemClock.elapsedRealtime();

        if (NPAInfoUser.getInstance().isEmptyInfoUserData() == true) {

            NPALogger.d("Info User Data is empty. Unable to create Info_User Log.");
            return;
        }

        // Errors in building or queuing the log are logged here and not rethrown, so the run just
        // ends.
        try {

            NPAInfoUserLog infoUserLog = new NPAInfoUserLog();
            infoUserLog.createLogBody();
            NPAMsgHandlerThread.getInstance().enqueueInnerLog(infoUserLog);
            NPALogger.d("NxInfoUserLogWorker is Running! current thread : " + Thread.currentThread().getName());
        } catch (Exception e) {

            NPALogger.e("NxInfoUserWorker(), Error : " + e.getMessage());
        }
    }

    public void setInfoUserPeriod(long infoUserPeriod) {

        this.infoUserPeriod = infoUserPeriod;
    }

    public void setInfoUserTimeType(TimeUnit infoUserTimeType) {

        this.infoUserTimeType = infoUserTimeType;
    }

    private long infoUserStart;
    private long infoUserPeriod;
    private TimeUnit infoUserTimeType;

    {
        // No setter exists for the start delay, so it stays 5000 ms.
        infoUserStart = 5000;
        // 1000 * 60 * 5 = 300000, five minutes when the unit is milliseconds.
        infoUserPeriod = 1000 * 60 * 5;
        infoUserTimeType = TimeUnit.MILLISECONDS;
    }
}
