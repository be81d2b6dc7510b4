/*
 * Two-argument callback that picks its target by kind. Kind 0 passes a dialog and a Long to
 * NUICommunity.invokeRegionChange. Any other kind passes the Integer and String, in swapped order,
 * to MTKSDK.closeSurvey.
 */
package com.callalin.platform.ui.community;

import kr.co.callalin.npaccount.lorralor.MTKSDK;

import l8.p_2;

public final class NUICommunityInvokeAdapter implements p_2 {
    public final int kind;

    public NUICommunityInvokeAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0:
                return NUICommunity.invokeRegionChange((NUICommunityDialog) first, (Long) second);
            default:
                Integer num = (Integer) second;
                // The second argument goes first here because closeSurvey takes the number before
                // the string.
                return MTKSDK.closeSurvey(num, (String) first);
        }
    }
}
