/*
 * Unchecked exception recording a Feature that was required but absent, with a message built on
 * each getMessage call.
 */
package api.result;

public final class MissingFeatureException extends UnsupportedOperationException {
    public final com.google.android.gms.common.Feature feature;

    public MissingFeatureException(com.google.android.gms.common.Feature feature) {
        this.feature = feature;
    }

    @Override
    public final String getMessage() {
        // String.valueOf turns a null feature into "null", so the message is never null.
        String valueOf = String.valueOf(feature);
        return "Missing ".concat(valueOf);
    }
}
