/*
 * Holds downloaded and total byte counts and file counts for a patch download, all starting at
 * zero, with setters that overwrite values without checks. @Keep stops code shrinking from
 * removing or renaming it.
 */
package com.callalin.pub.bar;

import androidx.annotation.Keep;

@Keep
public class NXPatcherDownloadSize {
	private long _downloadedByte;
	private int _downloadedFileCount;

	private long _totalByte;
	private int _totalFileCount;

	public NXPatcherDownloadSize() {
		_totalByte = 0;
		_downloadedByte = 0;
		_totalFileCount = 0;
		_downloadedFileCount = 0;
	}

	public long getDownloadedByte() {
		return _downloadedByte;
	}

	public int getDownloadedFileCount() {
		return _downloadedFileCount;
	}

	public long getTotalByte() {
		return _totalByte;
	}

	public int getTotalFileCount() {
		return _totalFileCount;
	}

	public void setDownloadedByte(long byteSize) {
		_downloadedByte = byteSize;
	}

	public void setDownloadedFileCount(int count) {
		_downloadedFileCount = count;
	}

	public void setTotalByte(long byteSize) {
		_totalByte = byteSize;
	}

	public void setTotalFileCount(int count) {
		_totalFileCount = count;
	}
}
