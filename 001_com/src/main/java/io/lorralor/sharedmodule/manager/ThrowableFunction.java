/*
 * One-argument Kotlin function that casts its argument to Throwable and returns
 * KmmRemoteAppTestNetwork.unitOnError's result.
 */
package io.lorralor.sharedmodule.manager;

public final class ThrowableFunction implements kotlin.jvm.functions.Function1 {
    @Override
    public final Object invoke(Object arg) {
        return KmmRemoteAppTestNetwork.unitOnError((Throwable) arg);
    }
}
