/*
 * Holds one static handler for each `NXPatcher` callback interface and forwards each result into
 * native code through static `NXPatcherJNICallback` methods, flattening objects into primitives
 * and strings. Errors become a code and message pair, sent as 0 and null when there is no error.
 * Maps are sent as two strings, one of keys and one of values, each joined with '|', so the native
 * side pairs them by position. Download progress is throttled through the shared static
 * `prevDate`. `@Keep` stops code shrinkers from removing or renaming the class.
 */
package com.callalin.pub.bar.wrapper;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.callalin.pub.bar.NXPatcher;
import com.callalin.pub.bar.NXPatcherDownloadSize;
import com.callalin.pub.bar.jni.NXPatcherJNICallback;

import java.util.Map;

/**
 * JavaHandler
 * {@link #prevDate} 다운로드 콜백 업데이트 주기 감소용 변수
 */
@Keep
public class JavaPatcherHandler {
    /**
     * Time in milliseconds of the last forwarded progress update; it starts at 0, so the first
     * update always passes.
     */
    private static long prevDate = 0l;

    private static NXPatcher.IPatcherInitHandler patcherInitHandler = new NXPatcher.IPatcherInitHandler() {
        @Override
        public void onInitResult(boolean result, NXPatcher.Error error) {
            // The result flag is forwarded unchanged in both branches.
            if (error != null) {
                NXPatcherJNICallback.nativePatcherInitResult(result, error.getCode(), error.getMessage());
            } else {
                NXPatcherJNICallback.nativePatcherInitResult(result, 0, null);
            }
        }
    };

    private static NXPatcher.ICheckBuildHandler checkBuildHandler = new NXPatcher.ICheckBuildHandler() {
        @Override
        public void onCheckBuildResult(NXPatcher.BuildStatus buildStatus, NXPatcher.Error error) {
            if (error != null) {
                // `buildStatus` is dereferenced on both branches, so it must be non-null even when
                // an error is reported.
                NXPatcherJNICallback.nativeCheckBuildResult(buildStatus.getStatus().getCode(), error.getCode(), error.getMessage());
            } else {
                NXPatcherJNICallback.nativeCheckBuildResult(buildStatus.getStatus().getCode(), 0, null);
            }
        }
    };

    private static NXPatcher.ICheckPatchVersionHandler checkPatchVersionHandler = new NXPatcher.ICheckPatchVersionHandler() {
        @Override
        public void onCheckPatchVersionResult(NXPatcher.PatchStatus status, NXPatcher.Error error) {
            if (error != null) {
                // On error the status is sent as -1 and not read, so it may be null here.
                NXPatcherJNICallback.nativeOnCheckPatchVersionResult(-1, error.getCode(), error.getMessage());
            } else {
                NXPatcherJNICallback.nativeOnCheckPatchVersionResult(status.getStatus().getCode(), 0, null);
            }
        }
    };

    private static NXPatcher.ICheckResourceHandler checkResourceHandler = new NXPatcher.ICheckResourceHandler() {
        @Override
        public void onCheckResourceResult(NXPatcher.PatchStatus status, NXPatcher.DownloadInformation downloadInformation, NXPatcher.Error error) {
            String downloadGroupKeys = null;
            String downloadGroupValues = null;

            // The group strings stay null when information is missing or the group map is empty.
            if (downloadInformation != null && downloadInformation.getDownloadGroup() != null && downloadInformation.getDownloadGroup().size() > 0) {
                // Keys and values come from two views of the same map, so their orders match and
                // the nth key pairs with the nth value.
                downloadGroupKeys = TextUtils.join("|", downloadInformation.getDownloadGroup().keySet());
                downloadGroupValues = TextUtils.join("|", downloadInformation.getDownloadGroup().values());
            }

            if (error != null) {
                // On error the status is -1 and all sizes and the version are 0, but the group
                // strings are still sent if they were built.
                NXPatcherJNICallback.nativeCheckResourceResult(-1, 0, 0, 0, 0, 0, 0, 0, 0, downloadGroupKeys, downloadGroupValues, 0, error.getCode(), error.getMessage());
            } else {
                // On success `downloadInformation` is dereferenced without a check, so it must be
                // non-null.
                NXPatcherDownloadSize currentDownloadSize = downloadInformation.getCurrentDownloadSize();
                NXPatcherDownloadSize totalDownloadSize = downloadInformation.getTotalDownloadSize();
                // Argument order is the total size then the current size, each as total bytes,
                // downloaded bytes, total files and downloaded files.
                NXPatcherJNICallback.nativeCheckResourceResult(status.getStatus().getCode(), totalDownloadSize.getTotalByte(), totalDownloadSize.getDownloadedByte(), totalDownloadSize.getTotalFileCount(), totalDownloadSize.getDownloadedFileCount(),
                        currentDownloadSize.getTotalByte(), currentDownloadSize.getDownloadedByte(), currentDownloadSize.getTotalFileCount(), currentDownloadSize.getDownloadedFileCount(), downloadGroupKeys, downloadGroupValues,
                        downloadInformation.getTargetPatchVersion(), 0, null);
            }

        }

        @Override
        public void onCheckResourceProgress(int current, int total) {
            NXPatcherJNICallback.nativeCheckResourceProgress(current, total);
        }
    };

    private static NXPatcher.IDownloadHandler downloadHandler = new NXPatcher.IDownloadHandler() {
        @Override
        public void onComplete(Map<String, String> map, int totalDownloadError, NXPatcher.Error error) {
            if (error != null) {
                NXPatcherJNICallback.nativeOnComplete(null, null, totalDownloadError, error.getCode(), error.getMessage());
            } else {
                // On success the map must be non-null; on error it is not read.
                NXPatcherJNICallback.nativeOnComplete(TextUtils.join("|", map.keySet()), TextUtils.join("|", map.values()), totalDownloadError, 0, null);
            }
        }

        @Override
        public void onDownloadProgress(NXPatcher.DownloadInformation information) {
            // Updates closer than 100 ms to the last forwarded one are dropped. E.g. with updates
            // at 1000, 1050 and 1101 ms, the first and third are forwarded, so the final update
            // may never reach native code.
            long date = System.currentTimeMillis();
            if ((date - prevDate > 100l)) {
                prevDate = date;
                String downloadGroupKeys = null;
                String downloadGroupValues = null;

                if (information != null && information.getDownloadGroup() != null && information.getDownloadGroup().size() > 0) {
                    downloadGroupKeys = TextUtils.join("|", information.getDownloadGroup().keySet());
                    downloadGroupValues = TextUtils.join("|", information.getDownloadGroup().values());
                }
                NXPatcherDownloadSize currentDownloadSize = information.getCurrentDownloadSize();
                NXPatcherDownloadSize totalDownloadSize = information.getTotalDownloadSize();

                NXPatcherJNICallback.nativeOnDownloadProgress(totalDownloadSize.getTotalByte(), totalDownloadSize.getDownloadedByte(), totalDownloadSize.getTotalFileCount(), totalDownloadSize.getDownloadedFileCount(),
                        currentDownloadSize.getTotalByte(), currentDownloadSize.getDownloadedByte(), currentDownloadSize.getTotalFileCount(), currentDownloadSize.getDownloadedFileCount(), downloadGroupKeys, downloadGroupValues, information.getTargetPatchVersion());
            }
        }

        @Override
        public void onFileDownloaded(final String uri, final String filePath) {
            // Per-file notifications are forwarded without throttling.
            NXPatcherJNICallback.nativeOnFileDownloaded(uri, filePath);
        }

    };


    private static NXPatcher.IValidateResourceHandler validateResourceHandler = new NXPatcher.IValidateResourceHandler() {
        @Override
        public void onValidateResourceResult(NXPatcher.Error error) {
            if (error != null) {
                NXPatcherJNICallback.nativeOnValidateResourceResult(error.getCode(), error.getMessage());
            } else {
                NXPatcherJNICallback.nativeOnValidateResourceResult(0, null);
            }
        }

        @Override
        public void onValidateResourceProgress(int progress, int total) {
            NXPatcherJNICallback.nativeOnValidateResourceProgress(progress, total);
        }
    };

    /**
     * Each getter returns the same static instance on every call; the only state the handlers
     * share is `prevDate`.
     */
    public static NXPatcher.IPatcherInitHandler GetInitHandler() {
        return patcherInitHandler;
    }

    public static NXPatcher.ICheckBuildHandler GetCheckBuildHandler() {
        return checkBuildHandler;
    }

    public static NXPatcher.ICheckPatchVersionHandler GetCheckPatchVersionHandler() {
        return checkPatchVersionHandler;
    }

    public static NXPatcher.ICheckResourceHandler GetCheckResourceHandler() {
        return checkResourceHandler;
    }

    public static NXPatcher.IDownloadHandler GetDownloadHandler() {
        return downloadHandler;
    }

    public static NXPatcher.IValidateResourceHandler GetValidateResourceHandler() {
        return validateResourceHandler;
    }
}
