package kr.co.callalin.npaccount.auth.result;

import java.util.List;

import kr.co.callalin.npaccount.auth.result.model.NXAuthToken;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The access tokens of the SNSs the user is connected to.
 */
public class NXAuthTokenResult extends NXToyResult {

    public ResultSet result;

    public NXAuthTokenResult() {
        this(0, "", "");
    }

    public NXAuthTokenResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public List<NXAuthToken> list;
    }
}
