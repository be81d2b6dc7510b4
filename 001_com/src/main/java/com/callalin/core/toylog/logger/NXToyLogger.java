package com.callalin.core.toylog.logger;

import com.callalin.core.toylog.constant.NXToyLogLevel;
import com.callalin.core.toylog.model.NXToyStackTraceInfo;

import java.util.Map;

/**
 * A destination of ToyLog's lines (logcat, the log server).
 */
public abstract class NXToyLogger {
    public abstract void addLog(NXToyLogLevel logLevel, String integrationTestCode, String message, Map featureMap, NXToyStackTraceInfo stackTraceInfo);
}
