package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The device's phone number, read once the permission is granted.
 */
public class NXToyPhoneNumberResult extends NXToyResult {

    public ResultSet result;

    public NXToyPhoneNumberResult() {
        this(0, "", "");
    }

    public NXToyPhoneNumberResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public String phoneNumber;
    }
}
