// Stand-in for Play Games Services v2 (com.google.android.gms:play-services-games-v2 20.1.2 and 19.0.0 tried, and play-services-games, not served): only the members the platform calls; a local sign-in service with one player.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public class PlayersClient {
    public Task<Player> getCurrentPlayer() {
        return PlayGames.whenSignedIn(() -> PlayGames.PLAYER);
    }

    public Task<AnnotatedData<Player>> getCurrentPlayer(boolean forceReload) {
        return PlayGames.whenSignedIn(() -> new AnnotatedData<>(PlayGames.PLAYER));
    }
}
