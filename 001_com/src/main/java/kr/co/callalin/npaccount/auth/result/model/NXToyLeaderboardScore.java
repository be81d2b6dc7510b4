package kr.co.callalin.npaccount.auth.result.model;

/**
 * The player's score on a Play Games leaderboard, with its rank and the score holder's images.
 */
public class NXToyLeaderboardScore {
    public String displayRank;
    public String displayScore;
    public long rank;
    public long rawScore;
    public String scoreHolderDisplayName;
    public String scoreTag;
    public long timestampMillis;
    public String scoreHolderHiResImageUrl;
    public String scoreHolderIconImageUrl;
}
