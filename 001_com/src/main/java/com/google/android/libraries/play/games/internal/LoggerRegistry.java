/*
 * Supplies loggers, a shared backend and a default logger. getLogger uses an installed
 * LoggerProvider directly when one is set. Otherwise it returns a PendingLoggerEntry with a
 * fallback delegate, queues it on PendingLoggers.QUEUE, and drains that queue if a provider has
 * appeared by the end of the call. Flags on PendingLoggerEntry choose the fallback: SimpleLogger,
 * a FilteredLogger at Level.OFF, or none.
 */
package com.google.android.libraries.play.games.internal;

import android.os.Build;

import dalvik.system.VMStack;

import handlers.LogHandler;

import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

public final class LoggerRegistry extends AbstractLoggerFactory {

    public static final LoggerBackend DEFAULT_BACKEND;

    @Override
    public final Logger getLogger(String string) {
        AtomicReference provider = PendingLoggerEntry.provider;
        if (provider.get() != null) {
            return ((LoggerProvider) provider.get()).create(string);
        }
        // Nested class names use '.' instead of '$'.
        int length = string.length();
        // Scans backward only through the last segment: 'a.b.Outer$Inner' becomes
        // 'a.b.Outer.Inner', while 'a$b.C' stays unchanged because the '.' stops the scan first; a
        // match replaces every '$' in the string.
        while (--length >= 0) {
            char charAt = string.charAt(length);
            if (charAt == '$') {
                string = string.replace('$', '.');
                break;
            }
            if (charAt == '.') {
                break;
            }
        }
        PendingLoggerEntry entry = new PendingLoggerEntry(string);
        // Either simple-logger flag wins over the filtered flag; with no flag set, the entry
        // starts with a null delegate.
        if (!PendingLoggerEntry.useSimpleLogger && !PendingLoggerEntry.forceSimpleLogger) {
            if (PendingLoggerEntry.useFilteredLogger) {
                FilterConfig config = FilteredLogger.DEFAULT_CONFIG;
                Level level = Level.OFF;
                Set filters = config.filters;
                LogHandler handler = config.handler;
                String name = (String) entry.name;
                entry.delegate = new FilteredLogger(name, level, filters, handler);
            } else {
                entry.delegate = null;
            }
        } else {
            String name = (String) entry.name;
            entry.delegate = new SimpleLogger(name);
        }
        PendingLoggers.QUEUE.offer(entry);
        // Checked again after queuing, so an entry queued after a provider appeared still gets a
        // provider-made delegate here, along with any other waiting entries.
        if (PendingLoggerEntry.provider.get() != null) {
            while (true) {
                PendingLoggerEntry pending = (PendingLoggerEntry) PendingLoggers.QUEUE.poll();
                if (pending == null) {
                    break;
                }
                pending.delegate = ((LoggerProvider) PendingLoggerEntry.provider.get()).create((String) pending.name);
            }
            PendingLoggerEntry.onPendingDrained();
            return entry;
        }
        return entry;
    }

    @Override
    public final LoggerBackend getBackend() {
        return DEFAULT_BACKEND;
    }

    static {
        try {
            Class.forName("dalvik.system.VMStack").getMethod("getStackClass2", null);
            String className = callerClassName();
            NoOpHolder.class.getName().equals(className);
        } catch (Throwable ignored) {
        }

        String fingerprint = Build.FINGERPRINT;
        if (fingerprint != null) {
            String ROBO_FINGERPRINT = "robolectric";
            if (ROBO_FINGERPRINT.equals(fingerprint)) {
            }
        }

        DEFAULT_BACKEND = new AbstractMetadata(0) {};

    }

    /**
     * Name of the class that VMStack.getStackClass2 reports, or null when the call throws
     * anything, including when the class is unavailable.
     */
    public static String callerClassName() {
        try {
            return VMStack.getStackClass2().getName();
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public final LoggerDelegate getDefaultLogger() {
        return SwappableLogger.DEFAULT;
    }
}
