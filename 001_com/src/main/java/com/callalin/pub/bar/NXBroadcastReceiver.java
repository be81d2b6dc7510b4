package com.callalin.pub.bar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by the download service for connectivity changes; each broadcast goes to the
 * service's callback, which decides whether to pause or resume.
 */
class NXBroadcastReceiver extends BroadcastReceiver {
	private final NXPatcherDownloadService.IBroadcastReceiverCallback callback;

	NXBroadcastReceiver(NXPatcherDownloadService.IBroadcastReceiverCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (callback != null) {
			callback.onConnectivityChanged();
		}
	}
}
