/*
 * Uses the same dispatch scheme as IalActionRouter with a different set of calls: the id fixed at
 * construction picks which method invoke calls, and target is cast to the type that method takes.
 * Ids 0 to 5 have their own branches; every other id goes to the default branch, which casts
 * target to a_2.
 */
package com.callalin.platform.ui.auth.ial.view;

import com.callalin.platform.ui.auth.provider.naver.NUINaver;
import com.callalin.platform.ui.auth.terms.view.NUITermsOfPolicyDialog;
import com.callalin.platform.ui.push.NUIAdInformationDialog;
import com.callalin.platform.ui.push.NUIUserActivitySharedPreference;

import d.h_2;

import io.lorralor.sharedmodule.utils.KmmUtility;

import kr.co.callalin.android.sns.NPAuthListener;

import l8.a_2;

public final class IalActionRouterExtended implements a_2 {
    public final Object target;
    public final int id;

    public IalActionRouterExtended(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return NUIPrimaryPlatformSelectionDialog.h((NUIPrimaryPlatformSelectionDialog) this.target);
            case 1:
                return NUINaver.c((NPAuthListener) this.target);
            case 2:
                return NUITermsOfPolicyDialog.b((NUITermsOfPolicyDialog) this.target);
            case 3:
                return NUIAdInformationDialog.h((NUIAdInformationDialog) this.target);
            case 4:
                return NUIUserActivitySharedPreference.a((NUIUserActivitySharedPreference) this.target);
            case 5:
                // This branch calls reportFullyDrawn on the target itself rather than a static
                // helper and returns null, so a caller gets no result object for id 5.
                int ignored = h_2.t;
                ((h_2) this.target).reportFullyDrawn();
                return null;
            default:
                return KmmUtility.n((a_2) this.target);
        }
    }
}
