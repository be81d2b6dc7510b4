/*
 * Process-wide wrapper that forwards logs, exceptions, custom keys and the user ID to Firebase
 * Crashlytics, but only when it is enabled. The wrapper counts as enabled when the app config
 * turns Crashlytics or Firebase on, the Crashlytics class is on the classpath, and the default
 * FirebaseApp can be obtained. Every forwarding method returns true only if it passed the call on.
 * Otherwise it returns false and does nothing.
 */
package kr.co.callalin.npaccount.crashlytics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXStringUtil;

public class NXPCrashlytics {
    private final String CRASHLYTICS_CLASS_NAME = "com.google.firebase.crashlytics.FirebaseCrashlytics";
    private final String FIREBASE_APP_CLASS_NAME = "com.google.firebase.FirebaseApp";
    private final String METHOD_NAME_GET_INSTANCE = "getInstance";
    private final String METHOD_NAME_LOG = "log";
    private final String METHOD_NAME_SET_USER_ID = "setUserId";
    private final String METHOD_NAME_SET_CUSTOM_KEY = "setCustomKey";
    private final String METHOD_NAME_RECORD_EXCEPTION = "recordException";
    /**
     * Runs once, when the singleton is built, and is never assigned again. If Firebase is
     * initialized only after the first getInstance call, this flag stays false for the life of the
     * process. The class-presence check runs before the FirebaseApp check, so the FirebaseApp
     * lookup only runs when the Crashlytics class exists.
     */
    private boolean isCrashlyticsEnabled = (NXPApplicationConfigManager.getInstance().getCrashlyticsEnabled() || NXPApplicationConfigManager.getInstance().getFirebaseEnabled()) && isCrashlyticsClassExist() && isFirebaseAppInitialized();
    /**
     * Records whether the last user ID that was sent came from a forced call. It is read by
     * setUserID.
     */
    private boolean isUserIDForceSetBefore = false;

    /**
     * The JVM creates INSTANCE on the first access to LazyHolder, that is, on the first
     * getInstance call, and class initialization makes sure only one instance is created.
     */
    public static class LazyHolder {
        private static final NXPCrashlytics INSTANCE = new NXPCrashlytics();

        private LazyHolder() {
        }
    }

    private NXPCrashlytics() {
    }

    public static NXPCrashlytics getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Class lookup returns null when the class is missing. Any other exception also reads as
     * absent.
     */
    private boolean isCrashlyticsClassExist() {
        boolean contain;
        try {
            contain = NXPCrashlyticsReflectionUtil.forName("com.google.firebase.crashlytics.FirebaseCrashlytics") != null;
        } catch (Exception e) {
            contain = false;
        }
        return contain;
    }

    /**
     * If no default FirebaseApp exists, getInstance throws, and the reflective call wraps that in
     * an exception. The catch turns it into false. A null parameter-type array selects the
     * no-argument method.
     */
    private boolean isFirebaseAppInitialized() {
        boolean contain;
        try {
            contain = NXPCrashlyticsReflectionUtil.invokeStaticMethod("com.google.firebase.FirebaseApp", "getInstance", null, new Object[0]) != null;
        } catch (Exception e) {
            contain = false;
        }
        return contain;
    }

    /**
     * A null or empty message is dropped and gives false.
     */
    public boolean log(String message) {
        if (this.isCrashlyticsEnabled && NXStringUtil.isNotEmpty(message)) {
            ToyLog.d("method will call: com.google.firebase.crashlytics.FirebaseCrashlyticslog with message " + message);
            FirebaseCrashlytics.getInstance().log(message);
            return true;
        }
        return false;
    }

    /**
     * The throwable must be non-null, because its message is read for the debug line even before
     * Crashlytics sees it.
     */
    public boolean recordException(Throwable throwable) {
        if (this.isCrashlyticsEnabled) {
            ToyLog.d("method will call: com.google.firebase.crashlytics.FirebaseCrashlyticsrecordException with throwable " + throwable.getMessage());
            FirebaseCrashlytics.getInstance().recordException(throwable);
            return true;
        }
        return false;
    }

    /**
     * Unlike the other overloads, the String overload also rejects an empty or null value.
     */
    public boolean setCustomKey(String key, String value) {
        if (this.isCrashlyticsEnabled && NXStringUtil.isNotEmpty(key) && NXStringUtil.isNotEmpty(value)) {
            ToyLog.d("method will call: com.google.firebase.crashlytics.FirebaseCrashlyticssetCustomKey with key " + key + " with value " + value);
            FirebaseCrashlytics.getInstance().setCustomKey(key, value);
            return true;
        }
        return false;
    }

    /**
     * The numeric and boolean overloads check only the key, so any value, zero included, is sent.
     */
    public boolean setCustomKey(String key, long value) {
        if (this.isCrashlyticsEnabled && NXStringUtil.isNotEmpty(key)) {
            ToyLog.d("method will call: com.google.firebase.crashlytics.FirebaseCrashlyticssetCustomKey with key " + key + " with value " + value);
            FirebaseCrashlytics.getInstance().setCustomKey(key, value);
            return true;
        }
        return false;
    }

    public boolean setCustomKey(String key, int value) {
        if (this.isCrashlyticsEnabled && NXStringUtil.isNotEmpty(key)) {
            ToyLog.d("method will call: com.google.firebase.crashlytics.FirebaseCrashlyticssetCustomKey with key " + key + " with value " + value);
            FirebaseCrashlytics.getInstance().setCustomKey(key, value);
            return true;
        }
        return false;
    }

    public boolean setCustomKey(String key, float value) {
        if (this.isCrashlyticsEnabled && NXStringUtil.isNotEmpty(key)) {
            ToyLog.d("method will call: com.google.firebase.crashlytics.FirebaseCrashlyticssetCustomKey with key " + key + " with value " + value);
            FirebaseCrashlytics.getInstance().setCustomKey(key, value);
            return true;
        }
        return false;
    }

    public boolean setCustomKey(String key, double value) {
        if (this.isCrashlyticsEnabled && NXStringUtil.isNotEmpty(key)) {
            ToyLog.d("method will call: com.google.firebase.crashlytics.FirebaseCrashlyticssetCustomKey with key " + key + " with value " + value);
            FirebaseCrashlytics.getInstance().setCustomKey(key, value);
            return true;
        }
        return false;
    }

    public boolean setCustomKey(String key, boolean value) {
        if (this.isCrashlyticsEnabled && NXStringUtil.isNotEmpty(key)) {
            ToyLog.d("method will call: com.google.firebase.crashlytics.FirebaseCrashlyticssetCustomKey with key " + key + " with value " + value);
            FirebaseCrashlytics.getInstance().setCustomKey(key, value);
            return true;
        }
        return false;
    }

    /**
     * A forced ID locks out later non-forced ones until another forced call. For example, ("a",
     * true) is sent and sets the flag; ("b", false) then returns false and is not sent; ("c",
     * true) is sent and the flag stays true. With only non-forced calls, every non-empty ID is
     * sent.
     */
    public boolean setUserID(String userId, boolean isForced) {
        if (this.isCrashlyticsEnabled && NXStringUtil.isNotEmpty(userId)) {
            if (isForced || !this.isUserIDForceSetBefore) {
                this.isUserIDForceSetBefore = isForced;
                ToyLog.d("method will call: com.google.firebase.crashlytics.FirebaseCrashlyticssetUserId with identifier " + userId);
                FirebaseCrashlytics.getInstance().setUserId(userId);
                return true;
            }
            return false;
        }
        return false;
    }
}
