/*
 * Reads and writes the funds-settlement policy (type 3) and hands the legacy listener an
 * NXToyFundsSettlementPolicyResult whose policy has type 3. getPolicy fetches the whole list
 * through NXPPolicyManager, and onPolicyFetched turns it into one status: 0 when a non-empty list
 * has no type-3 entry, 1 when that entry's status is 1, and 2 otherwise. putPolicy posts the
 * declaration with the device's MCC and MNC through the request postman, and on success copies
 * isSubscription into the policy status. Both paths build the result before checking the listener,
 * so a null listener only ends the call after logging.
 */
package com.callalin.platform.ui.policy.fundssettlement;

import android.content.Context;

import com.callalin.core.push.NXPPolicy;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core_ktx.core.utils.NXPTelephonyUtil;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.policy.NXPPolicyManager;

import java.util.List;

import kr.co.callalin.npaccount.auth.request.NXToyPutFundsSettlementPolicyRequest;
import kr.co.callalin.npaccount.auth.result.NXToyFundsSettlementPolicyResult;
import kr.co.callalin.npaccount.auth.result.NXToyGetPolicyListResult;

/**
 * v2 implementation of the funds-settlement policy (policy type 3).
 */
@Deprecated
public class NXPFundsSettlementPolicyImplV2 implements NXPFundsSettlementPolicy {

    @Override
    public void getPolicy(final Context context, final NUILegacyListener listener) {
        ToyLog.d("FundsSettlementPolicy V2(Get)");
        NXPPolicyManager.getInstance().getPolicyListV2(
                context, result -> onPolicyFetched(listener, result)
        );
    }

    /**
     * Runs as the getPolicyListV2 callback. The result starts as code 0 with empty texts and a
     * placeholder type-3 policy, so each return that reaches the listener still carries a
     * funds-settlement shaped result.
     */
    private static void onPolicyFetched(final NUILegacyListener listener, final NXToyResult result) {
        ToyLog.d("FundsSettlementPolicy V2(Get) : result - " + result.toString());
        NXToyFundsSettlementPolicyResult nxToyResult = new NXToyFundsSettlementPolicyResult(
                0, "", "");
        nxToyResult.requestTag = NXToyRequestTag.GetPolicyList.value;
        nxToyResult.result.policy = new NXPPolicy();
        nxToyResult.result.policy.setType(3);
        if (listener == null) {
            ToyLog.d("FundsSettlementPolicy V2(Get) : listener is null");
            return;
        }
        // The list request's code, text and detail are copied over, so the caller sees the
        // original error in the funds-settlement result type.
        if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            ToyLog.d("FundsSettlementPolicy V2(Get) : error return result - " + nxToyResult);
            nxToyResult.errorCode = result.errorCode;
            nxToyResult.errorText = result.errorText;
            nxToyResult.errorDetail = result.errorDetail;
            listener.onResult(nxToyResult);
            return;
        }

        List<NXPPolicy> policyList = ((NXToyGetPolicyListResult) result).result.policyList;
        // A null or empty list returns the placeholder policy without calling setStatus, so its
        // status stays whatever NXPPolicy starts with.
        if (policyList == null || policyList.isEmpty()) {
            ToyLog.d("FundsSettlementPolicy V2(Get) : policy is null");
            listener.onResult(nxToyResult);
            return;
        }

        // Status stays 0 when no funds-settlement policy is in the list.
        int status = 0;
        // Only the first type-3 entry is used, and it replaces the placeholder. Its status 1 maps
        // to 1, and any other value, for example 0 or 3, maps to 2.
        for (NXPPolicy policy : policyList) {
            if (policy.getType() == 3) {
                nxToyResult.result.policy = policy;
                status = policy.getStatus() == 1 ? 1 : 2;
                break;
            }
        }
        // Writes onto whichever policy is now held. With no type-3 entry the placeholder gets 0; a
        // found entry is changed in place, so status 5 becomes 2 on the list's own object.
        nxToyResult.result.policy.setStatus(status);

        ToyLog.d("FundsSettlementPolicy V2(Get) : return result - " + nxToyResult);
        listener.onResult(nxToyResult);
    }

    @Override
    public void putPolicy(final Context context, final String declaration, final NUILegacyListener listener) {
        ToyLog.d("FundsSettlementPolicy V2(Put)");

        String mccStr = NXPTelephonyUtil.getMcc(context);
        String mncStr = NXPTelephonyUtil.getMnc(context);
        int mcc;
        int mnc;
        // Unparsable MCC/MNC values fall back to 0.
        try {
            // A null string becomes 0. If either parse throws, both fall back to 0, so "450" with
            // "x5" sends 0 and 0, losing the valid MCC.
            mcc = mccStr != null ? Integer.parseInt(mccStr) : 0;
            mnc = mncStr != null ? Integer.parseInt(mncStr) : 0;
        } catch (Exception e) {
            mcc = 0;
            mnc = 0;
        }

        NXToyPutFundsSettlementPolicyRequest request = new NXToyPutFundsSettlementPolicyRequest(mnc, mcc, declaration);
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                ToyLog.d("FundsSettlementPolicy V2(Put) : result - " + result.toString());
                // The postman's result is cast to the funds-settlement result, so the tag and
                // placeholder type-3 policy land on the same object the listener gets on either
                // path.
                NXToyFundsSettlementPolicyResult nxToyResult = (NXToyFundsSettlementPolicyResult) result;
                nxToyResult.requestTag = NXToyRequestTag.PutFundsSettlementPolicy.value;
                nxToyResult.result.policy = new NXPPolicy();
                nxToyResult.result.policy.setType(3);
                if (listener == null) {
                    ToyLog.d("FundsSettlementPolicy V2(Put) : listener is null");
                    return;
                }
                if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    ToyLog.d("FundsSettlementPolicy V1(Put) : error return Result - " + nxToyResult);
                    nxToyResult.errorCode = result.errorCode;
                    nxToyResult.errorText = result.errorText;
                    nxToyResult.errorDetail = result.errorDetail;
                    listener.onResult(result);
                    return;
                }
                ToyLog.d("FundsSettlementPolicy V2(Put) : return result - " + nxToyResult);
                // On success the isSubscription value becomes the policy status.
                nxToyResult.result.policy.setStatus(nxToyResult.result.isSubscription);
                listener.onResult(nxToyResult);
            }
        });
    }
}
