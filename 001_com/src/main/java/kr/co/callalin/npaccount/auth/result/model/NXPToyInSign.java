package kr.co.callalin.npaccount.auth.result.model;

import com.callalin.core.requestpostman.result.NXClassInfo;

/**
 * The in-sign (simple sign-up) settings of the enter-toy answer: 1 is on.
 */
public class NXPToyInSign extends NXClassInfo {
    public int useKrpcSimpleSignup;
    public int useArenaSimpleSignup;
}
