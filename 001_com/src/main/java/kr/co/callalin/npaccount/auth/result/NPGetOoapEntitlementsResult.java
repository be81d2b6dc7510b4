package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.npaccount.auth.result.model.NPOoapEntitlement;

/**
 * Result of listing out-of-app purchase entitlements.
 */
public class NPGetOoapEntitlementsResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet {
        public List<NPOoapEntitlement> entitlements = new ArrayList<>();
    }

    public NPGetOoapEntitlementsResult() {
        super(0, "", "");
    }
}
