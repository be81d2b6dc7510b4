/*
 * Zero-argument Kotlin function that returns, for variant 0,
 * PostFeedbackRequest.uploadInfoListSerializer's result, and for any other variant the
 * KmmParseCloud._PayoutHistory lazy value.
 */
package io.lorralor.sharedmodule.manager;

public final class FeedbackResponseProvider implements kotlin.jvm.functions.Function0 {
    // Selects which of the shared function bodies invoke runs.
    public final int variant;

    public FeedbackResponseProvider(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return PostFeedbackRequest.uploadInfoListSerializer();
            default:
                return KmmParseCloud._PayoutHistory.createLazyValue();
        }
    }
}
