/*
 * Abstract generic result holder whose only member is a nested callback interface receiving a
 * Status.
 */
package api.result;

import com.google.android.gms.common.api.Status;

public abstract class PendingResult<R extends Result> {
    public interface StatusCallback {
        void onStatus(Status status);
    }
}
