/*
 * Holds one stored log: the database row's key, type, flag, file name, time sync state, time and
 * country, plus the parsed contents of its log file. The repository fills logContents after
 * reading the file and copies the time sync, time and country fields into it. Verification may
 * then replace it with a rebuilt map. All fields are mutable and the map is kept by reference, so
 * any change made through getLogContents is seen by every holder of this model.
 */
package com.callalin.nexonanalyticssdk.storage;

import java.util.Map;

public class NxLogModel {
    private long logId;
    private String logType;
    private int nxlogFlag;
    /**
     * Name of the file under the nxlog folder that stores this log's serialized body; the
     * repository reads and deletes the file by this name.
     */
    private String logFileName;
    private boolean timeSync;
    private long currentTime;
    private String countryName;
    private Map<String, Object> logContents;

    public NxLogModel(long logId, String logType, int nxlogFlag, String logFileName, boolean timeSync, long currentTime, String countryName, Map<String, Object> logContents) {
        this.logId = logId;
        this.logType = logType;
        this.nxlogFlag = nxlogFlag;
        this.logFileName = logFileName;
        this.timeSync = timeSync;
        this.currentTime = currentTime;
        this.countryName = countryName;
        this.logContents = logContents;
    }

    public long getLogId() {
        return logId;
    }

    public void setLogId(long logId) {
        this.logId = logId;
    }

    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public int getNxlogFlag() {
        return nxlogFlag;
    }

    public void setNxlogFlag(int nxlogFlag) {
        this.nxlogFlag = nxlogFlag;
    }

    public String getLogFileName() {
        return logFileName;
    }

    public void setLogFileName(String logFileName) {
        this.logFileName = logFileName;
    }

    public boolean isTimeSync() {
        return timeSync;
    }

    public void setTimeSync(boolean timeSync) {
        this.timeSync = timeSync;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public Map<String, Object> getLogContents() {
        return logContents;
    }

    public void setLogContents(Map<String, Object> logContents) {
        this.logContents = logContents;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
