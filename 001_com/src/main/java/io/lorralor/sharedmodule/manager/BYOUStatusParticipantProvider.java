/*
 * Zero-argument Kotlin function that picks one of two lazy-value factories by the variant set at
 * construction; only 0 takes the first branch.
 */
package io.lorralor.sharedmodule.manager;

public final class BYOUStatusParticipantProvider implements kotlin.jvm.functions.Function0 {
    // Selects which of the shared function bodies invoke runs.
    public final int variant;

    public BYOUStatusParticipantProvider(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return KmmBYOUManager$checkBYOUUserStatus$5$6.createLazyValue();
            // Reached by every variant other than 0, including negatives, with no error for
            // unexpected values.
            default:
                return KmmThinkerDataManager._ParticipantDetail.createSecondLazyValue();
        }
    }
}
