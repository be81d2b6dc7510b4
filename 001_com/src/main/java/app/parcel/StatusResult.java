/*
 * Exception type carrying a Status, passed straight to ApiStatusException.
 */
package app.parcel;

import com.google.android.gms.common.api.Status;

import api.result.ApiStatusException;

public final class StatusResult extends ApiStatusException {
    public StatusResult(Status status) {
        super(status);
    }
}
