/*
 * Runs patch file downloads on a fixed-size thread pool and turns each task's callbacks into
 * service callbacks keyed by the file's original path. requestDownload picks the diff or the full
 * file and rejects paths that resolve outside the temp directory. It records a mapping from the
 * temp file's relative name to the group/origin path, then submits an NXPatcherDownloadTask keyed
 * by that path. Task callbacks carry the temp file path, and the mapping turns it back into the
 * task key and final location. cancelAll cancels running tasks; the map and pool are released once
 * the map is empty, either at once or in the cancelled tasks' onComplete/onError.
 */
package com.callalin.pub.bar;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NXPatcherDownloadManager implements NXPatcherDownloadCallback {
	/**
	 * Tasks keyed by group name combined with origin path; becomes null once the manager is
	 * released after cancellation, which requestDownload, size and isManagerRunning check.
	 */
	private Map<String, NXPatcherDownloadTask> mDownloadTaskMap;
	private NXPatcherDownloadService.DownloadServiceCallBack mDownloadServiceCallback;
	private ExecutorService downloadManagerThreadPool;
	/**
	 * Bytes received across all tasks, updated under the manager's lock because tasks report from
	 * pool threads.
	 */
	private long mDownloaded;
	private ManagerStatus mStatus;
	private String mTempDirectoryPath;
	/**
	 * Maps "group/tempFileName" (the temp path relative to the temp directory) to the combined
	 * group and origin path.
	 */
	private Map<String, String> mDownloadFileMappingInfo;

	public NXPatcherDownloadManager(final Context context,
			NXPatcherDownloadService.DownloadServiceCallBack callback, int threadCount) {
		super();
		this.downloadManagerThreadPool = Executors.newFixedThreadPool(threadCount);
		this.mDownloadTaskMap = new ConcurrentHashMap<String, NXPatcherDownloadTask>();
		this.mDownloadServiceCallback = callback;
		this.mDownloaded = 0;
		this.mTempDirectoryPath = NXFileManager.getTempFileDownloadPath(context, null).getAbsolutePath();

		if (this.mDownloadFileMappingInfo == null) {
			this.mDownloadFileMappingInfo = new ConcurrentHashMap<String, String>();
		}

		this.mStatus = ManagerStatus.PROGRESS;
	}

	/**
	 * Strips the temp directory prefix and looks the rest up in the mapping; an unknown or blank
	 * result becomes "", which callers treat as no origin.
	 */
	private String getOriginFile(final String tempFile) {
		if (tempFile == null) {
			return "";
		}

		String temp = tempFile.replace(mTempDirectoryPath+"/", "");
		String result = mDownloadFileMappingInfo.get(temp);
		if (result == null || result.trim().isEmpty()) {
			return "";
		}

		return result;
	}

	private String getOriginFilePath(final String tempFile) {
		String originFile = getOriginFile(tempFile);
		if (originFile.trim().isEmpty()) {
			return "";
		}

		return NXFileManager.pathCombine(mTempDirectoryPath, originFile);
	}

	/**
	 * The mapping's value equals the key used in mDownloadTaskMap, since both come from
	 * pathCombine(group, originPath).
	 */
	private String getTaskId(final String tempFile) {
		return getOriginFile(tempFile);
	}

	/**
	 * Canonical paths resolve ".." segments and symbolic links before the prefix test; appending
	 * the separator keeps a sibling such as /t2 from matching base /t. An IOException counts as
	 * outside.
	 */
	private boolean isInsideTempDirectory(final String path) {
		try {
			String base = new File(mTempDirectoryPath).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.equals(base) || target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Only a running task blocks a new request; a finished or paused entry may be replaced.
	 */
	private boolean isTaskIdExists(final String taskId) {
		if (mDownloadTaskMap.containsKey(taskId)) {
			NXPatcherDownloadTask task = mDownloadTaskMap.get(taskId);
			if (task != null) {
				return task.isRunning();
			}
		} 

		return false;
	}

	/**
	 * Moves the finished temp file to its origin path under the temp directory; with no mapping
	 * nothing moves and "" is reported.
	 */
	private String recoverDownloadedFilePath(String downloadedPath) {
		String originFilePath = getOriginFilePath(downloadedPath);
		if (!originFilePath.isEmpty()) {
			NXFileManager.moveFile(downloadedPath, originFilePath);
		}

		return originFilePath;
	}

	public void cancelAll() {
		// A repeated call returns early, so the service hears onCancel only once.
		if (mDownloadTaskMap == null || mStatus == ManagerStatus.CANCELED) {
			return;
		} else {
			mStatus = ManagerStatus.CANCELED;
		}

		synchronized (NXPatcherDownloadManager.this) {
			for (NXPatcherDownloadTask task : mDownloadTaskMap.values()) {
				if (task != null && task.isRunning()) {
					task.cancel();
				}
			}

			// If tasks are still in the map, the last one to report after cancellation releases
			// the map and pool instead.
			if (mDownloadTaskMap.isEmpty()) {
				mDownloadTaskMap = null;
				downloadManagerThreadPool.shutdown();
			}
		}

		mDownloadServiceCallback.onCancel();
	}

	public boolean isCanceled() {
		return mStatus.equals(ManagerStatus.CANCELED);
	}

	public boolean isManagerRunning() {
		return this.mDownloadTaskMap != null && mStatus.equals(ManagerStatus.PROGRESS);
	}

	@Override
	public void onComplete(String tempFilePath) {
		if (mDownloadTaskMap != null) {
			mDownloadTaskMap.remove(getTaskId(tempFilePath));
		}

		// After cancellation, completed files are neither moved nor reported; only cleanup
		// happens.
		if (mStatus.equals(ManagerStatus.CANCELED)) {
			synchronized (NXPatcherDownloadManager.this) {
				if (mDownloadTaskMap != null && mDownloadTaskMap.isEmpty()) {
					mDownloadTaskMap = null;
					downloadManagerThreadPool.shutdown();
				}
			}
		} else {
			mDownloadServiceCallback.onComplete(recoverDownloadedFilePath(tempFilePath));
		}
	}

	@Override
	public void onError(String tempFilePath, int errorCode, String message) {
		// A cancelled task reports onError with its temp path; while cancelling, errors from tasks
		// not marked cancelled are ignored and their entries stay.
		if (mStatus.equals(ManagerStatus.CANCELED)) {
			NXPatcherDownloadTask task = mDownloadTaskMap.get(getTaskId(tempFilePath));

			if (task != null && task.isCanceled()) {
				mDownloadTaskMap.remove(getTaskId(tempFilePath));
			} else {
				return;
			}

			synchronized (NXPatcherDownloadManager.this) {
				if (mDownloadTaskMap != null && mDownloadTaskMap.isEmpty()) {
					mDownloadTaskMap = null;
					downloadManagerThreadPool.shutdown();
				}
			}
		} else {
			if (mDownloadTaskMap != null) {
				mDownloadTaskMap.remove(getTaskId(tempFilePath));
			}

			// Task errors sent with a null path remove nothing and report "" as the path.
			mDownloadServiceCallback.onError(getOriginFilePath(tempFilePath), errorCode, message);
		}
	}

	@Override
	public void onPause(String tempFilePath, long total) {
		// Removing the paused entry lets a later requestDownload for the same file create a fresh
		// task, which resumes from the partial file.
		if (mDownloadTaskMap != null) {
			mDownloadTaskMap.remove(getTaskId(tempFilePath));
		}

		mDownloadServiceCallback.onPause(getOriginFilePath(tempFilePath), total);
	}

	@Override
	public void onProgress(long data) {
		long downloaded;
		// The lock keeps concurrent additions from being lost; after cancellation bytes are still
		// counted but no longer forwarded.
		synchronized (NXPatcherDownloadManager.this) {
			mDownloaded += data;
			downloaded = mDownloaded;
		}

		if (mStatus.equals(ManagerStatus.PROGRESS)) {
			mDownloadServiceCallback.onProgress(downloaded);
		}
	}

	public void requestDownload(Context context, NXPatcher.File file) {
		// A manager released after cancellation has no map or pool left, so a late request (a
		// paused file's resume or a retry queued before the stop) is dropped.
		if (mDownloadTaskMap == null) {
			return;
		}

		// A new request returns the manager to PROGRESS and clears the service's paused flag.
		this.mStatus = ManagerStatus.PROGRESS;
		mDownloadServiceCallback.setPaused(false);

		String originPath = null;
		String tempFileName = null;
		String tempFileFullPath = null;
		String taskId = null;

		// For NeedBDiffDownload the diff file's path, temp name and URL replace the entry's own;
		// the temp name gets ".nx" in both branches.
		if (file.getFileState() == NXPatcherFile.FileState.NeedBDiffDownload) {
			originPath = file.getBDiffFile().getPath();
			tempFileName = file.getBDiffFile().getTempFilePath() + ".nx";
			tempFileFullPath = file.getBDiffFile().getFullPath();
			taskId = NXFileManager.pathCombine(file.getGroupName(), originPath);
		} else {
			originPath = file.getPath();
			tempFileName = file.getTempFilePath() + ".nx";
			tempFileFullPath = file.getFullPath();
			taskId = NXFileManager.pathCombine(file.getGroupName(), originPath);
		}

		// A request for a key that is still downloading is dropped without a callback.
		if (isTaskIdExists(taskId)) {
			return;
		}

		String tempFilePath =
				NXFileManager.getTempFileDownloadPath(context, NXFileManager.pathCombine(file.getGroupName(), tempFileName))
						.getAbsolutePath();

		// Both the temp file and the final origin location must stay inside the temp directory;
		// otherwise a connection error with a null path is reported and nothing is queued.
		if (!isInsideTempDirectory(tempFilePath)
				|| !isInsideTempDirectory(NXFileManager.pathCombine(mTempDirectoryPath, taskId))) {
			NXLog.i(originPath + " | " + tempFilePath + " is outside of the download directory.");
			NXPatcher.Error error = NXPatcher.Error.httpUrlConnectionError();
			mDownloadServiceCallback.onError(null, error.getCode(), error.getMessage());
			return;
		}

		// Stored before submission so every callback from the task can resolve its path.
		mDownloadFileMappingInfo.put(file.getGroupName() + "/" + tempFileName,
				NXFileManager.pathCombine(file.getGroupName(), originPath));

		NXLog.i(originPath + " | " + tempFilePath + " will download by patcher.");

		NXPatcherDownloadTask task = new NXPatcherDownloadTask(tempFilePath, tempFileFullPath, this, context);

		mDownloadTaskMap.put(taskId, task);
		downloadManagerThreadPool.submit(task);
	}

	public int size() {
		// -1 marks a released manager, distinct from 0 pending tasks.
		return (mDownloadTaskMap != null) ? mDownloadTaskMap.size() : -1;
	}

	public enum ManagerStatus {
		PROGRESS(200),
		CANCELED(201);

		private int status;

		ManagerStatus(int status) {
			this.status = status;
		}

		public int getStatus() {
			return status;
		}

	}
}
