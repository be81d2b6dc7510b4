package com.callalin.pub.bar;

/**
 * Events of one file download. NXPatcherDownloadTask reports them to NXPatcherDownloadManager,
 * which maps the temp path back to the origin path and forwards them to the download service.
 */
interface NXPatcherDownloadCallback {
	void onComplete(String filePath);

	void onError(String filePath, int errorCode, String message);

	void onPause(String filePath, long downloadedSize);

	/** data is the number of bytes read since the previous call. */
	void onProgress(long data);
}
