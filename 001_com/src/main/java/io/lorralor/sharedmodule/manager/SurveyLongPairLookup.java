/*
 * Two-argument Kotlin function that casts both arguments to Long and returns
 * KmmSurveyDataManager.combineLongPair's result.
 */
package io.lorralor.sharedmodule.manager;

public final class SurveyLongPairLookup implements kotlin.jvm.functions.Function2 {
    @Override
    public final Object invoke(Object first, Object second) {
        return KmmSurveyDataManager.combineLongPair((Long) first, (Long) second);
    }
}
