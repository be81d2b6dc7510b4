/*
 * Holds what a constraints command needs: the context, the start id, the dispatcher and a
 * constraints tracker. The tracker is built once, when the handler is created, from the trackers
 * of the runtime in the command context passed in.
 */
package app.dispatch2;

import android.content.Context;

import androidx.work.o_2;

import dispatching.Dispatcher;

public final class ConstraintsCommandHandler
{
	public static final String TAG = o_2.f("ConstraintsCmdHandler");

	public final Context mContext;

	public final int mStartId;

	public final Dispatcher mDispatcher;

	public final constraints.ConstraintsTracker constraintsTracker;

	public ConstraintsCommandHandler(Context context, Dispatcher dispatcher, int startId, CommandContext commandContext)
	{
		mContext = context;
		mStartId = startId;
		mDispatcher = dispatcher;
		// Reads commandContext.runtime.trackers at once, so a null command context or runtime
		// fails here rather than later.
		constraintsTracker = new constraints.ConstraintsTracker(commandContext.runtime.trackers);
	}
}
