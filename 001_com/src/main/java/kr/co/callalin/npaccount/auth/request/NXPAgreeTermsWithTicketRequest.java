package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.session.model.NXToyTerm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.co.callalin.npaccount.auth.result.NXToyAgreeTermResult;

/**
 * Agrees to terms with the ticket of a sign-in that waits for the agreement (no session yet).
 */
public class NXPAgreeTermsWithTicketRequest extends NXToyBoltRequest {
    public NXPAgreeTermsWithTicketRequest(String ticket, String uuid, String iivKey, List<NXToyTerm> termsList) {
        super(NXToySessionManager.getInstance().getAuthRequestCredential(), NXToyCryptoType.COMMON, NXToyCryptoType.COMMON);
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/agreeTermsWithTicket.nx");

        HashMap<String, Object> bodyArguments = new HashMap<>();
        bodyArguments.put("ticket", ticket);
        bodyArguments.put("uuid", uuid);
        bodyArguments.put("terms", toAgreedTerms(termsList));
        if (iivKey != null && !iivKey.isEmpty()) {
            bodyArguments.put("iivKey", iivKey);
        }
        setMessageBody(bodyArguments);
        setResultClass(NXToyAgreeTermResult.class);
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
