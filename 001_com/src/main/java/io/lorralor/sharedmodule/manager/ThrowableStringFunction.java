/*
 * Two-argument Kotlin function that casts its arguments to String and Throwable, in that order,
 * and returns KmmRemoteAppTestNetwork.unitWithMessage's result.
 */
package io.lorralor.sharedmodule.manager;

public final class ThrowableStringFunction implements kotlin.jvm.functions.Function2 {
    @Override
    public final Object invoke(Object first, Object second) {
        return KmmRemoteAppTestNetwork.unitWithMessage((String) first, (Throwable) second);
    }
}
