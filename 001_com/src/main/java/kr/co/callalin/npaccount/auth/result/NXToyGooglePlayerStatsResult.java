package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.npaccount.auth.result.model.NXToyGooglePlayerStats;

/**
 * The player's Play Games statistics.
 */
public class NXToyGooglePlayerStatsResult extends NXToyResult {

    public ResultSet result;

    public NXToyGooglePlayerStatsResult() {
        this(0, "", "");
    }

    public NXToyGooglePlayerStatsResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public NXToyGooglePlayerStats googlePlayerStats;
    }
}
