package com.callalin.datasdk.storage;

/**
 * One summary row: a log type and its summary type code. NPALogMapper.convertToSummaryInfo counts a list of these.
 */
public class NPASummaryModel {
    private String logType;
    private int summaryType;

    public NPASummaryModel(String logType, int summaryType) {
        this.logType = logType;
        this.summaryType = summaryType;
    }

    public String getLogType() {
        return logType;
    }

    public int getSummaryType() {
        return summaryType;
    }
}
