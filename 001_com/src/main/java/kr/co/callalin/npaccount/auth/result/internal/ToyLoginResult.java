package kr.co.callalin.npaccount.auth.result.internal;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToyTerm;

import java.util.List;

import kr.co.callalin.npaccount.auth.result.internal.model.NsrrsPenaltyInfo;
import kr.co.callalin.npaccount.auth.result.model.NexonUserInfo;

/**
 * The result of a sign-in: the user's id (guid) and tokens, the terms the user agreed to, and how
 * the sign-in related to the previous user (loginResultType). Tagged as a login.
 */
public class ToyLoginResult extends NXToyResult {

    public ResultSet result;

    public ToyLoginResult() {
        this(0, "");
    }

    public ToyLoginResult(int errorCode, String errorText) {
        this(errorCode, errorText, "");
    }

    public ToyLoginResult(int errorCode, String errorText, String errorDetail) {
        this(errorCode, errorText, errorDetail, NXToyRequestTag.LoginWithNX.getValue());
    }

    public ToyLoginResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public String guid;
        public long npSN;
        public String npToken;
        public String umKey;
        public String npaCode;
        public String sessionToken;
        public int memType;
        public String name;
        public String email;
        public int loginResultType;
        public List<NXToyTerm> termsAgree;
        public NexonUserInfo nkUserInfo;
        public NsrrsPenaltyInfo nsrrsPenaltyInfo;
        /** A sign-in that asks to migrate an earlier account: its token and the earlier user. */
        public String token;
        public String prevGuid;
        public String prevMemberId;
        public int prevMemberType;
    }
}
