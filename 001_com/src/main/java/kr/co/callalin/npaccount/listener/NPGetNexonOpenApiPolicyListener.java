package kr.co.callalin.npaccount.listener;

import kr.co.callalin.npaccount.policy.result.NPNexonOpenApiPolicyResult;

/**
 * Told whether the Open-API policy is on.
 */
public interface NPGetNexonOpenApiPolicyListener {
    void onResult(NPNexonOpenApiPolicyResult result);
}
