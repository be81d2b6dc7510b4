/*
 * Packs several zero-argument actions into one a_2 implementation: the id chosen at construction
 * selects which static method invoke calls, and target is cast to that method's parameter type.
 * Ids 0 to 4 each map to their own call; any other id falls to the default branch, which treats
 * target as another a_2.
 */
package com.callalin.platform.ui.auth.ial.view;

import com.callalin.platform.ui.auth.provider.naver.NUINaver;
import com.callalin.platform.ui.board.NUIUserConsentDialog;

import io.lorralor.sharedmodule.manager.KmmParseCloud;
import io.lorralor.sharedmodule.manager.KmmTOYManager;
import io.lorralor.sharedmodule.model.KmmJob;
import io.lorralor.sharedmodule.utils.KmmUtility;

import kr.co.callalin.android.sns.NPAuthListener;

import l8.a_2;
import l8.p_2;

public final class IalActionRouter implements a_2 {
    public final int id;
    public final Object target;

    public IalActionRouter(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // A target whose type does not match its id fails with ClassCastException when invoke
        // runs, not at construction.
        switch (this.id) {
            case 0:
                return NUIPrimaryPlatformSelectionDialog.d((NUIPrimaryPlatformSelectionDialog) this.target);
            case 1:
                return NUINaver.e((NPAuthListener) this.target);
            case 2:
                return NUIUserConsentDialog.b((NUIUserConsentDialog) this.target);
            case 3:
                return KmmParseCloud.t((p_2) this.target);
            case 4:
                return KmmTOYManager.g((KmmJob) this.target);
            default:
                return KmmUtility.h((a_2) this.target);
        }
    }
}
