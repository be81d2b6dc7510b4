package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The result a screen reports when it closes: which screen closed, and how.
 */
public class NXToyCloseResult extends NXToyResult {

    public String screenName;

    public NXToyCloseResult() {
        this(0, "", "");
    }

    public NXToyCloseResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }
}
