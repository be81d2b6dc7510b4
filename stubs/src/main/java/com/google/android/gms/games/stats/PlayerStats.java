// Stand-in for Play Games Services v2 (com.google.android.gms:play-services-games-v2 20.1.2 and 19.0.0 tried, and play-services-games, not served): only the members the platform calls; a local sign-in service with one player.
package com.google.android.gms.games.stats;

/** What a local service knows: the sessions it signed in; the rest is unknown (-1) or none. */
public class PlayerStats {
    public static final float UNSET_VALUE = -1.0f;
    private final int numberOfSessions;

    public PlayerStats(int numberOfSessions) {
        this.numberOfSessions = numberOfSessions;
    }

    public float getAverageSessionLength() {
        return UNSET_VALUE;
    }

    public int getDaysSinceLastPlayed() {
        return 0;
    }

    public int getNumberOfPurchases() {
        return 0;
    }

    public int getNumberOfSessions() {
        return numberOfSessions;
    }

    public float getSessionPercentile() {
        return UNSET_VALUE;
    }

    public float getSpendPercentile() {
        return UNSET_VALUE;
    }
}
