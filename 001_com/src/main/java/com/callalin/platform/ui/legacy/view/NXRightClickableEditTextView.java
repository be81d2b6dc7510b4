/*
 * Wraps a layout-defined EditText with a caller-controlled right button and a message line, and
 * mostly forwards settings to the inner field. initView finds the child views, attaches
 * textWatcherInput to relay edits to the optional TextChangedListener, and swaps the background of
 * the field's content layout on focus changes. Every method that touches a child view uses it
 * without a null check, so initView must run first. The right button's text and click handling
 * come entirely from the caller through setRightButtonText and setRightButtonListener.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalin.core.util.NXByteUtil;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIRelativeLayout;

import java.util.Arrays;

public class NXRightClickableEditTextView extends NUIRelativeLayout {

    public EditText editText;
    /**
     * Holds one optional listener; null stops forwarding, and setListener replaces any earlier
     * one.
     */
    TextChangedListener mListener;
    protected Button rightButton;
    Context mContext;
    /**
     * Only forwards onTextChanged; it never changes the right button's visibility.
     */
    TextWatcher textWatcherInput = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mListener != null) {
                mListener.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Receives the new background from setBackgroundResource.
     */
    private RelativeLayout editTextContainer;
    /**
     * Holds the focus-dependent background drawable set by the focus listener in initView.
     */
    private LinearLayout editTextContent;
    private TextView messageAreaTextView;

    public NXRightClickableEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListener = null;
        mContext = context;
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void clearText() {
        editText.getText().clear();
    }

    /**
     * The padding getters report the inner EditText's padding rather than this layout's own.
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

    public int getTextLength() {
        return editText.getText().length();
    }

    /**
     * Copies the field's characters into a char array, empties the field, converts the array with
     * NXByteUtil.charArrayToBytes, and then overwrites the array with '\0', so neither the field
     * nor the temporary array keeps the text. A second call converts an empty array, because the
     * first call cleared the field.
     */
    public byte[] getTextToBytes() {
        Editable editable = editText.getText();
        char[] buffer = new char[editable.length()];
        editable.getChars(0, editable.length(), buffer, 0);
        editable.clear();
        byte[] bytes = NXByteUtil.charArrayToBytes(buffer);
        Arrays.fill(buffer, '\0');
        return bytes;
    }

    public void hideSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void initView() {
        editTextContainer = findViewById(R.id.nxp_common_edit_text_container);
        editTextContent = findViewById(R.id.nxp_common_edit_text_layout);
        editText = (EditText) findViewById(R.id.nxp_common_edit_text);
        rightButton = findViewById(R.id.nxp_common_edit_text_right_btn);
        messageAreaTextView = findViewById(R.id.nxp_common_edit_text_tvMessageArea);
        editText.addTextChangedListener(textWatcherInput);
        // Gaining focus gives the content layout the focused drawable, and losing focus gives it
        // the not-focused one. This listener replaces any focus listener set on editText earlier.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editTextContent.setBackgroundResource(R.drawable.bg_edit_text_focused);
                } else {
                    editTextContent.setBackgroundResource(R.drawable.bg_edit_text_not_focused);
                }
            }
        });
    }

    @Override
    public void setBackgroundResource(int resid) {
        // Padding is saved first because setting a background drawable can replace a view's
        // padding with the drawable's own; the saved values are restored afterwards. The
        // background goes on editTextContainer only.
        int popPaddingbottom = editTextContainer.getPaddingBottom();
        int popPaddingtop = editTextContainer.getPaddingTop();
        int popPaddingright = editTextContainer.getPaddingRight();
        int popPaddingleft = editTextContainer.getPaddingLeft();
        editTextContainer.setBackgroundResource(resid);
        editTextContainer.setPadding(popPaddingleft, popPaddingtop, popPaddingright, popPaddingbottom);
    }

    /**
     * Changes only the field's focus and click state and leaves the right button untouched.
     */
    public void setEditable(boolean enable) {
        editText.setFocusable(enable);
        editText.setFocusableInTouchMode(enable);
        editText.setClickable(enable);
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

    /**
     * Replaces any earlier click listener; this view sets none of its own on the button.
     */
    public void setRightButtonListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void setRightButtonText(CharSequence text) {
        rightButton.setText(text);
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
     * Takes no argument and always applies the shared password mask.
     */
    public void setTransformationMethod() {
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    public void showSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Carries only onTextChanged, with the same arguments the EditText reports.
     */
    public interface TextChangedListener {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }
}
