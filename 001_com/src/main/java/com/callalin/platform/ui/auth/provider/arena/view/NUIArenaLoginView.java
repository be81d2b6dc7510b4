/*
 * Builds a login form inside a NUIRelativeLayout. initView looks up the ID and password inputs,
 * the forgot-password and create-account text buttons and the login button by resource id, sets
 * their localized text and hooks each input's change listener. Every edit to either input clears
 * that input's error message and then re-evaluates whether the login button is enabled, which it
 * is only while both inputs hold text. Public methods let a caller attach click listeners, read
 * the typed credentials, show errors and override the button state. View fields stay null until
 * initView finds them, and every method except hideKeyboard guards against a missing view.
 */
package com.callalin.platform.ui.auth.provider.arena.view;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.base.NUIRelativeLayout;
import com.callalin.platform.ui.common.NUIInputEditView;
import com.callalin.platform.ui.util.NUILocaleManager;

public class NUIArenaLoginView extends NUIRelativeLayout {

  /**
   * The five view fields are assigned in initView and stay null before it runs or when the
   * inflated layout lacks the matching id.
   */
  private NUIInputEditView idInputEditView;
  private NUIInputEditView passwordInputEditView;
  private TextView forgotPasswordButtonTextView;
  private TextView createAccountButtonTextView;
  private Button loginButton;

  public NUIArenaLoginView(Context context) {
    super(context);
  }

  public NUIArenaLoginView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public NUIArenaLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Enables the login button only when both inputs have at least one character. For example, ID
   * "a" with an empty password gives a password length of 0 and disables it. If either input view
   * is missing, the button is forced off, and with no button there is nothing to update.
   */
  private void disableButtonIfCharSequenceIsZero() {
    if (this.loginButton == null) {
      return;
    }
    if (this.idInputEditView == null || this.passwordInputEditView == null) {
      this.loginButton.setEnabled(false);
      return;
    }

    if (idInputEditView.getTextLength() > 0 && passwordInputEditView.getTextLength() > 0) {
      this.loginButton.setEnabled(true);
    } else {
      this.loginButton.setEnabled(false);
    }
  }

  /**
   * Runs on each edit of the ID field. It clears the old error first so a stale message does not
   * stay while the user corrects the input, then recomputes the button state.
   */
  private void handleIdTextChanged(CharSequence s, int start, int before, int count) {
    setIdErrorMessage("");
    disableButtonIfCharSequenceIsZero();
  }

  private void handlePasswordTextChanged(CharSequence s, int start, int before, int count) {
    setPasswordErrorMessage("");
    disableButtonIfCharSequenceIsZero();
  }

  public void clearPasswordText() {
    if (this.passwordInputEditView == null){
      return ;
    }
    this.passwordInputEditView.clearText();
  }

  /**
   * Returns the empty string rather than null when the ID view is missing, so callers can use the
   * result without a null check.
   */
  public String getIdText() {
    if (this.idInputEditView == null) {
      return "";
    }

    return this.idInputEditView.getText().toString();
  }

  /**
   * Hands out the password field's Editable instead of a String. It returns null when the password
   * view is missing, so callers must check for that.
   */
  public Editable getPasswordTextEditable() {
    if (this.passwordInputEditView == null) {
      return null;
    }

    return this.passwordInputEditView.getEditable();
  }

  /**
   * Unlike the other members, this has no null check, so it needs initView to have found both
   * input views.
   */
  public void hideKeyboard(){
    this.idInputEditView.hideSoftKeyBoard();
    this.passwordInputEditView.hideSoftKeyBoard();
  }


  /**
   * The other methods only do something once this has filled the view fields. All visible strings
   * come from the locale-adjusted context, not from getContext() directly.
   */
  @Override public void initView() {
    Context localizedContext = NUILocaleManager.localizedContext(getContext());

    View backView = findViewById(R.id.backBtn);
    if (backView != null) {
      // INVISIBLE hides the back button but keeps its space in the layout, unlike GONE.
      backView.setVisibility(INVISIBLE);
    }

    idInputEditView = findViewById(R.id.nexon_arena_login_id_input_edit_view);
    if (idInputEditView != null){
      // force ASCII, no extract UI, action next
      idInputEditView.setImeOption(-1879048187);
      idInputEditView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
      // Gives the ID field the initial focus.
      idInputEditView.setFocus();
      idInputEditView.setHint(localizedContext.getString(R.string.npres_auth_arena_email_hint));
      // The View autofill hint constants and the importance flag exist only from API 26 (O), hence
      // the version check; older devices skip autofill setup.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        idInputEditView.setAutofillHints(View.AUTOFILL_HINT_USERNAME);
        idInputEditView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
      }
      idInputEditView.setListener((s, start, before, count) -> handleIdTextChanged(s, start, before, count));
    }
    passwordInputEditView = findViewById(R.id.nexon_arena_login_password_input_edit_view);
    if (passwordInputEditView != null){
      // force ASCII, no extract UI, action done
      passwordInputEditView.setImeOption(-1879048186);
      passwordInputEditView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
      passwordInputEditView.setTransformationMethod();
      passwordInputEditView.setHint(localizedContext.getString(R.string.npres_auth_arena_password_hint));
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        passwordInputEditView.setAutofillHints(View.AUTOFILL_HINT_PASSWORD);
        passwordInputEditView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
      }
      passwordInputEditView.setListener((s, start, before, count) -> handlePasswordTextChanged(s, start, before, count));
    }

    forgotPasswordButtonTextView = findViewById(R.id.nexon_arena_login_reset_password_button);
    if (forgotPasswordButtonTextView != null) {
      forgotPasswordButtonTextView.setText(localizedContext.getString(R.string.npres_auth_arena_forgot_password));
    }

    createAccountButtonTextView = findViewById(R.id.nexon_arena_login_create_account_button);
    if (createAccountButtonTextView != null) {
      createAccountButtonTextView.setText(localizedContext.getString(R.string.npres_auth_arena_create_account));
    }

    // initView does not set the login button's enabled state. It changes only on a text edit or
    // through setLoginButtonEnabled.
    loginButton = findViewById(R.id.nexon_arena_login_button);
    if (loginButton != null) {
      loginButton.setText(localizedContext.getString(R.string.npres_auth_arena_login));
    }
  }

  /**
   * Looks the back button up by id on every call instead of keeping a field, so it does not depend
   * on initView; a missing button makes it a no-op.
   */
  public void setBackButtonListener(NUIClickListener listener) {
    final ImageButton view = findViewById(R.id.backBtn);
    if (view == null) {
      return;
    }
    view.setOnClickListener(listener);
  }

  public void setCloseButtonListener(NUIClickListener listener) {
    final ImageButton view = findViewById(R.id.closeBtn);
    if (view == null) {
      return;
    }
    view.setOnClickListener(listener);
  }

  public void setCreateAccountButtonListener(NUIClickListener listener) {
    if (this.createAccountButtonTextView == null) {
      return;
    }
    this.createAccountButtonTextView.setOnClickListener(listener);
  }

  public void setForgotPasswordButtonListener(NUIClickListener listener) {
    if (this.forgotPasswordButtonTextView == null) {
      return;
    }
    this.forgotPasswordButtonTextView.setOnClickListener(listener);
  }

  public void setIdErrorMessage(String message) {
    if (this.idInputEditView == null) {
      return;
    }
    this.idInputEditView.setErrorMessage(message);
  }

  public void setIdText(String id) {
    if (this.idInputEditView == null) {
      return;
    }
    this.idInputEditView.setText(id);
  }

  /**
   * Overrides the state computed from the inputs, but the next text edit in either field
   * recomputes and replaces it.
   */
  public void setLoginButtonEnabled(boolean enabled) {
    if (this.loginButton == null) {
      return;
    }
    this.loginButton.setEnabled(enabled);
  }

  public void setLoginButtonListener(NUIClickListener listener) {
    if (this.loginButton == null) {
      return;
    }
    this.loginButton.setOnClickListener(listener);
  }

  public void setPasswordErrorMessage(String message) {
    if (this.passwordInputEditView == null) {
      return;
    }
    this.passwordInputEditView.setErrorMessage(message);
  }
}
