// Stand-in for the Kakao Games SDK (no registry serves it): only the members the platform calls; a local session with one signed-in player and no friends.
package com.kakaogame.core;

import com.kakaogame.KGSessionForCustomUI;

public final class CoreManager {
    private static final CoreManager INSTANCE = new CoreManager();

    private CoreManager() {
    }

    public static CoreManager getInstance() {
        return INSTANCE;
    }

    /** Ends the session without any page. */
    public void logout() {
        KGSessionForCustomUI.logout(null, result -> { });
    }
}
