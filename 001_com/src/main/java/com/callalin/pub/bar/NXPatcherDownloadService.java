/*
 * Runs patch file downloads as a foreground service controlled through DownloaderBinder: a bound
 * client registers an IDownloaderHandler, then calls start, which posts startDownload onto a
 * lazily created "downloader" HandlerThread. startDownload loads the saved totals and the pending
 * file list, and executeDownload hands files to NXPatcherDownloadManager, never more at once than
 * the configured concurrent number. Manager events arrive in DownloadServiceCallBack. Progress is
 * throttled and forwarded to the client. Each finished file is verified or xdelta3-decoded on a
 * separate "binaryDiff" thread, then counted back on the downloader thread, which requests more
 * files, retries the file, or ends the run and stops the service. A network drop parks files in
 * pauseFilesList until a connectivity broadcast or a polling runnable resumes them, or until a
 * one-minute limit fails the run.
 */
package com.callalin.pub.bar;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.callalin.pub.bar.util.NXApplicationUtil;
import com.callalin.pub.bar.util.NXPatcherNXLog;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Service 안에서 worker thread 로 작업을 수행하는 Service구조
// Activity 안에서 Binder를 통해 Service에 접근

public class NXPatcherDownloadService extends Service {
    /**
     * Intent action that makes onStartCommand cancel every download; the next three constants are
     * keys into the map from NXFileManager.loadPrevPatchInformation, and HANDLER_CLASS_NAME is a
     * start-intent extra.
     */
    static final String DOWNLOAD_STOP = "com.callalin.pub.bar.action.DOWNLOAD_STOP";
    static final String PATCH_SIZE_TOTAL = "com.callalin.pub.bar.patch.size_total";
    static final String PREV_DOWNLOADED_SIZE = "com.callalin.pub.bar.patch.size.prev";
    static final String PREV_DOWNLOADED_COUNT = "com.callalin.pub.bar.patch.count.prev";
    static final String HANDLER_CLASS_NAME = "com.callalin.pub.bar.patch.handler.class.name";

    /**
     * Static, so isDownloading answers without a service reference; set true in startDownload once
     * the file list loads, false on cancel, completion or network timeout.
     */
    private static boolean _downloading = false;
    /**
     * Time of the last progress post; onProgress compares against it to post at most once per 100
     * ms.
     */
    private static long _prevTime;
    NotificationManager _notificationManager;
    ConnectivityManager _connectivityManager;
    /**
     * Static receiver registered in onCreate; every teardown path unregisters it and sets it to
     * null, so the null check keeps unregisterReceiver from running twice for one registration.
     */
    private static NXBroadcastReceiver _receiver;
    private IBroadcastReceiverCallback _broadCastReceiverCallback = null;

    private Application.ActivityLifecycleCallbacks callbacks;

    private Runnable _reportDownloadSpeedRunnable = null;

    private Handler _downloadUpdateHandler = null;
    private DownloadServiceCallBack _downloadServiceCallBack;
    private DownloadServiceCallBack.NetworkDisconnectRunnable _networkDisconnectRunnable = null;

    private Handler _diffPatchHandler = null;
    private NXPatcherDownloadManager _downloadManager;
    private IDownloaderHandler _downloadHandler = null;
    /**
     * Files to download in this run, in request order; _index is the next position executeDownload
     * will request and only ever grows.
     */
    private List<NXPatcher.File> _downloadFilesInfo = null;
    /**
     * Keyed by each file's absolute temp download path; the callbacks look records up by the file
     * name they receive, with any ".xd3" suffix removed, so those names are expected to be these
     * same paths.
     */
    private Map<String, NXPatcher.File> _downloadingInfo = null;
    private int _index;
    /**
     * Number of files that reached a final state in this run; the run finishes when it equals
     * _downloadFilesInfo.size().
     */
    private int _completedFileIndex;
    private int _totalCount;
    /**
     * Files and bytes finished in an earlier run, read from saved patch info and added to progress
     * so the client sees totals for the whole patch.
     */
    private int _prevDownloadedCount;
    /**
     * Files whose download paused on a network drop; they are re-requested and the list cleared
     * once the network is usable again.
     */
    private List<NXPatcher.File> pauseFilesList;
    private long _totalSize;
    private long _prevDownloadedSize;
    private String _handlerClassName = null;
    /**
     * Updated by the activity lifecycle callbacks; when false at completion a completion
     * notification is posted.
     */
    private boolean _appForeground = true;

    public static boolean isDownloading() {
        return _downloading;
    }

    private final IBinder _binder = new DownloaderBinder();

    /**
     * Channel for all notifications on Android O and later, created in onCreate only if it does
     * not exist yet.
     */
    private String CHANNEL_ID = "patch_notification_channel";

    @Override
    public IBinder onBind(Intent intent) {
        return _binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Connectivity broadcasts go to handleNetworkChange, which moves the real work onto the
        // downloader thread.
        _broadCastReceiverCallback = new IBroadcastReceiverCallback() {
            @Override
            public void onConnectivityChanged() {
                handleNetworkChange();
            }
        };
        _receiver = new NXBroadcastReceiver(_broadCastReceiverCallback);
        IntentFilter connectivityIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(_receiver, connectivityIntentFilter);
        _index = 0;
        _completedFileIndex =0;
        pauseFilesList = new ArrayList<>();
        // Passing getDownloadUpdateHandler() here starts the downloader HandlerThread during
        // onCreate, so the callback's worker handler and the service's handler are the same
        // object.
        _downloadServiceCallBack = new DownloadServiceCallBack(getApplicationContext(), getDownloadUpdateHandler(), getNotiManager(getApplicationContext()));
        _downloadManager = new NXPatcherDownloadManager(getApplicationContext(), _downloadServiceCallBack, NXPatcher.getConfig().getConcurrentNumber());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(getNotiManager(getApplicationContext()).getNotificationChannel(CHANNEL_ID) == null) {
                String CHANNEL_TITLE = NXSystemInfo.getAppName(getApplicationContext());
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_TITLE, NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.setShowBadge(false);
                getNotiManager(getApplicationContext()).createNotificationChannel(mChannel);
            }
        }

        _connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Reports download speed, then reposts itself every 1000 * 60 * 5 = 300000 ms; first
        // posted from startDownload and removed by releaseReportDownloadSpeedRunnable.
        _reportDownloadSpeedRunnable = new Runnable() {
            @Override
            public void run() {
                NXReport.getInstance().reportDownloadSpeed(false);
                getDownloadUpdateHandler().postDelayed(this, 1000 * 60 * 5);
            }
        };
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // The stop action runs on the downloader thread so it is queued after any startDownload or
        // callback work already posted there.
        getDownloadUpdateHandler().post(new Runnable() {
            @Override
            public void run() {
                if(intent != null) {
                    final String action = intent.getAction();
                    if (action != null) {
                        if (action.equals(DOWNLOAD_STOP)) {
                            stop();
                        }
                    }
                }
            }
        });

        // intent may be null, so the handler class name is only taken when present
        if (intent != null && intent.getStringExtra(HANDLER_CLASS_NAME) != null) {
            _handlerClassName = intent.getStringExtra(HANDLER_CLASS_NAME);
            NXLog.d("Handler class name setting succeeded. - " + _handlerClassName);
        }

        // Every start command promotes the service to foreground before returning, then records
        // the current app state before the lifecycle callbacks take over tracking it.
        _downloadServiceCallBack.startForegroundWithNotification();

        _appForeground = NXApplicationUtil.isRunningForeground(getApplicationContext());
        registerAppLifeCycle();

        // The system will not recreate the service after killing it; a new run needs a new start.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // The ongoing notification is cancelled unless the run completed, since completion already
        // removed it with stopForeground(true).
        if (_downloadServiceCallBack != null) {
            if (!_downloadServiceCallBack._completed) {
                _downloadServiceCallBack.cancelNotification();
            }

            _downloadServiceCallBack.releaseNetworkDisconnectRunnable();
        }
        if (_downloadUpdateHandler != null) {
            // quitSafely lets messages already due finish and drops delayed ones, such as the
            // speed report.
            _downloadUpdateHandler.getLooper().quitSafely();
        }
        // With the field null, a later getDownloadUpdateHandler call would start a fresh thread.
        _downloadUpdateHandler = null;
        if(_receiver != null) {
            unregisterReceiver(_receiver);
            _receiver = null;
        }

        _downloadHandler = null;
        unregisterAppLifeCycle();

        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Removing the app's task cancels all downloads through the same path as the stop action.
        stop();
    }

    /**
     * System callback when the foreground service exceeds its time limit: reports
     * CodeServiceTimeout through onError, cancels downloads and stops the service; without a
     * callback object it only stops.
     */
    @Override
    public void onTimeout(int startId, int fgsType) {
        super.onTimeout(startId, fgsType);
        NXLog.e("NXPatcherDownloadService Timeout");

        if (_downloadServiceCallBack == null) {
            stopSelf();
            return;
        }

        String serviceTimeoutErrorMessage = NXPatcherLocalizationManager.getLocalizedString(getApplicationContext(), "error_foreground_service_timeout", "Service timeout.");

        _downloadServiceCallBack.onError("", NXPatcher.Error.CodeServiceTimeout, serviceTimeoutErrorMessage);
        stop();
        stopSelf();
    }

    /**
     * Runs on the downloader thread (posted by DownloaderBinder.start). A saved total of 0 aborts
     * without telling the client; no usable network aborts with a connection error only when a
     * handler is registered, otherwise the run continues. A missing file list tears the service
     * down through onCancel.
     */
    private void startDownload(Context context) {
        Map<String, Object> lastValues = NXFileManager.loadPrevPatchInformation(getApplicationContext());
        _totalSize = (long) lastValues.get(PATCH_SIZE_TOTAL);

        if (_totalSize == 0) {
            NXLog.e("Patch total size can't be 0 !!!");
            return;
        } else {
            if (!NXSystemInfo.isAvailableNetworkStateWithConfig(getApplicationContext())) {
                if (_downloadHandler != null) {
                    _downloadHandler.onError(NXPatcher.Error.connectionError());
                    return;
                }
            }
        }

        _prevDownloadedSize = (long) lastValues.get(PREV_DOWNLOADED_SIZE);
        _prevDownloadedCount = (int) lastValues.get(PREV_DOWNLOADED_COUNT);
        _downloadFilesInfo = NXFileManager.loadDownloadFilesInfo(context.getApplicationContext());

        if (_downloadFilesInfo == null) {
            NXLog.e("Can't start download, Download files can't load");
            _downloadServiceCallBack.onCancel();
            return;
        }

        // Reached only after both loads succeeded, so the early returns above leave the
        // preferences untouched.
        NXSystemInfo.clearPreferences(context);

        _downloading = true;

        // Example: 40 files left plus 10 finished earlier gives 50, the count sent with the final
        // onProgress.
        _totalCount = _downloadFilesInfo.size() + _prevDownloadedCount;
        _downloadingInfo = new HashMap<>();
        for (NXPatcher.File fileInfo : _downloadFilesInfo) {
            // Example key: group "g" and path "a.bin" give the absolute temp download path for
            // "g/a.bin".
            String targetFile = fileInfo.getGroupName() + "/" + fileInfo.getPath();
            _downloadingInfo.put(NXFileManager.getTempFileDownloadPath(context, targetFile).getAbsolutePath(), fileInfo);
        }

        //5분에 한번
        getDownloadUpdateHandler().postDelayed(_reportDownloadSpeedRunnable, 1000 * 60 * 5);

        NXLog.i("Download Files Loaded (" + _downloadFilesInfo.size() + ")");
        executeDownload(context);
    }

    /**
     * Fills free download slots from _downloadFilesInfo starting at _index; the context and list
     * null checks make it a no-op before startDownload has loaded files.
     */
    public synchronized void executeDownload(Context context) {
        if (context == null || _downloadFilesInfo == null) {
            return;
        }

        int availableTaskCount = NXPatcher.getConfig().getConcurrentNumber();
        int currentTaskCount = _downloadFilesInfo.size();

        int downloadingCount = _downloadManager.size();
        try {
            // Example: concurrency 3, one active download, _index 5 of 10: the loop requests files
            // 5 and 6 and stops when the counter reaches 3. The counter increments even on the
            // failing test, which does not matter since the loop then ends.
            while (downloadingCount++ < availableTaskCount && _index < currentTaskCount && _downloadManager.isManagerRunning()) {
                NXPatcher.File FileInfo = _downloadFilesInfo.get(_index++);
                _downloadManager.requestDownload(context, FileInfo);
            }
        } catch (Exception e) {
            // _index was already advanced, so a file whose request throws is not requested again
            // by this method.
            e.printStackTrace();
        }
    }

    /**
     * Cancels only if the manager is not already cancelled, so the several stop paths (binder,
     * intent, task removal, timeout, error) do not cancel twice.
     */
    private void stop() {
        if (!_downloadManager.isCanceled()) {
            _downloadManager.cancelAll();
        }
    }

    /**
     * Creates the single downloader thread on first use; callback bookkeeping is posted here so it
     * runs in order on one thread.
     */
    private Handler getDownloadUpdateHandler() {
        if (_downloadUpdateHandler == null) {
            HandlerThread handlerThread = new HandlerThread("com.callalin.pub.bar.downloader");
            handlerThread.start();
            _downloadUpdateHandler = new Handler(handlerThread.getLooper());
        }
        return _downloadUpdateHandler;
    }

    /**
     * Separate thread for verifying and decoding completed files, so decoding does not hold up the
     * downloader thread's queue; its looper is quit at cancel, completion or network timeout.
     */
    private Handler getDiffPatchHandler() {
        if (_diffPatchHandler == null) {
            HandlerThread diffHandlerThread = new HandlerThread("com.callalin.pub.bar.binaryDiff");
            diffHandlerThread.start();
            _diffPatchHandler = new Handler(diffHandlerThread.getLooper());
        }

        return _diffPatchHandler;
    }

    private NotificationManager getNotiManager(Context context) {
        if (_notificationManager == null) {
            _notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        return _notificationManager;
    }

    /**
     * With a usable network: cancels the disconnect poller, then either fills free slots when
     * nothing is paused or re-requests every paused file. With no usable network it does nothing;
     * pausing is driven by onPause.
     */
    private void handleNetworkChange() {
        getDownloadUpdateHandler().post(new Runnable() {
            @Override
            public void run() {
                if (NXSystemInfo.isAvailableNetworkStateWithConfig(getApplicationContext())) {
                    if (_networkDisconnectRunnable != null) {
                        _networkDisconnectRunnable.cancel();
                        _networkDisconnectRunnable = null;
                    }
                    if (pauseFilesList.isEmpty() ) {
                        executeDownload(getApplicationContext());
                    } else {
                        for (NXPatcher.File fileInfo : pauseFilesList) {
                            _downloadManager.requestDownload(getApplicationContext(), fileInfo);
                        }

                        pauseFilesList.clear();
                    }
                }
            }
        });
    }

    /**
     * Client entry points; registering the handler before calling start lets startDownload's
     * connection error and all progress reach the client.
     */
    public class DownloaderBinder extends Binder {
        public void unregisterProgressHandler() {
            _downloadHandler = null;
        }

        public void registerProgressHandler(IDownloaderHandler handler) {
            _downloadHandler = handler;
        }
        /**
         * Posted rather than called so startDownload runs on the downloader thread with the other
         * bookkeeping.
         */
        public void start() {
            getDownloadUpdateHandler().post(()-> startDownload(getApplicationContext()));
        }
        public void stop() {
            NXPatcherDownloadService.this.stop();
        }
    }

    /**
     * Receives NXPatcherDownloadManager events and owns notifications, retry counts and run
     * teardown; _workerThreadHandler is the downloader thread's handler and is nulled at teardown
     * so later posts are skipped.
     */
    public class DownloadServiceCallBack implements NXPatcherDownloadCallback {
        /**
         * NOTIFICATION_ID is the ongoing, progress and pause notification;
         * COMPLETE_NOTIFICATION_ID carries completion and failure so they stay after the ongoing
         * one is removed.
         */
        private static final int NOTIFICATION_ID = 18322;
        private static final int COMPLETE_NOTIFICATION_ID = 18321;
        /**
         * A file is retried until its fail count reaches 3, after which onComplete marks it
         * DownloadFail.
         */
        private static final int MAX_RETRY_COUNT = 3;
        private final NotificationManager _notificationManager;
        private Handler _workerThreadHandler;
        private boolean _paused;
        /**
         * Set only when the whole run finishes; notifyDownloadProgress stops updating and
         * onDestroy skips cancelling the notification.
         */
        private boolean _completed;
        /**
         * Time of the last posted progress notification, throttled to one per 1200 ms.
         */
        private long prevDate;
        /**
         * Bytes subtracted from progress for files that were restarted, so progress does not count
         * their discarded data.
         */
        private long _retryDownloadedSize;
        private long _downloadedSize;
        private Map<String, Integer> _downloadFailFiles = null;

        public DownloadServiceCallBack(Context context, Handler updateHandler, NotificationManager notificationManager) {
            _workerThreadHandler = updateHandler;
            _notificationManager = notificationManager;
            _completed = false;
            _paused = false;
            prevDate = System.currentTimeMillis();
            _retryDownloadedSize = 0;
        }

        /**
         * Full teardown when a run cannot start or is abandoned: final speed report, runnables and
         * notification removed, diff thread quit, receiver and lifecycle callbacks unregistered,
         * client told onStop and released, then the service stops.
         */
        public void onCancel() {
            NXLog.i("Downloader will destroy.");
            _downloading = false;
            NXReport.getInstance().reportDownloadSpeed(true);
            releaseReportDownloadSpeedRunnable();
            cancelNotification();

            releaseNetworkDisconnectRunnable();
            if (_diffPatchHandler != null) {
                _diffPatchHandler.getLooper().quitSafely();
            }
            _diffPatchHandler = null;
            _workerThreadHandler = null;
            if(_receiver != null) {
                unregisterReceiver(_receiver);
                _receiver = null;
            }
            if (_downloadHandler != null) {
                _downloadHandler.onStop();
                _downloadHandler = null;
            }
            unregisterAppLifeCycle();
            stopSelf();
        }

        /**
         * Posts the failure notification; with a registered handler it delivers the error once,
         * releases the handler and cancels all downloads. The service itself is not stopped here,
         * so onTimeout calls stopSelf itself.
         */
        @Override
        public void onError(String fileName, int errorCode, String message) {
            NXReport.getInstance().reportDownloadSpeed(true);
            releaseReportDownloadSpeedRunnable();
            notifyDownloadFail();
            if (_downloadHandler != null) {
                NXPatcher.Error error = NXPatcher.Error.build(getApplicationContext(), errorCode, message);
                _downloadHandler.onError(error);
                _downloadHandler = null;
                stop();
            }
        }

        /**
         * Queues the paused file on the downloader thread, then resumes it at once if the network
         * is usable. Otherwise it shows the pause notification and posts the disconnect poller
         * after 5 s; the poller then checks every 1 s until its 60 s limit.
         */
        @Override
        public void onPause(String fileName, long downloadedSize) {

            if (_workerThreadHandler == null) {
                return;
            }
            _workerThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    pauseFilesList.add(getDownloadCompleteFile(fileName));
                    boolean checkState = NXSystemInfo.isAvailableNetworkStateWithConfig(getApplicationContext());
                    NXLog.i("Download Task Paused by network issue. Network State with Config = " + checkState);

                    if (checkState) {
                        for (NXPatcher.File fileInfo : pauseFilesList) {
                            _downloadManager.requestDownload(getApplicationContext(), fileInfo);
                        }

                        pauseFilesList.clear();
                    } else {
                        NXLog.i("Download Stopped due to network Issue. Plz check network connection.");
                        notifyDownloadPause();
                        // One poller is reused across pauses, so its 60-second limit counts from
                        // when it was first created, not from this pause.
                        if(_networkDisconnectRunnable == null) {
                            _networkDisconnectRunnable = new NetworkDisconnectRunnable();
                        }
                        if(_workerThreadHandler != null) {
                            _workerThreadHandler.postDelayed(_networkDisconnectRunnable,  1000 * 5);
                        }
                    }
                }
            });
        }

        /**
         * Called with the manager's downloaded byte count; updates the cumulative size immediately
         * but posts to the client and notification at most once per 100 ms.
         */
        @Override
        public void onProgress(long downloadedSize) {
            // Example: 1000 bytes from an earlier run, 500 reported now, 200 discarded by retries
            // gives 1300; a negative result is clamped to 0.
            _downloadedSize = _prevDownloadedSize + downloadedSize - _retryDownloadedSize > 0 ? _prevDownloadedSize + downloadedSize - _retryDownloadedSize : 0;
            final long currentTime = System.currentTimeMillis();

            NXReport.getInstance().saveDownloadSizeReal(downloadedSize);
            // progress is reported at most once every 100ms
            if (_downloadManager.isManagerRunning()) {
                // _prevTime is compared and updated on the calling thread, while delivery happens
                // on the downloader thread.
                if (currentTime - _prevTime > 100) {
                    _prevTime = currentTime;
                    _workerThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (_downloadHandler != null) {
                                // The completed count includes files finished in earlier runs.
                                _downloadHandler.onProgress(_downloadedSize, _completedFileIndex + _prevDownloadedCount);
                            }
                            notifyDownloadProgress();
                        }
                    });
                }
            }
        }

        /**
         * Two-stage handling: the diff thread decides the file's state, then the downloader thread
         * counts it and picks the next step. Completed, DownloadFail and NeedDecodingPatch are
         * final; any other state triggers retryDownload.
         */
        @Override
        public void onComplete(String fileName) {
            // Looked up on the calling thread before posting; a name with no record ends the run
            // through onError with CodeDownloadsFail.
            NXPatcher.File file = getDownloadCompleteFile(fileName);
            if (_downloadManager.isManagerRunning()) {
                getDiffPatchHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        int errorCode = 0;
                        String errorMessage = "";

                        if (file == null) {
                            errorMessage = NXPatcherLocalizationManager.getLocalizedString(getApplicationContext(), "error_download_fail", "Patch download failed.");
                            errorCode = NXPatcher.Error.CodeDownloadsFail;
                            onError("", errorCode, errorMessage);
                            return;
                        }

                        // Binary-diff file: a present .xd3 is decoded into the resource, and a
                        // failed decode becomes NeedDecodingPatch to be tried once more at the end
                        // of the run.
                        if (file.getFileState() == NXPatcherFile.FileState.NeedBDiffDownload) {
                            if (NXFileManager.xd3FileExists(getApplicationContext(), file)) {
                                boolean decodingResult = NXFileManager.xdelta3Decoding(getApplicationContext(), file);
                                if (!decodingResult) {
                                    file.setFileState(NXPatcherFile.FileState.NeedDecodingPatch);
                                } else {
                                    file.setBDiffFile(null);
                                    file.setFileState(NXPatcherFile.FileState.Completed);
                                }
                            } else {
                                // Trace: the fail count goes 0, 1, 2 across three retryDownload
                                // calls and is 3 on the fourth missing .xd3, which deletes the
                                // temp diff and the resource file and marks DownloadFail.
                                if (getDownloadingFailCount(fileName) >= MAX_RETRY_COUNT) {
                                    String file1 = NXFileManager.pathCombine(file.getGroupName(), file.getBDiffFile().getPath());
                                    NXFileManager.deleteTempFile(getApplicationContext(), file1);

                                    String file2 = file.getPath();
                                    NXFileManager.deleteResourceFile(getApplicationContext(), file2);

                                    file.setFileState(NXPatcherFile.FileState.DownloadFail);
                                } else {
                                    file.setFileState(NXPatcherFile.FileState.NeedBDiffDownload);
                                }
                            }
                        } else {
                            // Full file: present in temp and resource paths means Completed;
                            // otherwise the same three-retry rule applies, deleting only the temp
                            // file on final failure.
                            if (NXFileManager.fileExistsOnTempAndResourcePath(getApplicationContext(), file, true)) {
                                file.setFileState(NXPatcherFile.FileState.Completed);
                            } else {
                                if (getDownloadingFailCount(fileName) >= MAX_RETRY_COUNT) {
                                    final String file1 = NXFileManager.pathCombine(file.getGroupName(), file.getPath());
                                    NXFileManager.deleteTempFile(getApplicationContext(), file1);
                                    file.setFileState(NXPatcherFile.FileState.DownloadFail);
                                } else {
                                    file.setFileState(NXPatcherFile.FileState.NeedResourceDownload);
                                }
                            }
                        }

                        // Skipped once teardown has nulled the handler, so late completions after
                        // cancel are not counted.
                        if (_workerThreadHandler != null) {
                            _workerThreadHandler.post( () -> {
                                EnumSet<NXPatcherFile.FileState> completedState = EnumSet.of(NXPatcherFile.FileState.Completed, NXPatcherFile.FileState.DownloadFail, NXPatcherFile.FileState.NeedDecodingPatch);
                                if (completedState.contains(file.getFileState())) {
                                    ++_completedFileIndex;
                                    if (file.getFileState() == NXPatcherFile.FileState.Completed) {
                                        // Completed files are moved from temp into the resource
                                        // location before the client hears of them.
                                        NXFileManager.moveTempFileToResource(getApplicationContext(), file.getGroupName(), file.getPath());
                                        if (_downloadHandler != null) {
                                            _downloadHandler.onDownloaded(file.getPath(), NXFileManager.getFilePath(getApplicationContext(), file.getPath()));
                                        }
                                    }
                                    // Every file reached a final state. Files left in
                                    // NeedDecodingPatch get one more decode: failure marks
                                    // DownloadFail and deletes the resource file, and the temp
                                    // diff is deleted either way.
                                    if (_completedFileIndex == _downloadFilesInfo.size()) {
                                        for (NXPatcher.File fileInfo : _downloadingInfo.values()) {
                                            if (fileInfo.getFileState() != NXPatcherFile.FileState.NeedDecodingPatch) {
                                                continue;
                                            }
                                            long decodingStartTime = System.currentTimeMillis();
                                            NXLog.d("Retry decoding " + NXFileManager.getResourceFilePath(getApplicationContext(), fileInfo.getPath()).getAbsolutePath());
                                            boolean decodingResult = NXFileManager.xdelta3Decoding(getApplicationContext(), fileInfo);
                                            String file1 = NXFileManager.pathCombine(fileInfo.getGroupName(), fileInfo.getBDiffFile().getPath());
                                            NXFileManager.deleteTempFile(getApplicationContext(), file1);
                                            if (!decodingResult) {
                                                fileInfo.setFileState(NXPatcherFile.FileState.DownloadFail);
                                                String file2 = fileInfo.getPath();
                                                NXFileManager.deleteResourceFile(getApplicationContext(), file2);
                                            } else {
                                                fileInfo.setBDiffFile(null);
                                                fileInfo.setFileState(NXPatcherFile.FileState.Completed);
                                                if (fileInfo.getFileState() == NXPatcherFile.FileState.Completed) {
                                                    NXFileManager.moveTempFileToResource(getApplicationContext(), fileInfo.getGroupName(), fileInfo.getPath());
                                                    if (_downloadHandler != null) {
                                                        _downloadHandler.onDownloaded(fileInfo.getPath(), NXFileManager.getFilePath(getApplicationContext(), fileInfo.getPath()));
                                                    }
                                                }
                                            }
                                        }

                                        NXReport.getInstance().reportDownloadSpeed(true);
                                        releaseReportDownloadSpeedRunnable();
                                        if (_downloadHandler != null) {
                                            // Final progress uses the full totals; onComplete then
                                            // receives every record, failed ones included, so
                                            // callers check each file's state.
                                            _downloadHandler.onProgress(_totalSize, _totalCount);
                                            _downloadHandler.onComplete(_downloadingInfo);
                                        }

                                        _completed = true;
                                        _downloading = false;
                                        // Removes the ongoing notification; the completion
                                        // notification is posted only when the app is in the
                                        // background.
                                        stopForeground(true);
                                        if(!_appForeground) {
                                            notifyDownloadComplete();
                                        }
                                        releaseNetworkDisconnectRunnable();
                                        if (_diffPatchHandler != null) {
                                            _diffPatchHandler.getLooper().quitSafely();
                                        }
                                        _diffPatchHandler = null;
                                        // Nulling the handler makes any later onPause or
                                        // onComplete post a no-op; the downloader thread itself is
                                        // quit in onDestroy.
                                        _workerThreadHandler = null;
                                        if(_receiver != null) {
                                            unregisterReceiver(_receiver);
                                            _receiver = null;
                                        }
                                        _downloadHandler = null;
                                        unregisterAppLifeCycle();
                                        stopSelf();
                                    } else {
                                        // request the next files
                                        if (_downloadManager.isManagerRunning()) {
                                            // A file finished but others remain: fill the freed
                                            // slot, and resume paused files if the network is
                                            // back.
                                            executeDownload(getApplicationContext());
                                        }
                                        if (!pauseFilesList.isEmpty()) {
                                            if (NXSystemInfo.isAvailableNetworkStateWithConfig(getApplicationContext())) {
                                                for (NXPatcher.File fileInfo2 : pauseFilesList) {
                                                    _downloadManager.requestDownload(getApplicationContext(), fileInfo2);
                                                }

                                                pauseFilesList.clear();
                                            }
                                        }
                                    }
                                } else {
                                    // The file is not final yet, so its partial data is discarded
                                    // and it is requested again.
                                    retryDownload(getApplicationContext(), fileName);
                                }
                            });
                        }
                    }
                });
            }
        }

        /**
         * The temp file's size is read before it is deleted. Trace: temp size 700, downloaded 500
         * adds 200 to _retryDownloadedSize and takes 500 off _prevDownloadedSize, so onProgress
         * for the same reported count drops by 700.
         */
        private void retryDownload(Context context, String fileName) {
            if (context == null || _downloadingInfo == null || getDownloadCompleteFile(fileName) == null) {
                return;
            }

            NXPatcher.File nxPatcherFile = getDownloadCompleteFile(fileName);
            long totalSize = 0;
            long downloaded = 0;
            if (nxPatcherFile.getFileState() == NXPatcherFile.FileState.NeedBDiffDownload) {
                totalSize = NXFileManager.getFileSizeInTemp(context, nxPatcherFile.getGroupName(), nxPatcherFile.getBDiffFile().getPath());
                downloaded = nxPatcherFile.getBDiffFile().getDownloaded();

                String path = NXFileManager.pathCombine(nxPatcherFile.getGroupName(), nxPatcherFile.getBDiffFile().getPath());
                NXFileManager.deleteTempFile(context, path);
            } else {
                totalSize = NXFileManager.getFileSizeInTemp(context, nxPatcherFile.getGroupName(), nxPatcherFile.getPath());
                downloaded = nxPatcherFile.getDownloaded();

                String path = NXFileManager.pathCombine(nxPatcherFile.getGroupName(), nxPatcherFile.getPath());
                NXFileManager.deleteTempFile(context, path);
            }


            int retryCount = getDownloadingFailCount(fileName);
            if (retryCount < MAX_RETRY_COUNT) {
                _retryDownloadedSize += (totalSize - downloaded);

                _prevDownloadedSize -= downloaded;
                if (nxPatcherFile.getFileState() == NXPatcherFile.FileState.NeedBDiffDownload) {
                    nxPatcherFile.getBDiffFile().setDownloaded(0);
                } else {
                    nxPatcherFile.setDownloaded(0);
                }
                // Stores the record again under the name without ".xd3", the key
                // getDownloadCompleteFile uses for the next completion.
                _downloadingInfo.put(fileName.endsWith(".xd3") ? fileName.substring(0, fileName.lastIndexOf(".xd3")) : fileName, nxPatcherFile);
                _downloadManager.requestDownload(getApplicationContext(), nxPatcherFile);
                NXLog.d("retryDownload : " + nxPatcherFile.getPath());
            } else {
                NXLog.e("Can't start download file : " + fileName);
            }

            // The count is incremented even when no retry was made.
            putDownloadingFailFile(fileName, retryCount);
        }


        /**
         * Returns 0 for a name that has never failed.
         */
        private int getDownloadingFailCount(String fileName) {
            if(_downloadFailFiles != null && _downloadFailFiles.get(fileName) != null) {
                return _downloadFailFiles.get(fileName);
            } else {
                return 0;
            }
        }
        /**
         * Stores retryCount + 1, so each retryDownload call raises a file's count by exactly one.
         */
        private void putDownloadingFailFile(String fileName, int retryCount) {
            if(_downloadFailFiles == null) {
                _downloadFailFiles = new HashMap<>();
            }
            _downloadFailFiles.put(fileName, retryCount + 1);
        }

        /**
         * Example: ".../a.bin.xd3" looks up ".../a.bin", so a diff download maps back to its
         * target file's record.
         */
        private NXPatcher.File getDownloadCompleteFile(String fileName) {
            if (fileName.endsWith(".xd3")) {
                return _downloadingInfo.get(fileName.substring(0, fileName.lastIndexOf(".xd3")));
            }

            return _downloadingInfo.get(fileName);
        }

        /**
         * Clears any earlier completion or failure notification, then starts foreground; Android Q
         * and later go through ForegroundNotifier, older versions call startForeground directly.
         */
        private void startForegroundWithNotification() {
            NXPatcherNXLog.getInstance().sendLocalPushNXLog(NXSystemInfo.getAppName(getApplicationContext()), NXPatcher.getConfig().getDownloadProgressMessage());

            getNotiManager(getApplicationContext()).cancel(COMPLETE_NOTIFICATION_ID);
            Notification notification = new NXPatcherNotificationBuilder(getApplicationContext()).buildForegroundNotification(getApplicationContext());

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ForegroundNotifier.showForeground(NXPatcherDownloadService.this, notification);
            } else {
                startForeground(NOTIFICATION_ID, notification);
            }
        }

        /**
         * Within this class only setPaused clears _paused, which lets notifyDownloadPause post
         * again.
         */
        public void setPaused(boolean value) {
            _paused = value;
        }

        private void cancelNotification() {
            getNotiManager(getApplicationContext()).cancel(NOTIFICATION_ID);
        }

        /**
         * Posts the pause notification once until _paused is cleared, and only if the network is
         * still unusable when called.
         */
        private synchronized void notifyDownloadPause() {
            if (_paused) {
                return;
            }

            if (!NXSystemInfo.isAvailableNetworkStateWithConfig(getApplicationContext())) {
                _paused = true;
                String contentText = NXPatcher.getConfig().getDownloadPausedMessage();
                NXPatcherNXLog.getInstance().sendLocalPushNXLog(NXSystemInfo.getAppName(getApplicationContext()), contentText);
                Notification notification = new NXPatcherNotificationBuilder(getApplicationContext()).buildFailNotification(getApplicationContext(), contentText);
                getNotiManager(getApplicationContext()).notify(NOTIFICATION_ID, notification);
            }
        }

        private void notifyDownloadFail() {
            String contentText = NXPatcher.getConfig().getDownloadFailedMessage();
            NXPatcherNXLog.getInstance().sendLocalPushNXLog(NXSystemInfo.getAppName(getApplicationContext()), contentText);
            Notification notification = new NXPatcherNotificationBuilder(getApplicationContext()).buildFailNotification(getApplicationContext(), contentText);
            getNotiManager(getApplicationContext()).notify(COMPLETE_NOTIFICATION_ID, notification);
        }

        private void notifyDownloadComplete() {
            NXPatcherNXLog.getInstance().sendDownloadCompletePushNXLog();
            String contentText = NXPatcher.getConfig().getDownloadCompletedMessage();
            NXPatcherNXLog.getInstance().sendLocalPushNXLog(NXSystemInfo.getAppName(getApplicationContext()), contentText);
            Notification notification = new NXPatcherNotificationBuilder(getApplicationContext()).buildCompleteNotification(getApplicationContext(), contentText);
            getNotiManager(getApplicationContext()).notify(COMPLETE_NOTIFICATION_ID, notification);
        }

        /**
         * Shows only this run's bytes against this run's remaining total; skipped once completed
         * or with no registered handler.
         */
        private void notifyDownloadProgress() {
            if (_completed || _downloadHandler == null) {
                return;
            }

            // Past int range both values are divided by 10000. Example: total 5,000,000,000 and
            // 2,500,000,000 downloaded with nothing earlier give current 250000 and max 500000,
            // which is 50%.
            int current = (_totalSize > Integer.MAX_VALUE) ? (int) (((_downloadedSize - _prevDownloadedSize) / 10000.0)) : (int) (_downloadedSize - _prevDownloadedSize);
            int max = (_totalSize > Integer.MAX_VALUE) ? (int) (((_totalSize - _prevDownloadedSize) / 10000.0)) : (int) (_totalSize - _prevDownloadedSize);

            String contentText = NXPatcher.getConfig().getDownloadProgressMessage();
            String contentText2 = contentText;

            // "{p}" in the configured message is replaced with the percent, capped at 100 and
            // formatted in the default locale with at most two decimals, such as "42.57%".
            if (contentText.contains("{p}")) {
                double currentPercent = ((double) current / (double) max) * 100.0;
                currentPercent = Math.min(currentPercent, 100.0);

                NumberFormat formatter = NumberFormat.getNumberInstance();
                formatter.setMaximumFractionDigits(2);
                String strVal = formatter.format(currentPercent);

                contentText2 = contentText.replace("{p}", strVal + "%");
            }

            long currentDate = System.currentTimeMillis();

            // Progress notifications are throttled to one per 1200 ms on top of the 100 ms
            // throttle in onProgress.
            if (currentDate - this.prevDate > 1200L) {
                Notification notification = new NXPatcherNotificationBuilder(getApplicationContext()).buildProgressNotification(getApplicationContext(), contentText2, contentText, current, max);
                getNotiManager(getApplicationContext()).notify(NOTIFICATION_ID, notification);
                this.prevDate = currentDate;
            }
        }

        /**
         * cancel sets the flag and removes pending posts, so a run already in progress exits at
         * its next check.
         */
        private void releaseNetworkDisconnectRunnable() {
            if(_workerThreadHandler == null || _networkDisconnectRunnable == null) {
                return;
            }
            _networkDisconnectRunnable.cancel();
            _networkDisconnectRunnable = null;
        }

        /**
         * Once nulled the speed runnable is gone for this service instance, and later releases
         * return immediately.
         */
        private void releaseReportDownloadSpeedRunnable() {
            if(_workerThreadHandler == null || _reportDownloadSpeedRunnable == null) {
                return;
            }
            _workerThreadHandler.removeCallbacks(_reportDownloadSpeedRunnable);
            _reportDownloadSpeedRunnable = null;
        }

        /**
         * Polls the network after a pause; isCancelled is volatile because cancel can run on the
         * main thread from onDestroy while run executes on the downloader thread.
         */
        public class NetworkDisconnectRunnable implements Runnable {
            private volatile boolean isCancelled;
            private final int INTERVAL = 1000;
            private final long TIME_OUT = (1000 * 60);
            /**
             * Fixed when the runnable is created; the run fails once more than 60000 ms have
             * passed since then.
             */
            private final long START_TIME = System.currentTimeMillis();

            public NetworkDisconnectRunnable() {
                this.isCancelled = false;
            }

            public void cancel() {
                this.isCancelled = true;
                if (_workerThreadHandler != null) {
                    _workerThreadHandler.removeCallbacks(this);
                }
            }

            @Override
            public void run() {
                if(isCancelled) {
                    return;
                }
                if (NXSystemInfo.isAvailableNetworkStateWithConfig(getApplicationContext())) {
                    // Network back: re-request every paused file and stop polling.
                    for (NXPatcher.File fileInfo : pauseFilesList) {
                        _downloadManager.requestDownload(getApplicationContext(), fileInfo);
                    }

                    pauseFilesList.clear();
                    releaseNetworkDisconnectRunnable();
                } else {
                    // Past the limit the run is torn down much as in onCancel, but the client gets
                    // a connection error instead of onStop and the failure notification is shown.
                    if(System.currentTimeMillis() - START_TIME > TIME_OUT) {
                        stopForeground(true);//true will remove notification
                        notifyDownloadFail();
                        if (_downloadHandler != null) {
                            _downloadHandler.onError(NXPatcher.Error.connectionError());
                        }
                        _downloading = false;
                        releaseNetworkDisconnectRunnable();
                        releaseReportDownloadSpeedRunnable();
                        if (_diffPatchHandler != null) {
                            _diffPatchHandler.getLooper().quitSafely();
                        }
                        _diffPatchHandler = null;
                        _workerThreadHandler = null;
                        if (_receiver != null) {
                            unregisterReceiver(_receiver);
                            _receiver = null;
                        }
                        _downloadHandler = null;
                        unregisterAppLifeCycle();
                        stopSelf();
                    } else {
                        if(_workerThreadHandler != null) {
                            _workerThreadHandler.postDelayed(this, INTERVAL);
                        }
                    }
                }
            }
        }
    }

    /**
     * Client callbacks: most arrive on the downloader thread; onChangeAppState comes from activity
     * lifecycle callbacks, with true meaning the app went to the background.
     */
    public interface IDownloaderHandler {
        void onStop();
        void onChangeAppState(boolean isBackground);
        void onProgress(long downloaded, int completedFileCount);
        void onComplete(Map<String, NXPatcher.File> downloaded);
        void onDownloaded(String path, String localPath);
        void onError(NXPatcher.Error error);
    }

    /**
     * Implemented in onCreate and handed to NXBroadcastReceiver to report connectivity changes.
     */
    public interface IBroadcastReceiverCallback {
        void onConnectivityChanged();
    }

    /**
     * Registers at most once per service instance; foreground state flips on any activity resume
     * or pause, and the client is notified only on an actual change.
     */
    private void registerAppLifeCycle() {
        if(callbacks == null) {
            callbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if (!_appForeground) {
                        //BACKGROUND -> FOREGROUND
                        _appForeground = true;
                        if(_downloadHandler != null) {
                            _downloadHandler.onChangeAppState(false);
                        }
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (_appForeground) {
                        //FOREGROUND -> BACKGROUND
                        _appForeground = false;
                        if(_downloadHandler != null) {
                            _downloadHandler.onChangeAppState(true);
                        }
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            };
            getApplication().registerActivityLifecycleCallbacks(callbacks);
        }
    }

    /**
     * Safe to call repeatedly: callbacks is nulled after the first unregister, and later calls do
     * nothing.
     */
    private void unregisterAppLifeCycle() {
        Application application = getApplication();
        if(callbacks != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
            callbacks = null;
        }
    }
}
