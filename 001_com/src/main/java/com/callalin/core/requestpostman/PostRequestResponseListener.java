/*
 * Holds three captured values and a selector, and implements three callback interfaces. Each
 * callback casts the slots to its own types and forwards them to a static handler. Only onComplete
 * reads the selector. A caller must fill the slots with the types expected by the callback that
 * will actually fire.
 */
package com.callalin.core.requestpostman;

import com.android.volley.Response;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.request.NXToyRequest;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.platform.ui.auth.guestmigration.NPDataRestoreDialog;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.push.NUIPushPolicies;
import com.callalin.platform.ui.push.NUIPushSettingImplV2;

import java.util.ArrayList;

import kr.co.callalin.npaccount.games.result.NXPGameMetaInfoListResult;
import kr.co.callalin.npaccount.listener.NXPGameMetaInfoListListener;
import kr.co.callalin.npaccount.listener.NXPKakaoFriendsListener;
import kr.co.callalin.npaccount.sns.NXPKakaoSocialManager;
import kr.co.callalin.npaccount.sns.result.NXPKakaoFriendsResult;

import functions.Function1;

/** Three-slot closure: {@code onComplete} dispatches by captured selector, the other callbacks forward to a target. */
public final class PostRequestResponseListener implements Response.Listener,
        NXToyRequestListener, NXPGameMetaInfoListListener {
    public final int selector;
    public final Object first;
    public final Object second;
    public final Object third;

    public PostRequestResponseListener(Object first, Object second, Object third, int selector) {
        this.selector = selector;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void onComplete(NXToyResult result) {
        // Selector 1 goes to the data-restore handler. Every other value, not only 0, goes to the
        // push-policy result handler with a Function1.
        switch (selector) {
            case 1:
                NPDataRestoreDialog.handleDataRestoreByCodeResult(
                        (NPDataRestoreDialog) first, (NXToySessionManager) second, (NUILegacyListener) third, result);
                return;
            default:
                NUIPushSettingImplV2.onSetPolicyResult(
                        (NUIPushSettingImplV2) first, (NUIPushPolicies) second, (Function1) third, result);
                return;
        }
    }

    @Override
    public void onResponse(Object response) {
        // Ignores the selector. It always reads the slots as postman, request and listener, and
        // casts the raw Volley response to byte[].
        NXToyRequestPostman.handleRawResponse(
                (NXToyRequestPostman) first, (NXToyRequest) second,
                (NXToyRequestListener) third, (byte[]) response);
    }

    @Override
    public void onResult(NXPGameMetaInfoListResult result) {
        // Also ignores the selector. Here the first slot must be a Kakao friends result and the
        // third an ArrayList.
        NXPKakaoSocialManager.handleGameMetaInfoListResult(
                (NXPKakaoFriendsResult) first, (NXPKakaoFriendsListener) second, (ArrayList) third, result);
    }
}
