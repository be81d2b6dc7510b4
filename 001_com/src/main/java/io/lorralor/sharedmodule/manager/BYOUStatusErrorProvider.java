/*
 * Zero-argument Kotlin function whose result depends on the variant fixed at construction: 0 calls
 * one lazy-value factory, and any other value calls a second one.
 */
package io.lorralor.sharedmodule.manager;

public final class BYOUStatusErrorProvider implements kotlin.jvm.functions.Function0 {
    // Selects which of the shared function bodies invoke runs.
    public final int variant;

    public BYOUStatusErrorProvider(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return KmmBYOUManager$checkBYOUUserStatus$5$3.createSecondLazyValue();
            // Covers every non-zero variant, negatives included, so an unexpected number silently
            // takes this branch.
            default:
                return KmmRemoteAppTestNetwork.ObjectErrorCheck.createLazyValue();
        }
    }
}
