/*
 * Observes game-identifier changes and passes each new identifiers object straight to the
 * livestream static handler.
 */
package com.callalin.core_ktx.analytics.livestream;

import com.callalin.platform.games.GameIdentifiers;
import com.callalin.platform.games.GameIdentifiersObserver;

public final class LivestreamIdentifiersObserver implements GameIdentifiersObserver {
    @Override
    public final void onChange(GameIdentifiers identifiers) {
        NXPLivestream.onGameIdentifiersChanged(identifiers);
    }
}
