/*
 * Bridges an app to a native library, loaded once when the singleton is built, that reports back
 * to Java through the on*Callback methods. Init, Run and Switch each check their inputs and
 * earlier progress, store their listener and start the matching native call. The native side
 * answers through onInitCallback, onRunCallback and onSwitchCallback, which set the completion and
 * success flags that later calls and Result.IsOK read. The order is therefore Init, wait for its
 * callback, Run, wait, then Switch. Detection reports go to a registered listener or to a modal
 * dialog that can send the user home and end the process.
 */
package com.callalin.ngsx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.Window;

import com.callalin.ngsx.blackvari.BlackVari;
import com.callalin.ngsx.capture.CaptureInterface;
import com.callalin.ngsx.sensor.NgsXSensorMonitoring;
import com.callalin.ngsx.touchevent.TouchEvent;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class NgsX {

    private Activity m_Activity;
    private InitCallbackListener m_init_listener;
    private RunCallbackListener m_run_listener;
    private SwitchCallbackListener m_switch_listener;
    private CaptureCallbackListener m_capture_listener;
    private DetectCallbackListener m_detect_listener;
    private Context m_Context;

    /**
     * Held while the default detection dialog is on screen, so at most one such dialog shows at a
     * time.
     */
    private Lock m_kick_lock = new ReentrantLock();
    /**
     * Read only when OK is pressed, so a later detection report can change it while a dialog is
     * already open.
     */
    private boolean m_b_is_kick = false;

    /**
     * Set only by the native callbacks and never reset here, so once true they stay true for the
     * process.
     */
    private boolean m_b_is_init_complete = false;
    private boolean m_b_is_run_complete = false;

    private boolean m_b_is_init_success = false;
    private boolean m_b_is_run_success = false;
    private boolean m_b_is_switch_success = false;


    /**
     * Only called for m_Instance, so the native library is loaded when the class is first
     * initialized.
     */
    private NgsX() {
        System.loadLibrary("grap");
    }

    // Sends the user to the home screen, then kills the process shortly after.
    private void finish_activity() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        m_Activity.startActivity(intent);

        // The 300 ms pause gives the home-screen intent time to start before the process is
        // killed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }).start();

    }

    /**
     * iniOpt is 0 when the three-argument Init is used.
     */
    private native void NgsXNativeInit(Activity activity, Context context, CaptureInterface capture_interface, int code, int iniOpt);
    private native void NgsXNativeRun(String data, String json);
    private native void NgsXNativeSwitch(int code, String nguid, String ext_data);

    private native void NgsXNativeClose();
    private native void NgsXNativePause();
    private native void NgsXNativeResume();

    private native String NgsXNativeVersion();

    /**
     * The result classes are inner, non-static classes, so IsOK can read the enclosing NgsX's
     * success flags.
     */
    public class ResultOnInit extends Result {
        public ResultOnInit(int callback_code, String message) {
            m_n_callback_code = callback_code;
            m_str_message = message;
        }
    }

    public class ResultOnRun extends Result {
        public ResultOnRun(int callback_code, String message) {
            m_n_callback_code = callback_code;
            m_str_message = message;
        }
    }

    public class ResultOnSwitch extends Result {
        public ResultOnSwitch(int callback_code, String message) {
            m_n_callback_code = callback_code;
            m_str_message = message;
        }
    }

    public class ResultOnCapture extends Result {
        public ResultOnCapture(int callback_code, String message) {
            m_n_callback_code = callback_code;
            m_str_message = message;
        }
    }

    public class ResultOnDetect extends Result {
        public ResultOnDetect(String message) {
            m_str_message = message;
        }
    }

    public abstract class Result {

        protected final int CALLBACK_SUCCESS            = 0;
        protected final int CALLBACK_EMERGENCY_STOP     = 18;

        protected int m_n_callback_code;
        /**
         * Stays "SUCCESS" only if a subclass constructor leaves it unset.
         */
        protected String m_str_message = "SUCCESS";

        public int Code() {

            // Both Code() and IsOK() test this result's own type. A detect result reports code 0
            // and OK.
            if(this instanceof ResultOnDetect) {
                return CALLBACK_SUCCESS;
            }

            return m_n_callback_code;
        }

        public boolean IsOK() {

            if(this instanceof ResultOnDetect) {
                return true;
            }

            // The checks run in this order, and the first match decides.
            if(this instanceof ResultOnInit) {
                return m_b_is_init_success;
            }

            if(this instanceof ResultOnRun) {
                return m_b_is_run_success;
            }

            if(this instanceof ResultOnSwitch) {
                return m_b_is_switch_success;
            }


            if(this instanceof ResultOnCapture) {
                return m_n_callback_code==CALLBACK_SUCCESS;
            }

            // This is reached only when none of the checks above match. Code 0 or
            // 18 then counts as OK.
            return m_n_callback_code==CALLBACK_SUCCESS || m_n_callback_code== CALLBACK_EMERGENCY_STOP;
        }

        public String Message() {
            return m_str_message;
        }

    }

    /**
     * Null until Init has replaced the window callback.
     */
    public static TouchEvent getTouchEvent() {
        return m_touch_event;
    }

    /**
     * Builds a new monitor on each call and needs m_Context, which Init sets.
     */
    public float[] getSensorValues(int sensorType) {
        NgsXSensorMonitoring sensorMonitoring = new NgsXSensorMonitoring(m_Context, sensorType);
        sensorMonitoring.requestSensorValues();

        return sensorMonitoring.getSensorValues();
    }

    public interface InitCallbackListener { void OnInit(Result result); }
    public interface RunCallbackListener { void OnRun(Result result); }
    public interface SwitchCallbackListener { void OnSwitch(Result result); }
    public interface CaptureCallbackListener { void OnCapture(Result result); }
    public interface DetectCallbackListener { void OnDetect(Result result); }

    public static NgsX getInst() {
        return m_Instance;
    }

    public String GetVersion() {
        return  NgsXNativeVersion();
    }

    /**
     * A null callback is ignored with no report; a code below 1000, for example 999, is answered
     * at once with code 100 and nothing is stored. Success or failure arrives later through
     * onInitCallback.
     */
    public void Init(Activity activity, int code, InitCallbackListener callback) {
        if(callback==null) {
            return;
        }

        if(code < 1000) {
            callback.OnInit(new ResultOnInit(100, "invalid parameters."));
            return;
        }

        m_Activity = activity;
        m_Context = m_Activity.getBaseContext();
        m_init_listener = callback;

        // The native side receives the shared capture interface, the same object that Capture()
        // uses.
        NgsXNativeInit(m_Activity, m_Context, getCaptureInterface(), code, 0);

        Window activityMainWindow = m_Activity.getWindow();
        Window.Callback mainWindowCallback = activityMainWindow.getCallback();
        // The activity's existing window callback is wrapped, so a second Init wraps the earlier
        // TouchEvent inside a new one.
        m_touch_event = new TouchEvent(mainWindowCallback);
        activityMainWindow.setCallback(m_touch_event);
    }

    /**
     * Same steps as the three-argument Init, but iniOpt is passed through to the native side.
     */
    public void Init(Activity activity, int code, InitCallbackListener callback, int iniOpt) {
        if(callback==null) {
            return;
        }

        if(code < 1000) {
            callback.OnInit(new ResultOnInit(100, "invalid parameters."));
            return;
        }

        m_Activity = activity;
        m_Context = m_Activity.getBaseContext();
        m_init_listener = callback;

        NgsXNativeInit(m_Activity, m_Context, getCaptureInterface(), code, iniOpt);

        Window activityMainWindow = m_Activity.getWindow();
        Window.Callback mainWindowCallback = activityMainWindow.getCallback();
        m_touch_event = new TouchEvent(mainWindowCallback);
        activityMainWindow.setCallback(m_touch_event);
    }

    public void Run(String data, String json, RunCallbackListener callback) {
        if(callback==null) {
            return;
        }

        // m_init_listener is set only after Init's checks pass, so a rejected Init still counts as
        // not called here (code 202).
        if(m_init_listener == null) {
            callback.OnRun(new ResultOnRun(202, "NGS-X Init Process Not Call!"));
            return;
        }

        // Completion is set whether init succeeded or failed, so a failed init does not block Run.
        if(!m_b_is_init_complete) {
            callback.OnRun(new ResultOnRun(201, "NGS-X Init not Finished!"));
            return;
        }

        // data must be non-null; an empty string gives code 200.
        if(data.isEmpty()) {
            callback.OnRun(new ResultOnRun(200, "invalid parameters."));
            return;
        }

        m_run_listener = callback;
        NgsXNativeRun(data, json);
    }

    /**
     * Checks run in a fixed order: 301 no Init, 302 Init pending, 303 no Run, 304 Run pending, and
     * only then 300 for a code below 1000.
     */
    public void Switch(int code, String nguid, String ext_data, SwitchCallbackListener callback) {
        if(callback==null) {
            return;
        }

        if(m_init_listener == null) {
            callback.OnSwitch(new ResultOnSwitch(301, "NGS-X Init Process Not Call"));
            return;
        }

        if(!m_b_is_init_complete) {
            callback.OnSwitch(new ResultOnSwitch(302, "NGS-X Init not Finished!"));
            return;
        }

        if(m_run_listener == null) {
            callback.OnSwitch(new ResultOnSwitch(303, "NGS-X Run Process Not Call"));
            return;
        }

        if(!m_b_is_run_complete) {
            callback.OnSwitch(new ResultOnSwitch(304, "NGS-X Run not Finished!"));
            return;
        }

        if(code < 1000) {
            callback.OnSwitch(new ResultOnSwitch(300, "invalid parameters."));
            return;
        }

        m_switch_listener = callback;
        NgsXNativeSwitch(code, nguid, ext_data);
    }

    /**
     * A null callback keeps any earlier listener, so a listener cannot be cleared this way.
     */
    public void RegisterCaptureListener(CaptureCallbackListener callback) {
        if(callback==null) {
            return;
        }

        m_capture_listener = callback;
    }

    public void RegisterDetectListener(DetectCallbackListener callback) {
        if(callback==null) {
            return;
        }

        m_detect_listener = callback;
    }

    public int Capture() {
        return m_capture_interface.Capture();
    }

    public void Pause() {
        NgsXNativePause();
    }

    public void Resume() {
        NgsXNativeResume();
    }

    public void Close() {
        if(m_Activity == null) {
            Log.d("NGS-X_Java", "[NGS-X_Java] Close - activity null");
            return;
        }

        // During a configuration change such as rotation, the activity is recreated, so the native
        // side is left open.
        if(m_Activity.isChangingConfigurations() == false) {
            Log.d("NGS-X_Java", "[NGS-X_Java] Close Process");
            NgsXNativeClose();
        }
    }

    /**
     * A registered detect listener replaces the dialog entirely, and isKick then has no effect.
     */
    public void onDetectCallback(String message, boolean isKick) {
        if(m_detect_listener != null) {
            m_detect_listener.OnDetect(new ResultOnDetect(message));
            return;
        }

        showDefaultDetectDialog(message, isKick);
    }

    private void showDefaultDetectDialog(String message, boolean isKick) {

        // Stored before the activity checks, so the flag is updated even when no dialog can be
        // shown.
        m_b_is_kick = isKick;

        if (m_Activity == null || m_Activity.isDestroyed()) {
            return;
        }

        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AlertDialog.Builder alert_dialog_builder = new AlertDialog.Builder(m_Activity);
                // An empty message is replaced by the built-in detection text.
                alert_dialog_builder.setMessage(message.length() == 0 ? "Illegal Program(or behavior) has been detected!" : message)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog,int id)
                            {
                                // The home-screen move and process kill happen only when the most
                                // recent report asked for it.
                                if(m_b_is_kick)
                                {
                                    finish_activity();
                                }

                                try
                                {
                                    // This click runs on the UI thread, the same thread that took
                                    // the lock in tryLock, so the unlock succeeds; any exception
                                    // is only printed.
                                    m_kick_lock.unlock();
                                }catch(Exception e)
                                {
                                    e.printStackTrace();
                                }

                            }
                        });

                // The lock is held while the dialog is shown and released when it is dismissed.
                if(((ReentrantLock) m_kick_lock).isLocked() || !m_kick_lock.tryLock())
                {
                    // The isLocked test matters because the UI thread already holding the lock
                    // would get it again from a reentrant tryLock. Returning here drops the
                    // report, so its dialog is never shown.
                    return;
                }

                alert_dialog_builder.show();
            }
        });

    }

    /**
     * With no capture listener, the result is dropped.
     */
    public void onCaptureCallback(int callback_code, String message) {
        if(m_capture_listener != null) {
            m_capture_listener.OnCapture(new ResultOnCapture(callback_code, message));
        }
    }

    /**
     * The flags are set before the listener runs, so the listener can call Run at once; with no
     * stored listener, the flags stay unchanged.
     */
    public void onInitCallback(boolean isSuccess, int callback_code, String message) {
        if(m_init_listener != null) {
            m_b_is_init_complete = true;
            m_b_is_init_success = isSuccess;
            m_init_listener.OnInit(new ResultOnInit(callback_code, message));
        }
    }

    public void onRunCallback(boolean isSuccess, int callback_code, String message) {
        if(m_run_listener != null) {
            m_b_is_run_complete = true;
            m_b_is_run_success = isSuccess;
            m_run_listener.OnRun(new ResultOnRun(callback_code, message));
        }
    }

    /**
     * No completion flag exists for Switch, so repeated Switch calls are not gated on earlier
     * ones.
     */
    public void onSwitchCallback(boolean isSuccess, int callback_code, String message) {
        if(m_switch_listener != null) {
            m_b_is_switch_success = isSuccess;
            m_switch_listener.OnSwitch(new ResultOnSwitch(callback_code, message));
        }
    }

    public CaptureInterface getCaptureInterface()
    {
        return m_capture_interface;
    }

    public static BlackVari getBlackVari()
    {
        return m_black_vari;
    }

    /**
     * Static fields initialize in textual order, so the instance is built, and the library loaded,
     * before the other two fields.
     */
    private static NgsX m_Instance = new NgsX();
    private static BlackVari m_black_vari = new BlackVari();
    /**
     * One capture interface shared by native init, Capture() and getCaptureInterface().
     */
    private static CaptureInterface m_capture_interface= new CaptureInterface();
    private static TouchEvent m_touch_event;

}
