package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The user's second-factor state (which kind of one-time password or device check applies) and
 * the ids the next step sends.
 */
public class NXToyGetUserSecurityInfoResult extends NXToyResult {

    public enum SecurityState {
        NOT_OTP_USER(0),
        REGISTERED_DEVICE_USER(1),
        ARENA_OTP_USER(2),
        ARENA_SMS_USER(3),
        ARENA_EMAIL_USER(4),
        ARENA_TRUSTED_DEVICE_USER(5),
        JPPC_OTP_USER(6),
        JPPC_PASSKEY_USER(7);

        private final int value;

        SecurityState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public ResultSet result;

    public NXToyGetUserSecurityInfoResult() {
        this(0, "", "");
    }

    public NXToyGetUserSecurityInfoResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public String securityId;
        public int securityState;
        public String toySecurityToken;
    }
}
