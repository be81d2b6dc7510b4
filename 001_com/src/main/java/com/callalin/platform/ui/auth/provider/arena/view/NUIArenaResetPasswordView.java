/*
 * Builds a password-reset form. initView localizes a description message, a verification-code
 * field with a right-side resend button, new-password and confirm-password fields, a reset button
 * and a cancel text button. Each of the three inputs clears its own error and re-evaluates the
 * reset button on every edit; the button is enabled only for a full six-character code plus a
 * non-empty password and confirmation. The title gets no text here; setTitle supplies it. Callers
 * read the entered values, show per-field errors, attach click listeners, clear fields and can
 * override the button state. View fields stay null until initView, and most methods do nothing
 * while their view is missing.
 */
package com.callalin.platform.ui.auth.provider.arena.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.base.NUIRelativeLayout;
import com.callalin.platform.ui.common.NUIInputEditView;
import com.callalin.platform.ui.legacy.view.NXRightClickableEditTextView;
import com.callalin.platform.ui.util.NUILocaleManager;

public class NUIArenaResetPasswordView extends NUIRelativeLayout {
  /**
   * Maximum code length, applied through an InputFilter.LengthFilter in initView.
   */
  private static final int INPUT_FILTER_MAX_LENGTH_CODE = 6;

  private TextView titleTextView;
  /**
   * A different widget type from the password fields: its getText() already yields a String, and
   * it carries the resend button on its right side.
   */
  private NXRightClickableEditTextView codeInputEditView;
  private NUIInputEditView passwordInputEditView;
  private NUIInputEditView confirmPasswordInputEditView;
  private TextView orCancelTextView;
  private Button resetButton;

  public NUIArenaResetPasswordView(Context context) {
    super(context);
  }

  public NUIArenaResetPasswordView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public NUIArenaResetPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }


  /**
   * Enables reset only when all three conditions hold. For example, code "12345" (length 5) with
   * both passwords filled stays disabled, and typing a sixth character enables it. A missing input
   * view forces the button off. No equality check between the two passwords is made here.
   */
  private void disableButtonIfCharSequenceIsZero() {
    if (this.resetButton == null) {
      return;
    }

    if (this.codeInputEditView == null
        || this.passwordInputEditView == null
        || this.confirmPasswordInputEditView == null) {
      this.resetButton.setEnabled(false);
      return;
    }

    if (codeInputEditView.getTextLength() > 5 && passwordInputEditView.getTextLength() > 0 && confirmPasswordInputEditView.getTextLength() > 0) {
      this.resetButton.setEnabled(true);
    } else {
      this.resetButton.setEnabled(false);
    }
  }

  /**
   * These handlers are registered only inside initView's null checks, so the field each one calls
   * without a guard is set whenever it runs.
   */
  private void handleCodeTextChanged(CharSequence s, int start, int before, int count) {
    codeInputEditView.setErrorMessage("");
    disableButtonIfCharSequenceIsZero();
  }

  private void handlePasswordTextChanged(CharSequence s, int start, int before, int count) {
    passwordInputEditView.setErrorMessage("");
    disableButtonIfCharSequenceIsZero();
  }

  private void handleConfirmPasswordTextChanged(CharSequence s, int start, int before, int count) {
    confirmPasswordInputEditView.setErrorMessage("");
    disableButtonIfCharSequenceIsZero();
  }


  public void clearCode() {
    if (this.codeInputEditView == null) {
      return;
    }
    this.codeInputEditView.setText("");
  }

  public void clearConfirmPasswordText() {
    if (this.confirmPasswordInputEditView == null) {
      return;
    }
    this.confirmPasswordInputEditView.setText("");
  }

  public void clearPasswordText() {
    if (this.passwordInputEditView == null) {
      return;
    }
    this.passwordInputEditView.setText("");
  }

  /**
   * Returns the empty string when the code view is missing. No toString call is needed because the
   * code widget returns a String.
   */
  public String getCodeText() {
    if (this.codeInputEditView == null) {
      return "";
    }
    return this.codeInputEditView.getText();
  }

  /**
   * Has no null guard, unlike the Editable getters, so it needs initView to have found the confirm
   * field.
   */
  public int getConfirmPasswordLength() {
    return this.confirmPasswordInputEditView.getTextLength();
  }

  /**
   * Returns null when the confirm field is missing, so callers must check before reading it.
   */
  public Editable getConfirmPasswordTextEditable() {
    if (this.confirmPasswordInputEditView == null) {
      return null;
    }
    return this.confirmPasswordInputEditView.getEditable();
  }

  /**
   * Same precondition as getConfirmPasswordLength, here for the new-password field.
   */
  public int getPasswordLength() {
    return this.passwordInputEditView.getTextLength();
  }

  public Editable getPasswordTextEditable() {
    if (this.passwordInputEditView == null) {
      return null;
    }
    return this.passwordInputEditView.getEditable();
  }

  @Override public void initView() {
    Context localizedContext = NUILocaleManager.localizedContext(getContext());

    // Only stored here; its text comes later from setTitle.
    titleTextView = findViewById(R.id.nexon_arena_reset_password_title);

    TextView mainMessageView = findViewById(R.id.nexon_arena_reset_password_main_message);
    if (mainMessageView != null) {
      mainMessageView.setText(localizedContext.getString(R.string.npres_auth_arena_reset_password_verify_description));
    }

    codeInputEditView = findViewById(R.id.nexon_arena_reset_password_code_edit_text);
    if (codeInputEditView != null){
      // The filter rejects input past six characters. Together with the length > 5 test in
      // disableButtonIfCharSequenceIsZero, this makes exactly six characters the only code length
      // that enables reset.
      InputFilter[] filters = new InputFilter[] {
          new InputFilter.LengthFilter(INPUT_FILTER_MAX_LENGTH_CODE),
      };
      codeInputEditView.setHint(localizedContext.getString(R.string.npres_auth_arena_verify_code_hint));
      // Only the code field requests focus, so typing starts there.
      codeInputEditView.setFocus();
      codeInputEditView.setInputType(InputType.TYPE_CLASS_TEXT);
      // force ASCII, no extract UI, action done
      codeInputEditView.setImeOption(-1879048186);
      codeInputEditView.setFilter(filters);
      codeInputEditView.setListener((s, start, before, count) -> handleCodeTextChanged(s, start, before, count));
      // Labels the field's right-side button; its click handler comes from
      // setResendButtonListener.
      codeInputEditView.setRightButtonText(localizedContext.getString(R.string.npres_auth_arena_reset_password_resend));
    }

    passwordInputEditView = findViewById(R.id.nexon_arena_reset_password_password_edit_text);
    if (passwordInputEditView != null){
      passwordInputEditView.setImeOption(-1879048186);
      passwordInputEditView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
      passwordInputEditView.setTransformationMethod();
      passwordInputEditView.setHint(localizedContext.getString(R.string.npres_auth_arena_verify_new_password_hint));
      passwordInputEditView.setListener((s, start, before, count) -> handlePasswordTextChanged(s, start, before, count));
    }

    confirmPasswordInputEditView = findViewById(R.id.nexon_arena_reset_password_confirm_edit_text);
    if (confirmPasswordInputEditView != null){
      confirmPasswordInputEditView.setHint(localizedContext.getString(R.string.npres_auth_arena_verify_new_password_hint));
      confirmPasswordInputEditView.setImeOption(-1879048186);
      confirmPasswordInputEditView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
      confirmPasswordInputEditView.setTransformationMethod();
      confirmPasswordInputEditView.setHint(localizedContext.getString(R.string.npres_auth_arena_verify_new_password_confirm_hint));
      confirmPasswordInputEditView.setListener((s, start, before, count) -> handleConfirmPasswordTextChanged(s, start, before, count));
    }

    // As with the other inputs' setup, the enabled state is not set here. It follows the first
    // edit or a call to setResetPasswordButtonEnabled.
    resetButton = findViewById(R.id.nexon_arena_reset_password_reset);
    if (resetButton != null) {
      resetButton.setText(localizedContext.getString(R.string.npres_auth_arena_reset));
    }

    orCancelTextView = findViewById(R.id.nexon_arena_reset_password_cancel);
    if (orCancelTextView != null) {
      orCancelTextView.setText(localizedContext.getString(R.string.npres_auth_arena_cancel));
    }
  }

  public void setBackButtonListener(NUIClickListener listener) {
    final ImageButton view = findViewById(R.id.backBtn);
    if (view == null) {
      return;
    }
    view.setOnClickListener(listener);
  }

  /**
   * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE, and does nothing when the
   * layout has no back button.
   */
  public void setBackButtonVisibility(int visibility) {
    final ImageButton view = findViewById(R.id.backBtn);
    if (view == null) {
      return;
    }
    view.setVisibility(visibility);
  }

  /**
   * The cancel entry is a TextView that acts as a button through its click listener.
   */
  public void setCancelButtonListener(NUIClickListener listener) {
    if (this.orCancelTextView == null) {
      return;
    }
    this.orCancelTextView.setOnClickListener(listener);
  }

  public void setCloseButtonListener(NUIClickListener listener) {
    final ImageButton view = findViewById(R.id.closeBtn);
    if (view == null) {
      return;
    }
    view.setOnClickListener(listener);
  }

  /**
   * An error set here lasts until the next edit of the confirm field, when
   * handleConfirmPasswordTextChanged clears it.
   */
  public void setConfirmPasswordErrorMessage(String message) {
    if (this.confirmPasswordInputEditView == null) {
      return;
    }
    this.confirmPasswordInputEditView.setErrorMessage(message);
  }

  public void setPasswordErrorMessage(String message) {
    if (this.passwordInputEditView == null) {
      return;
    }
    this.passwordInputEditView.setErrorMessage(message);
  }

  /**
   * Wires the right-side button of the code field, which initView labelled as resend.
   */
  public void setResendButtonListener(NUIClickListener listener) {
    if (this.codeInputEditView == null) {
      return;
    }
    this.codeInputEditView.setRightButtonListener(listener);
  }

  /**
   * Overrides the computed state only until the next edit in any of the three fields recomputes
   * it.
   */
  public void setResetPasswordButtonEnabled(boolean enabled) {
    if (this.resetButton == null) {
      return;
    }
    this.resetButton.setEnabled(enabled);
  }

  public void setResetPasswordButtonListener(NUIClickListener listener) {
    if (this.resetButton == null) {
      return;
    }
    this.resetButton.setOnClickListener(listener);
  }

  public void setTitle(String title) {
    if (this.titleTextView == null) {
      return;
    }
    this.titleTextView.setText(title);
  }

  /**
   * An error set here stays until the user edits the code field, because handleCodeTextChanged
   * clears it.
   */
  public void setVerificationCodeErrorMessage(String message) {
    if (this.codeInputEditView == null) {
      return;
    }
    this.codeInputEditView.setErrorMessage(message);
  }



}
