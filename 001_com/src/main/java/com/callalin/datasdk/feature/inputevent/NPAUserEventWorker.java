/*
 * Runnable that moves pending touch events into the log queue: each run records its start time,
 * drains the shared touch buffer in chunks of up to 20 events and enqueues one NPAUserEventLog per
 * chunk on the message handler thread.
 */
package com.callalin.datasdk.feature.inputevent;

import android.os.SystemClock;

import com.callalin.datasdk.core.NPAMsgHandlerThread;
import com.callalin.datasdk.log.NPAUserEventLog;
import com.callalin.datasdk.util.NPALogger;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class NPAUserEventWorker implements Runnable {
    /**
     * Default period of 10000 ms, exposed with its unit through the accessors; run itself does not
     * read them.
     */
    private long userEventPeriod = 10000;
    private TimeUnit userEventTimeType = TimeUnit.MILLISECONDS;
    /**
     * Static, so the start time of the last run is readable without a worker reference; written at
     * the start of every run.
     */
    public static long executeTickTime = 0L;

    /**
     * Returns without enqueuing when collection is off or the buffer was empty. For 45 pending
     * events it builds three logs of 20, 20 and 5, each given its events and body before being
     * enqueued.
     */
    public static void enqueueUserEventLog() {
        if (!NPADisplayEventInfo.getInstance().isTouchEventOn()) {
            NPALogger.w("Touch Event is OFF, in enqueueUserEventLog");
            return;
        }

        List<List<String>> dividedTouchEvents =  NPADisplayEventInfo.getInstance().getDividedTouchEventList();
        if (dividedTouchEvents == null) {
            return;
        }

        int enqueueCount = 0;
        for (List<String> events : dividedTouchEvents) {
            NPAUserEventLog npaUserEventLog = new NPAUserEventLog();
            npaUserEventLog.setEvents(events);
            npaUserEventLog.createLogBody();
            NPAMsgHandlerThread.getInstance().enqueueInnerLog(npaUserEventLog);
            enqueueCount += 1;
            NPALogger.i("enqueueUserEventLog(), Touch event Log is inserted in Database. EventLog enqueue Count : " + enqueueCount);
        }
        NPALogger.d("NxUserEventLog, Current Thread : " + Thread.currentThread().getName());
    }


    public long getUserEventPeriod() {
        return userEventPeriod;
    }

    public void setUserEventPeriod(long userEventPeriod) {
        this.userEventPeriod = userEventPeriod;
    }

    public TimeUnit getUserEventTimeType() {
        return userEventTimeType;
    }

    public void setUserEventTimeType(TimeUnit userEventTimeType) {
        this.userEventTimeType = userEventTimeType;
    }

    @Override
    public void run() {
        executeTickTime = SystemClock.elapsedRealtime();
        // Catching here logs the failure instead of letting it escape run to whatever executes
        // this worker.
        try {
            enqueueUserEventLog();
        } catch (Exception e) {
            NPALogger.e("NxUserEventWorker(), Error : " + e.getMessage());
        }
    }
}
