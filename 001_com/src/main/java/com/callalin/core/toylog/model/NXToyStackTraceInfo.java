package com.callalin.core.toylog.model;

import androidx.annotation.NonNull;

/**
 * Where a log line was written: class, method and line.
 */
public class NXToyStackTraceInfo {
    private final String className;
    private final String methodName;
    private final String lineNumber;

    public NXToyStackTraceInfo(String className, String methodName, String lineNumber) {
        this.className = className;
        this.methodName = methodName;
        this.lineNumber = lineNumber;
    }

    public String getClassName() {
        return className;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getLineNumber() {
        return lineNumber;
    }

    @NonNull
    @Override
    public String toString() {
        return "[" + className + " " + methodName + " " + lineNumber + "]";
    }
}
