/*
 * Routes every log call to a set of logger objects held in a map keyed by logger class, owned by
 * one process-wide instance. Construction registers only the plex logger, and setupLogcatLogger
 * adds a logcat logger later only when NXPackageUtil reports the toy controller app installed.
 * log() turns the test code into a string, the varargs into an insertion-ordered map of strings
 * and the calling frame into a file, method and line record, then hands those same objects to each
 * registered logger. setSendToServer reaches the plex logger through its class key.
 */
package com.callalin.core.toylog;

import android.content.pm.PackageManager;

import com.callalin.core.toylog.constant.NXToyIntegrationTestCode;
import com.callalin.core.toylog.constant.NXToyLogLevel;
import com.callalin.core.toylog.logger.NXToyLogcatLogger;
import com.callalin.core.toylog.logger.NXToyLogger;
import com.callalin.core.toylog.logger.NXToyPlexLogger;
import com.callalin.core.toylog.model.NXToyStackTraceInfo;
import com.callalin.core.util.NXPackageUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class NXToyLogManager {
    /**
     * Keyed by class, so there is at most one logger per type; a second put for the same class
     * replaces the first, and the order of keys during iteration is not defined.
     */
    private final Map<Class<? extends NXToyLogger>, NXToyLogger> loggers = new ConcurrentHashMap<>();

    /**
     * Delegates to the nested holder, whose static field is built when that class is first
     * initialised, which the JVM does once.
     */
    public static NXToyLogManager getInstance() {
        return Singleton.getInstance();
    }

    private NXToyLogManager() {
        loggers.put(NXToyPlexLogger.class, new NXToyPlexLogger());
    }

    private NXToyStackTraceInfo extractStackTrace() {
        final int stackTraceDepth = 5;
        // Index 5 is a fixed count of frames above this method, so the reported frame depends on
        // how many calls sit between the caller and log(); adding or removing a wrapper shifts it.
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[stackTraceDepth];
        // When that frame is still inside ToyLog, the frame one further out is taken instead; only
        // a single extra step is made.
        if (stackTraceElement.getClassName().equals(ToyLog.class.getName())) { //로그 남긴 클래스가 ToyLog
            stackTraceElement = Thread.currentThread().getStackTrace()[stackTraceDepth + 1];
        }
        final int lineNumber = stackTraceElement.getLineNumber();
        final String callerClassName = stackTraceElement.getClassName();
        final String methodName = stackTraceElement.getMethodName();
        // Derives a short name from the class, not the real source file: "com.a.b.Foo$Bar" gives
        // "Foo$Bar", and a name with no dot is kept whole because lastIndexOf returns -1 and -1 +
        // 1 is 0.
        final String fileName = callerClassName.substring(callerClassName.lastIndexOf(".") + 1);
        // The line number becomes text as is, so the negative values StackTraceElement uses for an
        // unknown line come through as "-1" and similar.
        return new NXToyStackTraceInfo(fileName, methodName, lineNumber + "");
    }

    public void log(NXToyLogLevel level, NXToyIntegrationTestCode code, String message, Object... args) {
        //로거 없으면 아무것도 안함
        if (loggers.size() == 0) {
            return;
        }
        // code must not be null, since getName() is called before any logger is reached; NotDefine
        // yields "".
        final String codeString = code.getName();
        final Map<Object, Object> arguments = parseVarargs(args);
        // Computed once before the loop, so every logger receives the same objects, and the frame
        // depth stays counted from log().
        final NXToyStackTraceInfo stackTraceInfo = extractStackTrace();
        for (Class<? extends NXToyLogger> loggerCls : loggers.keySet()) {
            final NXToyLogger logger = loggers.get(loggerCls);
            // A ConcurrentHashMap key set is weakly consistent, so a key seen during iteration may
            // have no entry by the time of get; such a key is skipped.
            if (logger == null) {
                continue;
            }
            logger.addLog(level, codeString, message, arguments, stackTraceInfo);
        }
    }

    public void setSendToServer(boolean isSendToServer) {
        // The cast holds because the only put under this key stores an NXToyPlexLogger; with no
        // entry the call does nothing.
        final NXToyPlexLogger nxToyPlexLogger = (NXToyPlexLogger) loggers.get(NXToyPlexLogger.class);
        if (nxToyPlexLogger == null) {
            return;
        }
        nxToyPlexLogger.setSendToServer(isSendToServer);
    }

    public void setupLogcatLogger(PackageManager pm) {
        final NXToyLogger toyLogger = loggers.get(NXToyLogcatLogger.class);
        // Once a logcat logger exists, further calls do nothing; when the controller app is absent
        // nothing is stored, and a later call checks again.
        if (toyLogger != null) {
            return;
        }

        final boolean isInstalledToyController = NXPackageUtil.isToyControllerAppInstalled(pm);
        if (isInstalledToyController == false) {
            return;
        }

        loggers.put(NXToyLogcatLogger.class, new NXToyLogcatLogger());

    }

    private Map<Object, Object> parseVarargs(Object... nameValuePairs) {
        // A null or empty array or a null first element gives an empty map; ToyLog's (Object) null
        // calls arrive as a one-element array holding null and end here.
        if (nameValuePairs == null || nameValuePairs.length == 0 || nameValuePairs[0] == null) {
            return new LinkedHashMap<>();
        }
        final int oddNumberValue = 2;
        // An odd count gets one null appended so the last key has a partner: ("a", 1, "b") becomes
        // ("a", 1, "b", null) and yields {a="1", b="null value"}.
        if (nameValuePairs.length % oddNumberValue != 0) {
            final Object fixedNameValuePairs[] = new Object[nameValuePairs.length + 1];
            System.arraycopy(nameValuePairs, 0, fixedNameValuePairs, 0, nameValuePairs.length);
            fixedNameValuePairs[nameValuePairs.length] = null;
            nameValuePairs = fixedNameValuePairs;
        }

        //가변인자로 던져지면 앞에서부터 KV이므로 순서가 유지되어야함
        final Map<Object, Object> set = new LinkedHashMap<>();

        for (int i = 0; i < nameValuePairs.length; i = i + 2) {
            final Object objName = nameValuePairs[i];
            // A null key drops the whole pair, value included.
            if (objName == null) {
                continue;
            }
            String name;
            if (objName instanceof String) {
                name = (String) objName;
            } else {
                name = objName.toString();
            }
            final Object objVal = nameValuePairs[i + 1];
            // Values are kept as strings, with null stored as the text "null value"; a repeated
            // key overwrites the value but keeps its first position, so ("k", 1, "k", 2) yields
            // {k="2"}.
            String val = objVal == null ? "null value" : objVal.toString();
            set.put(name, val);
        }

        return set;
    }

    public static class Singleton {
        private static final NXToyLogManager instance = new NXToyLogManager();

        private Singleton() {}

        public static NXToyLogManager getInstance() {
            return instance;
        }
    }
}
