/*
 * A modal dialog for a play-now code conflict shows three message lines and three buttons, built
 * from two inflated views: NXPPlayNowCodeAlertView as the frame and NXPPlayNowCodeAlertContentView
 * inside its scroll area. Callers create it with newInstance, then pass texts and runnables
 * through the setters before the view is created, because createView copies them into the content
 * view only once. Clicks travel from the content view's buttons through its runnables into this
 * dialog, which runs the caller's runnable and, for the positive and negative buttons, then
 * dismisses. Orientation changes are forwarded to both views so they can resize.
 */
package com.callalin.platform.ui.auth.selector.playnow.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.selector.playnow.view.NXPPlayNowCodeAlertContentView;
import com.callalin.platform.ui.auth.selector.playnow.view.NXPPlayNowCodeAlertView;
import com.callalin.platform.ui.legacy.dialog.NPDialogBase;

public class NXPPlayNowCodeAlertDialog extends NPDialogBase {
    public static final String TAG = "NXPPlayNowCodeAlertDialog";
    private NXPPlayNowCodeAlertView alertView;
    private NXPPlayNowCodeAlertContentView contentView;
    private String line1Text;
    private String line2Text;
    private String line3Text;
    private String negativeButtonText;
    /**
     * Run by the show-code button; unlike the positive and negative runnables, its click does not
     * dismiss the dialog.
     */
    private Runnable playnowCodeSelectorViewer;
    private String positiveButtonText;
    private Runnable positiveButtonClickRunnable;
    private Runnable negativeButtonClickRunnable;

    // Entry points used by the click runnables created in initView.
    public static void handleNegativeButtonClick(NXPPlayNowCodeAlertDialog dialog) {
        dialog.onNegativeButtonClick();
    }

    public static void handleShowPlayNowCode(NXPPlayNowCodeAlertDialog dialog) {
        dialog.showPlayNowCode();
    }

    public static void handlePositiveButtonClick(NXPPlayNowCodeAlertDialog dialog) {
        dialog.onPositiveButtonClick();
    }

    /**
     * Runs from createView after both layouts are inflated; texts that NXStringUtil.isNotNull
     * rejects keep the defaults the content view loaded for itself.
     */
    private void initView() {
        contentView.setShowPlayNowCodeButtonClickListener(() -> handleShowPlayNowCode(this));
        contentView.setPositiveButtonText(positiveButtonText);
        contentView.setNegativeButtonText(negativeButtonText);
        contentView.setPositiveButtonClickListener(() -> handlePositiveButtonClick(this));
        contentView.setNegativeButtonClickListener(() -> handleNegativeButtonClick(this));
        contentView.setLine1Text(line1Text);
        contentView.setLine2Text(line2Text);
        contentView.setLine3Text(line3Text);
        alertView.setScrollViewContents(contentView);
        // The first layout pass uses the current orientation; later changes arrive through
        // onConfigurationChanged.
        updateLayoutParams(getResources().getConfiguration().orientation);
    }

    /**
     * The runnable runs first, then the dialog is dismissed whether or not a runnable was set.
     */
    private void onPositiveButtonClick() {
        if (positiveButtonClickRunnable != null) {
            positiveButtonClickRunnable.run();
        }
        dismiss();
    }

    private void onNegativeButtonClick() {
        if (negativeButtonClickRunnable != null) {
            negativeButtonClickRunnable.run();
        }
        dismiss();
    }

    public static NXPPlayNowCodeAlertDialog newInstance(Activity activity) {
        NXPPlayNowCodeAlertDialog dialog = new NXPPlayNowCodeAlertDialog();
        Bundle bundle = new Bundle();
        // The theme resolved from the activity is stored in the argument Bundle under the
        // "android:theme" key rather than in a field.
        bundle.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity));
        dialog.setArguments(bundle);
        return dialog;
    }

    private void showPlayNowCode() {
        if (playnowCodeSelectorViewer != null) {
            playnowCodeSelectorViewer.run();
        }
    }

    /**
     * Either view is null until createView has run, so each is checked before use.
     */
    private void updateLayoutParams(int orientation) {
        if (alertView != null) {
            alertView.updateLayoutParams(orientation);
        }
        if (contentView != null) {
            contentView.updateLayoutParams(orientation);
        }
    }

    @Override // com.callalin.platform.ui.legacy.dialog.NPDialogBase
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Both layouts are inflated with the container for params but not attached; initView adds
        // the content view to the frame, and only the frame is returned as the dialog's root view.
        alertView = (NXPPlayNowCodeAlertView) layoutInflater.inflate(R.layout.nxp_play_now_code_alert_view, viewGroup, false);
        contentView = (NXPPlayNowCodeAlertContentView) layoutInflater.inflate(R.layout.nxp_play_now_code_alert_content_view, viewGroup, false);
        initView();
        return alertView;
    }

    @Override // com.callalin.platform.ui.legacy.dialog.NPDialogBase
    public void onBackPressed() {
        // Back mirrors the negative button: the negative runnable runs, but closing is left to
        // super.onBackPressed instead of dismiss.
        if (negativeButtonClickRunnable != null) {
            negativeButtonClickRunnable.run();
        }
        super.onBackPressed();
    }

    @Override // com.callalin.platform.ui.legacy.dialog.NPDialogBase
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updateLayoutParams(configuration.orientation);
    }

    public void setLine1Text(String line1Text) {
        this.line1Text = line1Text;
    }

    public void setLine2Text(String line2Text) {
        this.line2Text = line2Text;
    }

    public void setLine3Text(String line3Text) {
        this.line3Text = line3Text;
    }

    /**
     * Like every setter here, this only stores values, so calling it after createView does not
     * change the button already shown.
     */
    public void setNegativeButton(String negativeButtonText, Runnable runnable) {
        this.negativeButtonText = negativeButtonText;
        this.negativeButtonClickRunnable = runnable;
    }

    public void setPlaynowCodeSelectorViewer(Runnable runnable) {
        playnowCodeSelectorViewer = runnable;
    }

    /**
     * A null runnable is allowed; the positive button then only dismisses.
     */
    public void setPositiveButton(String positiveButtonText, Runnable runnable) {
        this.positiveButtonText = positiveButtonText;
        positiveButtonClickRunnable = runnable;
    }
}
