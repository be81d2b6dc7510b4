/*
 * Builds one system snapshot log per run and queues it on the shared message handler thread. The
 * log is queued only when its body was created. Exceptions are logged and do not leave run(). The
 * static executeTickTime records when the most recent run started. The period and unit fields are
 * stored for the caller and are not read by run().
 */
package com.callalin.datasdk.feature.systemsnapshot;

import android.os.SystemClock;

import com.callalin.datasdk.core.NPAMsgHandlerThread;
import com.callalin.datasdk.log.NPASystemSnapshotLog;
import com.callalin.datasdk.util.NPALogger;

import java.util.concurrent.TimeUnit;

/**
 * 이 클래스는 시스템 스냅샷을 생성하기 위한 Runnable 인스턴스 클래스입니다.
 */
public class NPASnapshotWorker implements Runnable {
    /**
     * Default of 600000, which is 10 minutes when paired with the MILLISECONDS unit below.
     */
    private long snapshotPeriod = 10 * 60 * 1000L;
    private TimeUnit snapshotTimeType = TimeUnit.MILLISECONDS;
    public static long executeTickTime = 0;

    public long getSnapshotPeriod() {
        return snapshotPeriod;
    }

    public TimeUnit getSnapshotTimeType() {
        return snapshotTimeType;
    }

    @Override
    public void run() {
        // Set before any work, so it moves forward even when the log body is not created.
        executeTickTime = SystemClock.elapsedRealtime();
        try {
            NPASystemSnapshotLog snapshotLog = new NPASystemSnapshotLog();
            if (!snapshotLog.createLogBody()) {
                return;
            }
            NPAMsgHandlerThread.getInstance().enqueueInnerLog(snapshotLog);
            NPALogger.d("NxSnapshotWorker is Running and Enqueueing! Current Thread : " + Thread.currentThread().getName());
        } catch (Exception e) {
            NPALogger.e("NxSnapshotWorker(), Error : " + e.getMessage());
        }
    }

    public void setSnapshotPeriod(long snapshotPeriod) {
        this.snapshotPeriod = snapshotPeriod;
    }

    public void setSnapshotTimeType(TimeUnit snapshotTimeType) {
        this.snapshotTimeType = snapshotTimeType;
    }
}
