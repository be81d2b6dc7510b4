/*
 * Change-password form with inputs for the current, new and confirmed password, a reset button, a
 * cancel text and header back and close buttons. initView finds the child views, applies localized
 * texts, sets the inputs up as ASCII password fields and attaches text listeners. Each edit clears
 * that field's error and re-evaluates the reset button, which is enabled only when all three
 * inputs are non-empty. Callers attach click listeners and show validation errors through the
 * public setters, most of which silently do nothing when the view was not found. initView must run
 * first, because every field is bound there.
 */
package com.callalin.platform.ui.auth.provider.arena.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.base.NUIRelativeLayout;
import com.callalin.platform.ui.common.NUIInputEditView;
import com.callalin.platform.ui.util.NUILocaleManager;

public class NUIArenaChangePasswordView
        extends NUIRelativeLayout {

    /**
     * Bound by initView; null before it runs or when the layout lacks the matching id.
     */
    private Button resetButton;
    private TextView orCancelTextView;

    private NUIInputEditView passwordInputEditView;
    private NUIInputEditView confirmPasswordInputEditView;
    private NUIInputEditView currentPasswordInputEditView;

    public NUIArenaChangePasswordView(Context context) {
        super(context);
    }

    public NUIArenaChangePasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NUIArenaChangePasswordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Enabled only when all three inputs hold text; a missing input forces it off. Current "abc",
     * new "x" and confirm "" leave it disabled, and typing one character into confirm enables it.
     */
    private void disableButtonIfCharSequenceIsZero() {
        if (resetButton == null) {
            return;
        }

        if (currentPasswordInputEditView == null ||
                passwordInputEditView == null || confirmPasswordInputEditView == null) {
            resetButton.setEnabled(false);
            return;
        }

        if (currentPasswordInputEditView.getTextLength() > 0 &&
                passwordInputEditView.getTextLength() > 0 &&
                confirmPasswordInputEditView.getTextLength() > 0) {
            resetButton.setEnabled(true);
        } else {
            resetButton.setEnabled(false);
        }

    }

    /**
     * A stale error is cleared as soon as the user edits the field, then the button state is
     * recomputed.
     */
    private void onConfirmPasswordTextChanged(CharSequence s, int start, int before, int count) {
        confirmPasswordInputEditView.setErrorMessage("");
        disableButtonIfCharSequenceIsZero();
    }

    private void onCurrentPasswordTextChanged(CharSequence s, int start, int before, int count) {
        currentPasswordInputEditView.setErrorMessage("");
        disableButtonIfCharSequenceIsZero();
    }

    private void onPasswordTextChanged(CharSequence s, int start, int before, int count) {
        passwordInputEditView.setErrorMessage("");
        disableButtonIfCharSequenceIsZero();
    }

    public void clearConfirmPasswordText() {
        if (confirmPasswordInputEditView == null) {
            return;
        }

        confirmPasswordInputEditView.setText("");
    }

    public void clearCurrentPasswordText() {
        if (currentPasswordInputEditView == null) {
            return;
        }

        currentPasswordInputEditView.setText("");
    }

    public void clearPasswordText() {
        if (passwordInputEditView == null) {
            return;
        }

        passwordInputEditView.setText("");
    }

    /**
     * Has no null guard, unlike the Editable getters, so it needs initView to have found the
     * confirm input.
     */
    public int getConfirmPasswordLength() {
        return confirmPasswordInputEditView.getTextLength();
    }

    /**
     * Returns null when the confirm input was not found.
     */
    public Editable getConfirmPasswordTextViewTextEditable() {
        if (confirmPasswordInputEditView == null) {
            return null;
        }

        return confirmPasswordInputEditView.getEditable();
    }

    public int getCurrentPasswordLength() {
        return currentPasswordInputEditView.getTextLength();
    }

    public Editable getCurrentPasswordTextEditable() {
        if (currentPasswordInputEditView == null) {
            return null;
        }

        return currentPasswordInputEditView.getEditable();
    }

    public int getPasswordLength() {
        return passwordInputEditView.getTextLength();
    }

    public Editable getPasswordTextEditable() {
        if (passwordInputEditView == null) {
            return null;
        }

        return passwordInputEditView.getEditable();
    }

    @Override
    public void initView() {
        // Strings are read from the localized context, so they follow NUILocaleManager's locale,
        // not necessarily the view's own context.
        Context context = NUILocaleManager.localizedContext(getContext());

        TextView titleTextView = findViewById(R.id.nexon_arena_change_password_title);
        if(titleTextView != null) {
            titleTextView.setText(context.getString(R.string.npres_auth_arena_change_password_title));
        }

        currentPasswordInputEditView = findViewById(R.id.nexon_arena_change_password_current_password_edit_text);

        if (currentPasswordInputEditView != null) {
            // Requests an ASCII keyboard, no fullscreen extract editor and a Done action key.
            currentPasswordInputEditView.setImeOption(EditorInfo.IME_FLAG_FORCE_ASCII | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
            currentPasswordInputEditView.setInputType(
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
            currentPasswordInputEditView.setTransformationMethod();
            currentPasswordInputEditView.setHint(context.getString(R.string.npres_auth_arena_verify_current_password_hint));

            currentPasswordInputEditView.setListener(
                    this::onCurrentPasswordTextChanged
            );
        }

        passwordInputEditView = findViewById(R.id.nexon_arena_change_password_password_edit_text);

        if (passwordInputEditView != null) {
            passwordInputEditView.setImeOption(EditorInfo.IME_FLAG_FORCE_ASCII | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
            passwordInputEditView.setInputType(
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordInputEditView.setTransformationMethod();
            passwordInputEditView.setHint(context.getString(R.string.npres_auth_arena_verify_new_password_hint));
            passwordInputEditView.setListener(
                    this::onPasswordTextChanged
            );
        }

        confirmPasswordInputEditView = findViewById(R.id.nexon_arena_change_password_confirm_password_edit_text);

        if (confirmPasswordInputEditView != null) {
            confirmPasswordInputEditView.setHint(context.getString(R.string.npres_auth_arena_verify_new_password_hint));
            confirmPasswordInputEditView.setImeOption(EditorInfo.IME_FLAG_FORCE_ASCII | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
            confirmPasswordInputEditView.setInputType(
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
            confirmPasswordInputEditView.setTransformationMethod();
            confirmPasswordInputEditView.setHint(context.getString(R.string.npres_auth_arena_verify_new_password_confirm_hint));
            confirmPasswordInputEditView.setListener(
                    this::onConfirmPasswordTextChanged
            );
        }

        resetButton = findViewById(R.id.nexon_arena_change_password_reset);

        if(resetButton != null) {
            resetButton.setText(context.getString(R.string.npres_auth_arena_reset));
        }

        orCancelTextView = findViewById(R.id.nexon_arena_change_password_cancel);

        if(orCancelTextView != null) {
            orCancelTextView.setText(context.getString(R.string.npres_auth_arena_cancel));
        }
        // The back button is hidden here; setBackButtonListener attaches a listener without
        // changing its visibility.
        ImageButton headerBackButton = (ImageButton) findViewById(R.id.backBtn);
        if (headerBackButton != null) headerBackButton.setVisibility(View.GONE);
    }

    /**
     * Looks the button up on every call instead of keeping a field, so it works even if initView
     * has not run.
     */
    public void setBackButtonListener(NUIClickListener listener) {
        final ImageButton headerBackButton = (ImageButton) findViewById(R.id.backBtn);
        if (headerBackButton == null) {
            return;
        }
        headerBackButton.setOnClickListener(listener);
    }


    /**
     * Does nothing when called before initView or when the cancel text was not found.
     */
    public void setCancelButtonListener(NUIClickListener listener) {
        if(orCancelTextView == null) {
            return;
        }

        orCancelTextView.setOnClickListener(listener);
    }

    public void setCloseButtonListener(NUIClickListener listener) {
        final ImageButton headerCloseButton = (ImageButton) findViewById(R.id.closeBtn);

        if (headerCloseButton == null) {
            return;
        }

        headerCloseButton.setOnClickListener(listener);
    }

    /**
     * For errors found outside this view; the message is cleared again on the next edit of that
     * field.
     */
    public void setConfirmPasswordErrorMessage(String errorMessage) {
        if(confirmPasswordInputEditView == null) {
            return;
        }

        confirmPasswordInputEditView.setErrorMessage(errorMessage);
    }

    public void setCurrentPasswordErrorMessage(String errorMessage) {
        if (currentPasswordInputEditView == null) {
            return;
        }

        currentPasswordInputEditView.setErrorMessage(errorMessage);
    }

    public void setPasswordErrorMessage(String errorMessage) {
        if(passwordInputEditView == null) {
            return;
        }

        passwordInputEditView.setErrorMessage(errorMessage);
    }

    /**
     * A manual state lasts only until the next text change, when disableButtonIfCharSequenceIsZero
     * recomputes it.
     */
    public void setResetPasswordButtonEnabled(boolean isEnabled) {
        if (resetButton == null) {
            return;
        }

        resetButton.setEnabled(isEnabled);
    }

    public void setResetPasswordButtonListener(NUIClickListener listener) {
        if (resetButton == null) {
            return;
        }

        resetButton.setOnClickListener(listener);
    }
}
