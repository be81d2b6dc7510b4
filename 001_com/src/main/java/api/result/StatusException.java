/*
 * Checked exception wrapping a Status, whose message is the status code, a colon and a space, then
 * the status message.
 */
package api.result;

import com.google.android.gms.common.api.Status;

public class StatusException extends Exception {
    @Deprecated
    public final Status status;

    public StatusException(Status status) {
        super(describe(status));
        this.status = status;
    }

    private static String describe(Status status) {
        int code = status.getStatusCode();
        String message = status.getStatusMessage();
        // A null message becomes empty, so code 7 with no message gives "7: ".
        if (message == null) {
            message = "";
        }
        // Capacity is both lengths plus 2 for the separator.
        StringBuilder sb = new StringBuilder(String.valueOf(message).length() + String.valueOf(code).length() + 2);
        sb.append(code);
        sb.append(": ");
        sb.append(message);
        return sb.toString();
    }
}
