/*
 * Holds the yes/no confirmation layout. initView binds the title, description, close, back, yes
 * and no views by id, and the setters fill them in or wire them up. Every setter checks its view
 * for null, so a setter called before initView, or on a layout without that id, does nothing
 * instead of failing.
 */
package com.callalin.platform.ui.policy.fundssettlement.legacy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUILinearLayout;

@Deprecated
public class NXPSettlementFundConfirmView extends NUILinearLayout {
    private TextView titleTextView;
    private ImageButton closeButton;
    private ImageButton backButton;
    private TextView descriptionTextView;
    private Button yesButton;
    private Button noButton;

    public NXPSettlementFundConfirmView(Context context) {
        super(context);
    }

    public NXPSettlementFundConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPSettlementFundConfirmView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * findViewById returns null for an id the layout lacks, and the setters then skip that view. A
     * view found under the id must be of the cast type.
     */
    @Override
    public void initView() {
        titleTextView = (TextView) findViewById(R.id.title);
        closeButton = (ImageButton) findViewById(R.id.closeBtn);
        backButton = (ImageButton) findViewById(R.id.backBtn);
        descriptionTextView = (TextView) findViewById(R.id.tvDesc);
        yesButton = (Button) findViewById(R.id.btnYes);
        noButton = (Button) findViewById(R.id.btnNo);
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
     * The label and the click listener are set together. Calling again replaces both.
     */
    public void setYesButton(String msg, OnClickListener onClickListener) {
        if (yesButton != null) {
            yesButton.setText(msg);
            yesButton.setOnClickListener(onClickListener);
        }
    }

    public void setNoButton(String msg, OnClickListener onClickListener) {
        if (noButton != null) {
            noButton.setText(msg);
            noButton.setOnClickListener(onClickListener);
        }
    }

    /**
     * The back button is not hidden here, unlike in the other views of this package, so it shows
     * unless the layout hides it.
     */
    public void setOnBackButtonClickListener(OnClickListener onClickListener) {
        if (backButton != null) {
            backButton.setOnClickListener(onClickListener);
        }
    }
    
    public void setOnCloseButtonClickListener(OnClickListener onClickListener) {
        if (closeButton != null) {
            closeButton.setOnClickListener(onClickListener);
        }
    }
}
