/*
 * A ConstraintLayout-based frame for the play-now code alert holds a ScrollView whose inner
 * LinearLayout receives the content panel. initView finds the three inner views,
 * setScrollViewContents appends the panel, and updateLayoutParams sizes the frame by orientation
 * and sets the scroll view's margins.
 */
package com.callalin.platform.ui.auth.selector.playnow.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIConstraintLayout;

public class NXPPlayNowCodeAlertView extends NUIConstraintLayout {
    private ConstraintLayout alertViewLayout;
    private ScrollView scrollContentView;
    private LinearLayout scrollContents;

    public NXPPlayNowCodeAlertView(Context context) {
        super(context);
    }

    @Override // com.callalin.platform.ui.base.NUIConstraintLayout
    public void initView() {
        this.alertViewLayout = (ConstraintLayout) findViewById(R.id.alert_view_layout);
        this.scrollContentView = (ScrollView) findViewById(R.id.alert_scroll_view);
        this.scrollContents = (LinearLayout) findViewById(R.id.alert_scroll_contents);
    }

    /**
     * Calls before initView, or with a null view, are ignored; each call appends, and Android's
     * addView throws if the view already has a parent, so a given view can be added only once.
     */
    public void setScrollViewContents(View view) {
        if (this.scrollContents != null && view != null) {
            this.scrollContents.addView(view);
        }
    }

    /**
     * The frame's width always comes from one dimension resource; the orientation only chooses the
     * ratio string.
     */
    public void updateLayoutParams(int orientation) {
        if (this.alertViewLayout != null) {
            // The ratio is width:height, so a width of 600 px gives 300 px tall in landscape, and
            // 324 px wide gives 414 px tall otherwise.
            String dimensionRatio = orientation == Configuration.ORIENTATION_LANDSCAPE ? "600 : 300" : "324 : 414";
            int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.play_now_conflict_alert_dialog_width);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.alertViewLayout.getLayoutParams();
            layoutParams.width = dimensionPixelSize;
            layoutParams.dimensionRatio = dimensionRatio;
            this.alertViewLayout.setLayoutParams(layoutParams);
        }
        if (this.scrollContentView != null) {
            // The cast requires the ScrollView's parent to be a LinearLayout, while
            // alertViewLayout above must sit in a ConstraintLayout.
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) this.scrollContentView.getLayoutParams();
            layoutParams2.topMargin = getResources().getDimensionPixelSize(R.dimen.play_now_conflict_alert_dialog_content_margin_top);
            layoutParams2.bottomMargin = getResources().getDimensionPixelSize(R.dimen.play_now_conflict_alert_dialog_content_margin_bottom);
            // Start and end share one resource assigned straight to leftMargin and rightMargin, so
            // both sides get the same space in either text direction.
            layoutParams2.rightMargin = getResources().getDimensionPixelSize(R.dimen.play_now_conflict_alert_dialog_content_margin_start_end);
            layoutParams2.leftMargin = getResources().getDimensionPixelSize(R.dimen.play_now_conflict_alert_dialog_content_margin_start_end);
            this.scrollContentView.setLayoutParams(layoutParams2);
        }
    }

    public NXPPlayNowCodeAlertView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public NXPPlayNowCodeAlertView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }
}
