/*
 * Forwards either a Play Games Task completion or a provider auth result, depending on which
 * constructor built the instance. With an NPGoogleGame target only onComplete works, and with an
 * NXToyAuthManager target only onResult works. There is no kind field, so calling the other method
 * fails with ClassCastException.
 */
package com.callalin.platform.ui.auth.provider.google;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.npaccount.auth.NXToyAuthManager;
import kr.co.callalin.toy.listener.NPListener;

public final class GoogleAuthResultListener implements OnCompleteListener, NPAuthListener {
	/**
	 * Held as Object so that both constructors can store their differently typed target here.
	 */
	public final Object target;
	public final Activity activity;
	public final Object listener;

	public GoogleAuthResultListener(final NPGoogleGame target, final Activity activity, final NPAuthListener listener) {
		this.target = target;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public final void onComplete(Task task) {
		((NPGoogleGame)this.target).onLoginComplete(this.activity, (NPAuthListener)this.listener, task);
	}

	@Override
	public final void onResult(int reason, String description, Bundle bundle) {
		NXToyAuthManager.onProviderAuthResult((NXToyAuthManager)this.target, (NPListener)this.listener, this.activity, reason, description, bundle);
	}

	/**
	 * The parameter order differs from the other constructor, which lets the NXToyAuthManager
	 * variant be chosen by type.
	 */
	public GoogleAuthResultListener(final NXToyAuthManager target, final NPListener listener, final Activity activity) {
		this.target = target;
		this.listener = listener;
		this.activity = activity;
	}
}
