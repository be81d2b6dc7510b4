/*
 * Verification-code entry screen. initView finds the child views by id, fills their text from a
 * localized context, and sets up the code field with a six-character limit and a change listener.
 * It also hides the back button. Each edit goes through onCodeTextChanged, which clears the error
 * line and enables verify only once six characters are present, then hides the soft keyboard. The
 * public setters attach listeners or set text only on views that initView managed to find, and
 * otherwise return silently.
 */
package com.callalin.platform.ui.auth.provider.arena.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.base.NUIRelativeLayout;
import com.callalin.platform.ui.legacy.view.NXRightClickableEditTextView;
import com.callalin.platform.ui.util.NUILocaleManager;

public class NUIArenaVerificationCodeView extends NUIRelativeLayout {

    private static final int INPUT_FILTER_MAX_LENGTH_CODE = 6;
    private NXRightClickableEditTextView codeInputTextView;
    private TextView errorMessageTextView;
    private Button verifyButton;
    private TextView orCancelTextView;

    private void onCodeTextChanged(CharSequence s, int start, int before, int count) {
        // The error line is cleared on every edit, so a message from a failed attempt disappears
        // as soon as the user types again.
        this.setCodeErrorMessage("");
        disableButtonIfCharSequenceIsZero(s);

        // 인증번호 입력이 다 끝나면 바로 소프트키보드 납작.
        int lastString = 5;
        // Because the field's length filter allows at most six characters, a length above five
        // means the code is exactly six characters long, i.e. complete.
        if (s.length() > lastString) {
            Context context = getContext();
            if (context != null) {
                Object service = context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (service instanceof InputMethodManager) {
                    InputMethodManager inputMethodManager = (InputMethodManager) service;
                    // Passing flags 0 with this view's window token closes whatever soft input is
                    // attached to the window holding the screen.
                    inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
                }
            }
        }
    }

    /**
     * Despite the name, this disables the button for any length under six, not only for zero:
     * "12345" (5) leaves verify disabled and "123456" (6) enables it.
     */
    private void disableButtonIfCharSequenceIsZero(CharSequence s) {

        // The button is only found in initView; before that, or if the layout lacks it, this does
        // nothing.
        if (null == verifyButton) return;

        int lastString = 5;
        if (s.length() > lastString) {
            verifyButton.setEnabled(true);
        } else {
            verifyButton.setEnabled(false);
        }
    }

    public void clearCode() {
        // Silently does nothing when initView did not find the field.
        if (null == codeInputTextView) return;

        codeInputTextView.setText("");
    }

    public String getVerificationCodeText() {
        // Returns an empty string instead of reading from a field that was never found.
        if (null == codeInputTextView) return "";

        return codeInputTextView.getText();
    }

    @Override
    public void initView() {
        // Every label is read through this localized context rather than getContext() directly.
        Context context = NUILocaleManager.localizedContext(getContext());
        TextView textView = findViewById(R.id.nexon_arena_verify_code_title);

        if (textView != null) {
            textView.setText(context.getString(R.string.npres_auth_arena_email_verify_title));
        }

        TextView mainDescription = findViewById(R.id.nexon_arena_verify_code_main_message);
        if (mainDescription != null) {
            mainDescription.setText(context.getString(R.string.npres_auth_arena_reset_password_verify_description));
        }


        codeInputTextView = findViewById(R.id.nexon_arena_verify_code_code_edit_text);

        if (codeInputTextView != null) {
            // A limit of six characters is what makes the "length > 5" checks above mean "code
            // complete".
            InputFilter lengthFilter = new InputFilter.LengthFilter(6);
            codeInputTextView.setHint(context.getString(R.string.npres_auth_arena_verify_code_hint));
            codeInputTextView.setFocus();
            // Plain text input, so the keyboard is not restricted to digits.
            codeInputTextView.setInputType(InputType.TYPE_CLASS_TEXT);
            codeInputTextView.setImeOption(-1879048186);
            codeInputTextView.setFilter(new InputFilter[]{lengthFilter});
            // Every text change is routed to onCodeTextChanged, which drives the error clearing,
            // button state and keyboard hiding.
            codeInputTextView.setListener((s, start, before, count) -> onCodeTextChanged(s, start, before, count));
            // The field's right-hand button serves as "resend"; its click handler is attached
            // separately through setResendButtonListener.
            codeInputTextView.setRightButtonText(context.getString(R.string.npres_auth_arena_reset_password_resend));
        }

        errorMessageTextView = findViewById(R.id.tvMessageArea);
        verifyButton = findViewById(R.id.nexon_arena_verify_code_verify);

        if (null != verifyButton) {
            verifyButton.setText(context.getString(R.string.npres_auth_arena_email_verify));
        }

        orCancelTextView = findViewById(R.id.nexon_arena_verify_code_cancel);
        if (null != orCancelTextView) {
            orCancelTextView.setText(context.getString(R.string.npres_auth_arena_cancel));
        }

        ImageButton backButton = findViewById(R.id.backBtn);
        if (backButton != null) {
            // The back button is hidden, so this screen leaves only the close and cancel controls.
            backButton.setVisibility(View.GONE);
        }
    }

    public NUIArenaVerificationCodeView(Context context) {
        super(context);
    }

    public NUIArenaVerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NUIArenaVerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setResendButtonListener(NUIClickListener clickListener) {

        // Requires initView to have found the code field; otherwise the listener is dropped.
        if (null == codeInputTextView) return;

        codeInputTextView.setRightButtonListener(clickListener);
    }

    public void setCancelButtonListener(NUIClickListener clickListener) {

        if (null == orCancelTextView) return;
        orCancelTextView.setOnClickListener(clickListener);

    }

    public void setCloseButtonListener(NUIClickListener clickListener) {
        // Unlike the other controls, the close button is looked up on every call rather than kept
        // in a field.
        ImageButton closeButton = findViewById(R.id.closeBtn);
        if (null == closeButton) return;

        closeButton.setOnClickListener(clickListener);
    }

    public void setCodeErrorMessage(String errorMessage) {
        if (null == errorMessageTextView) return;

        errorMessageTextView.setText(errorMessage);
    }

    /**
     * Lets the caller force the state, for example while a request runs; the next text change
     * recomputes it from the code length.
     */
    public void setVerifyButtonEnabled(boolean enable) {
        if (null != verifyButton) {
            verifyButton.setEnabled(enable);
        }
    }

    public void setVerifyCodeButtonListener(NUIClickListener clickListener) {
        if (null == verifyButton) return;

        verifyButton.setOnClickListener(clickListener);
    }

}
