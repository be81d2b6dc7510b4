package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import com.callalin.core.session.model.NXToyTerm;

import java.util.List;

/**
 * The terms the signed-in user has agreed to or still has to, by the user's game token.
 */
public class NXPTermsListByGameTokenResult extends NXToyResult {

    public ResultSet result;

    public NXPTermsListByGameTokenResult() {
        this(0, "", "");
    }

    public NXPTermsListByGameTokenResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.GetTermsList.getValue());
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public List<NXToyTerm> termsAgree;
    }
}
