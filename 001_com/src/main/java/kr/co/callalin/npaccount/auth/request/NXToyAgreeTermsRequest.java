/*
 * Builds the POST to /sdk/agreeTerms.nx that sends the user's term choices, signed with the given
 * credential under NPSN crypto and parsed as NXToyAgreeTermResult. Each incoming term is rebuilt
 * into a fresh object that carries only its id and flags. The list goes out with the stored terms
 * API version and, when given, the iivKey.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.model.NXToyTerm;
import com.callalin.core.util.NXStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.co.callalin.npaccount.auth.result.NXToyAgreeTermResult;

/**
 * 유저가 설정한 약관들을 업데이트 하는 request
 */
public class NXToyAgreeTermsRequest extends NXToyBoltRequest {
    /**
     * 생성자
     * @param credential auth토큰
     * @param nxToyAgreeTerms 설정하고자 하는 약관
     */
    public NXToyAgreeTermsRequest(NXPAuthRequestCredential credential, List<NXToyTerm> nxToyAgreeTerms, String iivKey) {
        // Unlike most requests in this package, the credential comes from the caller rather than
        // from the session manager.
        super(credential, NXToyCryptoType.NPSN, NXToyCryptoType.NPSN);
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/agreeTerms.nx");

        ArrayList<NXToyTerm> terms = new ArrayList<>();
        // The caller's NXToyTerm objects are never modified. A null list throws here, and an empty
        // list sends an empty terms array.
        for(NXToyTerm term : nxToyAgreeTerms) {

            // 약관 ID와 동의/업데이트 여부만 복사하고 제목과 내용은 비운다.
            NXToyTerm agreedTerm = new NXToyTerm();
            agreedTerm.termID = term.termID;
            agreedTerm.isAgree = term.isAgree;
            agreedTerm.isUpdate = term.isUpdate;
            agreedTerm.contents = "";
            agreedTerm.title = "";

            terms.add(agreedTerm);
        }

        HashMap<String, Object> messageBody = new HashMap<>();
        messageBody.put("terms", terms);

        NXToyCommonPreferenceController preferenceController = NXToyCommonPreferenceController.getInstance();
        messageBody.put("termsApiVer", preferenceController.getTermsApiVer());

        // iivKey is omitted when it is null or empty.
        if(NXStringUtil.isNotEmpty(iivKey)) {
            messageBody.put("iivKey", iivKey);
        }

        super.setMessageBody(messageBody);
        super.setResultClass(NXToyAgreeTermResult.class);
    }
}
