package com.callalin.platform.ui.policy.phonenumber;

import android.content.Context;

import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;

/**
 * The phone number policy (type 1, the ad text message setting): whether the user has it, its
 * state, and turning it on (put) or off (delete) for a number.
 */
public interface NXPPhoneNumberPolicy {
    void hasPolicy(Context context, NUILegacyListener listener);

    void getPolicy(Context context, String nexonAccessToken, NUILegacyListener listener);

    void putPolicy(String phoneNumber, NUILegacyListener listener);

    void deletePolicy(String phoneNumber, NUILegacyListener listener);
}
