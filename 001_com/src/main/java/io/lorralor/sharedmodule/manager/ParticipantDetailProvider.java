/*
 * Zero-argument Kotlin function returning one of three lazy values chosen by the constructor's
 * variant: 0 and 1 each have their own factory.
 */
package io.lorralor.sharedmodule.manager;

public final class ParticipantDetailProvider implements kotlin.jvm.functions.Function0 {
    // Selects which of the shared function bodies invoke runs.
    public final int variant;

    public ParticipantDetailProvider(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return KmmBYOUManager$checkBYOUUserStatus$5$6.createSecondLazyValue();
            case 1:
                return KmmParseCloud._CheckEmailResponse.createLazyValue();
            // Every variant other than 0 and 1, negatives included, returns the third
            // KmmThinkerDataManager._ParticipantDetail lazy value.
            default:
                return KmmThinkerDataManager._ParticipantDetail.createThirdLazyValue();
        }
    }
}
