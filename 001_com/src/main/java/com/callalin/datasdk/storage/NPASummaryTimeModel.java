package com.callalin.datasdk.storage;

/**
 * The window a summary log covers: the stored begin time and the time it was read.
 */
public class NPASummaryTimeModel {
    private long summaryBeginTime;
    private long summaryCurrentTime;

    public NPASummaryTimeModel(long summaryBeginTime, long summaryCurrentTime) {
        this.summaryBeginTime = summaryBeginTime;
        this.summaryCurrentTime = summaryCurrentTime;
    }

    public long getSummaryBeginTime() {
        return summaryBeginTime;
    }

    public long getSummaryCurrentTime() {
        return summaryCurrentTime;
    }
}
