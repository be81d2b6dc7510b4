/*
 * Forwards every game-identifier change notification, passing the identifiers object unchanged, to
 * `NXPNXLog.onGameIdentifiersChanged`.
 */
package com.callalin.platform.stat;

import com.callalin.platform.games.GameIdentifiers;
import com.callalin.platform.games.GameIdentifiersObserver;

public final class GameIdentifiersLogObserver implements GameIdentifiersObserver {
    @Override
    public final void onChange(GameIdentifiers gameIdentifiers) {
        NXPNXLog.onGameIdentifiersChanged(gameIdentifiers);
    }
}
