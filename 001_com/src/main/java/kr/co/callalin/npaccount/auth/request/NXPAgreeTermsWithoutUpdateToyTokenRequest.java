package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.session.model.NXToyTerm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.co.callalin.npaccount.auth.result.NXPAgreeTermsWithoutUpdateToyTokenResult;

/**
 * Agrees to terms for the signed-in user without renewing the user's token on the server.
 */
public class NXPAgreeTermsWithoutUpdateToyTokenRequest extends NXToyBoltRequest {
    public NXPAgreeTermsWithoutUpdateToyTokenRequest(List<NXToyTerm> termsList) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/agreeTermsWithoutUpdateToyToken.nx");

        HashMap<String, Object> bodyArguments = new HashMap<>();
        bodyArguments.put("terms", toAgreedTerms(termsList));
        setMessageBody(bodyArguments);
        setResultClass(NXPAgreeTermsWithoutUpdateToyTokenResult.class);
    }

    /**
     * Only each term's id and agreement state go to the server, as in NXToyAgreeTermsRequest.
     */
    private static List<NXToyTerm> toAgreedTerms(List<NXToyTerm> termsList) {
        List<NXToyTerm> terms = new ArrayList<>();
        for (NXToyTerm term : termsList) {
            NXToyTerm agreedTerm = new NXToyTerm();
            agreedTerm.termID = term.termID;
            agreedTerm.isAgree = term.isAgree;
            agreedTerm.isUpdate = term.isUpdate;
            agreedTerm.contents = "";
            agreedTerm.title = "";
            terms.add(agreedTerm);
        }
        return terms;
    }
}
