// Stand-in for Firebase Crashlytics (firebase-crashlytics 18.6.4 and 17.4.1 were refused by the registry): keeps the logs, exceptions, custom keys and user id it is sent, for a caller to read back.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final List<String> logs = Collections.synchronizedList(new ArrayList<>());
    private final List<Throwable> exceptions = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Object> customKeys = Collections.synchronizedMap(new LinkedHashMap<>());
    private volatile String userId;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        logs.add(message);
    }

    public void recordException(Throwable throwable) {
        exceptions.add(throwable);
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    public void setCustomKey(String key, long value) {
        customKeys.put(key, value);
    }

    public void setCustomKey(String key, int value) {
        customKeys.put(key, value);
    }

    public void setCustomKey(String key, float value) {
        customKeys.put(key, value);
    }

    public void setCustomKey(String key, double value) {
        customKeys.put(key, value);
    }

    public void setCustomKey(String key, boolean value) {
        customKeys.put(key, value);
    }

    public void setUserId(String identifier) {
        userId = identifier;
    }

    public List<String> getLogs() {
        return new ArrayList<>(logs);
    }

    public List<Throwable> getRecordedExceptions() {
        return new ArrayList<>(exceptions);
    }

    public Map<String, Object> getCustomKeys() {
        return new LinkedHashMap<>(customKeys);
    }

    public String getUserId() {
        return userId;
    }
}
