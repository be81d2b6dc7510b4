/*
 * Implements the email policy operations by posting requests and reshaping their results. Put and
 * delete post a request each. hasPolicy asks the shared NXPPolicyManager for the policy list and
 * picks the first entry of type 2. getPolicy wraps its listener and calls hasPolicy. The handlers
 * cast the incoming result, set the matching request tag and usually a type 2 policy, then notify
 * the listener only if it is non-null.
 */
package com.callalin.platform.ui.policy.email;


import android.content.Context;

import com.callalin.core.push.NXPPolicy;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.policy.NXPPolicyManager;
import com.callalin.platform.ui.policy.phonenumber.PolicyResultListener;

import java.util.Iterator;

import kr.co.callalin.npaccount.auth.request.NXToyDeleteEmailPolicyRequest;
import kr.co.callalin.npaccount.auth.request.NXToyGetEmailPolicyRequest;
import kr.co.callalin.npaccount.auth.request.NXToyPutEmailPolicyRequest;
import kr.co.callalin.npaccount.auth.result.NXToyEmailPolicyResult;
import kr.co.callalin.npaccount.auth.result.NXToyGetPolicyListResult;

public class NXPEmailPolicyImplV2 implements NXPEmailPolicy {
    /**
     * These public static methods let listener classes such as EmailOrPolicyListener reach the
     * private handlers.
     */
    public static void onPutPolicyResult(NUILegacyListener listener, NXToyResult result) {
        handlePutPolicyResult(listener, result);
    }

    public static void onDeletePolicyResult(NUILegacyListener listener, NXToyResult result) {
        handleDeletePolicyResult(listener, result);
    }

    public static void onPolicyListResult(NUILegacyListener listener, NXToyResult result) {
        handlePolicyListResult(listener, result);
    }

    public static void onEmailPolicyResult(NXToyEmailPolicyResult policyListResult, NUILegacyListener listener, NXToyResult result) {
        handleEmailPolicyResult(policyListResult, listener, result);
    }

    public static void onHasPolicyResult(NUILegacyListener listener, NXToyResult result) {
        handleHasPolicyResult(listener, result);
    }

    /**
     * The cast is unchecked, so a result of any other class throws ClassCastException. A fresh
     * type 2 NXPPolicy replaces whatever the server sent, on success and on error alike.
     */
    private static void handleDeletePolicyResult(NUILegacyListener listener, NXToyResult result) {
        NXToyEmailPolicyResult emailPolicyResult = (NXToyEmailPolicyResult) result;
        emailPolicyResult.requestTag = NXToyRequestTag.DeleteEmailPolicy.getValue();
        emailPolicyResult.result.policy = new NXPPolicy();
        emailPolicyResult.result.policy.setType(2);
        if (listener != null) {
            listener.onResult(emailPolicyResult);
        }
    }

    /**
     * Same steps as the delete handler; only the request tag differs.
     */
    private static void handlePutPolicyResult(NUILegacyListener listener, NXToyResult result) {
        NXToyEmailPolicyResult emailPolicyResult = (NXToyEmailPolicyResult) result;
        emailPolicyResult.requestTag = NXToyRequestTag.PutEmailPolicy.getValue();
        emailPolicyResult.result.policy = new NXPPolicy();
        emailPolicyResult.result.policy.setType(2);
        if (listener != null) {
            listener.onResult(emailPolicyResult);
        }
    }

    /**
     * Second step after handleHasPolicyResult. The earlier result's policy, already checked
     * non-null, is set on the new result and given type 2, so both results share that one
     * NXPPolicy object.
     */
    private static void handleEmailPolicyResult(NXToyEmailPolicyResult policyListResult, NUILegacyListener listener, NXToyResult result) {
        NXToyEmailPolicyResult emailPolicyResult = (NXToyEmailPolicyResult) result;
        emailPolicyResult.requestTag = NXToyRequestTag.GetEmailPolicy.getValue();
        emailPolicyResult.result.policy = policyListResult.result.policy;
        emailPolicyResult.result.policy.setType(2);
        if (listener != null) {
            listener.onResult(emailPolicyResult);
        }
    }

    private static void handleHasPolicyResult(NUILegacyListener listener, NXToyResult result) {
        NXToyEmailPolicyResult emailPolicyResult = (NXToyEmailPolicyResult) result;
        // Any error code, or success without a policy, returns the result untouched and untagged.
        // Only a success with a policy triggers the follow-up request.
        if (emailPolicyResult.errorCode != NXToyErrorCode.SUCCESS.getCode() || emailPolicyResult.result.policy == null) {
            if (listener != null) {
                listener.onResult(emailPolicyResult);
                return;
            }
            return;
        }
        // The lambda captures emailPolicyResult, whose policy is reused instead of one from the
        // new response.
        NXToyRequestPostman.getInstance().postRequest(new NXToyGetEmailPolicyRequest(), getEmailPolicyResult -> handleEmailPolicyResult(emailPolicyResult, listener, getEmailPolicyResult));
    }

    private static void handlePolicyListResult(NUILegacyListener listener, NXToyResult result) {
        NXToyGetPolicyListResult policyListResult = (NXToyGetPolicyListResult) result;
        // Copies the list result's error fields, so callers always get an email-policy result
        // type.
        NXToyEmailPolicyResult emailPolicyResult = new NXToyEmailPolicyResult(policyListResult.errorCode, policyListResult.errorText, policyListResult.errorDetail);
        emailPolicyResult.requestTag = NXToyRequestTag.GetEmailPolicy.getValue();
        if (policyListResult.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
            // A null list is treated as empty.
            Iterator<NXPPolicy> it = policyListResult.result.policyList != null ? policyListResult.result.policyList.iterator() : java.util.Collections.<NXPPolicy>emptyIterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                NXPPolicy next = it.next();
                // Only the first type 2 entry is taken. If there is none, result.policy keeps
                // whatever the constructor set.
                if (next.getType() == 2) {
                    emailPolicyResult.result.policy = next;
                    break;
                }
            }
            if (listener != null) {
                listener.onResult(emailPolicyResult);
                return;
            }
            return;
        }
        // On failure a blank type 2 policy is supplied, so result.policy is not left unset.
        emailPolicyResult.result.policy = new NXPPolicy();
        emailPolicyResult.result.policy.setType(2);
        if (listener != null) {
            listener.onResult(emailPolicyResult);
        }
    }

    @Override // com.callalin.platform.ui.policy.email.NXPEmailPolicy
    public void deletePolicy(String email, NUILegacyListener listener) {
        NXToyRequestPostman.getInstance().postRequest(new NXToyDeleteEmailPolicyRequest(email), result -> handleDeletePolicyResult(listener, result));
    }

    @Override // com.callalin.platform.ui.policy.email.NXPEmailPolicy
    public void getPolicy(Context context, NUILegacyListener listener) {
        // Reuses hasPolicy, with the listener wrapped in PolicyResultListener using the code 1.
        hasPolicy(context, new PolicyResultListener(listener, 1));
    }

    @Override // com.callalin.platform.ui.policy.email.NXPEmailPolicy
    public void hasPolicy(Context context, NUILegacyListener listener) {
        // The context is used only for this list request.
        NXPPolicyManager.getInstance().getPolicyListV2(context, result -> handlePolicyListResult(listener, result));
    }

    @Override // com.callalin.platform.ui.policy.email.NXPEmailPolicy
    public void putPolicy(String email, NUILegacyListener listener) {
        NXToyRequestPostman.getInstance().postRequest(new NXToyPutEmailPolicyRequest(email), result -> handlePutPolicyResult(listener, result));
    }
}
