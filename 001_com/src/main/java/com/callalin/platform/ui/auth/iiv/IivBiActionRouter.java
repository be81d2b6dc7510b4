/*
 * Two-argument counterpart of the action routers: invoke casts its first argument to String and
 * its second to Integer before branching. Id 0 relays to relayWebCancel with argument as a String;
 * any other id goes to NUIBeanfunLoginWebDialog.m with argument as an a_2. Mismatched types throw
 * ClassCastException.
 */
package com.callalin.platform.ui.auth.iiv;

import com.callalin.platform.ui.auth.provider.beanfun.NUIBeanfunLoginWebDialog;

import l8.a_2;
import l8.p_2;

public final class IivBiActionRouter implements p_2 {
    public final Object target;
    public final Object argument;
    public final int id;

    public IivBiActionRouter(int id, Object target, Object argument) {
        this.id = id;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        String str = (String) obj;
        Integer num = (Integer) obj2;
        switch (this.id) {
            case 0:
                return NUIInsignIdentityVerification.relayWebCancel((NUIInsignIdentityVerification) this.target, (String) this.argument, str, num);
            default:
                return NUIBeanfunLoginWebDialog.m((NUIBeanfunLoginWebDialog) this.target, (a_2) this.argument, str, num);
        }
    }
}
