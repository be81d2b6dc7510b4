package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.npaccount.auth.result.model.NXToyLeaderboardScore;

/**
 * The player's score on a Play Games leaderboard.
 */
public class NXToyLeaderboardScoreResult extends NXToyResult {

    public ResultSet result;

    public NXToyLeaderboardScoreResult() {
        this(0, "", "");
    }

    public NXToyLeaderboardScoreResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public NXToyLeaderboardScore score;
    }
}
