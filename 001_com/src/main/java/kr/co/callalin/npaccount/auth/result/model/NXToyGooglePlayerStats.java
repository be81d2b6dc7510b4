package kr.co.callalin.npaccount.auth.result.model;

/**
 * The player's Play Games statistics for this game.
 */
public class NXToyGooglePlayerStats {
    public float averageSessionLength;
    public int daysSinceLastPlayed;
    public int numberOfPurchases;
    public int numberOfSessions;
    public float sessionPercentile;
    public float spendPercentile;
}
