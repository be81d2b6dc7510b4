/*
 * Forwards an activity result to NUIFileChooser.handleActivityResult. It adds the listener and
 * permission title captured when the chooser was opened.
 */
package com.callalin.platform.ui.web;

import android.content.Intent;

import com.callalin.platform.ui.web.interfaces.NUIFileChooserListener;

import kr.co.callalin.mdev.android.activity.NPActivityResultManager;

public final class NUIFileChooserResultCallback implements NPActivityResultManager.ActivityResultCallback {

    public final NUIFileChooserListener listener;
    public final String permissionTitle;

    public NUIFileChooserResultCallback(String permissionTitle, NUIFileChooserListener listener) {
        this.listener = listener;
        this.permissionTitle = permissionTitle;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        NUIFileChooser.handleActivityResult(listener, permissionTitle, requestCode, resultCode, data);
    }
}
