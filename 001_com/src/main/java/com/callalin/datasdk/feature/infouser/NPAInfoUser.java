/*
 * Keeps one lazily created store of user info key/value pairs for the periodic info-user log.
 * Callers supply the map with setPeriodicInfoUserData and then add entries with putInfoUserData,
 * so puts need a map to have been set first. makeUpInfoUser hands that same map out, tagged with
 * the device code name, only while the scheduled flag is on. clearPeriodicInfoUser empties the map
 * but keeps the entries whose keys are in the clear-exception list.
 */
package com.callalin.datasdk.feature.infouser;

import com.callalin.datasdk.core.NPALogInfo;
import com.callalin.datasdk.util.NPALogger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class NPAInfoUser {

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static NPAInfoUser getInstance() {

        if (instance == null) {

            instance = new NPAInfoUser();
        }
        return instance;
    }

    /**
     * Writes into the caller's map itself rather than a copy, and only when it already holds an
     * entry; a null or empty map comes back unchanged.
     */
    public Map<String, Object> addDefaultInfoUserData(Map<String, Object> infoUserData) {

        if (infoUserData != null && !infoUserData.isEmpty()) {

            infoUserData.put("devicecodename", NPALogInfo.getInstance().getDeviceCodeName());
        }
        return infoUserData;
    }

    public void clearPeriodicInfoUser() {

        if (periodicInfoUserData == null) {

            return;
        }

        // The scratch map is reused across clears, so it is emptied first to keep values from an
        // earlier clear from coming back.
        exceptionValues.clear();
        Set<String> keys = periodicInfoUserData.keySet();

        // Example: {toyserviceid=7, age=30} ends as {toyserviceid=7}.
        for (String key : listOfClearExceptions) {

            if (keys.contains(key) == true) {

                Object value = periodicInfoUserData.get(key);
                exceptionValues.put(key, value);
            }
        }

        // The kept values were copied out first because keys is a view of this same map and is
        // emptied by the clear.
        periodicInfoUserData.clear();
        periodicInfoUserData.putAll(exceptionValues);
        NPALogger.i("Clear Info User Data!");
    }

    public Map<String, Object> getPeriodicInfoUserData() {

        return periodicInfoUserData;
    }

    public boolean isEmptyInfoUserData() {

        if (periodicInfoUserData == null || periodicInfoUserData.isEmpty() == true) {

            return true;
        }
        return false;
    }

    public boolean isScheduledInfoUserFlag() {

        return scheduledInfoUserFlag;
    }

    /**
     * Returns null while the flag is off; otherwise it returns the live store, so later puts show
     * up in what the caller holds.
     */
    public Map<String, Object> makeUpInfoUser() {

        if (isScheduledInfoUserFlag() == false) {

            return null;
        }

        return addDefaultInfoUserData(getPeriodicInfoUserData());
    }

    public void putInfoUserData(String key, Object value) {

        periodicInfoUserData.put(key, value);
    }

    public void setPeriodicInfoUserData(Map<String, Object> periodicInfoUserData) {

        this.periodicInfoUserData = periodicInfoUserData;
    }

    public void setScheduledInfoUserFlag(boolean scheduledInfoUserFlag) {

        this.scheduledInfoUserFlag = scheduledInfoUserFlag;
    }

    private NPAInfoUser() {

        // The only key kept by clearPeriodicInfoUser.
        listOfClearExceptions = new String[] { "toyserviceid" };
    }

    private Map<String, Object> periodicInfoUserData;
    private boolean scheduledInfoUserFlag;

    private Map<String, Object> exceptionValues = new HashMap<String, Object>();
    private String[] listOfClearExceptions;


    private static NPAInfoUser instance;
}
