/*
 * Shows a title, a description, a birth-date field and a confirm button, with a close button and a
 * hidden back button. The birth-date field is filled by setBirthDay and reports taps through
 * setOnBirthDayEditTextClickListener. setConfirmButtonEnabled lets the caller keep confirm off
 * until a date is set. Every setter checks its view for null and does nothing when the view is
 * absent.
 */
package com.callalin.platform.ui.policy.fundssettlement.legacy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUILinearLayout;

@Deprecated
public class NXPSettlementFundView extends NUILinearLayout {
    private TextView titleTextView;         // 제목
    private ImageButton closeButton;        // 닫기 버튼
    private TextView descriptionTextView;   // 설명
    private TextView birthDayText;          // 생년월일
    private Button confirmButton;           // 확인

    public NXPSettlementFundView(Context context) {
        super(context);
    }

    public NXPSettlementFundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPSettlementFundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView() {
        titleTextView = (TextView) findViewById(R.id.title);
        closeButton = (ImageButton) findViewById(R.id.closeBtn);

        // The back button is hidden but not kept in a field, so no setter can show it or give it a
        // listener.
        View backButton = findViewById(R.id.backBtn);
        if (backButton != null) {
            backButton.setVisibility(View.INVISIBLE);
        }

        descriptionTextView = (TextView) findViewById(R.id.tvDesc);
        // Bound as a TextView, so an EditText under this id also fits. No text-change listener is
        // attached here, so only taps on it are reported.
        birthDayText = (TextView) findViewById(R.id.etBirthDay);
        confirmButton = (Button) findViewById(R.id.btnConfirm);
    }

    public void setTitle(String title) {
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    public void setDescriptionText(String msg) {
        if (descriptionTextView != null) {
            descriptionTextView.setText(msg);
        }
    }

    /**
     * The label and the listener are set together. A later call replaces both.
     */
    public void setConfirmButton(String msg, OnClickListener onClickListener) {
        if (confirmButton != null) {
            confirmButton.setText(msg);
            confirmButton.setOnClickListener(onClickListener);
        }
    }

    public void setBirthDay(String msg) {
        if (birthDayText != null) {
            birthDayText.setText(msg);
        }
    }

    /**
     * While disabled, the button does not deliver clicks to the listener set through
     * setConfirmButton.
     */
    public void setConfirmButtonEnabled(boolean isEnable) {
        if (confirmButton != null) {
            confirmButton.setEnabled(isEnable);
        }
    }

    public void setOnCloseButtonClickListener(OnClickListener onClickListener) {
        if (closeButton != null) {
            closeButton.setOnClickListener(onClickListener);
        }
    }

    /**
     * Taps on the birth-date field go to this listener. Its text changes only through setBirthDay.
     */
    public void setOnBirthDayEditTextClickListener(OnClickListener onClickListener) {
        if (birthDayText != null) {
            birthDayText.setOnClickListener(onClickListener);
        }
    }
}
