package kr.co.callalin.npaccount.auth.result;

import java.util.List;

import kr.co.callalin.npaccount.auth.result.model.NXAuthConnectionStatus;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The connection status of each SNS the platform knows.
 */
public class NXAuthConnectionStatusListResult extends NXToyResult {

    public ResultSet result;

    public NXAuthConnectionStatusListResult() {
        this(0, "", "");
    }

    public NXAuthConnectionStatusListResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public List<NXAuthConnectionStatus> list;
    }
}
