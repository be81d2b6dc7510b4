package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The device's advertising id and whether the user limits ad tracking.
 */
public class NXToyAdIdResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet {
        public String adId = "";
        public boolean isLimitAdTrackingEnabled;
    }
}
