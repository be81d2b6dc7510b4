/*
 * Adapts a three-argument function call from a permission request into
 * NUIFileChooser.handlePermissionResult. It passes along the activity, listener and title captured
 * at construction.
 */
package com.callalin.platform.ui.web;

import android.app.Activity;

import com.callalin.platform.ui.web.interfaces.NUIFileChooserListener;

import functions.ThreeArgFunction;

public final class NUIFileChooserPermissionCallback implements ThreeArgFunction {

    public final Activity activity;
    public final NUIFileChooserListener listener;
    public final String permissionTitle;

    public NUIFileChooserPermissionCallback(Activity activity, String permissionTitle, NUIFileChooserListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.permissionTitle = permissionTitle;
    }

    @Override
    public final Object invoke(Object requestCode, Object permissions, Object grantResults) {
        // Unboxing throws NullPointerException if the request code is null, and the arrays must
        // already be String[] and int[].
        int code = (Integer) requestCode;
        return NUIFileChooser.handlePermissionResult(activity, listener, permissionTitle, code,
                (String[]) permissions, (int[]) grantResults);
    }
}
