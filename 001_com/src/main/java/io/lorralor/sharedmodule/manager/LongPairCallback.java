/*
 * Two-argument Kotlin function that combines two Long values using KmmParseCloud for variant 0 or
 * KmmSurveyDataManager for any other variant.
 */
package io.lorralor.sharedmodule.manager;

public final class LongPairCallback implements kotlin.jvm.functions.Function2 {
    // Selects which of the shared function bodies invoke runs.
    public final int variant;

    public LongPairCallback(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int variant = this.variant;
        // first is cast once before the switch, so a non-Long first fails for both variants while
        // second is cast inside each branch.
        Long value = (Long) first;
        switch (variant) {
            case 0:
                return KmmParseCloud.combineLongPair(value, (Long) second);
            default:
                return KmmSurveyDataManager.mergeLongPair(value, (Long) second);
        }
    }
}
