package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.List;

import kr.co.callalin.npaccount.auth.result.model.NXPUserServiceInfo;

/**
 * The games the signed-in user has joined, on mobile and on PC.
 */
public class NXPGetJoinServiceListByNpsnResult extends NXToyResult {

    public ResultSet result;

    public NXPGetJoinServiceListByNpsnResult() {
        this(0, "", "");
    }

    public NXPGetJoinServiceListByNpsnResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public List<NXPUserServiceInfo> mobileList;
        public List<NXPUserServiceInfo> pcList;
    }
}
