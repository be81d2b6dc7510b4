package com.callalin.datasdk.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The executors the scheduler and storage run on, shared by every caller.
 */
public class NPAExecutorService {
    private static NPAExecutorService instance;

    private final ScheduledExecutorService sendLogExecutorService;
    private final ScheduledExecutorService additionalExecutorService;
    private final ScheduledExecutorService inputDiskIoExecutorService;
    private final ScheduledExecutorService outputDiskIoExecutorService;
    private final ExecutorService cachedExecutorService;

    private NPAExecutorService() {
        // The log sender waits on a lock between runs, so it has its own thread.
        sendLogExecutorService = Executors.newSingleThreadScheduledExecutor(daemon("NPA LogSender"));
        additionalExecutorService = Executors.newSingleThreadScheduledExecutor(daemon("NPA Worker"));
        inputDiskIoExecutorService = Executors.newScheduledThreadPool(1, daemon("NPA Disk In"));
        outputDiskIoExecutorService = Executors.newScheduledThreadPool(2, daemon("NPA Disk Out"));
        cachedExecutorService = Executors.newCachedThreadPool(daemon("NPA Cached"));
    }

    private static java.util.concurrent.ThreadFactory daemon(String name) {
        return runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        };
    }

    public static synchronized NPAExecutorService getInstance() {
        if (instance == null) {
            instance = new NPAExecutorService();
        }
        return instance;
    }

    public ScheduledExecutorService getSendLogExecutorService() {
        return sendLogExecutorService;
    }

    public ScheduledExecutorService getAdditionalExecutorService() {
        return additionalExecutorService;
    }

    public ScheduledExecutorService getInputDiskIoExecutorService() {
        return inputDiskIoExecutorService;
    }

    public ScheduledExecutorService getOutputDiskIoExecutorService() {
        return outputDiskIoExecutorService;
    }

    public ExecutorService getCachedExecutorService() {
        return cachedExecutorService;
    }
}
