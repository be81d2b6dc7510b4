/*
 * Shares one p_2 implementation between two callbacks, chosen by kind. Kind 0 hands the owner as
 * NUIPushSettingImplV2 and the listener as q_2, with an NUIError and NUIPushPolicies, to
 * onPolicyValidated. Any other kind hands an NXPNexonPlayOtpProvider and NPAuthListener, with a
 * String and Integer, to handleCloseRequest.
 */
package com.callalin.platform.ui.push;

import com.google.firebase.crashlytics.internal.common.q_2;
import com.callalin.platform.ui.model.NUIError;
import com.callalin.platform.ui.security.otp.NXPNexonPlayOtpProvider;

import kr.co.callalin.android.sns.NPAuthListener;

import l8.p_2;

public final class PushSettingOrOtpCallback implements p_2
{
    public final Object listener;

    public final Object owner;
    public final int kind;

    /**
     * Unlike DialogDetectionCallback, kind comes first in this constructor.
     */
    public PushSettingOrOtpCallback(int i, Object obj, Object obj1)
    {
        this.kind = i;
        this.owner = obj;
        this.listener = obj1;
    }

    @Override
    public final Object invoke(Object obj, Object obj1)
    {
        switch (kind)
        {
            default:
                return NXPNexonPlayOtpProvider.handleCloseRequest((NXPNexonPlayOtpProvider) owner, (NPAuthListener) listener, (String)obj, (Integer)obj1);
            case 0:
                return NUIPushSettingImplV2.onPolicyValidated((NUIPushSettingImplV2) owner, (q_2) listener, (NUIError) obj, (NUIPushPolicies) obj1);
        }
    }
}
