package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.List;

import kr.co.callalin.npaccount.auth.result.model.NXToyAchievement;

/**
 * The player's Play Games achievements.
 */
public class NXToyAchievementsResult extends NXToyResult {

    public ResultSet result;

    public NXToyAchievementsResult() {
        this(0, "", "");
    }

    public NXToyAchievementsResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public List<NXToyAchievement> achievements;
    }
}
