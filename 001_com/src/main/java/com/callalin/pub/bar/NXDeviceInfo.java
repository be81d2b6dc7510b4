/*
 * Snapshots device facts when constructed and serializes them to JSON for reporting. These cover
 * model, OS version, market, country, language, battery, free storage, free memory and the
 * advertising ID. setCurrentDeviceStatus refreshes only the values that change at run time, so
 * call it before toJsonObject when fresh battery and memory numbers matter.
 */
package com.callalin.pub.bar;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

class NXDeviceInfo
{
    /**
     * Set only when getGAID calls back, so it stays null until that happens.
     */
    private String adid;
    private String deviceModel;
    private String osVersion;
    private String country;
    private String language;
    private int batteryState;
    private float batteryLevel;
    private long freeSpace;
    private long freeMem;
    private String market;

    public NXDeviceInfo(Context context)
    {
        NXSystemInfo.getGAID(context, adid -> { NXDeviceInfo.this.adid = adid; });
        deviceModel = NXSystemInfo.getModel();
        osVersion = NXSystemInfo.getOsVersion();
        market = NXSystemInfo.getMarket(context);
        country = NXSystemInfo.getCountry();
        language = NXSystemInfo.getLanguage();
        // One battery intent feeds both state and level, so the two come from the same reading.
        Intent battery_status = NXSystemInfo.getBatteryStatus(context);
        batteryState = NXSystemInfo.getBatteryState(battery_status);
        batteryLevel = NXSystemInfo.getBatteryLevel(battery_status);
        freeSpace = NXFileManager.getFreeSpace(context);
        freeMem = NXSystemInfo.getFreeMemory(context);
    }

    public String getCountry() {
        return country;
    }

    public String getMarket() {
        return market;
    }

    /**
     * Refreshes battery, free space and free memory only; model, OS, country, language, market and
     * adid keep their constructor values.
     */
    public void setCurrentDeviceStatus(Context context)
    {
        Intent battery_status = NXSystemInfo.getBatteryStatus(context);
        batteryState = NXSystemInfo.getBatteryState(battery_status);
        batteryLevel = NXSystemInfo.getBatteryLevel(battery_status);
        freeSpace = NXFileManager.getFreeSpace(context);
        freeMem = NXSystemInfo.getFreeMemory(context);
    }

    public JSONObject toJsonObject()
    {
        JSONObject obj = new JSONObject();
        try {
            obj.put("model", deviceModel);
            obj.put("bt_state", batteryState);
            obj.put("bt_level", batteryLevel);
            obj.put("free_space", freeSpace);
            obj.put("free_mem", freeMem);
            obj.put("country", country);
            obj.put("language", language);
            obj.put("market", market);
            obj.put("adid", adid);
            obj.put("os_ver", osVersion);
        } catch (JSONException e) {
            // A failed put is only printed, and the partly filled object is still returned.
            e.printStackTrace();
        }
        return obj;
    }
}
