/*
 * Wires the app's screen events into the touch and scheduling pipeline and tracks whether the app
 * is on its main screen. registerScreenEvents installs the activity lifecycle callback and a
 * display listener. For each activity, setWindowCallback wraps the window's callback, and
 * addOnLayoutChangeListener attaches one layout listener keyed by activity name, which
 * releaseOnLayoutChangeListener later detaches. enterGameScreen and leaveGameScreen flip the
 * shared enterScreen flag, record foreground times and start or stop the periodic request
 * scheduler, each acting only when the flag is in the opposite state. Several entry points return
 * early when the state manager reports a level below 2 or touch collection is off.
 */
package com.callalin.datasdk.feature.inputevent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.callalin.datasdk.core.NPALogInfo;
import com.callalin.datasdk.core.NPAMsgHandlerThread;
import com.callalin.datasdk.core.NPAStateManager;
import com.callalin.datasdk.core.NPATimeManager;
import com.callalin.datasdk.feature.inputevent.callback.NPAActivityLifecycleCallback;
import com.callalin.datasdk.feature.inputevent.callback.NPADisplayListener;
import com.callalin.datasdk.feature.inputevent.callback.NPALayoutChangeListener;
import com.callalin.datasdk.feature.inputevent.callback.NXDWindowCallback;
import com.callalin.datasdk.internal.NXDInternalStageManager;
import com.callalin.datasdk.log.NPARequestLog;
import com.callalin.datasdk.util.NPALogger;

import java.util.HashMap;
import java.util.Map;

public class NPADisplayManager {
    private static NPADisplayManager INSTANCE;
    /**
     * True between enterGameScreen and leaveGameScreen; it guards both, so repeated calls neither
     * restart nor re-stop the scheduler.
     */
    private boolean enterScreen;

    private NPADisplayListener displayListener;
    /**
     * Activities that have been registered in the OnLayout Change listener.
     */
    private Map<String, NPALayoutChangeListener> activityContainerOfRegisteredLayoutCallback;

    private NPADisplayManager() {
        activityContainerOfRegisteredLayoutCallback = new HashMap<String, NPALayoutChangeListener>();
    }

    /**
     * Lazily creates the single manager on the first call.
     */
    public static NPADisplayManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new NPADisplayManager();
        }
        return INSTANCE;
    }

    public void registerScreenEvents(Application application, Context context, Handler handler) {
        application.registerActivityLifecycleCallbacks(new NPAActivityLifecycleCallback());
        NPADisplayManager.getInstance().registerDisplayEvent(context, handler);
        NPALogger.i("Register Activity lifecycle callback & Display Listener!");
    }

    /**
     * Keeps the listener in displayListener so unregisterDisplayEvent can remove the same object;
     * display events are delivered on the given handler's thread.
     */
    public void registerDisplayEvent(Context context, Handler handler) {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        this.displayListener = new NPADisplayListener();
        displayManager.registerDisplayListener(this.displayListener, handler);
        NPALogger.i("Register DisplayListener!");
    }

    public void unregisterDisplayEvent(Context context) {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        displayManager.unregisterDisplayListener(displayListener);
        NPALogger.i("Unregister DisplayListener!");
    }

    /**
     * Replaces the activity window's callback with an NXDWindowCallback built around the existing
     * one, so the original callback is passed into the wrapper rather than discarded. Skipped
     * while touch collection is off.
     */
    public void setWindowCallback(Activity activity) {
        NPALogger.i("Set NxWindow Callback!");
        if (!NPADisplayEventInfo.getInstance().isTouchEventOn()) {
            NPALogger.w("Touch Event is OFF, in setWindowCallback");
            return;
        }

        Window window = activity.getWindow();

        Window.Callback existedWindowCallback = window.getCallback();
        window.setCallback(new NXDWindowCallback(existedWindowCallback));
    }

    public void addOnLayoutChangeListener(String activityName, View rootView, WindowManager windowManager) {
        // A state level below 2 is treated as not initialized, as the log message states.
        if (NPAStateManager.getInstance().getCurrentState() < 2) {
            NPALogger.e("NexonAnalyticsSDK is not Initialize!");
            return;
        }

        if (!NPADisplayEventInfo.getInstance().isTouchEventOn()) {
            NPALogger.w("Touch Event is OFF, in enqueueUserEventLog");
            return;
        }

        // Activity Name is null or empty, do nothing.
        if (activityName == null || activityName.isEmpty()) {
            return;
        }

        // One listener per activity name: a second add for the same name is ignored, so the map
        // entry remains the handle used for removal.
        boolean registerLayoutCallback = activityContainerOfRegisteredLayoutCallback.containsKey(activityName);

        NPALogger.d("Add LayoutChangeListener. Add success? " + registerLayoutCallback + ", activity Name : " + activityName);
        if (registerLayoutCallback) {
            NPALogger.w("Activity has already been added in Layout Changer Container. Activity name : " + activityName);
            return;
        }
        // The listener is stored before it is attached so that release can find the exact instance
        // given to the view.
        NPALayoutChangeListener activityLayoutChangeListener =  new NPALayoutChangeListener(windowManager, activityName);
        activityContainerOfRegisteredLayoutCallback.put(activityName, activityLayoutChangeListener);
        rootView.addOnLayoutChangeListener(activityLayoutChangeListener);
        NPALogger.i("Add Layout Change Listener!");
    }

    public void releaseOnLayoutChangeListener(String activityName, View rootView) {
        if (NPAStateManager.getInstance().getCurrentState() < 2) {
            NPALogger.e("NexonAnalyticsSDK is not Initialize!");
            return;
        }

        if (!NPADisplayEventInfo.getInstance().isTouchEventOn()) {
            NPALogger.w("Touch Event is OFF, in enqueueUserEventLog");
            return;
        }

        if (activityName == null || activityName.isEmpty()) {
            // Activity Name is null or empty, do nothing.
            return;
        }

        if (!activityContainerOfRegisteredLayoutCallback.containsKey(activityName)) {
            return;
        }

        // Map removal and view detachment happen together, so after release the same activity name
        // can be registered again.
        rootView.removeOnLayoutChangeListener(activityContainerOfRegisteredLayoutCallback.remove(activityName));
        NPALogger.d("Release LayoutChangeListener. activity Name : " + activityName);
    }

    /**
     * The first call ever, tracked by the NPALogInfo flag, also enqueues the enter-game-screen
     * internal stage and marks the request as the first scheduler start. Every entry records
     * elapsedRealtime as the foreground enter time and starts the periodic scheduler with a new
     * NPARequestLog.
     */
    public void enterGameScreen() {
        if (NPAStateManager.getInstance().getCurrentState() < 2) {
            NPALogger.i("Current State level is " + NPAStateManager.getInstance().getCurrentState());
            return;
        }

        if (enterScreen) {
            NPALogger.i("Already enter Game Screen and NXA SDK has already been requested to Start!");
            return;
        }
        NPALogger.i("invoke enterGameScreen()");
        enterScreen = true;
        NPARequestLog npaRequestLog = new NPARequestLog();
        boolean isFirstRequest = false;
        if (!NPALogInfo.getInstance().isEnterGameScreen()) {
            NPALogger.i("set EnterGameScreen flag!");
            NPALogInfo.getInstance().setEnterGameScreen(true);

            isFirstRequest = true;
            NXDInternalStageManager.INSTANCE.enqueueInternalStage(NXDInternalStageManager.INTERNAL_STAGE_CODE_ENTER_GAME_SCREEN);
        }

        // elapsedRealtime counts time since boot, including deep sleep, so it is unaffected by
        // wall-clock changes.
        long enterUpTimeMillieSecond = SystemClock.elapsedRealtime();
        NPATimeManager.getInstance().setForegroundEnterUpTime(enterUpTimeMillieSecond);
        NPALogger.i("Enter game Screen(Fore ground enter Uptime), Set foreground Enter Uptime : " + enterUpTimeMillieSecond);

        npaRequestLog.setFirstStartScheduler(isFirstRequest);
        NPAMsgHandlerThread.getInstance().startSchedulerAtPeriod(npaRequestLog);
    }

    /**
     * Mirrors enterGameScreen: it acts only after an entry, records the foreground leave time and
     * stops the scheduler.
     */
    public void leaveGameScreen() {
        if (NPAStateManager.getInstance().getCurrentState() < 2) {
            NPALogger.i("Current State level is " + NPAStateManager.getInstance().getCurrentState());
            return;
        }
        if (!enterScreen) {
            NPALogger.i("Already leave Game Screen and NXA SDK has already been requested to stop!");
            return;
        }

        NPALogger.i("Come out Game Screen");
        enterScreen = false;
        long leaveTime = SystemClock.elapsedRealtime();
        NPATimeManager.getInstance().setForegroundLeaveUpTime(leaveTime);
        NPALogger.i("Fore ground Leave Uptime : " + leaveTime);

        NPAMsgHandlerThread.getInstance().stopScheduler();
    }
}
