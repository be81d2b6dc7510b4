/*
 * Keeps one shared record of the screen geometry and orientation, plus a buffer of touch events,
 * so touches can be filtered, formatted and later handed off in batches. Window sizes are read
 * from the WindowManager and from an activity's layout configuration, and the app-window size then
 * bounds which touch coordinates addTouchEvent accepts. addTouchEvent keeps only enabled action
 * kinds (down, sampled move, up), formats each as a "time,x,y,event" line and appends it under
 * touchLock. getDividedTouchEventList swaps the buffer for an empty one under the same lock and
 * splits the taken events into lists of at most TOUCH_EVENT_LIMIT_SIZE. getInstance must run
 * before the lock is used, since it creates touchLock together with the instance.
 */
package com.callalin.datasdk.feature.inputevent;

import android.content.Context;
import android.content.res.Resources;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.WindowManager;
import android.view.WindowMetrics;

import com.callalin.datasdk.core.NPATimeManager;
import com.callalin.datasdk.util.NPALogger;
import com.callalin.datasdk.util.NPAStringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class NPADisplayEventInfo {
    private static NPADisplayEventInfo instance = null;

    /**
     * Created in getInstance together with the instance; addTouchEventInSync and
     * exchangeEventContainerInSync both lock it, so an append and a buffer swap never interleave.
     */
    public static Lock touchLock = null;

    public static final String KEY_TOUCH_EVENT_HEADER = "toucheventheader";
    public static final String KEY_TOUCH_EVENTS = "touchevents";
    public static final String KEY_DISPLAY_ORIENTATION = "deviceorientation";
    public static final String KEY_DISPLAY_RESOLUTION = "deviceresolution";
    public static final String KEY_DISPLAY_APP_RESOLUTION = "appresolution";
    public static final String KEY_INPUT_EVENT_SEQUENCE_TYPE = "NXLog_InputEventSequenceM";

    /**
     * getSamplingFlag yields 0 or 1, and a move event is collected only when the flag equals this
     * value.
     */
    public static final int VALUE_COLLECTION_ON_SAMPLING_FLAG = 0;

    /**
     * Gate checked by loadScreenResolution, addTouchEvent and the display manager; while it is
     * false they log a warning and return without doing any work.
     */
    private boolean touchEventOn = false;

    // DeviceWindow Resolution
    private String deviceWindowResolution = "0x0";
    /**
     * Full device window size in pixels, filled by loadDeviceWindowResolution;
     * validateOrientationIntegerValue compares width against height to correct the rotation.
     */
    private int deviceWindowWidth;
    private int deviceWindowHeight;

    // AdjustWindow Resolution
    private String adjustWindowResolution = "0x0";
    /**
     * App window size taken from a layout configuration's right and bottom edges; these bound the
     * accepted touch coordinates, and while both are 0 every touch is rejected.
     */
    private int adjustWindowWidth;
    private int adjustWindowHeight;

    // Activity Resolution Callback
    private NPALayoutConfiguration layoutConfiguration;

    /**
     * Orientation name and its Surface rotation value; loadOrientation and validateOrientation
     * update both together so they stay consistent.
     */
    private String displayOrientation;
    private int currentDisplayOrientation;

    /**
     * Which touch actions are recorded; by default only ACTION_DOWN.
     */
    private boolean collectMoveEvent = false;
    private boolean collectDownEvent = true;
    private boolean collectUpEvent = false;

    public static final String STR_TOUCH_MOTION_EVENT_ACTION_DOWN = "DN";
    public static final String STR_TOUCH_MOTION_EVENT_ACTION_MOVE = "MV";
    public static final String STR_TOUCH_MOTION_EVENT_ACTION_UP = "UP";

    // motion event : orientation integer value
    public static final int VALUE_INTEGER_MOTION_EVENT_ORIENTATION_PORTRAIT = Surface.ROTATION_0;
    public static final int VALUE_INTEGER_MOTION_EVENT_ORIENTATION_PORTRAIT_REVERSE = Surface.ROTATION_180;
    public static final int VALUE_INTEGER_MOTION_EVENT_ORIENTATION_LANDSCAPE = Surface.ROTATION_90;
    public static final int VALUE_INTEGER_MOTION_EVENT_ORIENTATION_LANDSCAPE_REVERSE = Surface.ROTATION_270;

    // motion event : orientation float value
    public static final float VALUE_FLOAT_MOTION_EVENT_ORIENTATION_PORTRAIT = 0.f;
    /**
     * Orientations in radians (0, -π, -π/2, π/2), matched by exact float equality in
     * convertToOrientationInteger.
     */
    public static final float VALUE_FLOAT_MOTION_EVENT_ORIENTATION_PORTRAIT_REVERSE = -3.1415927f;
    public static final float VALUE_FLOAT_MOTION_EVENT_ORIENTATION_LANDSCAPE = -1.5707964f;
    public static final float VALUE_FLOAT_MOTION_EVENT_ORIENTATION_LANDSCAPE_REVERSE = 1.5707964f;

    public static final String STR_ORIENTATION_PORTRAIT = "PORTRAIT";
    public static final String STR_ORIENTATION_PORTRAIT_REVERSE = "PORTRAIT_REVERSE";
    public static final String STR_ORIENTATION_LANDSCAPE = "LANDSCAPE";
    public static final String STR_ORIENTATION_LANDSCAPE_REVERSE = "LANDSCAPE_REVERSE";

    /**
     * Column header matching the field order written by makeEventInfoString.
     */
    public static final String VALUE_TOUCH_EVENT_HEADER = "time,x,y,event";

    /**
     * Pending formatted events; the list is replaced rather than cleared when exchanged, so the
     * old list passes to the caller whole.
     */
    private List<String> touchEvents = new ArrayList<String>();
    /**
     * Maximum number of events per list produced by divideEvents.
     */
    public static final int TOUCH_EVENT_LIMIT_SIZE = 20;
    /**
     * Width of each sampling window for move events, measured from the gesture's down time.
     */
    public static final long MOVE_SAMPLING_TIME = 100; // millisecond
    public static final String META_KEY_TOUCH_EVENT_ON = "com.callalin.platform.AnalyticsTouchEventOn";

    private NPADisplayEventInfo() {
        touchEvents = new ArrayList<>();
    }

    /**
     * Maps a float orientation to a Surface rotation by exact comparison, with the landscape
     * values crossed: +π/2 gives ROTATION_90 and -π/2 gives ROTATION_270. Any other value,
     * including one that differs only by rounding, falls back to ROTATION_0.
     */
    public int convertToOrientationInteger(float orientation) {
        int retOrientation = Surface.ROTATION_0;
        if (orientation == VALUE_FLOAT_MOTION_EVENT_ORIENTATION_PORTRAIT) {
            retOrientation = VALUE_INTEGER_MOTION_EVENT_ORIENTATION_PORTRAIT;
        } else if (orientation == VALUE_FLOAT_MOTION_EVENT_ORIENTATION_LANDSCAPE_REVERSE) {
            retOrientation = VALUE_INTEGER_MOTION_EVENT_ORIENTATION_LANDSCAPE;
        }
        else if (orientation == VALUE_FLOAT_MOTION_EVENT_ORIENTATION_PORTRAIT_REVERSE) {
            retOrientation = VALUE_INTEGER_MOTION_EVENT_ORIENTATION_PORTRAIT_REVERSE;
        }
        else if (orientation == VALUE_FLOAT_MOTION_EVENT_ORIENTATION_LANDSCAPE) {
            retOrientation = VALUE_INTEGER_MOTION_EVENT_ORIENTATION_LANDSCAPE_REVERSE;
        }

        return retOrientation;
    }

    /**
     * Returns the orientation name for a Surface rotation, or null for any value outside the four
     * rotations.
     */
    public String convertToOrientationStr(int orientation) {
        String retOrientation = null;

        switch (orientation) {
            case Surface.ROTATION_0:
                retOrientation = STR_ORIENTATION_PORTRAIT;
                break;
            case Surface.ROTATION_90:
                retOrientation = STR_ORIENTATION_LANDSCAPE;
                break;
            case Surface.ROTATION_180:
                retOrientation = STR_ORIENTATION_PORTRAIT_REVERSE;
                break;
            case Surface.ROTATION_270:
                retOrientation = STR_ORIENTATION_LANDSCAPE_REVERSE;
                break;
        }
        return retOrientation;
    }

    /**
     * Corrects a rotation that disagrees with the device window's shape. A portrait rotation (0 or
     * 180) on a window wider than tall becomes ROTATION_90, and a landscape rotation (90 or 270)
     * on a window taller than wide becomes ROTATION_0; for example, rotation 180 with a 2400x1080
     * window returns 90. This depends on loadDeviceWindowResolution having run; with both sizes at
     * 0 the input is returned unchanged.
     */
    public int validateOrientationIntegerValue(int orientation) {
        int retOrientation = orientation;
        switch (orientation) {
            case Surface.ROTATION_0:
                if (deviceWindowWidth > deviceWindowHeight) {
                    retOrientation = Surface.ROTATION_90;
                }
                break;
            case Surface.ROTATION_90:
                if (deviceWindowHeight > deviceWindowWidth) {
                    retOrientation = Surface.ROTATION_0;
                }
                break;
            case Surface.ROTATION_180:
                if (deviceWindowWidth > deviceWindowHeight) {
                    retOrientation = Surface.ROTATION_90;
                }
                break;
            case Surface.ROTATION_270:
                if (deviceWindowHeight > deviceWindowWidth) {
                    retOrientation = Surface.ROTATION_0;
                }
                break;
        }

        return retOrientation;
    }

    /**
     * Lazily creates the singleton and its touch lock on the first call; later calls return the
     * same instance.
     */
    public static NPADisplayEventInfo getInstance() {
        if(instance == null) {
            instance = new NPADisplayEventInfo();
            touchLock = new ReentrantLock();
        }
        return instance;
    }

    public String getAdjustWindowResolution() {
        return adjustWindowResolution;
    }

    public void setAdjustWindowResolution(String adjustWindowResolution) {
        this.adjustWindowResolution = adjustWindowResolution;
    }

    public int getAdjustWindowWidth() {
        return adjustWindowWidth;
    }

    public void setAdjustWindowWidth(int adjustWindowWidth) {
        this.adjustWindowWidth = adjustWindowWidth;
    }

    public int getAdjustWindowHeight() {
        return adjustWindowHeight;
    }

    public void setAdjustWindowHeight(int adjustWindowHeight) {
        this.adjustWindowHeight = adjustWindowHeight;
    }

    public String getDeviceWindowResolution() {
        return deviceWindowResolution;
    }

    public void setDeviceWindowResolution(String deviceWindowResolution) {
        this.deviceWindowResolution = deviceWindowResolution;
    }

    public void setDeviceWindowWidth(int deviceWindowWidth) {
        this.deviceWindowWidth = deviceWindowWidth;
    }

    public int getDeviceWindowWidth() {
        return deviceWindowWidth;
    }

    public void setDeviceWindowHeight(int deviceWindowHeight) {
        this.deviceWindowHeight = deviceWindowHeight;
    }

    public int getDeviceWindowHeight() {
        return deviceWindowHeight;
    }

    private float screenDensity;

    public boolean isTouchEventOn() {
        return touchEventOn;
    }

    public void setTouchEventOn(boolean touchEventOn) {
        this.touchEventOn = touchEventOn;
    }

    /**
     * On API 30 and above this only logs the current window bounds; the stored size comes from the
     * layout configuration's right and bottom edges. The size is accepted when either edge is
     * non-zero. When both are 0, an error is logged and the previous size stays; a null
     * configuration leaves everything unchanged.
     */
    public void loadAdjustWindowResolution(WindowManager windowManager, NPALayoutConfiguration layoutConfiguration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
            int top = windowMetrics.getBounds().top;
            int bottom = windowMetrics.getBounds().bottom;
            int left = windowMetrics.getBounds().left;
            int right = windowMetrics.getBounds().right;
            NPALogger.i("Adjust Window Resolution Top: " + top + ", Bottom : " + bottom + ", Left : " + left + ", Right : " + right);
        }

        if (layoutConfiguration == null) {
            return;
        }

        int width = layoutConfiguration.getRight();
        int height = layoutConfiguration.getBottom();

        if (width != 0 || height != 0) {
            adjustWindowWidth = width;
            adjustWindowHeight = height;
            adjustWindowResolution = adjustWindowWidth + "x" + adjustWindowHeight;
        }
        else {
            NPALogger.e("NxLayoutConfiguration, loadAdjustWindowResolution(), not loaded Adjust Window Resolution! width: " + width + ", height : " + height);
            return;
        }

        NPALogger.i("Adjust Window Resolution width: " + adjustWindowWidth + ", height : " + adjustWindowHeight);
    }

    public void setLayoutConfiguration(NPALayoutConfiguration layoutConfiguration) {
        this.layoutConfiguration = layoutConfiguration;
    }

    public NPALayoutConfiguration getLayoutConfiguration() {
        return layoutConfiguration;
    }

    /**
     * Reads the full display size: on API 30+ from the maximum window bounds' right and bottom
     * edges, before that from the default display's real metrics. Sets width, height and the "WxH"
     * string, for example 1080x2400.
     */
    public void loadDeviceWindowResolution(WindowManager windowManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = windowManager.getMaximumWindowMetrics();
            deviceWindowWidth = windowMetrics.getBounds().right;
            deviceWindowHeight = windowMetrics.getBounds().bottom;
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
            deviceWindowWidth = metrics.widthPixels;
            deviceWindowHeight = metrics.heightPixels;
        }

        deviceWindowResolution = deviceWindowWidth + "x" + deviceWindowHeight;

        NPALogger.i("Device Window Resolution width: " + deviceWindowWidth + ", height : " + deviceWindowHeight);
    }

    /**
     * Returns the default display's Surface rotation, via WindowManager below API 30 and
     * DisplayManager from 30 on. A missing display or any exception leaves the result at 0, which
     * is ROTATION_0.
     */
    public int getRotation(Context context){
        int rotation = 0;
        try {
            if(Build.VERSION.SDK_INT < 30) {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                rotation = wm.getDefaultDisplay().getRotation();
            } else {
                DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);

                Display display = dm.getDisplay(Display.DEFAULT_DISPLAY);
                if (display != null) {
                    rotation = display.getRotation();
                }
            }
        } catch (Exception e) {
            NPALogger.e("Exception occurred in getRotation: " + e.getMessage());
        }
        return rotation;
    }

    /**
     * Should precede validateOrientation, which corrects the value read here against the device
     * window size.
     */
    public void loadOrientation(Context context) {
        currentDisplayOrientation = getRotation(context);
        displayOrientation = convertToOrientationStr(currentDisplayOrientation);
    }

    /**
     * Re-checks the stored rotation against the loaded device window size and refreshes the name
     * to match.
     */
    public void validateOrientation() {
        currentDisplayOrientation = validateOrientationIntegerValue(currentDisplayOrientation);
        displayOrientation = convertToOrientationStr(currentDisplayOrientation);
    }

    public String getOrientation() {
        return displayOrientation;
    }

    /**
     * Converts dpi to a scale factor relative to the 160 dpi baseline; 480 dpi gives 3.0.
     */
    public void loadScreenDensity(float screenDensityDpi) {
        screenDensity = screenDensityDpi/160f;
    }

    /**
     * Does nothing while touch collection is off. Otherwise it loads the device size, then the app
     * window size from the top activity's layout via the no-argument overload, then the system
     * density.
     */
    public void loadScreenResolution(WindowManager windowManager, NPALayoutConfiguration layoutConfiguration) {
        if(!isTouchEventOn()) {
            NPALogger.w("Touch Event is Off, in loadDisplayInfo()");
            return;
        }

        loadDeviceWindowResolution(windowManager);
        loadAdjustWindowResolution();

        loadScreenDensity(Resources.getSystem().getDisplayMetrics().densityDpi);
    }

    public int getCurrentDisplayOrientation() {
        return currentDisplayOrientation;
    }

    public void setCurrentDisplayOrientation(int currentDisplayOrientation) {
        this.currentDisplayOrientation = currentDisplayOrientation;
    }

    public boolean isCollectDownEvent() {
        return collectDownEvent;
    }

    public void setCollectDownEvent(boolean collectDownEvent) {
        this.collectDownEvent = collectDownEvent;
    }

    public boolean isCollectMoveEvent() {
        return collectMoveEvent;
    }

    public void setCollectMoveEvent(boolean collectMoveEvent) {
        this.collectMoveEvent = collectMoveEvent;
    }

    public boolean isCollectUpEvent() {
        return collectUpEvent;
    }

    public void setCollectUpEvent(boolean collectUpMoveEvent) {
        this.collectUpEvent = collectUpMoveEvent;
    }

    /**
     * Builds one CSV line in US locale with coordinates to two decimals; time 5000, x 12.3, y
     * 45.678 and DN give "5000,12.30,45.68,DN".
     */
    public String makeEventInfoString(float coordinateX , float coordinateY, String eventActionStr, long fixedEventTime) {
        String eventInfo = NPAStringUtil.formatWithUSLocale("%d,%.2f,%.2f,%s", fixedEventTime, coordinateX, coordinateY, eventActionStr);
        return eventInfo;
    }

    /**
     * Returns the short code for the event's action when that kind is enabled, or null to mean
     * skip. The raw getAction value is compared, so multi-touch pointer actions and cancel events
     * yield null. Move events must also fall in a collected sampling window.
     */
    public String getAvailableEventActionStr(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        String eventActionStr = null;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (isCollectDownEvent()) {
                    eventActionStr = STR_TOUCH_MOTION_EVENT_ACTION_DOWN;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isCollectMoveEvent() && getSamplingFlag(motionEvent) == VALUE_COLLECTION_ON_SAMPLING_FLAG) {
                    eventActionStr = STR_TOUCH_MOTION_EVENT_ACTION_MOVE;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isCollectUpEvent()) {
                    eventActionStr = STR_TOUCH_MOTION_EVENT_ACTION_UP;
                }
                break;
        }

        return eventActionStr;
    }

    /**
     * Counts whole 100 ms windows since the gesture's down time and returns the parity of that
     * count. A move 250 ms after down is in window 2 and gets 0, so it is kept; one at 350 ms gets
     * 1 and is dropped, so moves are kept from alternating windows.
     */
    public int getSamplingFlag(MotionEvent motionEvent) {
        long moveEventPeriodTime = motionEvent.getEventTime() - motionEvent.getDownTime();
        long samplingCount = moveEventPeriodTime / MOVE_SAMPLING_TIME;
        int samplingFlag = (int) samplingCount % 2; // sampling period signal : 2

        return samplingFlag;
    }

    /**
     * Entry point for each motion event: filters by the on switch, the action kind and the window
     * bounds, then stamps the event with NPATimeManager's fixed current time and appends it under
     * the lock.
     */
    public void addTouchEvent(MotionEvent motionEvent) {
        if (!isTouchEventOn()) {
            NPALogger.w("Touch Event is Off, in addTouchEvent()");
            return;
        }

        String eventActionStr = getAvailableEventActionStr(motionEvent);

        if (eventActionStr == null) {
            return;
        }

        float x = motionEvent.getX();
        float y = motionEvent.getY();

        if (validateTouchRange(x, y, adjustWindowWidth, adjustWindowHeight)) {
            long fixedEventTime = NPATimeManager.getInstance().getFixedCurrentTime();
            addTouchEventInSync(makeEventInfoString(x, y, eventActionStr, fixedEventTime));
        }
    }

    /**
     * Accepts coordinates from 0 through size minus 1 on each axis; with width 1080, x = 1079.5 is
     * rejected. While the adjust size is still 0, every coordinate fails.
     */
    public boolean validateTouchRange(float coordinateX, float coordinateY, int adjustWindowWidth, int adjustWindowHeight) {
        if ( coordinateX < 0 || ( adjustWindowWidth - 1 ) < coordinateX ||  coordinateY < 0 || ( adjustWindowHeight - 1 )  < coordinateY ) {
            NPALogger.i("The touch coordinate value is outside the resolution range.");
            return false;
        }
        return true;
    }

    /**
     * Ignores null or empty strings and returns false for them; otherwise it appends under
     * touchLock and returns the list's add result.
     */
    public boolean addTouchEventInSync(String event) {
        boolean result = false;
        if (event == null || event.isEmpty()) {
            return result;
        }

        touchLock.lock();
        try {
            result = touchEvents.add(event);
        } finally {
            touchLock.unlock();
        }
        return result;
    }

    /**
     * Hands the whole current buffer to the caller and installs a fresh list under the lock, so
     * later appends go to the new list and the caller can read the old one without locking.
     * Returns null rather than an empty list when nothing is pending.
     */
    public List<String> exchangeEventContainerInSync() {
        List<String> orgTouchEvents = null;
        if (touchEvents.isEmpty()) {
            return orgTouchEvents;
        }
        touchLock.lock();
        try {
            orgTouchEvents = touchEvents;
            touchEvents = new ArrayList<>();
        } finally {
            touchLock.unlock();
        }
        return orgTouchEvents;
    }

    public List<String> getTouchEvents() {
        return touchEvents;
    }

    public void setTouchEvents(List<String> touchEvents) {
        this.touchEvents = touchEvents;
    }

    /**
     * Splits the list in order into chunks of TOUCH_EVENT_LIMIT_SIZE, starting a new chunk each
     * time the counter returns to 0; 45 events give chunks of 20, 20 and 5. Null or empty input
     * returns null.
     */
    public List<List<String>> divideEvents(List<String> eventList) {
        if (eventList == null || eventList.isEmpty()) {
            return null;
        }

        List<List<String>> dividedTouchEvents = new ArrayList<>();

        List<String> dividedEvents = null;
        int divisionCount = 0;
        for(String event : eventList) {
            if (divisionCount == 0) {
                dividedEvents = new ArrayList<>();
            }

            dividedEvents.add(event);
            divisionCount += 1;

            if (divisionCount == TOUCH_EVENT_LIMIT_SIZE) {
                dividedTouchEvents.add(dividedEvents);
                divisionCount = 0;
            }
        }

        // Last part of touch event
        if (divisionCount != 0) {
            // The loop adds a chunk only when it fills, so a trailing partial chunk is added here;
            // with exactly 40 events this branch is skipped.
            dividedTouchEvents.add(dividedEvents);
        }

        // After an exact multiple of the limit, dividedEvents still points at the last full chunk,
        // so the logged remainder is 20, not 0.
        NPALogger.i("Divided Touch Event Limit Size : " + TOUCH_EVENT_LIMIT_SIZE + ", Remain Events : " + dividedEvents.size() + ", Divided Event Set : " + dividedTouchEvents.size());

        return dividedTouchEvents;
    }

    /**
     * Drains the buffer and splits it; null means nothing was pending.
     */
    public List<List<String>> getDividedTouchEventList() {
        List<String> touchEvents = exchangeEventContainerInSync();

        if (touchEvents == null || touchEvents.isEmpty()) {
            return null;
        }

        return divideEvents(touchEvents);
    }

    /**
     * Reads the right and bottom edges of the top activity's layout from NPAActivityManager;
     * unlike the two-argument overload, it stores them even when both are 0.
     */
    public void loadAdjustWindowResolution() {
        NPALayoutConfiguration layoutConfiguration = NPAActivityManager.getInstance().getTopActivityResolution();

        if (layoutConfiguration == null) {
            NPALogger.e("loadAdjustWindowResolution(),layoutConfiguration is null!");
            return;
        }
        adjustWindowWidth = layoutConfiguration.getRight();
        adjustWindowHeight = layoutConfiguration.getBottom();
        adjustWindowResolution = adjustWindowWidth + "x" + adjustWindowHeight;
    }
}
