/*
 * Shows an account login form with ID and password inputs, a login button and sign-up, find-ID,
 * find-password and close actions. initView looks up the child views, sets keyboard, input type
 * and autofill options on both inputs, and then wires the buttons. Every button shares one click
 * handler that picks the caller's listener by view id, so listeners can be set before or after
 * wiring. Most setters and getters do nothing, or return an empty value, when their child view is
 * missing from the layout. hideKeyboard is the exception: it expects initView to have run.
 */
package com.callalin.platform.ui.auth.provider.kr.view;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.base.NUIRelativeLayout;
import com.callalin.platform.ui.common.NUIInputEditView;

public class NUINexonLoginView extends NUIRelativeLayout {

    private TextView titleTextView;
    private View topContainer;
    private View midContainer;

    private NUIInputEditView idInputView;
    private NUIInputEditView passwordInputView;

    private View signUpLayout;
    private TextView searchIdButtonTextView;
    private TextView searchPwButtonTextView;

    private ImageButton closeButton;
    private Button loginButton;
    private TextView signUpButtonTextView;

    /**
     * These fields are read only when a click happens, so replacing one takes effect at the next
     * tap, and a null field makes the tap do nothing.
     */
    private OnClickListener closeButtonClickListener;
    private OnClickListener loginButtonClickListener;

    private OnClickListener signUpButtonClickListener;
    private OnClickListener searchIdButtonClickListener;
    private OnClickListener searchPwButtonClickListener;

    public NUINexonLoginView(Context context) {
        super(context);
    }

    public NUINexonLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NUINexonLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * One instance serves all five clickable views. It dispatches by view id, so these ids must
     * match the ones used in initClickableView.
     */
    private final NUIClickListener onSwallowClickListener = new NUIClickListener() {
        @Override
        public void onSwallowClick(View v) {
            int id = v.getId();

            ToyLog.d("onClick, id:" + id + ", class:" + v.getClass());

            if (id == R.id.closeBtn) {
                if (null != closeButtonClickListener) {
                    closeButtonClickListener.onClick(v);
                }
            } else if (id == R.id.nplogin_login_btn) {
                if (null != loginButtonClickListener) {
                    loginButtonClickListener.onClick(v);
                }
            } else if (id == R.id.nplogin_join_btn) {
                if (null != signUpButtonClickListener) {
                    signUpButtonClickListener.onClick(v);
                }
            } else if (id == R.id.nplogin_searchid_btn) {
                if (null != searchIdButtonClickListener) {
                    searchIdButtonClickListener.onClick(v);
                }
            } else if (id == R.id.nplogin_searchpw_btn) {
                if (null != searchPwButtonClickListener) {
                    searchPwButtonClickListener.onClick(v);
                }
            }
        }
    };

    /**
     * Used to clear the password, for example after a failed login, while keeping the ID.
     */
    public void clearPasswordText() {
        if (null != passwordInputView) {
            passwordInputView.clearText();
        }
    }

    /**
     * Returns "" instead of null before initView or without the input, so callers can test for
     * emptiness directly.
     */
    public String getIdText() {
        if (null == idInputView) return "";

        return idInputView.getText().toString();
    }

    /**
     * Returns the live Editable of the password field, the same object as getPasswordTextEditable,
     * so changes to it show in the field. Returns null if the input is missing.
     */
    public Editable getPasswordEditable() {
        if (null != passwordInputView) {
            return passwordInputView.getEditable();
        }

        return null;
    }

    /**
     * Builds a new String from the current password text, or returns "" when the input is missing.
     */
    public String getPasswordText() {
        if (null == passwordInputView) return "";

        return passwordInputView.getText().toString();
    }

    public Editable getPasswordTextEditable() {
        if (null != passwordInputView) {
            return passwordInputView.getEditable();
        }

        return null;
    }

    /**
     * Each lookup is null-checked, so a layout without some button still inflates. The matching
     * setter then skips both the text and the listener for that button.
     */
    private void initClickableView() {
        closeButton = findViewById(R.id.closeBtn);
        if (null != closeButton) {
            closeButton.setOnClickListener(onSwallowClickListener);
        }

        loginButton = findViewById(R.id.nplogin_login_btn);
        if (null != loginButton) {
            loginButton.setOnClickListener(onSwallowClickListener);
        }

        signUpButtonTextView = findViewById(R.id.nplogin_join_btn);
        if (null != signUpButtonTextView) {
            signUpButtonTextView.setOnClickListener(onSwallowClickListener);
        }

        searchIdButtonTextView = findViewById(R.id.nplogin_searchid_btn);
        if (null != searchIdButtonTextView) {
            searchIdButtonTextView.setOnClickListener(onSwallowClickListener);
        }

        searchPwButtonTextView = findViewById(R.id.nplogin_searchpw_btn);
        if (null != searchPwButtonTextView) {
            searchPwButtonTextView.setOnClickListener(onSwallowClickListener);
        }
    }

    /**
     * Neither input is null-checked, so this must only be called after initView has found both.
     */
    public void hideKeyboard() {
        idInputView.hideSoftKeyBoard();
        passwordInputView.hideSoftKeyBoard();
    }

    /**
     * Unlike the buttons, the two inputs are used without null checks, so the layout must contain
     * etIdInput and etPasswordInput.
     */
    @Override
    public void initView() {
        titleTextView = findViewById(R.id.title);

        topContainer = findViewById(R.id.topContainer);
        midContainer = findViewById(R.id.midContainer);

        idInputView = findViewById(R.id.etIdInput);
        // FORCE_ASCII asks the keyboard for ASCII input, and NO_EXTRACT_UI keeps the full-screen
        // editor from covering the form in landscape. ACTION_NEXT gives the keyboard a Next action
        // that moves on to the password field.
        idInputView.setImeOption(EditorInfo.IME_FLAG_FORCE_ASCII | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NEXT);
        idInputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // Autofill hints exist only from API 26, so older devices skip them and rely on plain
        // input.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            idInputView.setAutofillHints("username");
            idInputView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
        }
        // The ID field takes focus first when the form opens.
        idInputView.setFocus();

        passwordInputView = findViewById(R.id.etPasswordInput);
        // ACTION_DONE ends input on the password field, where an editor-action listener can start
        // the login.
        passwordInputView.setImeOption(EditorInfo.IME_FLAG_FORCE_ASCII | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        passwordInputView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            passwordInputView.setAutofillHints("password");
            passwordInputView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
        }
        passwordInputView.setTransformationMethod();

        signUpLayout = findViewById(R.id.signup_layout);

        // The shared layout has a back button that this form hides. It is null-checked because
        // some layouts leave it out.
        View view = findViewById(R.id.backBtn);
        if (null != view) {
            view.setVisibility(View.INVISIBLE);
        }

        // Runs last, after the inputs are set up. Earlier listener assignments still apply,
        // because dispatch reads the fields at click time.
        initClickableView();
    }

    /**
     * Both error messages go to the password input.
     */
    public void setErrorMessage(String errorMessage) {
        if (null != passwordInputView) {
            passwordInputView.setErrorMessage(errorMessage);
        }
    }

    public void setIdEditHint(String hint) {
        if (null != idInputView) {
            idInputView.setHint(hint);
        }
    }

    public void setIdEditorActionListener(TextView.OnEditorActionListener listener) {
        if (null != idInputView) {
            idInputView.setEditorActionListener(listener);
        }
    }

    /**
     * Shows the message on the ID input.
     */
    public void setIdErrorMessage(String errorMessage) {
        if (null != idInputView) {
            idInputView.setErrorMessage(errorMessage);
        }
    }

    public void setIdText(String text) {
        if (null != idInputView) {
            idInputView.setText(text);
        }
    }

    public void setIdTextChangeListener(NUIInputEditView.NUITextChangedListener listener) {
        if (null != idInputView) {
            idInputView.setListener(listener);
        }
    }

    /**
     * If the layout has no login button, neither the text nor the listener is kept. Setting the
     * listener after initView is therefore required for it to be stored.
     */
    public void setLoginButton(String text, OnClickListener clickListener) {
        if (null != loginButton) {
            loginButton.setText(text);
            this.loginButtonClickListener = clickListener;
        }
    }

    public void setLoginButtonEnabled(boolean enabled) {
        if (null != loginButton) {
            loginButton.setEnabled(enabled);
        }
    }

    /**
     * Stored even when no close button was found, unlike the text-and-listener setters.
     */
    public void setOnCloseButtonClickListener(OnClickListener clickListener) {
        this.closeButtonClickListener = clickListener;
    }

    public void setPasswordEditHint(String hint) {
        if (null != passwordInputView) {
            passwordInputView.setHint(hint);
        }
    }

    public void setPasswordEditorActionListener(TextView.OnEditorActionListener listener) {
        if (null != passwordInputView) {
            passwordInputView.setEditorActionListener(listener);
        }
    }

    public void setPasswordTextChangeListener(NUIInputEditView.NUITextChangedListener listener) {
        if (null != passwordInputView) {
            passwordInputView.setListener(listener);
        }
    }

    public void setSearchIdButton(String text, OnClickListener clickListener) {
        if (null != searchIdButtonTextView) {
            searchIdButtonTextView.setText(text);
            this.searchIdButtonClickListener = clickListener;
        }
    }

    public void setSearchPwButton(String text, OnClickListener clickListener) {
        if (null != searchPwButtonTextView) {
            searchPwButtonTextView.setText(text);
            this.searchPwButtonClickListener = clickListener;
        }
    }

    public void setSignUpButton(String text, OnClickListener clickListener) {
        if (null != signUpButtonTextView) {
            signUpButtonTextView.setText(text);
            this.signUpButtonClickListener = clickListener;
        }
    }

    /**
     * Takes a View visibility constant. GONE also frees the space that the sign-up row would take.
     */
    public void setSignUpVisibility(int visibility) {
        if (null != signUpLayout) {
            signUpLayout.setVisibility(visibility);
        }
    }

    public void setTitle(String title) {
        if (null != titleTextView) {
            titleTextView.setText(title);
        }
    }

    /**
     * Does nothing when the container is missing from the layout.
     */
    private void setTopContainerVisibility(int visibility) {
        if (null != topContainer) {
            topContainer.setVisibility(visibility);
        }
    }

    private void setMidContainerVisibility(int visibility) {
        if (null != midContainer) {
            midContainer.setVisibility(visibility);
        }
    }
}
