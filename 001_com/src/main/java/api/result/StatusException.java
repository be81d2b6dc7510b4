package api.result;

import com.google.android.gms.common.api.Status;

public class StatusException extends Exception {
    @Deprecated
    public final Status status;

    public StatusException(Status status) {
        // Message is the int field, then ": ", then the string field; e.g. 7 with a null string
        // gives "7: ".
        super(describe(status));
        this.status = status;
    }

    private static String describe(Status status) {
        int i = status.getStatusCode();
        String str = status.getStatusMessage();
        if (str == null) {
            str = "";
        }
        StringBuilder sb = new StringBuilder(String.valueOf(str).length() + String.valueOf(i).length() + 2);
        sb.append(i);
        sb.append(": ");
        sb.append(str);
        return sb.toString();
    }
}
