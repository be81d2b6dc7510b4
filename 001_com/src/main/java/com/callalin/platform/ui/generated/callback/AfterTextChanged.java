/*
 * Adapts the data binding after-text-changed callback to one shared listener, forwarding each
 * edited Editable along with the integer source id given at construction.
 */
package com.callalin.platform.ui.generated.callback;

import android.text.Editable;

import androidx.databinding.adapters.TextViewBindingAdapter;

public final class AfterTextChanged implements TextViewBindingAdapter.AfterTextChanged {

    @SuppressWarnings("unused") @androidx.annotation.NonNull final AfterTextChanged.Listener listener;
    /**
     * Passed back on every call so a listener shared by several instances can tell which one
     * fired.
     */
    @SuppressWarnings("unused") final int sourceId;

    public AfterTextChanged(@androidx.annotation.NonNull AfterTextChanged.Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public  void afterTextChanged(@androidx.annotation.NonNull Editable callbackArg_0) {
        this.listener._internalCallbackAfterTextChanged(this.sourceId, callbackArg_0);
    }

    public interface Listener {

        void _internalCallbackAfterTextChanged(int sourceId, Editable callbackArg_0);
    }
}
