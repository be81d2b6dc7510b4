package com.callalin.core.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.toylog.ToyLog;
import com.google.gson.Gson;

/**
 * Keeps the application config set through NXPApplicationConfigManager.setApplicationConfig, so
 * it is in force again at the next start: its class name and its fields as JSON. A config class
 * needs a no-argument constructor (it may be private) to be read back.
 */
public class NXPToyApplicationPreferences {
    private static final String PREFERENCE_NAME = "NXPToyApplicationPreferences";
    private static final String KEY_CONFIG_CLASS = "applicationConfigClass";
    private static final String KEY_CONFIG = "applicationConfig";

    private static final NXPToyApplicationPreferences instance = new NXPToyApplicationPreferences();

    private final Gson gson = new Gson();
    private SharedPreferences preference;

    public static NXPToyApplicationPreferences getInstance() {
        return instance;
    }

    private NXPToyApplicationPreferences() {
    }

    public void initialize(Context context) {
        preference = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null when none was saved, or when the saved class can no longer be read.
     */
    public NXPApplicationConfigInterface getApplicationConfig() {
        if (preference == null) {
            return null;
        }
        String className = preference.getString(KEY_CONFIG_CLASS, null);
        String json = preference.getString(KEY_CONFIG, null);
        if (className == null || json == null) {
            return null;
        }
        try {
            Class<?> configClass = Class.forName(className);
            return (NXPApplicationConfigInterface) gson.fromJson(json, configClass);
        } catch (Exception e) {
            ToyLog.d("Can not read the saved application config " + className + ". " + e.getMessage());
            return null;
        }
    }

    public void setApplicationConfig(NXPApplicationConfigInterface applicationConfig) {
        if (preference == null) {
            return;
        }
        preference.edit()
                .putString(KEY_CONFIG_CLASS, applicationConfig.getClass().getName())
                .putString(KEY_CONFIG, gson.toJson(applicationConfig))
                .commit();
    }

    public void removeApplicationConfig() {
        if (preference == null) {
            return;
        }
        preference.edit().remove(KEY_CONFIG_CLASS).remove(KEY_CONFIG).commit();
    }
}
