/*
 * Builds version-check results from server JSON: the latest and minimum build versions and
 * numbers, plus a patch object when the data has a "patch" entry. One constructor reads a network
 * response's data. The other picks a version entry from a second JSON object, using the group name
 * in the patch data. versionCheckApi records which constructor ran, and getVersionApiInfo reports
 * it with the parsed values.
 */
package com.callalin.pub.bar;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

abstract class NXPatcherVersion {
    private static final String NXPatchVersionKeyLatestBuildVersion = "latest_build_version";
    private static final String NXPatchVersionKeyLatestBuildNumber = "latest_build_number";
    private static final String NXPatchVersionKeyMinBuildVersion = "min_build_version";
    private static final String NXPatchVersionKeyMinBuildNumber = "min_build_number";
    private static final String NXPatchVersionKeyPatch = "patch";
    private static final String NXPatchVersionKeyDebugDevice = "debug_device";
    private static final String NXPatchVersionKeyGroup = "group";
    private static final String NXPatchVersionKeyGroupName = "name";

    private NXPatcherVersion() {}

    private NXPatcher.Patch _patch;
    private String _latestBuildVersion;
    private int _latestBuildNumber;
    private int _latestPatchVersion;
    private String _minBuildVersion;
    private int _minBuildNumber;
    private String versionCheckApi = "";

    /**
     * _patch is built only when "patch" is present and not JSON null; otherwise it stays null and
     * getPatch returns null.
     */
    private void createPatch(Context context, JSONObject jsonData) {
        try {
            if(jsonData.has(NXPatchVersionKeyPatch) && !jsonData.isNull(NXPatchVersionKeyPatch) ) {
                JSONObject jsonPatchData = jsonData.getJSONObject(NXPatchVersionKeyPatch);
                 _patch = new NXPatcher.Patch(context, jsonPatchData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * isNull is true for a missing key as well as for JSON null, so both cases give "" rather than
     * null.
     */
    private void setVersionData(JSONObject jsonData) {
        try {
            _latestBuildVersion = jsonData.isNull(NXPatchVersionKeyLatestBuildVersion) ? "" : jsonData.getString(NXPatchVersionKeyLatestBuildVersion);
            _minBuildVersion = jsonData.isNull(NXPatchVersionKeyMinBuildVersion) ? "" : jsonData.getString(NXPatchVersionKeyMinBuildVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // A build number is kept only if it is non-empty and all digits; for example "120"
            // gives 120 and "1.2" leaves the field unchanged (0 on a new object). A digits-only
            // value too large for int is caught here.
            String latestBuildNumberString = jsonData.optString(NXPatchVersionKeyLatestBuildNumber);
            if (!TextUtils.isEmpty(latestBuildNumberString) && TextUtils.isDigitsOnly(latestBuildNumberString)) {
                _latestBuildNumber = Integer.parseInt(latestBuildNumberString);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        try {
            String minBuildNumberString = jsonData.optString(NXPatchVersionKeyMinBuildNumber);
            if (!TextUtils.isEmpty(minBuildNumberString) && TextUtils.isDigitsOnly(minBuildNumberString)) {
                _minBuildNumber = Integer.parseInt(minBuildNumberString);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Only turns debug mode on; a false or missing flag leaves the config as it was.
        if(jsonData.has(NXPatchVersionKeyDebugDevice) && jsonData.optBoolean(NXPatchVersionKeyDebugDevice)) {
             NXPatcher.getConfig().setDebugMode(true);
        }

    }

    /**
     * With a null response or null data, every field stays at its default but versionCheckApi is
     * still set.
     */
    public NXPatcherVersion(Context context, NXResponse response) {
        if(response != null && response.getData() != null) {
            setVersionData(response.getData());
            createPatch(context, response.getData());
        }
        versionCheckApi = "VersionCheck";
    }

    // 정적 서비스용 생성자
    public NXPatcherVersion(Context context, JSONObject patchData, JSONObject versionJSONObject) {
        if (patchData != null && versionJSONObject != null) {
            try {
                // The patch's group.name chooses the entry in versionJSONObject; for example name
                // "x" reads versionJSONObject["x"]. Any JSONException skips both the version data
                // and the patch.
                String type = patchData.getJSONObject(NXPatchVersionKeyGroup).optString(NXPatchVersionKeyGroupName);
                JSONObject version = versionJSONObject.getJSONObject(type);
                setVersionData(version);
                createPatch(context, patchData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        versionCheckApi = "StaticVersionCheck";
    }

    public String getLatestBuildVersion() {
        return _latestBuildVersion;
    }

    public int getLatestBuildNumber() {
        return _latestBuildNumber;
    }

    public String getMinBuildVersion() {
        return _minBuildVersion;
    }

    public int getMinBuildNumber() {
        return _minBuildNumber;
    }

    public NXPatcher.Patch getPatch() {
        return _patch;
    }

    @Override
    public String toString() {
        return "Latest\n" + _latestBuildVersion + "(" + _latestBuildNumber + ")-" + _latestPatchVersion + "\nMin\n" + _minBuildVersion + "(" + _minBuildNumber + ")-" + "\nPatch\n" + String.valueOf(_patch);
    }

    /**
     * Produces "api(latestVersion/latestNumber/minVersion/minNumber)", for example
     * "VersionCheck(1.0/12/0.9/10)".
     */
    public String getVersionApiInfo() {
        StringBuilder builder = new StringBuilder();
        builder.append(versionCheckApi).append("(")
                .append(_latestBuildVersion).append("/")
                .append(_latestBuildNumber).append("/")
                .append(_minBuildVersion).append("/")
                .append(_minBuildNumber).append(")");

        return builder.toString();
    }
}
