/*
 * Writes, reads and deletes the per-log files kept under the nxlog folder of the app context,
 * running each disk operation on an executor the caller supplies. The write and read methods
 * submit a task and then block on get(), so the caller waits while the disk work runs on the
 * executor's thread. Their failures come back as false or null rather than as exceptions. Deletion
 * is handed off without waiting. The enum's single constant makes the interactor a stateless
 * singleton.
 */
package com.callalin.nexonanalyticssdk.core;

import android.content.Context;

import com.callalin.nexonanalyticssdk.log.NxLog;
import com.callalin.nexonanalyticssdk.util.NxFileManager;
import com.callalin.nexonanalyticssdk.util.NxLogcat;
import com.callalin.nexonanalyticssdk.util.NxUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public enum NxLogFileInteractor {
    INSTANCE;

    /**
     * Read and delete paths are built as this folder plus "/" plus the log file name, while the
     * write passes the folder and the name to the file manager separately.
     */
    public static final String NXLOG_FILE_PACKAGE_NAME = "/analytics_subdata/nxlog";
    public static final String NXLOG_COPY_FILE_PACKAGE_NAME = "/analytics_subdata/nxlog_copy";

    /**
     * Returns true only when the task ran and the file manager reported that the overwrite
     * succeeded; a null executor, log or file name, or an empty file name, skips the task and
     * returns false.
     */
    public boolean writeLogFileInSync(ExecutorService executor, String logFileName, NxLog log) {
        boolean isComplete = false;
        if (executor != null && logFileName != null && !logFileName.isEmpty() && log != null) {
            try {
                isComplete = executor.submit(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        Context context = NxContextManager.getInstance().getContext();
                        String logToString = log.getLogToString();
                        // A log with no string form is not written, and this counts as a failed
                        // write.
                        if (logToString == null) {
                            return false;
                        } else {
                            return NxFileManager.getInstance().writeFileByOverwrite(context, logToString, NXLOG_FILE_PACKAGE_NAME, logFileName);
                        }
                    }
                }).get();
            } catch (ExecutionException e) {
                NxLogcat.e("writeLogFileInSync, ExecutionException : " + e);
            } catch (InterruptedException e) {
                NxLogcat.e("writeLogFileInSync, InterruptedException : " + e);
                // Restores the interrupt flag that get() cleared, so callers further up the stack
                // can still see the interruption.
                Thread.currentThread().interrupt();
            }
        }
        return isComplete;
    }

    /**
     * Returns the file's JSON parsed into a map, or null when an argument is missing or the task
     * fails.
     */
    public Map<String, Object> readLogFileInSync(ExecutorService executor, String logFileName) {
        Map<String, Object> logResult = null;
        if (executor != null && logFileName != null && !logFileName.isEmpty()) {
            try {
                logResult = executor.submit(new Callable<Map<String, Object>>() {
                    @Override
                    public Map<String, Object> call() throws Exception {
                        Context context = NxContextManager.getInstance().getContext();
                        return NxUtils.fromJson(NxFileManager.getInstance().readFileByEntire(context, NXLOG_FILE_PACKAGE_NAME + "/" + logFileName));
                    }
                }).get();
            } catch (ExecutionException e) {
                NxLogcat.e("writeLogFileInSync, ExecutionException : " + e);
            } catch (InterruptedException e) {
                NxLogcat.e("writeLogFileInSync, InterruptedException : " + e);
                Thread.currentThread().interrupt();
            }
        }
        return logResult;
    }

    /**
     * Arguments are used without checks. Names are deleted in list order, and the returned Future
     * lets a caller wait for or cancel the deletion.
     */
    public Future deleteLogFileInAsync(ExecutorService executor, List<String> logFileNames) {
        return executor.submit(new Runnable() {
            @Override
            public void run() {
                Context context = NxContextManager.getInstance().getContext();
                for (String fileName : logFileNames) {
                    NxFileManager.getInstance().deleteFile(context, NXLOG_FILE_PACKAGE_NAME + "/" + fileName);
                }
            }
        });
    }
}
