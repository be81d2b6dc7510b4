package com.callalin.core.requestpostman.interfaces;

/**
 * Told when the server renews a user's token or declares it no longer valid.
 */
public interface NXPToyTokenUpdateEvent {
    void onUpdateToken(String guid, String npToken);

    void onDeleteToken(String guid, String npToken);
}
