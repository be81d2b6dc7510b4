/*
 * A NPNXComWebDialog variant whose createView builds the base view and then calls initNXAuth.
 * newInstance stores the theme and the appCrypt value in the arguments.
 */
package com.callalin.platform.ui.auth.provider.kr.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callalin.platform.ui.legacy.dialog.NPDialogBase;

public class NPNXComUserAuthWebDialog
extends NPNXComWebDialog {
    public static final String TAG = "NPNXComUserAuthWebDialog";

    public static NPNXComUserAuthWebDialog newInstance(Activity activity, String appCrypt) {
        NPNXComUserAuthWebDialog dialog = new NPNXComUserAuthWebDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity));
        // Stored under the literal key "appcrypt" rather than a constant of this class.
        bundle.putString("appcrypt", appCrypt);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = super.createView(layoutInflater, viewGroup);
        this.initNXAuth();
        return view;
    }
}
