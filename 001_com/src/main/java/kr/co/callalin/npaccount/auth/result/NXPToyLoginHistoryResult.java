package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.List;

import kr.co.callalin.npaccount.auth.result.model.NXPToyLoginHistory;

/**
 * The signed-in user's sign-in history, newest first.
 */
public class NXPToyLoginHistoryResult extends NXToyResult {

    public ResultSet result;

    public NXPToyLoginHistoryResult() {
        this(0, "", "");
    }

    public NXPToyLoginHistoryResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public List<NXPToyLoginHistory> histories;
    }
}
