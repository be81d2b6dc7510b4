package com.callalin.platform.ui.legacy.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;

import com.callalin.core.util.NXActivityUtil;
import com.callalin.platform.ui.R;

/**
 * Dialog for Progress and Loading. (Deprecated)
 */
@Deprecated
public class NPLoadingDialog extends NXDialog {
    /**
     * Only setCancelable updates this, and onBackPressed consults it.
     */
    private boolean isCancelable = false;
    /**
     * This is the requested state, set at once on the calling thread before the posted show or
     * dismiss runs. isShowing returns it.
     */
    private boolean isShow = false;

    /**
     * Creates a loading dialog with the default theme.
     *
     * @param activity activity.
     */
    public NPLoadingDialog(Activity activity) {
        super(activity, NPDialogBase.getToyDefaultTheme(activity));
        setOwnerActivity(activity);
    }

    /**
     * Creates a loading dialog with the given theme.
     *
     * @param activity activity.
     * @param theme int theme android style resource integer format.
     */
    public NPLoadingDialog(Activity activity, int theme) {
        super(activity, theme);
        setOwnerActivity(activity);
    }

    /**
     * Dismisses the dialog; run on the main thread.
     */
    private void dismissOnUiThread() {
        super.dismiss();
    }

    /**
     * Shows the dialog unless the owner activity is finishing; run on the main thread.
     */
    private void showOnUiThread() {
        // The owner may start finishing between posting and running. In that case the flag is
        // reset and nothing is shown.
        if (getOwnerActivity().isFinishing()) {
            isShow = false;
            return;
        }
        super.show();
    }

    /**
     * Closes the dialog.
     * {@link #dismissOnUiThread()} Processes methods by Runnable.
     */
    @Override
    public void dismiss() {
        // The flag is cleared before the actual dismiss runs.
        isShow = false;

        if (getOwnerActivity().isFinishing()) {
            // The owner is going away, so the window is dismissed at once rather than later.
            super.dismiss();
            return;
        }
        NXActivityUtil.runOnUiThread(this::dismissOnUiThread);
    }

    /**
     * Determines whether the current Dialog is displayed.
     *
     * @return true - running.
     */
    @Override
    public boolean isShowing() {
        return isShow;
    }

    /**
     * Decides how to handle the case where the back key is pressed.
     */
    @Override
    public void onBackPressed() {
        // The back key is ignored unless setCancelable(true) was called.
        if (isCancelable) {
            super.onBackPressed();
        }
    }

    /**
     * Sets up the loading layout.
     *
     * @param savedInstanceState If the activity is being reinitialized after previously being shut down then this Bundle contains the data it most recently supplied in onSaveInstanceState(Bundle).
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A touch outside never cancels the loading dialog.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.nx_progressbar_big_style);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        isCancelable = flag;
    }

    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    /**
     * Shows the dialog.
     * {@link #showOnUiThread()} Processes methods by Runnable.
     */
    @Override
    public void show() {
        isShow = true;
        NXActivityUtil.runOnUiThread(this::showOnUiThread);
    }
}
