package kr.co.callalin.npaccount.auth.result.internal.model;

/**
 * The Arena account of a user, as the sign-in returns it.
 */
public class ArenaUserInfo {
    public long globalUserNo;
}
