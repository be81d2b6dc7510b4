/*
 * Carries the parsed payload of a trusted-device settings response: a nested ResultSet whose
 * status field holds an NXPTrustedDeviceStatus, attached to an NXToyResult. The three constructors
 * forward status code, message and body to the superclass, defaulting to 0 and empty strings.
 */
package kr.co.callalin.npaccount.security.device.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.npaccount.security.device.result.model.NXPTrustedDeviceStatus;

public class NXPTrustedDeviceSettingsResult extends NXToyResult {

    /**
     * Created eagerly, so result is non-null even before any payload is read; only status may stay
     * null.
     */
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        public NXPTrustedDeviceStatus status;
    }

    public NXPTrustedDeviceSettingsResult() {
        super(0, "", "");
    }

    public NXPTrustedDeviceSettingsResult(int statusCode, String message) {
        super(statusCode, message, "");
    }

    public NXPTrustedDeviceSettingsResult(int statusCode, String message, String body) {
        super(statusCode, message, body);
    }
}
