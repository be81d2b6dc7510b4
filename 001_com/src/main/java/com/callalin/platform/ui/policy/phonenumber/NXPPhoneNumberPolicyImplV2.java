/*
 * Wraps the V2 policy-list and phone-number-policy requests so that each operation answers a
 * NUILegacyListener with an NXToyPhoneNumberPolicyResult. hasPolicy fetches the policy list
 * through NXPPolicyManager, and the reply comes back through PolicyResultListener to
 * handleHasPolicyResult, which picks out the type-1 entry. getPolicy runs hasPolicy first and
 * posts the get request only when that step succeeds and finds a policy. putPolicy and
 * deletePolicy each post one request and relabel its response with their own tag and a fresh
 * type-1 policy. All replies arrive through callbacks, and no state is kept between calls.
 */
package com.callalin.platform.ui.policy.phonenumber;

import android.content.Context;

import com.callalin.core.push.NXPPolicy;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.policy.NXPPolicyManager;

import kr.co.callalin.npaccount.auth.request.NXToyDeletePhoneNumberPolicyRequest;
import kr.co.callalin.npaccount.auth.request.NXToyGetPhoneNumberPolicyRequest;
import kr.co.callalin.npaccount.auth.request.NXToyPutPhoneNumberPolicyRequest;
import kr.co.callalin.npaccount.auth.result.NXToyGetPolicyListResult;
import kr.co.callalin.npaccount.auth.result.NXToyPhoneNumberPolicyResult;

public class NXPPhoneNumberPolicyImplV2 implements NXPPhoneNumberPolicy
{
    /**
     * Turns a policy-list response into a phone-number policy result. The result must be an
     * NXToyGetPolicyListResult. The cast runs before the listener check, so a wrong result type
     * throws even when the listener is null.
     */
    public static void handleHasPolicyResult(NUILegacyListener listener, NXToyResult result)
    {
        ToyLog.d("PhoneNumberPolicy V2(Has) : result - " + result.toString());

        NXToyGetPolicyListResult getPolicyListResult = (NXToyGetPolicyListResult) result;
        NXToyPhoneNumberPolicyResult phoneNumberPolicyResult = new NXToyPhoneNumberPolicyResult(0, "", "");
        // Uses the same tag that getPolicy later sets on its get response, so both steps report
        // under one tag.
        phoneNumberPolicyResult.requestTag = NXToyRequestTag.GetPhoneNumberPolicy.value;

        if (listener == null)
        {
            ToyLog.d("PhoneNumberPolicy V2(Has) : listener is null");
            return;
        }

        // On failure the error code, text and detail are copied over and a new type-1 policy is
        // attached, so the policy is never null on this path. getPolicy forwards such a result
        // without making its own request.
        if (getPolicyListResult.errorCode != NXToyErrorCode.SUCCESS.getCode())
        {
            ToyLog.d("PhoneNumberPolicy V2(Has) : error return result - " + getPolicyListResult);

            phoneNumberPolicyResult.errorCode = result.errorCode;
            phoneNumberPolicyResult.errorText = result.errorText;
            phoneNumberPolicyResult.errorDetail =result.errorDetail;
            phoneNumberPolicyResult.result.policy = new NXPPolicy();
            phoneNumberPolicyResult.result.policy.setType(1);
            listener.onResult(phoneNumberPolicyResult);
            return;
        }

        // policy type 1 is the phone number policy
        for (NXPPolicy policy : getPolicyListResult.result.policyList != null ? getPolicyListResult.result.policyList : java.util.Collections.<NXPPolicy>emptyList())
        {
            // The first matching entry wins and later type-1 entries are ignored. A null list
            // counts as empty. In that case, or when no entry matches, the reply keeps the error
            // code the fresh result was built with, and policy keeps its initial value. getPolicy
            // treats a null policy as no policy.
            if (policy.getType() == 1)
            {
                phoneNumberPolicyResult.result.policy = policy;
                break;
            }
        }

        ToyLog.d("PhoneNumberPolicy V2(Has) : return result - " + phoneNumberPolicyResult);
        listener.onResult(phoneNumberPolicyResult);
    }

    /**
     * Starts the lookup. The answer arrives later through PolicyResultListener kind 0, which calls
     * handleHasPolicyResult with this same listener.
     */
    @Override
    public void hasPolicy(Context context, NUILegacyListener listener)
    {
        ToyLog.d("PhoneNumberPolicy V2(Has)");
        NXPPolicyManager.getInstance().getPolicyListV2(context, new PolicyResultListener(listener, 0));
    }

    /**
     * Two-step lookup: the get request is posted only after hasPolicy reports success with a
     * non-null policy. The outer listener is checked for null only when replying, so both requests
     * are still sent when it is null.
     */
    @Override
    public void getPolicy(Context context, String nexonAccessToken, NUILegacyListener listener)
    {
        ToyLog.d("PhoneNumberPolicy V2(Get)");

        hasPolicy(context, new NUILegacyListener()
        {
            @Override
            public void onResult(NXToyResult result)
            {
                ToyLog.d("PhoneNumberPolicy V2(Get) : has policy result - " + result.toString());
                NXToyPhoneNumberPolicyResult phoneNumberPolicyResult = (NXToyPhoneNumberPolicyResult) result;

                // An error from the list step is forwarded as it is, including the type-1
                // placeholder policy that handleHasPolicyResult attached.
                if (phoneNumberPolicyResult.errorCode != NXToyErrorCode.SUCCESS.getCode())
                {
                    ToyLog.d("PhoneNumberPolicy V2(Get) : error return result(has policy request) - " + phoneNumberPolicyResult);
                    if (listener != null)
                    {
                        listener.onResult(phoneNumberPolicyResult);
                    }

                } else
                {
                    if (phoneNumberPolicyResult.result.policy != null)
                    {
                        NXToyGetPhoneNumberPolicyRequest request = new NXToyGetPhoneNumberPolicyRequest();
                        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
                            @Override
                            public void onComplete(NXToyResult result) {
                                if (listener == null)
                                {
                                    ToyLog.d("PhoneNumberPolicy V2(Get) : listener is null");
                                    return;
                                }

                                ToyLog.d("PhoneNumberPolicy V2(Get) : result - " + result);
                                NXToyPhoneNumberPolicyResult getPhoneNumberPolicyResult = (NXToyPhoneNumberPolicyResult) result;
                                getPhoneNumberPolicyResult.requestTag = NXToyRequestTag.GetPhoneNumberPolicy.value;
                                getPhoneNumberPolicyResult.result.policy = new NXPPolicy();
                                getPhoneNumberPolicyResult.result.policy.setType(1);
                                // The policy sent back is the one found in the policy list. The
                                // rest of the reply, including its error code, comes from the get
                                // response.
                                getPhoneNumberPolicyResult.result.policy = phoneNumberPolicyResult.result.policy;
                                ToyLog.d("PhoneNumberPolicy V2(Get) : return result - " + getPhoneNumberPolicyResult);
                                listener.onResult(getPhoneNumberPolicyResult);
                            }
                        });
                    }
                    else
                    {
                        // A successful list step with no type-1 entry ends here without a get
                        // request, and the list-step result is passed on unchanged.
                        ToyLog.d("PhoneNumberPolicy V2(Get) : no exist policy - " + phoneNumberPolicyResult);

                        if (listener != null)
                        {
                            listener.onResult(phoneNumberPolicyResult);
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts one put request carrying the language. The response is relabelled with the put tag and
     * given a new type-1 policy. With a null listener the response is only logged.
     */
    @Override
    public void putPolicy(String language, NUILegacyListener listener)
    {
        ToyLog.d("PhoneNumberPolicy V2(Put)");

        NXToyPutPhoneNumberPolicyRequest request = new NXToyPutPhoneNumberPolicyRequest(language);
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {

                ToyLog.d("PhoneNumberPolicy V2(Put) : result - " + result);
                if (listener == null)
                {
                    ToyLog.d("PhoneNumberPolicy V2(Put) : listener is null");
                    return;
                }

                NXToyPhoneNumberPolicyResult phoneNumberPolicyResult = (NXToyPhoneNumberPolicyResult) result;
                phoneNumberPolicyResult.requestTag = NXToyRequestTag.PutPhoneNumberPolicy.value;
                phoneNumberPolicyResult.result.policy = new NXPPolicy();
                phoneNumberPolicyResult.result.policy.setType(1);
                ToyLog.d("PhoneNumberPolicy V2(Put) : return result - " + phoneNumberPolicyResult);
                listener.onResult(phoneNumberPolicyResult);
            }
        });
    }

    /**
     * Same flow as putPolicy, but with the delete request and the delete tag.
     */
    @Override
    public void deletePolicy(String language, NUILegacyListener listener)
    {
        ToyLog.d("PhoneNumberPolicy V2(Delete)");

        NXToyDeletePhoneNumberPolicyRequest request = new NXToyDeletePhoneNumberPolicyRequest(language);
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {

                ToyLog.d("PhoneNumberPolicy V2(Delete) : result - " + result);
                if (listener == null)
                {
                    ToyLog.d("PhoneNumberPolicy V2(Delete) : listener is null");
                    return;
                }

                NXToyPhoneNumberPolicyResult phoneNumberPolicyResult = (NXToyPhoneNumberPolicyResult) result;
                phoneNumberPolicyResult.requestTag = NXToyRequestTag.DeletePhoneNumberPolicy.value;
                phoneNumberPolicyResult.result.policy = new NXPPolicy();
                phoneNumberPolicyResult.result.policy.setType(1);
                ToyLog.d("PhoneNumberPolicy V2 : return result - " + phoneNumberPolicyResult);
                listener.onResult(phoneNumberPolicyResult);
            }
        });
    }
}
