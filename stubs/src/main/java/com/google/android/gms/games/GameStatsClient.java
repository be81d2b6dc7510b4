// Stand-in for Play Games Services v2 (com.google.android.gms:play-services-games-v2 20.1.2 and 19.0.0 tried, and play-services-games, not served): only the members the platform calls; a local sign-in service with one player.
package com.google.android.gms.games;

import com.google.android.gms.games.playergameevent.PlayerGameEvent;

import java.util.ArrayList;
import java.util.List;

/** Keeps recorded events until an upload is asked for; uploaded events go nowhere from here. */
public class GameStatsClient {
    static final GameStatsClient INSTANCE = new GameStatsClient();
    private final List<PlayerGameEvent> pending = new ArrayList<>();

    public synchronized void recordEvent(PlayerGameEvent event) {
        if (PlayGames.authenticated) {
            pending.add(event);
        }
    }

    public synchronized void recordEvents(List<PlayerGameEvent> events) {
        for (PlayerGameEvent event : events) {
            recordEvent(event);
        }
    }

    public synchronized void requestEventsUpload() {
        pending.clear();
    }
}
