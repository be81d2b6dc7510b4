/*
 * A mutable holder for one stored log record, with a constructor taking all eight values and a
 * getter and setter for each field. Nothing is checked or defaulted, so null strings and any
 * numeric values pass through unchanged.
 */
package com.callalin.datasdk.storage;

import java.util.Map;

public class NPALogModel {

    /**
     * No range or uniqueness is enforced here; any long, including zero or a negative value, is
     * accepted.
     */
    private long logId;
    private String logType;
    private int nxlogFlag;
    private String logFileName;
    private boolean timeSync;
    private long currentTime;
    private String countryName;
    /**
     * The constructor and setLogContents keep the caller's map itself, not a copy. Later changes
     * to that map show through getLogContents(), and changes made through the returned map reach
     * the caller's map too.
     */
    private Map<String,Object> logContents;

    public NPALogModel(long logId, String logType, int nxlogFlag, String logFileName, boolean timeSync, long currentTime, String countryName, Map<String, Object> logContents) {
        this.logId = logId;
        this.logType = logType;
        this.nxlogFlag = nxlogFlag;
        this.logFileName = logFileName;
        this.timeSync = timeSync;
        this.currentTime = currentTime;
        this.countryName = countryName;
        this.logContents = logContents;
    }

    public String getCountryName() {
        return countryName;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public Map<String, Object> getLogContents() {
        return logContents;
    }

    public String getLogFileName() {
        return logFileName;
    }

    public long getLogId() {
        return logId;
    }

    public String getLogType() {
        return logType;
    }

    public int getNxlogFlag() {
        return nxlogFlag;
    }

    public boolean isTimeSync() {
        return timeSync;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setLogContents(Map<String, Object> logContents) {
        this.logContents = logContents;
    }

    public void setLogFileName(String logFileName) {
        this.logFileName = logFileName;
    }

    public void setLogId(long logId) {
        this.logId = logId;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public void setNxlogFlag(int nxlogFlag) {
        this.nxlogFlag = nxlogFlag;
    }

    public void setTimeSync(boolean timeSync) {
        this.timeSync = timeSync;
    }
}
