/*
 * Defers one of several callbacks to run later, choosing it by an integer kind and casting the
 * stored target to the type that kind needs. Each kind calls exactly one static method with that
 * target. The target's type must match the kind, or run throws a ClassCastException.
 */
package app.dispatch2;

import android.content.Intent;

import com.google.firebase.messaging.m_2;
import com.journeyapps.barcodescanner.a_2$c;
import com.callalin.platform.ui.legacy.dialog.NPLoadingDialog;

import io.lorralor.sharedmodule.Platform;

public final class CallbackRunnable implements Runnable
{
	public final int kind;

	public final Object target;

	public CallbackRunnable(int kind, Object target)
	{
		this.kind = kind;
		this.target = target;
	}

	/**
	 * The messenger argument is not stored; this constructor always picks kind 1, so the intent
	 * goes to m_2.a when run.
	 */
	public CallbackRunnable(m_2 messenger, Intent target)
	{
		this.kind = 1;
		this.target = target;
	}

	@Override
	public final void run()
	{
		switch (kind)
		{
		case 0:
			TokenRefreshSuccessCallback.runFromCallback((TokenRefreshSuccessCallback) target);
			return;

		case 1:
			m_2.a((Intent) target);
			return;

		case 2:
			NPLoadingDialog.a((NPLoadingDialog) target);
			return;

		case 3:
			Platform.d((functions.NoArgFunction) target);
			return;

		// Any kind other than 0 to 3, negative values included, lands here, so the target must
		// then be an a_2$c.
		default:
			com.journeyapps.barcodescanner.a_2.a(((a_2$c) target).this$0);
			return;
		}
	}
}
