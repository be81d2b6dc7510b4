/*
 * Zero-argument Kotlin function that returns the second lazy value from the BYOU user-status
 * factory.
 */
package io.lorralor.sharedmodule.manager;

public final class BYOUUserStatusFlagProvider implements kotlin.jvm.functions.Function0 {
    @Override
    public final Object invoke() {
        return KmmBYOUManager$checkBYOUUserStatus$5$2.createSecondLazyValue();
    }
}
