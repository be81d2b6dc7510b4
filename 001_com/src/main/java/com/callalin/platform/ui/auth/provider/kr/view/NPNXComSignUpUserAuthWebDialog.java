/*
 * A NPNXComWebDialog variant: newInstance stores the theme, URL and post data in the arguments,
 * and createView builds the base view first and then passes the URL and post data to
 * initNXJoinAuth. Creating it any other way leaves getArguments() null, and createView would then
 * fail.
 */
package com.callalin.platform.ui.auth.provider.kr.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callalin.platform.ui.legacy.dialog.NPDialogBase;

public class NPNXComSignUpUserAuthWebDialog
extends NPNXComWebDialog {
    public static final String KEY_POST_DATA = "postData";
    public static final String KEY_URL = "url";
    public static final String TAG = "NPNXComSignUpUserAuthWebDialog";

    public static NPNXComSignUpUserAuthWebDialog newInstance(Activity activity, String url, String postData) {
        NPNXComSignUpUserAuthWebDialog dialog = new NPNXComSignUpUserAuthWebDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity));
        bundle.putString(KEY_URL, url);
        bundle.putString(KEY_POST_DATA, postData);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = super.createView(layoutInflater, viewGroup);
        this.initNXJoinAuth(this.getArguments().getString(KEY_URL), this.getArguments().getString(KEY_POST_DATA));
        return view;
    }
}
