/*
 * Returns the object for the id fixed at construction each time invoke runs, with no caching in
 * this class. Ids 0 to 8 call static factories or a constructor; every other id takes the key-spec
 * path.
 */
package com.callalin.core_ktx.core.utils;

import android.security.keystore.KeyGenParameterSpec;

import com.callalin.platform.stat.NXPNXLog;
import com.callalin.platform.ui.auth.terms.viewmodel.NUITermsRecyclerItem;

import io.lorralor.sharedmodule.model.KmmBranchLogic;
import io.lorralor.sharedmodule.model.KmmChatSession;
import io.lorralor.sharedmodule.model.KmmForumComment;
import io.lorralor.sharedmodule.model.KmmRule;
import io.lorralor.sharedmodule.model.ProjectProgressKind;

import l8.a_2;

import o6.g_2;

/**
 * Zero-argument function whose result is chosen by {@code factoryId}; the default case
 * builds the AndroidX security master key (AES-GCM, 256-bit).
 */
public final class SupplierFactory implements a_2 {
    public final int factoryId;

    public SupplierFactory(int factoryId) { this.factoryId = factoryId; }

    @Override
    public final Object invoke() {
        switch (factoryId) {
            case 0: return Function0InstanceCreator.getUnitInstance();
            case 1: return NXPNXLog.createNxlogDispatcher();
            case 2: return NUITermsRecyclerItem.provideValue();
            case 3: return KmmBranchLogic.serializer3();
            case 4: return KmmChatSession.customersSerializer();
            case 5: return KmmForumComment.mediaSerializer();
            case 6: return KmmRule.getSelectionRuleSerializer();
            case 7: return ProjectProgressKind.serializer6();
            case 8: return new N6.a_2((M6.a_2) g_2.c.getValue());
            // Any id outside 0 to 8, negatives included, lands here.
            default:
                // These three calls run only for their side effects before the spec is built;
                // their return values are discarded.
                q6.b_2.a.getClass();
                g_2.a.getClass();
                g_2.b().getApplicationContext();
                // purposes 3 = encrypt | decrypt
                KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder("_androidx_security_master_key_", 3)
                        .setBlockModes("GCM")
                        .setEncryptionPaddings("NoPadding")
                        .setKeySize(256)
                        .build();
                if (spec == null) {
                    throw new NullPointerException("KeyGenParameterSpec was null after build() check");
                }
                return new I0.b_2(I0.c_2.a(spec), spec);
        }
    }
}
