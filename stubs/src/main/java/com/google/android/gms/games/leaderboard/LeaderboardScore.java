// Stand-in for Play Games Services v2 (com.google.android.gms:play-services-games-v2 20.1.2 and 19.0.0 tried, and play-services-games, not served): only the members the platform calls; a local sign-in service with one player.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

public class LeaderboardScore {
    private final long rawScore;
    private final long timestampMillis;
    private final Player holder;

    public LeaderboardScore(long rawScore, long timestampMillis, Player holder) {
        this.rawScore = rawScore;
        this.timestampMillis = timestampMillis;
        this.holder = holder;
    }

    public long getRank() {
        return 1;
    }

    public String getDisplayRank() {
        return String.valueOf(getRank());
    }

    public long getRawScore() {
        return rawScore;
    }

    public String getDisplayScore() {
        return String.valueOf(rawScore);
    }

    public String getScoreTag() {
        return null;
    }

    public long getTimestampMillis() {
        return timestampMillis;
    }

    public Player getScoreHolder() {
        return holder;
    }

    public String getScoreHolderDisplayName() {
        return holder.getDisplayName();
    }
}
