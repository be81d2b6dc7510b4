/*
 * Serves either a score-submission Task completion or a turnstile success, forwarding each to a
 * static handler. The meaning of data depends on the path: an NPAuthListener for the Task path and
 * an NXPProviderAuthenticationInfo for the turnstile path. The target must be the matching class,
 * or the cast fails.
 */
package com.callalin.platform.ui.auth.provider.google;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;
import com.callalin.platform.ui.auth.provider.kr.view.NPGetNexonSNDialog;
import com.callalin.platform.ui.auth.turnstile.NUITurnstile;

import kr.co.callalin.android.sns.NPAuthListener;

public final class GoogleSuccessCallback implements OnCompleteListener, NUITurnstile.SuccessCallback {
	public final Object target;
	public final Object data;

	public GoogleSuccessCallback(final Object target, final Object data) {
		this.target = target;
		this.data = data;
	}

	@Override
	public final void onComplete(Task task) {
		NPGoogleGame.onSubmitScoreImmediateComplete((NPGoogleGame)this.target, (NPAuthListener)this.data, task);
	}

	@Override
	public final void onSuccess(final String turnstileToken) {
		// The turnstile token is passed together with the stored authentication info, so the
		// serial-number request can carry both.
		NPGetNexonSNDialog.requestNexonSNWithTurnstileToken((NPGetNexonSNDialog) this.target, (NXPProviderAuthenticationInfo)this.data, turnstileToken);
	}
}
