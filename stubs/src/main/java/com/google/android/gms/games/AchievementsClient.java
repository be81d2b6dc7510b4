// Stand-in for Play Games Services v2 (com.google.android.gms:play-services-games-v2 20.1.2 and 19.0.0 tried, and play-services-games, not served): only the members the platform calls; a local sign-in service with one player.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The player's achievements, kept by id as the game reports them: an id first unlocked is a
 * standard achievement, one first given steps an incremental one.
 */
public class AchievementsClient {
    static final AchievementsClient INSTANCE = new AchievementsClient();
    public static final String ACTION_VIEW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";

    private final Map<String, Achievement> achievements = new LinkedHashMap<>();

    private synchronized Achievement of(String id, int type) {
        if (id == null || id.isEmpty()) {
            throw new IllegalArgumentException("Achievement id must not be empty");
        }
        Achievement achievement = achievements.get(id);
        if (achievement == null) {
            achievement = new Achievement(id, type);
            achievements.put(id, achievement);
        }
        return achievement;
    }

    public void unlock(String id) {
        unlockImmediate(id);
    }

    public Task<Void> unlockImmediate(String id) {
        return PlayGames.whenSignedIn(() -> {
            of(id, Achievement.TYPE_STANDARD).unlock();
            return null;
        });
    }

    public void increment(String id, int numSteps) {
        incrementImmediate(id, numSteps);
    }

    /** The result tells whether the achievement is unlocked now. */
    public Task<Boolean> incrementImmediate(String id, int numSteps) {
        return PlayGames.whenSignedIn(() -> of(id, Achievement.TYPE_INCREMENTAL).setSteps(numSteps, true));
    }

    public void setSteps(String id, int numSteps) {
        setStepsImmediate(id, numSteps);
    }

    public Task<Boolean> setStepsImmediate(String id, int numSteps) {
        return PlayGames.whenSignedIn(() -> of(id, Achievement.TYPE_INCREMENTAL).setSteps(numSteps, false));
    }

    public Task<Intent> getAchievementsIntent() {
        return PlayGames.whenSignedIn(() -> new Intent(ACTION_VIEW_ACHIEVEMENTS));
    }

    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        return PlayGames.whenSignedIn(() -> {
            synchronized (this) {
                return new AnnotatedData<>(new AchievementBuffer(new ArrayList<>(achievements.values())));
            }
        });
    }
}
