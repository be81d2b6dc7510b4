/*
 * Input field with a clear button, built from a layout that must provide the inputEditText and
 * clearBtn ids. onFinishInflate finds both views and wires the clear button to empty the text. It
 * also attaches a TextWatcher that forwards each change to the optional change listener and keeps
 * the clear button visible only while there is text. In the layout editor (isInEditMode) nothing
 * is wired, so editText and clearButton stay null and the clear handler would throw.
 */
package com.callalin.platform.ui.common;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.listener.NUITextViewChangeListener;

public class NUICommonInputTextView extends ConstraintLayout {
    private ImageButton clearButton;
    private EditText editText;
    private NUITextViewChangeListener textViewChangeListener;

    public NUICommonInputTextView(Context context) {
        super(context);
    }

    // Clear button handler: empties the input and hides the clear button.
    public static void onClearButtonClick(NUICommonInputTextView inputTextView, View view) {
        // setText("") also triggers afterTextChanged, so the change listener is told about the
        // cleared text.
        inputTextView.editText.setText("");
        inputTextView.clearButton.setVisibility(View.GONE);
    }

    public static ImageButton getClearButton(NUICommonInputTextView view) {
        return view.clearButton;
    }

    public static NUITextViewChangeListener getTextViewChangeListener(NUICommonInputTextView view) {
        return view.textViewChangeListener;
    }

    /**
     * Can be set before or after inflation, because the watcher reads this field on each change.
     */
    public void setTextViewChangeListener(NUITextViewChangeListener listener) {
        this.textViewChangeListener = listener;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            this.editText = (EditText) findViewById(R.id.inputEditText);
            ImageButton imageButton = (ImageButton) findViewById(R.id.clearBtn);
            this.clearButton = imageButton;
            imageButton.setOnClickListener(v -> onClearButtonClick(this, v));
            // Until the first edit, the clear button keeps whatever visibility the layout gave it.
            this.editText.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable editable) {
                    if (NUICommonInputTextView.this.textViewChangeListener != null) {
                        NUICommonInputTextView.this.textViewChangeListener.onTextViewChanged(editable);
                    }
                    // Empty text hides the clear button, and any text shows it.
                    if (editable.length() == 0) {
                        NUICommonInputTextView.this.clearButton.setVisibility(View.GONE);
                    } else {
                        NUICommonInputTextView.this.clearButton.setVisibility(View.VISIBLE);
                    }
                }

                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }
            });
        }
    }

    public NUICommonInputTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public NUICommonInputTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
