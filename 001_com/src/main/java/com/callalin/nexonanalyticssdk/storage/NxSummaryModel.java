/*
 * Pairs a log type name with the summary type it was counted under; the repository turns a list of
 * these into the summary map it returns.
 */
package com.callalin.nexonanalyticssdk.storage;

public class NxSummaryModel {
    private String logType;
    private int summaryType;

    public NxSummaryModel(String logType, int summaryType) {
        this.logType = logType;
        this.summaryType = summaryType;
    }

    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public int getSummaryType() {
        return summaryType;
    }

    public void setSummaryType(int summaryType) {
        this.summaryType = summaryType;
    }
}
