package com.callalin.platform.auth;

/**
 * Told the user a sign-in produced (null on sign-out), to store it as the session.
 */
public interface NXPUserUpdateEvent {
    void onUpdateUser(NXPUpdatedUser user);
}
