/*
 * Runs one of two deferred calls from a captured selector and two untyped values. Selector 0
 * builds a secure shared preference from a Context and a name. Any other selector passes a
 * Function2 and a campaign gig to the parse cloud manager.
 */
package com.callalin.core.preference;

import android.content.Context;

import io.lorralor.sharedmodule.manager.KmmParseCloud;
import io.lorralor.sharedmodule.model.KmmCampaignGig;

import functions.Function2;

/** A two-slot closure whose {@link #invoke()} dispatches on a captured selector. */
public final class DeferredInvocation implements functions.NoArgFunction {
    public final int selector;
    public final Object first;
    public final Object second;

    public DeferredInvocation(int selector, Object first, Object second) {
        this.selector = selector;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        // The casts happen only inside invoke, so slots that don't match the selector fail with
        // ClassCastException here and not when the object is built.
        switch (selector) {
            case 0:
                return NXPSecureSharedPreference.createInstance(
                        (Context) first, (String) second);
            // Every selector other than 0 lands here, not just 1, so an unknown selector still
            // casts the slots as Function2 and KmmCampaignGig.
            default:
                return KmmParseCloud.deferredCampaignGig(
                        (Function2) first, (KmmCampaignGig) second);
        }
    }
}
