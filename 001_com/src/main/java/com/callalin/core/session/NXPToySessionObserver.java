package com.callalin.core.session;

/**
 * Told when the signed-in user changes (onChange, null on sign-out) or when a field of the same
 * user's session is updated (onUpdate).
 */
public interface NXPToySessionObserver {
    void onChange(NXToySession session);

    void onUpdate(NXToySession session);
}
