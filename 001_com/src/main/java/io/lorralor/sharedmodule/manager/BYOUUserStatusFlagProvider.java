package io.lorralor.sharedmodule.manager;

public final class BYOUUserStatusFlagProvider implements l8.a_2 {
    @Override
    public final Object invoke() {
        // Second lazy value of the holder whose first BYOUUserStatusProvider returns.
        return KmmBYOUManager$checkBYOUUserStatus$5$2.createSecondLazyValue();
    }
}
