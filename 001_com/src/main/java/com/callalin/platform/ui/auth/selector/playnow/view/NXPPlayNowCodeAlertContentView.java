/*
 * A ConstraintLayout-based content panel for the play-now code conflict alert holds three message
 * TextViews, a show-code button and positive and negative buttons. initView finds the child views,
 * fills them with default strings from a locale-adjusted context and attaches one shared click
 * listener to all three buttons. That listener maps the clicked view's id to a static handler,
 * which calls a private dispatch method that runs whatever runnable an owner stored, so the panel
 * takes no action of its own on click. Text setters ignore calls while their view is still null
 * and skip text that NXStringUtil.isNotNull rejects. updateLayoutParams applies dimension
 * resources to the children.
 */
package com.callalin.platform.ui.auth.selector.playnow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.base.NUIConstraintLayout;
import com.callalin.platform.ui.util.NUILocaleManager;

public class NXPPlayNowCodeAlertContentView extends NUIConstraintLayout {
    private LinearLayout alertButtonLayout;
    private TextView conflictMessageOneTextView;
    private TextView conflictMessageThreeTextView;
    private TextView conflictMessageTwoTextView;
    /**
     * Built in each constructor from NUILocaleManager.localizedContext; every string in initView
     * comes from it, while dimensions in updateLayoutParams come from the view's own
     * getResources().
     */
    private final Context localizedContext;
    private Button negativeButton;
    private Runnable negativeButtonClickRunnable;
    private Button positiveButton;
    private Runnable positiveButtonClickRunnable;
    private Button showPlayNowCodeButton;
    private Runnable showPlayNowCodeButtonClickRunnable;

    public NXPPlayNowCodeAlertContentView(Context context) {
        super(context);
        this.localizedContext = NUILocaleManager.localizedContext(context);
    }

    /**
     * The static handlers are what onSwallowClickListener calls; each one forwards to its private
     * dispatch method.
     */
    public static void handleNegativeButtonClick(NXPPlayNowCodeAlertContentView view) {
        view.dispatchNegativeButtonClick();
    }

    public static void handlePositiveButtonClick(NXPPlayNowCodeAlertContentView view) {
        view.dispatchPositiveButtonClick();
    }

    public static void handleShowPlayNowCodeButtonClick(NXPPlayNowCodeAlertContentView view) {
        view.dispatchShowPlayNowCodeButtonClick();
    }

    /**
     * A click before a runnable is set, or after it is set to null, does nothing.
     */
    private void dispatchNegativeButtonClick() {
        if (this.negativeButtonClickRunnable != null) {
            this.negativeButtonClickRunnable.run();
        }
    }

    private void dispatchPositiveButtonClick() {
        if (this.positiveButtonClickRunnable != null) {
            this.positiveButtonClickRunnable.run();
        }
    }

    private void dispatchShowPlayNowCodeButtonClick() {
        if (this.showPlayNowCodeButtonClickRunnable != null) {
            this.showPlayNowCodeButtonClickRunnable.run();
        }
    }

    /**
     * Each TextView and button is looked up by id before its setter runs, since the setters only
     * log while their field is null; the default texts set here are replaced later only by values
     * that pass isNotNull.
     */
    @Override // com.callalin.platform.ui.base.NUIConstraintLayout
    public void initView() {
        this.conflictMessageOneTextView = (TextView) findViewById(R.id.play_now_change_conflict_message_one);
        setLine1Text(this.localizedContext.getString(R.string.npres_playnow_account_link_conflict_message_line_1));
        this.conflictMessageTwoTextView = (TextView) findViewById(R.id.play_now_change_conflict_message_two);
        setLine2Text(this.localizedContext.getString(R.string.npres_playnow_account_link_conflict_message_line_2));
        this.conflictMessageThreeTextView = (TextView) findViewById(R.id.play_now_change_conflict_message_three);
        setLine3Text(this.localizedContext.getString(R.string.npres_playnow_account_link_conflict_message_line_3));
        this.showPlayNowCodeButton = (Button) findViewById(R.id.play_now_alert_show_play_now_code_button);
        // All three buttons share onSwallowClickListener, which tells them apart by view id.
        this.showPlayNowCodeButton.setOnClickListener(this.onSwallowClickListener);
        setShowPlayNowCodeButtonText(this.localizedContext.getString(R.string.npres_playnow_account_link_conflict_check_code_button));
        this.negativeButton = (Button) findViewById(R.id.alert_btn_negative);
        this.negativeButton.setOnClickListener(this.onSwallowClickListener);
        this.positiveButton = (Button) findViewById(R.id.alert_btn_positive);
        this.positiveButton.setOnClickListener(this.onSwallowClickListener);
        // alertButtonLayout gets no listener; it is found only so updateLayoutParams can set its
        // top margin.
        this.alertButtonLayout = (LinearLayout) findViewById(R.id.alert_button_layout);
    }

    /**
     * A call before the TextView is found only logs; after that, text that isNotNull rejects
     * leaves the current text unchanged.
     */
    public void setLine1Text(String line1Text) {
        if (this.conflictMessageOneTextView == null) {
            ToyLog.d("line1TextView is null");
        } else if (NXStringUtil.isNotNull(line1Text)) {
            this.conflictMessageOneTextView.setText(line1Text);
        }
    }

    public void setLine2Text(String line2Text) {
        if (this.conflictMessageTwoTextView == null) {
            ToyLog.d("line2TextView is null");
        } else if (NXStringUtil.isNotNull(line2Text)) {
            this.conflictMessageTwoTextView.setText(line2Text);
        }
    }

    public void setLine3Text(String line3Text) {
        if (this.conflictMessageThreeTextView == null) {
            ToyLog.d("line3TextView is null");
        } else if (NXStringUtil.isNotNull(line3Text)) {
            this.conflictMessageThreeTextView.setText(line3Text);
        }
    }

    public void setNegativeButtonClickListener(Runnable runnable) {
        this.negativeButtonClickRunnable = runnable;
    }

    /**
     * Only the negative button is made visible, so it keeps its layout-defined visibility until a
     * label passes isNotNull.
     */
    public void setNegativeButtonText(String negativeButtonText) {
        if (this.negativeButton == null) {
            ToyLog.d("negativeButton is null");
        } else if (NXStringUtil.isNotNull(negativeButtonText)) {
            this.negativeButton.setText(negativeButtonText);
            this.negativeButton.setVisibility(View.VISIBLE);
        }
    }

    public void setPositiveButtonClickListener(Runnable runnable) {
        this.positiveButtonClickRunnable = runnable;
    }

    /**
     * Unlike setNegativeButtonText, this never changes the button's visibility.
     */
    public void setPositiveButtonText(String positiveButtonText) {
        if (this.positiveButton == null) {
            ToyLog.d("positiveButton is null");
        } else if (NXStringUtil.isNotNull(positiveButtonText)) {
            this.positiveButton.setText(positiveButtonText);
        }
    }

    public void setShowPlayNowCodeButtonClickListener(Runnable runnable) {
        this.showPlayNowCodeButtonClickRunnable = runnable;
    }

    /**
     * Follows the same pattern as the other text setters, guarded on showPlayNowCodeButton.
     */
    public void setShowPlayNowCodeButtonText(String text) {
        if (this.showPlayNowCodeButton == null) {
            ToyLog.d("positiveButton is null");
        } else if (NXStringUtil.isNotNull(text)) {
            this.showPlayNowCodeButton.setText(text);
        }
    }

    /**
     * The orientation is only logged: each margin and minimum height comes from the same dimension
     * resources whatever the orientation, so the values differ between orientations only if those
     * resources do.
     */
    public void updateLayoutParams(int orientation) {
        ToyLog.dd(getClass().getSimpleName() + " : updateLayoutParams(orientation: " + orientation + ")");
        if (this.conflictMessageOneTextView != null) {
            // The cast requires this TextView's parent to be a ConstraintLayout, as do the casts
            // below for the other children; any other parent's params throw ClassCastException.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.conflictMessageOneTextView.getLayoutParams();
            // matchConstraintMinHeight takes effect when the view's height is a match-constraint
            // dimension; line one uses the header minimum, while lines two and three use the
            // message minimum.
            layoutParams.matchConstraintMinHeight = getResources().getDimensionPixelSize(R.dimen.play_now_conflict_alert_dialog_contents_header_min_height);
            this.conflictMessageOneTextView.setLayoutParams(layoutParams);
        }
        if (this.conflictMessageTwoTextView != null) {
            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) this.conflictMessageTwoTextView.getLayoutParams();
            layoutParams2.matchConstraintMinHeight = getResources().getDimensionPixelSize(R.dimen.play_now_conflict_alert_dialog_contents_message_min_height);
            // Line two is spaced from the header by the header margin, while line three below uses
            // the message margin.
            layoutParams2.topMargin = getResources().getDimensionPixelSize(R.dimen.play_now_conflict_alert_dialog_contents_header_margin);
            this.conflictMessageTwoTextView.setLayoutParams(layoutParams2);
        }
        if (this.conflictMessageThreeTextView != null) {
            ConstraintLayout.LayoutParams layoutParams3 = (ConstraintLayout.LayoutParams) this.conflictMessageThreeTextView.getLayoutParams();
            layoutParams3.matchConstraintMinHeight = getResources().getDimensionPixelSize(R.dimen.play_now_conflict_alert_dialog_contents_message_min_height);
            layoutParams3.topMargin = getResources().getDimensionPixelSize(R.dimen.play_now_conflict_alert_dialog_contents_message_margin);
            this.conflictMessageThreeTextView.setLayoutParams(layoutParams3);
        }
        if (this.showPlayNowCodeButton != null) {
            ConstraintLayout.LayoutParams layoutParams4 = (ConstraintLayout.LayoutParams) this.showPlayNowCodeButton.getLayoutParams();
            layoutParams4.topMargin = getResources().getDimensionPixelSize(R.dimen.play_now_conflict_alert_dialog_contents_check_button_margin);
            this.showPlayNowCodeButton.setLayoutParams(layoutParams4);
        }
        if (this.alertButtonLayout != null) {
            ConstraintLayout.LayoutParams layoutParams5 = (ConstraintLayout.LayoutParams) this.alertButtonLayout.getLayoutParams();
            layoutParams5.topMargin = getResources().getDimensionPixelSize(R.dimen.play_now_conflict_alert_dialog_contents_alert_button_margin);
            this.alertButtonLayout.setLayoutParams(layoutParams5);
        }
    }

    private final NUIClickListener onSwallowClickListener = new NUIClickListener() {
        @Override // com.callalin.platform.ui.base.NUIClickListener
        public void onSwallowClick(View view) {
            // Ids other than the three buttons' ids fall through with no action.
            int id = view.getId();
            if (id == R.id.play_now_alert_show_play_now_code_button) {
                NXPPlayNowCodeAlertContentView.handleShowPlayNowCodeButtonClick(NXPPlayNowCodeAlertContentView.this);
            } else if (id == R.id.alert_btn_positive) {
                NXPPlayNowCodeAlertContentView.handlePositiveButtonClick(NXPPlayNowCodeAlertContentView.this);
            } else if (id == R.id.alert_btn_negative) {
                NXPPlayNowCodeAlertContentView.handleNegativeButtonClick(NXPPlayNowCodeAlertContentView.this);
            }
        }
    };

    /**
     * Each constructor assigns localizedContext because the field is final and must be set on
     * every construction path.
     */
    public NXPPlayNowCodeAlertContentView(Context context, AttributeSet attr) {
        super(context, attr);
        this.localizedContext = NUILocaleManager.localizedContext(context);
    }

    public NXPPlayNowCodeAlertContentView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        this.localizedContext = NUILocaleManager.localizedContext(context);
    }
}
