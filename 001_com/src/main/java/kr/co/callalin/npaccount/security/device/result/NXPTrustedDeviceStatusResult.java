/*
 * Holds the decoded status of a trusted-device status response: a nested ResultSet with one
 * NXPTrustedDeviceStatus field, attached to an NXToyResult. Its constructors pass status code,
 * message and body to the superclass, with 0 and empty strings as defaults.
 */
package kr.co.callalin.npaccount.security.device.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.npaccount.security.device.result.model.NXPTrustedDeviceStatus;

public class NXPTrustedDeviceStatusResult extends NXToyResult {

    /**
     * Initialized at construction, so callers can read result.status without a null check on
     * result; status itself can be null.
     */
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        public NXPTrustedDeviceStatus status;
    }

    public NXPTrustedDeviceStatusResult() {
        super(0, "", "");
    }

    public NXPTrustedDeviceStatusResult(int statusCode, String message) {
        super(statusCode, message, "");
    }

    public NXPTrustedDeviceStatusResult(int statusCode, String message, String body) {
        super(statusCode, message, body);
    }
}
