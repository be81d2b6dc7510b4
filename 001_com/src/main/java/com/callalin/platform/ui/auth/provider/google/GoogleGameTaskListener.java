/*
 * Forwards a Play Games Task completion to one of two NPGoogleGame handlers, together with the
 * activity and listener captured at construction.
 */
package com.callalin.platform.ui.auth.provider.google;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kr.co.callalin.android.sns.NPAuthListener;

// kind is fixed by the constructor used and selects which completion handler runs.
public final class GoogleGameTaskListener implements OnCompleteListener {
	public final int kind;
	public final NPGoogleGame game;
	public final Activity activity;
	public final NPAuthListener listener;

	/**
	 * Parameter order (game, activity, listener) gives kind 0, which shows all leaderboards.
	 */
	public GoogleGameTaskListener(NPGoogleGame game, Activity activity, NPAuthListener listener) {
		this.kind = 0;
		this.game = game;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public final void onComplete(Task task) {
		switch (this.kind) {
			case 0:
				this.game.onShowAllLeaderBoardComplete(this.activity, this.listener, task);
				break;
			default:
				// The sign-in handler takes listener before activity, which is the reverse of the
				// leaderboard handler.
				this.game.onSignInToPlayGamesComplete(this.listener, this.activity, task);
		}

	}

	/**
	 * Parameter order (game, listener, activity) gives kind 1, which completes sign-in to Play
	 * Games.
	 */
	public GoogleGameTaskListener(final NPGoogleGame game, final NPAuthListener listener, Activity activity) {
		this.kind = 1;
		this.game = game;
		this.listener = listener;
		this.activity = activity;
	}
}
