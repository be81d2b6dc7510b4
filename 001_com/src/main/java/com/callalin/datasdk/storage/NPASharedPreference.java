package com.callalin.datasdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values the SDK keeps across runs (adid, idfv, mid, install country), in one preference file.
 */
public class NPASharedPreference {
    private static final String PREFERENCE_NAME = "NPAPreference";

    public String getDataInNPAPreference(Context context, String key, String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }

    public void setDataInNPAPreference(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        preferences.edit().putString(key, value).apply();
    }
}
