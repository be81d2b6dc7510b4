/*
 * Pending result created without an API client that holds one fixed Status and returns it as every
 * failed result.
 */
package api.result;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class ImmediateResult<R extends Result> extends BasePendingResult<R> {
    public final Status status;

    public ImmediateResult(Status status) {
        super((GoogleApiClient) null);
        this.status = status;
    }

    @Override
    public final R createFailedResult(Status status) {
        // The argument is ignored, so callers always receive the constructor's status, cast to R.
        return (R) this.status;
    }
}
