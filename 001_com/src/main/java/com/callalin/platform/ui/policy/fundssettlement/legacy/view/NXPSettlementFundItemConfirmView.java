/*
 * Shows an item's name and price above a list of clickable policy-term rows and one confirm
 * button. initView binds the views by id and hides the back button. setBackButtonVisibility can
 * show it again. addTerm adds one row per call in call order, so the caller builds the list by
 * calling it once per term.
 */
package com.callalin.platform.ui.policy.fundssettlement.legacy.view;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUILinearLayout;

@Deprecated
public class NXPSettlementFundItemConfirmView extends NUILinearLayout {
    private TextView titleTextView;
    private ImageButton closeButton;
    private ImageButton backButton;
    private TextView itemNameTextView;
    private TextView itemPriceTextView;
    private LinearLayout termsLinearLayout;
    private Button confirmButton;

    public NXPSettlementFundItemConfirmView(Context context) {
        super(context);
    }

    public NXPSettlementFundItemConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPSettlementFundItemConfirmView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView() {
        titleTextView = (TextView) findViewById(R.id.title);
        closeButton = (ImageButton) findViewById(R.id.closeBtn);
        backButton = (ImageButton) findViewById(R.id.backBtn);
        // The back button starts hidden. INVISIBLE keeps its layout space, and
        // setBackButtonVisibility is what changes this afterwards.
        backButton.setVisibility(View.INVISIBLE);
        itemNameTextView = (TextView) findViewById(R.id.tvItemName);
        itemPriceTextView = (TextView) findViewById(R.id.tvItemPrice);
        termsLinearLayout = (LinearLayout) findViewById(R.id.tvTermsListLayout);
        confirmButton = (Button) findViewById(R.id.btnConfirm);
    }

    public void setTitle(String title) {
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    public void setItemNameText(String itemName) {
        if (itemNameTextView != null) {
            itemNameTextView.setText(itemName);
        }
    }

    public void setItemPriceText(String msg) {
        if (itemPriceTextView != null) {
            itemPriceTextView.setText(msg);
        }
    }

    public void setOnConfirmButton(String msg, OnClickListener onClickListener) {
        if (confirmButton != null) {
            confirmButton.setText(msg);
            confirmButton.setOnClickListener(onClickListener);
        }
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setBackButtonVisibility(int visibility) {
        if (backButton != null) {
            backButton.setVisibility(visibility);
        }
    }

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

    /**
     * The row layout's root must be a TextView for the cast to hold. It is inflated without a
     * parent and attached by addView, so it gets the LinearLayout's default layout params. Rows
     * are only appended and never removed or checked for repeats: adding the same text twice gives
     * two rows.
     */
    public void addTerm(String strMsg, OnClickListener onClickListener) {
        if (termsLinearLayout != null) {
            // 조항내용을 표시할 뷰 생성
            TextView newTextView = (TextView) View.inflate(getContext(), R.layout.nxp_settlement_fund_item_terms, null);
            newTextView.setText(strMsg);

            // This resource color overrides whatever text color the row layout sets, and it is the
            // same for every row.
            int buttonTextColor = ContextCompat.getColor(getContext(), R.color.text_button_text_color);
            newTextView.setTextColor(buttonTextColor);
            // Each row gets its own listener, which receives the row's TextView as the clicked
            // view.
            newTextView.setOnClickListener(onClickListener);

            termsLinearLayout.addView(newTextView);
        }
    }
}
