// Stand-in for the platform's account recovery (part of the sign-in server): members whose withdrawal is in progress.
package com.callalin.stubs.server;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A member whose withdrawal is in progress gets its sign-in held back (error 1301) until the user
 * recovers the account (/sdk/recoverUser.nx), which signs the member in again.
 */
public class AuthRoutes {
    public static final int ERROR_WITHDRAWAL_PROCESSING = 1301;

    private final Set<String> withdrawing = ConcurrentHashMap.newKeySet();

    /** A test's call: the member (its user id) has asked to withdraw. */
    public void startWithdrawal(String userId) {
        withdrawing.add(userId);
    }

    boolean isWithdrawing(String userId) {
        return withdrawing.contains(userId);
    }

    /** Cancels the withdrawal; false when the member had none in progress. */
    boolean recover(String userId) {
        return withdrawing.remove(userId);
    }
}
