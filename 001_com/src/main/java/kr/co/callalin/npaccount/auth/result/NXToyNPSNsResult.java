package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;

import java.util.List;
import java.util.Map;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The user linked to each SNS member id asked for, in the order asked (0: none), and the links by member id.
 */
public class NXToyNPSNsResult extends NXToyResult {

    public ResultSet result;

    public NXToyNPSNsResult() {
        this(0, "", "");
    }

    public NXToyNPSNsResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.GetNPSNs.getValue());
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public List<Long> npSNs;
        public Map<String, List<Long>> linkWithSNS;
    }
}
