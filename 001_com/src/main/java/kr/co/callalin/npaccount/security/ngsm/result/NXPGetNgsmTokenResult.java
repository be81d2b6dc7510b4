/*
 * Holds an NGSM token string inside a nested ResultSet on top of NXToyResult, with constructors
 * that forward status code, message and body.
 */
package kr.co.callalin.npaccount.security.ngsm.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXPGetNgsmTokenResult extends NXToyResult {

    /**
     * ResultSet is an inner, non-static class, so it is created through this enclosing instance.
     */
    public NXPGetNgsmTokenResult.ResultSet result = new NXPGetNgsmTokenResult.ResultSet();

    public class ResultSet extends NXClassInfo {
        public String ngsmToken;
    }

    public NXPGetNgsmTokenResult() {
        super(0, "", "");
    }

    public NXPGetNgsmTokenResult(int statusCode, String message) {
        super(statusCode, message, "");
    }

    public NXPGetNgsmTokenResult(int statusCode, String message, String body) {
        super(statusCode, message, body);
    }
}
