package kr.co.callalin.npaccount.auth.result.internal;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import com.callalin.core.session.model.NXToyTerm;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.co.callalin.npaccount.auth.result.internal.model.NsrrsPenaltyInfo;
import kr.co.callalin.npaccount.auth.result.model.NXPToyInSign;
import kr.co.callalin.npaccount.auth.result.model.NXToyService;

/**
 * The service-enter answer as the server sends it: the service settings, the in-sign settings,
 * the ending banner, the country, the terms the user still has to agree to, and a banned user's
 * penalty info, which carries the release token.
 */
public class EnterToyResult extends NXToyResult {

    public ResultSet result;

    public EnterToyResult() {
        this(0, "", "");
    }

    public EnterToyResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.EnterToy.getValue());
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public NsrrsPenaltyInfo nsrrsPenaltyInfo;
        public NXToyService service;
        public NXPToyInSign insign;
        /** Saved as JSON for the ending banner, as the server sends it. */
        public Object endBanner;
        public String country;
        public int userArenaRegion;
        public List<NXToyTerm> termsAgree;
        /** The server's key, as NXPInitialize reads the same answer. */
        @SerializedName("enablePLexLogging")
        public boolean enablePlexLogging;
        public boolean enableForcePingLogging;
    }
}
