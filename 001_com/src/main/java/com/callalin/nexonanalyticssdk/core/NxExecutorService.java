/*
 * Keeps one process-wide set of executors so that components share worker threads and don't each
 * create their own. getInstance builds the set lazily under the class lock, so concurrent first
 * callers get the same object, and each getter then returns the same executor on every call. In
 * the repository code here, log file writes go to the input disk pool, while reads and deletions
 * go to the output disk pool.
 */
package com.callalin.nexonanalyticssdk.core;

import com.callalin.nexonanalyticssdk.thread.NxThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Executor Service for running low level tasks.
 */
public class NxExecutorService {

    private static NxExecutorService instance;

    private ScheduledExecutorService logDispatchExecutorService;
    private ScheduledExecutorService inputDiskIoExecutorService;
    private ScheduledExecutorService outputDiskIoExecutorService;
    private ScheduledExecutorService additionalExecutorService;
    private ExecutorService cachedExecutorService;

    private NxExecutorService() {
        // One thread factory is shared by the four scheduled executors; the cached pool is created
        // with the library's default factory.
        NxThreadFactory threadFactory = new NxThreadFactory();
        logDispatchExecutorService = Executors.newSingleThreadScheduledExecutor(threadFactory);
        additionalExecutorService = Executors.newSingleThreadScheduledExecutor(threadFactory);
        // With a single core thread, tasks queued on this pool run one at a time, in the order
        // they were submitted.
        inputDiskIoExecutorService = Executors.newScheduledThreadPool(1, threadFactory);
        outputDiskIoExecutorService = Executors.newScheduledThreadPool(2, threadFactory);
        cachedExecutorService = Executors.newCachedThreadPool();
    }

    public static synchronized NxExecutorService getInstance() {
        if (instance == null) {
            instance = new NxExecutorService();
        }
        return instance;
    }
    public ScheduledExecutorService getLogDispatchExecutorService() {
        return logDispatchExecutorService;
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
