package com.callalin.platform.ui.generated.callback;

import com.callalin.platform.ui.store.ui.view.NUIStepper;

/**
 * Forwards each stepper value change to the listener along with sourceId, so one listener can tell
 * which bound stepper changed.
 */
public final class OnStepperValueChangedListener implements NUIStepper.OnStepperValueChangedListener {

    @androidx.annotation.NonNull final Listener mListener;
    final int mSourceId;

    public OnStepperValueChangedListener(@androidx.annotation.NonNull Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onStepperValueChanged(NUIStepper callbackArg_0) {
        mListener._internalCallbackOnStepperValueChanged(mSourceId, callbackArg_0);
    }

    public interface Listener {

        void _internalCallbackOnStepperValueChanged(int sourceId, NUIStepper callbackArg_0);
    }
}
