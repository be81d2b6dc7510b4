package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The initialize answer as the game reads it: the service enter's outcome and the country the
 * platform placed the device in.
 */
public class NXPToyInitialInfoResult extends NXToyResult {

    /**
     * Never null after construction.
     */
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        public String country;
    }

    public NXPToyInitialInfoResult() {
        this(0, "", "");
    }

    public NXPToyInitialInfoResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.EnterToy.getValue());
    }
}
