package com.callalin.platform.ui.generated.callback;

/**
 * Forwards each click to the listener along with sourceId, so one listener can tell which bound
 * view was clicked.
 */
public final class OnClickListener implements android.view.View.OnClickListener {

    @androidx.annotation.NonNull final Listener mListener;
    final int mSourceId;

    public OnClickListener(@androidx.annotation.NonNull Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }

    public interface Listener {

        void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0);
    }
}
