/*
 * Forwards a Play Games Task completion to NPGoogleGame.onShowAchievementComplete, using the
 * listener and activity captured at construction.
 */
package com.callalin.platform.ui.auth.provider.google;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kr.co.callalin.android.sns.NPAuthListener;

public final class GoogleTaskCompletionListener implements OnCompleteListener {
	public final NPGoogleGame game;
	public final NPAuthListener listener;
	public final Activity activity;

	public GoogleTaskCompletionListener(final NPGoogleGame game, final NPAuthListener listener, final Activity activity) {
		this.game = game;
		this.listener = listener;
		this.activity = activity;
	}

	@Override
	public final void onComplete(Task task) {
		// Only the achievement-display handler is called, with listener before activity.
		this.game.onShowAchievementComplete(this.listener, this.activity, task);
	}
}
