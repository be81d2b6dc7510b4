/*
 * Tracks each activity's lifecycle state and window size in two maps keyed by activity name, held
 * by one lazily created instance. The state map drives checkAllActivityPauseOrStop and
 * getTopActivityName, and the top name then picks the entry getTopActivityResolution returns.
 * Sizes come from a decor view, or from a ready layout, through the two putActivityResolution
 * overloads. The put, get and remove methods reject a null or empty name by returning false or
 * null instead of touching the maps.
 */
package com.callalin.datasdk.feature.inputevent;

import android.view.View;

import com.callalin.datasdk.util.NPALogger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class NPAActivityManager {

    public static NPAActivityManager getInstance() {

        if (instance == null) {

            instance = new NPAActivityManager();
        }
        return instance;
    }

    /**
     * An empty map returns false, so having no tracked activity does not count as being paused.
     * The check compares state values by order: any entry whose value is below PAUSED's value
     * makes the result false, while entries at PAUSED or above keep it true.
     */
    public boolean checkAllActivityPauseOrStop() {

        if (activityStateContainer == null || activityStateContainer.isEmpty() == true) {

            return false;
        }

        Set<String> activityNames = activityStateContainer.keySet();
        boolean activityPausedOrStopped = true;

        for (String actName : activityNames) {

            NPAActivityState actState = activityStateContainer.get(actName);

            if (actState.getValue() < NPAActivityState.VALUE_ACTIVITY_STATE_PAUSED.getValue()) {

                activityPausedOrStopped = false;
                break;
            }
        }

        NPALogger.i("All Activity State is PAUSED or STOPPED : " + activityPausedOrStopped);
        return activityPausedOrStopped;
    }

    public void clearActivityResolutionContainer() {
        activityResolutionContainer.clear();
    }

    public void clearStateContainer() {
        activityStateContainer.clear();
    }

    public NPALayoutConfiguration getActivityResolution(String activityName) {

        if (activityName == null || activityName.isEmpty() == true) {

            return null;
        }

        if (activityResolutionContainer.containsKey(activityName) == false) {

            return null;
        }

        NPALayoutConfiguration actResolution = activityResolutionContainer.get(activityName);
        NPALogger.d("getActivityResolution(), activity name : " + activityName + ", width: " + actResolution.getRight() +
                ", height:" + actResolution.getBottom());
        return actResolution;
    }

    public NPAActivityState getActivityState(String actName) {

        if (actName == null || actName.isEmpty() == true) {

            return null;
        }

        if (activityStateContainer.containsKey(actName) == false) {

            return null;
        }

        return activityStateContainer.get(actName);
    }

    /**
     * HashMap order is unspecified, so with several resumed entries any one of them may be
     * returned; null when none is resumed.
     */
    public String getTopActivityName() {

        for (String actName : activityStateContainer.keySet()) {

            NPAActivityState value = activityStateContainer.get(actName);

            if (value.getValue() == NPAActivityState.VALUE_ACTIVITY_STATE_RESUMED.getValue()) {

                return actName;
            }
        }

        return null;
    }

    public NPALayoutConfiguration getTopActivityResolution() {

        String topActivityName = getTopActivityName();
        NPALogger.d("getTopActivityResolution(), Top activity name : " + topActivityName);
        // When no activity is resumed the name is null and getActivityResolution returns null for
        // it.
        return getActivityResolution(topActivityName);
    }

    /**
     * Reads the decor view's current size and stores it under the name through the layout overload
     * on the same instance.
     */
    public boolean putActivityResolution(String activityName, View decorView) {

        if (decorView == null) {

            NPALogger.e("putActivityResolution(), Decorview is null");
            return false;
        }

        int actWidth = decorView.getWidth();
        int actHeight = decorView.getHeight();

        // Only the case where both sides are zero counts as not laid out yet; a size such as 0 x
        // 1920 is stored.
        if (actWidth == 0 && actHeight == 0) {

            NPALogger.e("decorview, putActivityResolution(), not loaded Adjust Window Resolution" + "! width: " + actWidth + ", height : " + actHeight);
            return false;
        }

        // Width and height are later read back from the layout through getRight and getBottom.
        NPALayoutConfiguration actRes = new NPALayoutConfiguration(actWidth, actHeight);
        return getInstance().putActivityResolution(activityName, actRes);
    }

    public boolean putActivityState(String actName, NPAActivityState state) {

        if (actName == null || actName.isEmpty() == true) {

            return false;
        }

        // A destroyed activity is never stored; its entry has to be dropped with
        // removeActivityState.
        if (state.getValue() == NPAActivityState.VALUE_ACTIVITY_STATE_DESTROYED.getValue()) {

            NPALogger.e("Can't enter Destroyed Activity State!, activity name : " + actName);
            return false;
        }

        // A new state for a name already present replaces the old one.
        activityStateContainer.put(actName, state);
        NPALogger.d("putActivityState(), Add activity : " + actName + ", State:" + state);
        return true;
    }

    public boolean removeActivityResolution(String activityName) {

        if (activityName == null || activityName.isEmpty() == true) {

            return false;
        }

        // Returns false for an unknown name so the caller can tell that nothing was removed.
        if (activityResolutionContainer.containsKey(activityName) == false) {

            return false;
        }

        activityResolutionContainer.remove(activityName);
        NPALogger.d("removeActivityResolution(), remove activity(resolution) : " + activityName);
        return true;
    }

    public boolean removeActivityState(String actName) {

        if (actName == null || actName.isEmpty() == true) {

            return false;
        }

        if (activityStateContainer.containsKey(actName) == false) {

            return false;
        }

        activityStateContainer.remove(actName);
        NPALogger.d("removeActivityState(), remove activity : " + actName);
        return true;
    }

    public boolean putActivityResolution(String activityName, NPALayoutConfiguration layoutConfig) {

        if (activityName == null || activityName.isEmpty() == true) {

            return false;
        }

        if (layoutConfig == null) {

            return false;
        }

        // Replaces any size stored earlier for the same name.
        activityResolutionContainer.put(activityName, layoutConfig);
        NPALogger.d("putActivityResolution(), Add activity : " + activityName + ", resolution:" + layoutConfig.getRight() +
                "x" + layoutConfig.getBottom());
        return true;
    }

    private NPAActivityManager() {
    }

    private Map<String, NPAActivityState> activityStateContainer;
    private Map<String, NPALayoutConfiguration> activityResolutionContainer;

    {
        // Both maps are made before the private constructor's body runs, so no method here meets a
        // null container.
        activityStateContainer = new HashMap<String, NPAActivityState>();
        activityResolutionContainer = new HashMap<String, NPALayoutConfiguration>();
    }

    private static NPAActivityManager instance;
}
