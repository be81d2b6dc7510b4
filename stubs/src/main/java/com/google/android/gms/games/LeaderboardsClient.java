// Stand-in for Play Games Services v2 (com.google.android.gms:play-services-games-v2 20.1.2 and 19.0.0 tried, and play-services-games, not served): only the members the platform calls; a local sign-in service with one player.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/** The player's best score on each leaderboard (higher is better); the player is its only entry. */
public class LeaderboardsClient {
    static final LeaderboardsClient INSTANCE = new LeaderboardsClient();
    public static final String ACTION_VIEW_LEADERBOARD = "com.google.android.gms.games.VIEW_LEADERBOARD_SCORES";
    public static final String ACTION_VIEW_ALL_LEADERBOARDS = "com.google.android.gms.games.VIEW_LEADERBOARDS";

    private final Map<String, LeaderboardScore> best = new HashMap<>();

    public void submitScore(String leaderboardId, long score) {
        submitScoreImmediate(leaderboardId, score);
    }

    public Task<ScoreSubmissionData> submitScoreImmediate(String leaderboardId, long score) {
        return PlayGames.whenSignedIn(() -> {
            if (leaderboardId == null || leaderboardId.isEmpty()) {
                throw new IllegalArgumentException("Leaderboard id must not be empty");
            }
            synchronized (this) {
                LeaderboardScore current = best.get(leaderboardId);
                boolean newBest = current == null || score > current.getRawScore();
                if (newBest) {
                    best.put(leaderboardId, new LeaderboardScore(score, System.currentTimeMillis(), PlayGames.PLAYER));
                }
                return new ScoreSubmissionData(leaderboardId, score, newBest);
            }
        });
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return PlayGames.whenSignedIn(() -> new Intent(ACTION_VIEW_LEADERBOARD).putExtra("leaderboardId", leaderboardId));
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return PlayGames.whenSignedIn(() -> new Intent(ACTION_VIEW_ALL_LEADERBOARDS));
    }

    /** No score yet gives null data. Span and collection do not matter with a single player. */
    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int span, int leaderboardCollection) {
        return PlayGames.whenSignedIn(() -> {
            synchronized (this) {
                return new AnnotatedData<>(best.get(leaderboardId));
            }
        });
    }
}
