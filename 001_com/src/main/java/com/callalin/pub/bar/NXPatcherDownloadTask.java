/*
 * Downloads one file over HTTPS into a local file, appending to any partial data already there and
 * reporting to an NXPatcherDownloadCallback. The constructor percent-encodes the URL path. run
 * opens the file, requests the remaining byte range, streams the body in 16 KB chunks reporting
 * each one, then reports completion, error or pause before close releases the file, stream and
 * connection. cancel only flips a volatile status that the read loop checks between chunks. step
 * records the last phase reached and goes into error reports.
 */
package com.callalin.pub.bar;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

public class NXPatcherDownloadTask implements Runnable {
	private InputStream input = null;
	private RandomAccessFile output = null;
	private HttpsURLConnection connection = null;
	NXSSLSocketFactory socketFactory = new NXSSLSocketFactory();
	private NXPatcherDownloadCallback mDownloadManagerCallback;
	/**
	 * Volatile because cancel runs on another thread while run reads the status in its loop.
	 */
	private volatile TaskStatus mStatus;
	private URL mUrl;
	private String mPath;
	private long mTotal;
	private DownloadStep step = DownloadStep.STEP_NONE;
	private final Context context;

	public NXPatcherDownloadTask(String path, String url, NXPatcherDownloadCallback callback, Context context) {
		super();

		mPath = path;

		try {
			String[] token = url.split("/");

			for (int i = 1; i < token.length; i++) {
				token[i] = URLEncoder.encode(token[i], "UTF-8").replace("+", "%20");
			}

			String encodedUrl = TextUtils.join("/", token);
			mUrl = new URL(encodedUrl);

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		mDownloadManagerCallback = callback;
		mStatus = TaskStatus.STATUS_INIT;

		this.context = context;
	}

	private void close() {
		// Marks the disconnect phase so a failure while closing is reported with it.
		step = DownloadStep.STEP_DISCONNECT;

		try {
			if (output != null) {
				output.close();
			}

			if (input != null) {
				input.close();
			}
		} catch (IOException e) {
			reportError(e, socketFactory.getSocket());
		}

		if (connection != null) {
			connection.disconnect();
		}

		output = null;
		input = null;
		connection = null;
		socketFactory = null;
	}

	private boolean isUnExpectedError(Exception e) {
		String exceptionName = e.getClass().getSimpleName();
		String exceptionMessage = e.getMessage() != null ? e.getMessage().toLowerCase() : "";

		return !exceptionName.equals("SSLException")
				&& !exceptionName.equals("UnknownHostException")
				&& !exceptionMessage.contains("connect")
				&& !exceptionMessage.contains("hostname");
	}
	/**
	 * Gathers the message, current network availability, URL, step reached and, if a socket is
	 * known, its options into one report sent with the stack trace.
	 */
	private void reportError(Throwable e, Socket socket) {
		String errMessage = e.getMessage() + "\n"
				+ "isNetworkConnected : " + NXSystemInfo.isAvailableNetworkStateWithConfig(context);
		errMessage += "\nURL : " + (mUrl == null ? "URL is null." : mUrl.toString());
		errMessage += "\nCurrent Error Step : " + step.getStep();

		if (socket != null) {
			try {
				errMessage += "\nSocket Info";
				errMessage += "\n - KeepAlive : " + socket.getKeepAlive();
				errMessage += "\n - SoLinger : " + socket.getSoLinger();
				errMessage += "\n - SoTimeout : " + socket.getSoTimeout();
				errMessage += "\n - ReuseAddress : " + socket.getReuseAddress();
				errMessage += "\n - TcpNoDelay : " + socket.getTcpNoDelay();
			} catch (SocketException se) {
				se.printStackTrace();
			}
		}

		NXReport.getInstance().reportError(errMessage, NXFileManager.getStackTrace(e));
	}

	public void cancel() {
		mStatus = TaskStatus.STATUS_CANCELED;
	}

	public boolean isCanceled() {
		return mStatus == TaskStatus.STATUS_CANCELED;
	}

	public boolean isRunning() {
		// STARTED counts as running too, so a task still connecting also blocks a duplicate
		// request in the manager.
		return mStatus == TaskStatus.STATUS_PROGRESS || mStatus == TaskStatus.STATUS_STARTED;
	}

	public void run() {
		mStatus = TaskStatus.STATUS_STARTED;

		try {
			final File file = new File(mPath);
			output = new RandomAccessFile(mPath, "rw");

			// Writing starts after any bytes kept from an earlier attempt.
			output.seek(output.length());

			connection = (HttpsURLConnection) mUrl.openConnection();
			connection.setSSLSocketFactory(socketFactory);

			if (file.exists()) {
				// resume from the current end of the partial file
				long offset = output.length();
				// A file holding 1000 bytes asks for "bytes=1000-"; an empty file asks for
				// "bytes=0-".
				connection.setRequestProperty("Accept-Ranges", "bytes");
				connection.setRequestProperty("Range", "bytes=" + offset + "-");
				connection.setRequestProperty("Connection", "close");
			}

			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			step = DownloadStep.STEP_CONNECT;

			connection.connect();
			step = DownloadStep.STEP_RESPONSE_CODE;
			// HTTP 416 means the requested start lies past the end of the resource.
			if (connection.getResponseCode() == 416) {    // file is already downloaded.
				mDownloadManagerCallback.onComplete(mPath);
				close();
				return;
			} else if (connection.getResponseCode() == 200 || connection.getResponseCode() == 206) {
				mStatus = TaskStatus.STATUS_PROGRESS;
				step = DownloadStep.STEP_READ;
				input = connection.getInputStream();

				byte data[] = new byte[4096 * 4];
				int count = 0;

				// A 200 reply carries the whole body, so earlier partial bytes are discarded; a
				// 206 keeps them and appends.
				if (connection.getResponseCode() == 200) {
					output.setLength(0);
				}

				// mTotal starts at the bytes already on disk, so a pause reports everything held
				// locally.
				mTotal = output.length();
				// getContentLength returns -1 when the length is unknown or above
				// Integer.MAX_VALUE. With an empty file and a Content-Length header present,
				// 0 + (-1) = -1 triggers this error.
				if (mTotal + connection.getContentLength() < 0
						&& connection.getHeaderField("Content-Length") != null) {
					NXPatcher.Error error = NXPatcher.Error.largeToDownload();
					mDownloadManagerCallback.onError(null, error.getCode(),
							error.getMessage());
					close();
					return;
				}

				// Cancel makes the status leave PROGRESS and the loop ends after the current
				// chunk; each chunk's size is reported before it is written.
				while ((count = input.read(data)) != -1 && mStatus == TaskStatus.STATUS_PROGRESS) {
					mTotal += count;
					mDownloadManagerCallback.onProgress(count);
					output.write(data, 0, count);
				}

				if (mStatus == TaskStatus.STATUS_CANCELED) {
					// Cancellation is reported as an error with code 0 and the temp path, which
					// the manager's cancel branch uses to find the task.
					mDownloadManagerCallback.onError(mPath, 0, null);
				} else {
					mStatus = TaskStatus.STATUS_COMPLETED;
					mDownloadManagerCallback.onComplete(mPath);
				}

			} else {
				// Any other status code is reported with a null path, which the manager cannot map
				// to a task.
				NXPatcher.Error error = NXPatcher.Error.httpUrlConnectionError();
				mDownloadManagerCallback.onError(null, error.getCode(), error.getMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();

			// Any exception, including a 30-second connect or read timeout, becomes a pause
			// carrying the bytes held so far, so the file can resume later.
			reportError(e, socketFactory.getSocket());
			mDownloadManagerCallback.onPause(mPath, mTotal);
		}

		close();
	}

	/**
	 * Phases numbered in order and reported by number in error messages.
	 */
	public enum DownloadStep {
		STEP_NONE(0),
		STEP_CONNECT(1),
		STEP_RESPONSE_CODE(2),
		STEP_READ(3),
		STEP_DISCONNECT(4);

		private final int step;

		DownloadStep(int step) {
			this.step = step;
		}

		public int getStep() {
			return step;
		}
	}

	public enum TaskStatus {
		STATUS_INIT(100),
		STATUS_STARTED(101),
		STATUS_PROGRESS(102),
		STATUS_COMPLETED(103),
		STATUS_CANCELED(104),
		STATUS_FAILED(105);

		private int status;

		TaskStatus(int status) {
			this.status = status;
		}

		public int getStatus() {
			return status;
		}

	}
}
