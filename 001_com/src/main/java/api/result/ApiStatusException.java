/*
 * Checked exception subtype carrying a Play services Status, passed unchanged to StatusException.
 */
package api.result;

import com.google.android.gms.common.api.Status;

public class ApiStatusException extends StatusException {
    public ApiStatusException(Status status) {
        super(status);
    }
}
