/*
 * Pending result bound to a given API client that refuses to build failed results, throwing
 * UnsupportedOperationException whenever the base class asks for one.
 */
package api.result;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class UnsupportedFailedResult<R extends Result> extends BasePendingResult<R> {
    @Override
    public final R createFailedResult(Status status) {
        throw new UnsupportedOperationException("Creating failed results is not supported");
    }

    /**
     * The client goes straight to the base class; null is not checked here.
     */
    public UnsupportedFailedResult(GoogleApiClient apiClient) {
        super(apiClient);
    }
}
