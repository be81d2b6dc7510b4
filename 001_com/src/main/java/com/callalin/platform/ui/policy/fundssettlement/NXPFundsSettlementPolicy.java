package com.callalin.platform.ui.policy.fundssettlement;

import android.content.Context;

import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;

/**
 * The funds-settlement policy (type 3): its state, and the birth declaration that settles it.
 */
public interface NXPFundsSettlementPolicy {
    void getPolicy(Context context, NUILegacyListener listener);

    void putPolicy(Context context, String declaration, NUILegacyListener listener);
}
