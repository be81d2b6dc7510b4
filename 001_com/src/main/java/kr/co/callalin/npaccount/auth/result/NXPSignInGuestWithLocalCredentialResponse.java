package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The guest a local credential signed in.
 */
public class NXPSignInGuestWithLocalCredentialResponse extends NXToyResult {

    public ResultSet result;
    /** The sign-in ticket the PlayNow flow hands on. */
    public String ticket;

    public NXPSignInGuestWithLocalCredentialResponse() {
        this(0, "", "");
    }

    public NXPSignInGuestWithLocalCredentialResponse(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public String guid;
        public String npToken;
    }
}
