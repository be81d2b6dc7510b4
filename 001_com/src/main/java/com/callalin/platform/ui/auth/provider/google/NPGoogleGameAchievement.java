package com.callalin.platform.ui.auth.provider.google;

/**
 * One achievement as NPGoogleGame serializes it under KEY_ACH_LIST: the steps are set only for
 * incremental achievements (type 1).
 */
public class NPGoogleGameAchievement {
    public String achievementID;
    public String name;
    public int type;
    public int state;
    public int currentSteps;
    public int totalSteps;
}
