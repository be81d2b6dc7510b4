package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The deferred app link the app was installed from.
 */
public class NXToyAppLinkDataResult extends NXToyResult {

    public ResultSet result;

    public NXToyAppLinkDataResult() {
        this(0, "", "");
    }

    public NXToyAppLinkDataResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public String url;
    }
}
