package kr.co.callalin.npaccount.listener;

import kr.co.callalin.npaccount.auth.result.NPVerifyParentalIdentityResult;

/**
 * Told the outcome of a parental identity verification: the verification key on success, or the
 * error.
 */
public interface NPVerifyParentalIdentityListener {
    void onResult(NPVerifyParentalIdentityResult result);
}
