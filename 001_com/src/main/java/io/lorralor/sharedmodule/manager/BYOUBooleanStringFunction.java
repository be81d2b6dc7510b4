/*
 * Two-argument Kotlin function that forwards its arguments to KmmBYOUManager.handleStatusResult in
 * swapped order.
 */
package io.lorralor.sharedmodule.manager;

public final class BYOUBooleanStringFunction implements kotlin.jvm.functions.Function2 {
    @Override
    public final Object invoke(Object first, Object second) {
        // Unboxing here means a null first throws NullPointerException before any call is made.
        boolean booleanValue = (Boolean) first;
        return KmmBYOUManager.handleStatusResult((String) second, booleanValue);
    }
}
