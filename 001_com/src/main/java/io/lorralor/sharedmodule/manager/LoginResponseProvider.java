/*
 * Zero-argument Kotlin function with three outcomes picked by the constructor's variant: 0 and 1
 * each reach a distinct factory.
 */
package io.lorralor.sharedmodule.manager;

public final class LoginResponseProvider implements kotlin.jvm.functions.Function0 {
    // Selects which of the shared function bodies invoke runs.
    public final int variant;

    public LoginResponseProvider(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return KmmBYOUManager$checkBYOUUserStatus$5$6.createThirdLazyValue();
            case 1:
                return LoginResponseResult.nxlogEventsSerializer();
            // Every variant other than 0 and 1, including 2 and negatives, returns the
            // KmmParseCloud._NEXONCashTransactions lazy value.
            default:
                return KmmParseCloud._NEXONCashTransactions.createLazyValue();
        }
    }
}
