package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The guest account a backup code restored: its id and token.
 */
public class NXToyMigrationResult extends NXToyResult {

    public ResultSet result;

    public NXToyMigrationResult() {
        this(0, "", "");
    }

    public NXToyMigrationResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.Migration.getValue());
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public String guid;
        public String npToken;
    }
}
