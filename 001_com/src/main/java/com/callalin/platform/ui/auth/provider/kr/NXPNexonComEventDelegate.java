package com.callalin.platform.ui.auth.provider.kr;

import android.app.Activity;

import kr.co.callalin.android.sns.NPAuthListener;

/**
 * What the membership sign-in dialog hands back to its provider: sign-up and account lookups.
 */
public interface NXPNexonComEventDelegate {
    void onSearchID(Activity activity);

    void onSearchPassword(Activity activity);

    void onSignUpNXCom(Activity activity, NPAuthListener listener);

    void onSimpleSignUp(Activity activity, NPAuthListener listener);
}
