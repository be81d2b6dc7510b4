package kr.co.callalin.npaccount.auth.result.internal;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The answer of the game server's maintenance check: the error code says whether the server is
 * under maintenance, and the text is the notice to show.
 */
public class CheckMaintenanceResult extends NXToyResult {

    public CheckMaintenanceResult() {
        this(0, "");
    }

    public CheckMaintenanceResult(int errorCode, String errorText) {
        super(errorCode, errorText, errorText);
    }
}
