/*
 * Zero-argument Kotlin function choosing between two lazy-value factories by the constructor's
 * variant; only 0 reaches the first factory.
 */
package io.lorralor.sharedmodule.manager;

public final class BYOUStatusThinkerProvider implements kotlin.jvm.functions.Function0 {
    // Selects which of the shared function bodies invoke runs.
    public final int variant;

    public BYOUStatusThinkerProvider(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return KmmBYOUManager$checkBYOUUserStatus$5$3.createLazyValue();
            // Any variant other than 0, negatives included, falls through to this factory without
            // complaint.
            default:
                return KmmThinkerDataManager._ParticipantDetail.createLazyValue();
        }
    }
}
