package kr.co.callalin.npaccount.web.result;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * What an in-app web view reports: the page's URL with the load, error or screen event.
 */
public class NXPToyWebResult extends NXToyResult {

    public ResultSet result = new ResultSet();

    public NXPToyWebResult() {
        super(0, "", "");
    }

    public NXPToyWebResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }

    public static class ResultSet {
        public String url;
    }
}
