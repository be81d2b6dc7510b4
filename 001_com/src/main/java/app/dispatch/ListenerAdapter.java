/*
 * Lets one object stand in for six listener interfaces. Each callback forwards its arguments,
 * together with the stored target cast to the type that handler expects, to a static handler
 * method. Only actionPerformed and onResult read kind to choose among handlers; the other
 * callbacks ignore it. Both fields are set once, so the caller must pair each kind with a target
 * of the matching type, or the cast in the first callback that fires throws ClassCastException.
 */
package app.dispatch;

import android.os.Bundle;

import com.google.android.gms.tasks.OnFailureListener;
import com.callalin.core.android.NXPDeviceListener;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core_ktx.core.android.NXPDevice;
import com.callalin.platform.auth.NXPProviderAuthenticationListener;
import com.callalin.platform.stat.NXPAnalyticsListener;
import com.callalin.platform.ui.auth.account.NUICloseCallback;
import com.callalin.platform.ui.auth.account.NUIKrpcAccount;
import com.callalin.platform.ui.auth.provider.arena.NUIArena;
import com.callalin.platform.ui.auth.provider.arena.view.NUIArenaResetPasswordView;
import com.callalin.platform.ui.auth.provider.kakao.NXPKakao;
import com.callalin.platform.ui.auth.provider.kr.deletion.NXPNexonOtp;
import com.callalin.platform.ui.common.NUIInputEditView;
import com.callalin.platform.ui.security.device.NUITrustedDevice;
import com.callalin.platform.ui.web.interfaces.NUIWebSchemeActionListener;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.listener.NPAnalyticsListener;
import kr.co.callalin.npaccount.promotion.NXBannerManager;
import kr.co.callalin.toy.listener.NPListener;

public final class ListenerAdapter
implements OnFailureListener, NPAuthListener, NUIInputEditView.NUITextChangedListener, NUIWebSchemeActionListener, NXPAnalyticsListener, NXToyRequestListener {
    /**
     * Read only by actionPerformed (4 versus anything else) and onResult (1, 3, or anything else).
     */
    public final int kind;
    /**
     * Held untyped and cast in each callback, so this one field serves as the first argument of
     * every handler.
     */
    public final Object target;

    public ListenerAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void actionPerformed(String action, String value) {
        // Kind 4 goes to the OTP handler; every other kind, such as 1 or 3, goes to the
        // trusted-device handler.
        switch (this.kind) {
            case 4:
                NXPNexonOtp.b((NXPNexonOtp)this.target, action, value);
                return;
            default:
                NUITrustedDevice.j((NUITrustedDevice)this.target, action, value);
                return;
        }
    }

    @Override
    public void onComplete(int code, String message, boolean flag) {
        NPAccount.a((NPAnalyticsListener)this.target, code, message, flag);
    }

    @Override
    public void onFailure(Exception exception) {
        NXPDevice.d((NXPDeviceListener)this.target, exception);
    }

    @Override
    public void onResult(int code, String message, Bundle bundle) {
        // Kind 1 expects a NUICloseCallback target, kind 3 an NPAuthListener, and kind 2 or any
        // other value an NXPProviderAuthenticationListener.
        switch (this.kind) {
            case 1:
                NUIKrpcAccount.h((NUICloseCallback)this.target, code, message, bundle);
                return;
            case 3:
                NXPKakao.b((NPAuthListener)this.target, code, message, bundle);
                return;
            default:
                NUIArena.c((NXPProviderAuthenticationListener)this.target, code, message, bundle);
                return;
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        NUIArenaResetPasswordView.c((NUIArenaResetPasswordView)this.target, text, start, before, count);
    }

    /**
     * Overloads the int-based onComplete by parameter type; this one passes the request result on
     * with the target cast to NPListener.
     */
    @Override
    public void onComplete(NXToyResult result) {
        NXBannerManager.f((NPListener)this.target, result);
    }
}
