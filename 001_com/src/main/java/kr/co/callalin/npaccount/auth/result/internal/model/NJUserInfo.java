package kr.co.callalin.npaccount.auth.result.internal.model;

/**
 * The Japan account of a user, as the sign-in returns it.
 */
public class NJUserInfo {
    public long memberSN;
}
