/*
 * Acts as a Kotlin one-argument function for NUIError callbacks. The type code decides how the
 * stored target and callback are cast and which static method receives the error, and the callee's
 * return value is passed back unchanged.
 */
package com.callalin.platform.ui.policy;

import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.model.NUIError;
import com.callalin.platform.ui.push.AdInformationMessageCallback;
import com.callalin.platform.ui.push.NUIAdInformationDialog;
import com.callalin.platform.ui.push.NUIPushPolicies;

import kotlin.jvm.functions.Function1;

public final class PolicyErrorHandler implements Function1 {
    public final int type;
    public final Object target;
    public final Object callback;

    public PolicyErrorHandler(int type, Object target, Object callback) {
        this.type = type;
        this.target = target;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        // Type 0 expects an NUIPushPolicies target with an NUILegacyListener callback. Every other
        // value expects an NUIAdInformationDialog with an AdInformationMessageCallback. The casts
        // run only on invocation, so mismatched constructor arguments throw ClassCastException
        // then, not at construction.
        switch (this.type) {
            case 0: {
                NUIError error = (NUIError) value;
                return NXPPolicyManager.onPushPoliciesError((NUIPushPolicies) this.target, (NUILegacyListener) this.callback, error);
            }
            default: {
                AdInformationMessageCallback callback = (AdInformationMessageCallback) this.callback;
                NUIError error = (NUIError) value;
                return NUIAdInformationDialog.onPhoneNumberPermissionGranted((NUIAdInformationDialog) this.target, callback, error);
            }
        }
    }
}
