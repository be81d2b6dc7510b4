/*
 * Defines a message directly on protobuf's GeneratedMessageLite: an int zza starting at 0, an
 * untyped Object zze and a shared default instance zzf.
 */
package com.google.android.libraries.play.games.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class n_2 extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final n_2 zzf = new n_2();
    private Object zze;
    private int zza = 0;

    static {
        // zzf is declared above this block, and static initializers run in textual order, so the
        // instance exists when it is registered.
        GeneratedMessageLite.registerDefaultInstance(n_2.class, zzf);
    }

    // Operation codes: 0 initialization state, 2 message info, 3 new instance,
    // 4 builder, 5 default instance.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // The ordinals follow GeneratedMessageLite.MethodToInvoke: 0 is the memoized
        // initialization check, 2 builds message info, 3 makes a new instance, 4 a new builder and
        // 5 returns the default instance. All other ordinals return null.
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = new Object[]{"", ""};
                return GeneratedMessageLite.newMessageInfo(zzf, "", objArr);
            case 3:
                return new n_2();
            case 4:
                return new m_2(zzf);
            case 5:
                return zzf;
            default:
                return null;
        }
    }
}
