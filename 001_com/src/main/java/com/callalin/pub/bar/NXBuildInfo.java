/*
 * Captures the app's build number, build version and package name once at construction.
 * toJsonObject writes them under the keys "number", "version" and "name".
 */
package com.callalin.pub.bar;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class NXBuildInfo {
    private int buildNumber;
    private String buildVersion;
    private String packageName;

    public NXBuildInfo(Context context)
    {
        buildNumber = NXSystemInfo.getBuildNumber(context);
        buildVersion = NXSystemInfo.getBuildVersion(context);
        packageName = NXSystemInfo.getPackagename(context);
    }

    public JSONObject toJsonObject()
    {
        JSONObject obj = new JSONObject();
        try {
            obj.put("number", buildNumber);
            obj.put("version", buildVersion);
            obj.put("name", packageName);
        } catch (JSONException e) {
            // A JSONException is only printed, so the object returned may be missing later keys.
            e.printStackTrace();
        }
        return obj;
    }
}
