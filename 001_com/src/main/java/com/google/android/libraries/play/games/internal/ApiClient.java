/*
 * Keeps the client handle given at construction and offers a static helper that writes a logging
 * failure to standard error. The helper needs a log record whose call site is already set.
 */
package com.google.android.libraries.play.games.internal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public abstract class ApiClient<API extends ApiDefinition<API>> {
    public final ClientHandle clientHandle;

    public ApiClient(ClientHandle clientHandle2) {
        this.clientHandle = clientHandle2;
    }

    public static void logError(String errorMessage, LogRecord record) {
        StringBuilder sb = new StringBuilder();
        // The record time is held in nanoseconds, so it is cut to milliseconds before it is
        // wrapped in a Date.
        sb.append(new SimpleDateFormat("").format(new Date(TimeUnit.NANOSECONDS.toMillis(record.timestampNanos))));
        sb.append(": logging error [");
        StackFrame stackFrame = record.site;
        // With no site set, nothing is printed and the method throws instead.
        if (stackFrame != null) {
            FrameFormatter.appendFrame(1, stackFrame, sb);
            sb.append("]: ");
            sb.append(errorMessage);
            System.err.println(sb);
            System.err.flush();
            return;
        }
        throw new IllegalStateException("cannot request log site information prior to postProcess()");
    }
}
