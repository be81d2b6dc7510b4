// Stand-in for Play Games Services v2 (com.google.android.gms:play-services-games-v2 20.1.2 and 19.0.0 tried, and play-services-games, not served): only the members the platform calls; a local sign-in service with one player.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** The clients of one local Play Games service: the player signs in on the first signIn(). */
public final class PlayGames {
    static final Player PLAYER = new Player("local_player", "Player");
    static volatile boolean authenticated;
    static volatile int signIns;

    private PlayGames() {
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient();
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return AchievementsClient.INSTANCE;
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return LeaderboardsClient.INSTANCE;
    }

    public static PlayerStatsClient getPlayerStatsClient(Activity activity) {
        return new PlayerStatsClient();
    }

    public static GameStatsClient getGameStatsClient(Activity activity) {
        return GameStatsClient.INSTANCE;
    }

    /** A call made before sign-in fails as the service fails it: the client must reconnect. */
    static <T> Task<T> whenSignedIn(java.util.concurrent.Callable<T> work) {
        if (!PlayGamesSdk.isInitialized() || !authenticated) {
            return Tasks.forException(new ApiException(new Status(GamesStatusCodes.CLIENT_RECONNECT_REQUIRED)));
        }
        try {
            return Tasks.forResult(work.call());
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
