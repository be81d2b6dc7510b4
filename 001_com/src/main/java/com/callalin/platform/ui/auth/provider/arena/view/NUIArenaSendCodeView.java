/*
 * Builds the first password-reset step. initView localizes a title and description, sets up a
 * single e-mail style ID input and labels the send-code and cancel buttons. Each edit of the ID
 * input clears its error and enables the send-code button only while the text passed to the
 * listener is non-empty. Callers read the ID, show an error on it, attach back, close, cancel and
 * send-code click listeners, and can force the send button's state. View fields stay null until
 * initView, and every public method does nothing or returns null while its view is missing.
 */
package com.callalin.platform.ui.auth.provider.arena.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.base.NUIRelativeLayout;
import com.callalin.platform.ui.common.NUIInputEditView;
import com.callalin.platform.ui.util.NUILocaleManager;

public class NUIArenaSendCodeView extends NUIRelativeLayout {

  private NUIInputEditView idInputTextView;
  private TextView orCancelTextView;
  private Button sendCodeButton;

  public NUIArenaSendCodeView(Context context) {
    super(context);
  }

  public NUIArenaSendCodeView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public NUIArenaSendCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Unlike the other two views, this decides from the CharSequence handed in by the listener
   * instead of re-reading the field, so only the ID text counts. For example, "a" enables the
   * button and an empty sequence disables it.
   */
  private void disableButtonIfCharSequenceIsZero(CharSequence s) {
    if (this.sendCodeButton == null) {
      return;
    }

    if (s.length() > 0) {
      this.sendCodeButton.setEnabled(true);
    } else {
      this.sendCodeButton.setEnabled(false);
    }
  }

  /**
   * Clears the previous error before recomputing the button, so a stale message does not stay
   * while the ID is being corrected.
   */
  private void handleIdTextChanged(CharSequence s, int start, int before, int count) {
    setIdErrorMessage("");
    disableButtonIfCharSequenceIsZero(s);
  }

  /**
   * Returns null, not the empty string as the login view does, when the ID view is missing, so
   * callers must check for null.
   */
  public String getIdText() {
    if (this.idInputTextView == null) {
      return null;
    }
    return this.idInputTextView.getText().toString();
  }

  @Override public void initView() {
    Context localizedContext = NUILocaleManager.localizedContext(getContext());

    TextView titleView = findViewById(R.id.nexon_arena_send_code_title);
    if (titleView != null) {
      titleView.setText(localizedContext.getString(R.string.npres_auth_arena_reset_password_title));
    }

    TextView mainMessageView = findViewById(R.id.nexon_arena_send_code_main_message);
    if (mainMessageView != null) {
      mainMessageView.setText(localizedContext.getString(R.string.npres_auth_arena_reset_password_description));
    }

    this.idInputTextView = findViewById(R.id.nexon_arena_send_code_id_edit_text);
    if (this.idInputTextView != null){
      // force ASCII, no extract UI, action done
      this.idInputTextView.setImeOption(-1879048186);
      this.idInputTextView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
      // Gives the ID field the initial focus, since it is the only input on this screen.
      this.idInputTextView.setFocus();
      this.idInputTextView.setHint(localizedContext.getString(R.string.npres_auth_arena_email_hint));
      this.idInputTextView.setListener((s, start, before, count) -> handleIdTextChanged(s, start, before, count));
    }

    // The enabled state is not set here. It follows the first ID edit or a call to
    // setSendVerificationCodeButtonEnabled.
    this.sendCodeButton = findViewById(R.id.nexon_arena_send_code_send_code);
    if (this.sendCodeButton != null) {
      this.sendCodeButton.setText(localizedContext.getString(R.string.npres_auth_arena_reset_password_send_code));
    }

    this.orCancelTextView = findViewById(R.id.nexon_arena_send_code_cancel_message);
    if (this.orCancelTextView != null) {
      this.orCancelTextView.setText(localizedContext.getString(R.string.npres_auth_arena_cancel));
    }
  }

  public void setBackButtonListener(NUIClickListener listener) {
    final ImageButton view = findViewById(R.id.backBtn);
    if (view == null) {
      return;
    }
    view.setOnClickListener(listener);
  }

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

  public void setIdErrorMessage(String message) {
    if (this.idInputTextView == null) {
      return;
    }
    this.idInputTextView.setErrorMessage(message);
  }

  public void setSendCodeButtonListener(NUIClickListener listener) {
    if (this.sendCodeButton == null) {
      return;
    }

    this.sendCodeButton.setOnClickListener(listener);
  }

  /**
   * The forced state lasts only until the next ID edit recomputes it from the text.
   */
  public void setSendVerificationCodeButtonEnabled(boolean enabled) {
    if (this.sendCodeButton != null) {
      this.sendCodeButton.setEnabled(enabled);
    }
  }

}
