// Stand-in for the game's native patcher plugin (libpatcher), which receives the patcher's results
// through these callbacks: it records each call, so that a run or a test can read what the engine was told.
package com.callalin.pub.bar.jni;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NXPatcherJNICallback {

    /** Each call as {method name, arguments...}, in the order made. */
    public static final List<Object[]> calls = Collections.synchronizedList(new ArrayList<>());

    private static void record(String method, Object... args) {
        Object[] call = new Object[args.length + 1];
        call[0] = method;
        System.arraycopy(args, 0, call, 1, args.length);
        calls.add(call);
        System.out.println("NXPatcherJNICallback." + method + Arrays.toString(args));
    }

    public static void nativePatcherInitResult(boolean result, int errorCode, String errorMessage) {
        record("nativePatcherInitResult", result, errorCode, errorMessage);
    }

    public static void nativeCheckBuildResult(int status, int errorCode, String errorMessage) {
        record("nativeCheckBuildResult", status, errorCode, errorMessage);
    }

    public static void nativeOnCheckPatchVersionResult(int status, int errorCode, String errorMessage) {
        record("nativeOnCheckPatchVersionResult", status, errorCode, errorMessage);
    }

    public static void nativeCheckResourceResult(int status, long totalByte, long totalDownloadedByte, int totalFileCount,
            int totalDownloadedFileCount, long currentByte, long currentDownloadedByte, int currentFileCount,
            int currentDownloadedFileCount, String groupKeys, String groupValues, int targetPatchVersion,
            int errorCode, String errorMessage) {
        record("nativeCheckResourceResult", status, totalByte, totalDownloadedByte, totalFileCount, totalDownloadedFileCount,
                currentByte, currentDownloadedByte, currentFileCount, currentDownloadedFileCount, groupKeys, groupValues,
                targetPatchVersion, errorCode, errorMessage);
    }

    public static void nativeCheckResourceProgress(int current, int total) {
        record("nativeCheckResourceProgress", current, total);
    }

    public static void nativeOnComplete(String keys, String values, int totalDownloadError, int errorCode, String errorMessage) {
        record("nativeOnComplete", keys, values, totalDownloadError, errorCode, errorMessage);
    }

    public static void nativeOnDownloadProgress(long totalByte, long totalDownloadedByte, int totalFileCount,
            int totalDownloadedFileCount, long currentByte, long currentDownloadedByte, int currentFileCount,
            int currentDownloadedFileCount, String groupKeys, String groupValues, int targetPatchVersion) {
        record("nativeOnDownloadProgress", totalByte, totalDownloadedByte, totalFileCount, totalDownloadedFileCount,
                currentByte, currentDownloadedByte, currentFileCount, currentDownloadedFileCount, groupKeys, groupValues,
                targetPatchVersion);
    }

    public static void nativeOnFileDownloaded(String uri, String filePath) {
        record("nativeOnFileDownloaded", uri, filePath);
    }

    public static void nativeOnValidateResourceResult(int errorCode, String errorMessage) {
        record("nativeOnValidateResourceResult", errorCode, errorMessage);
    }

    public static void nativeOnValidateResourceProgress(int progress, int total) {
        record("nativeOnValidateResourceProgress", progress, total);
    }
}
