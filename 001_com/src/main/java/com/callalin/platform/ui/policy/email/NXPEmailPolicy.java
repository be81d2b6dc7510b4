package com.callalin.platform.ui.policy.email;

import android.content.Context;

import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;

/**
 * The email policy (type 2): whether the user has it, its state, and turning it on (put) or off
 * (delete).
 */
public interface NXPEmailPolicy {
    void deletePolicy(String email, NUILegacyListener listener);

    void getPolicy(Context context, NUILegacyListener listener);

    void hasPolicy(Context context, NUILegacyListener listener);

    void putPolicy(String email, NUILegacyListener listener);
}
