/*
 * Zero-argument Kotlin function that returns, for variant 0,
 * LoginWithDataResponse.commandListSerializer's result, and for any other variant the
 * KmmParseCloud._NEXONUserResponse lazy value.
 */
package io.lorralor.sharedmodule.manager;

public final class LoginDataResponseProvider implements kotlin.jvm.functions.Function0 {
    // Selects which of the shared function bodies invoke runs.
    public final int variant;

    public LoginDataResponseProvider(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return LoginWithDataResponse.commandListSerializer();
            default:
                return KmmParseCloud._NEXONUserResponse.createLazyValue();
        }
    }
}
