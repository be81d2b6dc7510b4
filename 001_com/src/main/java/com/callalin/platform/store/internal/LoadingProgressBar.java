package com.callalin.platform.store.internal;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

/**
 * One shared progress indicator over the activity: show puts it up (once), dismiss takes it down
 * whoever showed it.
 */
public class LoadingProgressBar {
    private static Dialog dialog;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show(final Activity activity) {
        if (activity == null) {
            return;
        }
        mainHandler.post(() -> {
            if (dialog != null || activity.isFinishing()) {
                return;
            }
            Dialog progress = new Dialog(activity);
            progress.setCancelable(false);
            progress.setContentView(new ProgressBar(activity));
            if (progress.getWindow() != null) {
                progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            progress.show();
            dialog = progress;
        });
    }

    public static void dismiss() {
        mainHandler.post(() -> {
            if (dialog != null) {
                try {
                    dialog.dismiss();
                } catch (RuntimeException e) {
                    // the activity went away with its window
                }
                dialog = null;
            }
        });
    }
}
