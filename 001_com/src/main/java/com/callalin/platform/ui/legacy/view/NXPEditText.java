/*
 * An EditText that watches its own text and relays each change to one optional NXPTextWatcher,
 * tagged with the view itself, so a single watcher can tell several fields apart. Registration
 * happens in onFinishInflate, so the relay is active only for instances inflated from layout XML.
 */
package com.callalin.platform.ui.legacy.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class NXPEditText extends EditText implements TextWatcher {

    /**
     * Mirrors TextWatcher's three callbacks, with the source view added as the first argument.
     */
    public interface NXPTextWatcher {
        void beforeTextChanged(View view, CharSequence s, int start, int count, int after);
        void onTextChanged(View view, CharSequence s, int start, int before, int count);
        void afterTextChanged(View view, Editable s);
    }

    /**
     * Null means changes are dropped. setTextWatcher may be called at any time, because each
     * callback reads this field when it fires.
     */
    private NXPTextWatcher textWatcher;

    public void setTextWatcher(NXPTextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    public NXPEditText(Context context) {
        super(context);
    }

    public NXPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NXPEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Registers this view as its own watcher once inflation completes.
        this.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textWatcher != null) {
            textWatcher.beforeTextChanged(this, s, start, count, after);
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (textWatcher != null) {
            textWatcher.onTextChanged(this, s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (textWatcher != null) {
            textWatcher.afterTextChanged(this, s);
        }
    }
}
