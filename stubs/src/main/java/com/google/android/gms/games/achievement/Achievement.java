// Stand-in for Play Games Services v2 (com.google.android.gms:play-services-games-v2 20.1.2 and 19.0.0 tried, and play-services-games, not served): only the members the platform calls; a local sign-in service with one player.
package com.google.android.gms.games.achievement;

public class Achievement {
    public static final int TYPE_STANDARD = 0;
    public static final int TYPE_INCREMENTAL = 1;
    public static final int STATE_UNLOCKED = 0;
    public static final int STATE_REVEALED = 1;

    private final String achievementId;
    private final int type;
    private int state = STATE_REVEALED;
    private int currentSteps;

    public Achievement(String achievementId, int type) {
        this.achievementId = achievementId;
        this.type = type;
    }

    public synchronized void unlock() {
        state = STATE_UNLOCKED;
    }

    /** Steps only grow; the total is not configured here, so steps alone unlock nothing. */
    public synchronized boolean setSteps(int steps, boolean add) {
        if (steps < 0) {
            throw new IllegalArgumentException("Steps must not be negative");
        }
        currentSteps = add ? currentSteps + steps : Math.max(currentSteps, steps);
        return state == STATE_UNLOCKED;
    }

    public String getAchievementId() {
        return achievementId;
    }

    public String getName() {
        return achievementId;
    }

    public int getType() {
        return type;
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized int getCurrentSteps() {
        return currentSteps;
    }

    public int getTotalSteps() {
        return 0;
    }
}
