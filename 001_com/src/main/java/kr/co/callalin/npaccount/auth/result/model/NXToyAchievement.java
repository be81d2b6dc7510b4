package kr.co.callalin.npaccount.auth.result.model;

/**
 * One Play Games achievement: its id, name, type (1 incremental) and state, with its steps when
 * incremental.
 */
public class NXToyAchievement {
    public String achievementID;
    public String name;
    public int type;
    public int state;
    public int currentSteps;
    public int totalSteps;
}
