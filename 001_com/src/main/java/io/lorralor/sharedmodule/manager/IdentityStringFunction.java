/*
 * One-argument Kotlin function that casts its argument to String and returns
 * KmmIdentityManager.printLog's result.
 */
package io.lorralor.sharedmodule.manager;

public final class IdentityStringFunction implements kotlin.jvm.functions.Function1 {
    @Override
    public final Object invoke(Object arg) {
        return KmmIdentityManager.printLog((String) arg);
    }
}
