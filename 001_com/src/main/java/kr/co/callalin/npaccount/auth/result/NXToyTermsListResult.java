package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import com.callalin.core.session.model.NXToyTerm;

import java.util.List;

/**
 * The terms of the service, for showing and agreeing.
 */
public class NXToyTermsListResult extends NXToyResult {

    public ResultSet result;

    public NXToyTermsListResult() {
        this(0, "", "");
    }

    public NXToyTermsListResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.GetTermsList.getValue());
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public List<NXToyTerm> terms;
    }
}
