/*
 * Linear layout for the account withdrawal screen. initView caches the title, close button,
 * login-type icon, user-name text and withdrawal button, and hides the back button. Each setter
 * does nothing if its child view was not found.
 */
package com.callalin.platform.ui.auth.account.view;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.util.NUILoginUtil;
import com.callalin.platform.ui.base.NUILinearLayout;

public class NXPNexonUnregisterView extends NUILinearLayout {

    private TextView titleTextView;
    private ImageButton closeButton;
    private Button nexonUnregisterButton;

    private ImageView loginTypeImageView;
    private TextView userNameTextView;

    public NXPNexonUnregisterView(Context context) {
        super(context);
    }

    public NXPNexonUnregisterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPNexonUnregisterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView() {
        titleTextView = (TextView) findViewById(R.id.title);
        closeButton = (ImageButton) findViewById(R.id.closeBtn);

        View backButton = findViewById(R.id.backBtn);
        // INVISIBLE keeps the back button's space in the layout, and an invisible view does not
        // receive taps, so only close remains as a way out.
        if (backButton != null) {
            backButton.setVisibility(View.INVISIBLE);
        }

        userNameTextView = (TextView) findViewById(R.id.login_text);
        loginTypeImageView = (ImageView) findViewById(R.id.login_type_icon);

        nexonUnregisterButton = (Button) findViewById(R.id.nexon_unregister_button);
    }

    public void setLoginTypeIcon(int loginType) {
        if (loginTypeImageView != null) {
            int loginIconRes = NUILoginUtil.loginIconType(loginType);
            // Only a positive resource id is applied; a result of 0 or less leaves whatever image
            // the layout already shows.
            if (loginIconRes > 0) {
                loginTypeImageView.setImageResource(loginIconRes);
            }
        }
    }

    public void setOnCloseButtonClickListener(View.OnClickListener onClickListener) {
        if (closeButton != null) {
            closeButton.setOnClickListener(onClickListener);
        }
    }

    public void setOnNexonUnregisterButton(String buttonLabel, View.OnClickListener onClickListener) {
        if (nexonUnregisterButton != null) {
            // Visibility is forced here, so the button appears whenever a label and listener are
            // supplied, whatever the layout sets.
            nexonUnregisterButton.setVisibility(View.VISIBLE);
            nexonUnregisterButton.setText(buttonLabel);
            nexonUnregisterButton.setOnClickListener(onClickListener);
        }
    }

    public void setTitle(String title) {
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    public void setUserNameText(Spannable spannable) {
        if (userNameTextView != null) {
            userNameTextView.setText(spannable);
        }
    }
}
