/*
 * Wraps a layout-defined EditText with a clear button and a message line, and exposes pass-through
 * setters and getters for the inner field. initView looks up the child views, hooks the clear
 * button and attaches textWatcherInput, so it must run before any method that touches editText,
 * rightButton, editTextContainer or messageAreaTextView; only the two autofill setters check for a
 * null field. Text changes flow from the EditText into textWatcherInput, which forwards them to
 * the optional TextChangedListener and toggles the clear button.
 */
package com.callalin.platform.ui.legacy.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIRelativeLayout;

@Deprecated
public class NXInputEditView extends NUIRelativeLayout {

    /**
     * Public so callers can reach the inner field directly; it stays null until initView assigns
     * it.
     */
    public EditText editText;
    /**
     * Holds one optional listener; setListener replaces any earlier one, and null turns forwarding
     * off.
     */
    TextChangedListener mListener;
    protected ImageButton rightButton;
    private RelativeLayout editTextContainer;
    Context mContext;
    private TextView messageAreaTextView;
    TextWatcher textWatcherInput = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(mListener != null) {
                mListener.onTextChanged(s, start, before, count);
            }
            // Typing "a" into an empty field gives a length of 1 and shows the button. Deleting it
            // gives 0 and hides the button with GONE, so the button takes no layout space.
            if (s.length() > 0) {
                rightButton.setVisibility(VISIBLE);
            } else {
                rightButton.setVisibility(GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    public NXInputEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListener = null;
        mContext = context;
    }

    // Entry point for the clear button's click handler.
    public static void onClearButtonClick(NXInputEditView nxInputEditView, View v) {
        nxInputEditView.clearEditTextAndHideButton(v);
    }

    /**
     * setText("") already fires the watcher, which hides the button because the length becomes 0;
     * the explicit GONE keeps the button hidden in either case.
     */
    private void clearEditTextAndHideButton(View v) {
        setText("");
        rightButton.setVisibility(GONE);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void clearText() {
        editText.getText().clear();
    }

    public Editable getEditable() {
        return editText.getText();
    }

    /**
     * The four padding getters report the inner EditText's padding, not this layout's own.
     */
    @Override
    public int getPaddingBottom() {
        return editText.getPaddingBottom();
    }

    @Override
    public int getPaddingLeft() {
        return editText.getPaddingLeft();
    }

    @Override
    public int getPaddingRight() {
        return editText.getPaddingRight();
    }

    @Override
    public int getPaddingTop() {
        return editText.getPaddingTop();
    }

    public String getText() {
        return editText.getText().toString();
    }

    public Editable getTextEditable() {
        return editText.getText();
    }

    public int getTextLength() {
        return editText.getText().length();
    }

    public void hideSoftKeyBoard() {
        // Asks the input method to hide the keyboard for the window that holds editText, with no
        // extra flags.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void initView() {
        editTextContainer = findViewById(R.id.edit_text_container);
        editText = (EditText) findViewById(R.id.common_edit_text);
        rightButton = findViewById(R.id.clear_btn);
        // Starts hidden; the watcher attached below shows it once the field gets text.
        rightButton.setVisibility(GONE);
        messageAreaTextView = findViewById(R.id.tvMessageArea);

        // Clear-button clicks reach onClearButtonClick with this view.
        rightButton.setOnClickListener(v -> onClearButtonClick(this, v));
        editText.addTextChangedListener(textWatcherInput);
    }

    @Override
    public void setAutofillHints(String... autofillHints) {
        if (editText != null) {
            editText.setAutofillHints(autofillHints);
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        // Padding is read before the background changes because setting a background drawable can
        // replace a view's padding with the drawable's own; the saved values are then put back.
        // Only editTextContainer gets the new background, not this layout.
        int popPaddingbottom = editTextContainer.getPaddingBottom();
        int popPaddingtop = editTextContainer.getPaddingTop();
        int popPaddingright = editTextContainer.getPaddingRight();
        int popPaddingleft = editTextContainer.getPaddingLeft();
        editTextContainer.setBackgroundResource(resid);
        editTextContainer.setPadding(popPaddingleft, popPaddingtop, popPaddingright, popPaddingbottom);
    }

    /**
     * Turns focus, touch focus and clicks on the field and clicks on the clear button on or off
     * together. The clear button's background is set to the check drawable whether enable is true
     * or false.
     */
    public void setEditable(boolean enable) {
        editText.setFocusable(enable);
        editText.setFocusableInTouchMode(enable);
        editText.setClickable(enable);
        rightButton.setClickable(enable);
        rightButton.setBackgroundResource(R.drawable.ic_check);
    }

    public void setEditorActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    public void setErrorMessage(String errorMessage) {
        messageAreaTextView.setText(errorMessage);
    }

    public void setFilter(InputFilter[] filters) {
        editText.setFilters(filters);
    }

    public void setFilters(InputFilter[] inputFilter) {
        editText.setFilters(inputFilter);
    }

    public void setFocus() {
        editText.requestFocus();
    }

    public void setHint(String Message) {
        editText.setHint(Message);
    }

    public void setImeOption(int imeoption) {
        editText.setImeOptions(imeoption);
    }

    @Override
    public void setImportantForAutofill(int mode) {
        if (editText != null) {
            editText.setImportantForAutofill(mode);
        }
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void setKeyListener(View.OnKeyListener listener) {
        editText.setOnKeyListener(listener);
    }

    public void setListener(
            TextChangedListener listener) {
        mListener = listener;
    }

    public void setMessageAreaTextViewVisibility(int visibility) {
        messageAreaTextView.setVisibility(visibility);
    }

    public void setPrivateImeOptions(String privateImeOptions) {
        editText.setPrivateImeOptions(privateImeOptions);
    }

    public void setSelection(int position) {
        editText.setSelection(position);
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void setTextColorHint(int color) {
        editText.setHintTextColor(color);
    }

    /**
     * Takes no argument and always applies the shared password mask, so typed characters are
     * hidden.
     */
    public void setTransformationMethod() {
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    public void showSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * A narrower callback than TextWatcher: only onTextChanged, with the same arguments the
     * EditText reports.
     */
    public interface TextChangedListener {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }
}
