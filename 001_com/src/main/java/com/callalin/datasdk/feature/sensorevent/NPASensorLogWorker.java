/*
 * Samples device orientation on each run by registering a one-shot listener on the accelerometer
 * and the magnetic field sensor. It combines the first reading from each into azimuth, pitch and
 * roll, offers the result to the NPASensorInfo queue, and then enqueues a sensor log through
 * NPAMsgHandlerThread. Sensor events and a one-second failure timeout both run on that thread's
 * message handler, and the reading arrays and flags are fields shared between calls. A missing
 * sensor marks sensors unavailable and cancels the NPASensorLogCallback, while a timeout only
 * enqueues a log with the update-fail message.
 */
package com.callalin.datasdk.feature.sensorevent;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.SystemClock;

import com.callalin.datasdk.core.NPAContextManager;
import com.callalin.datasdk.core.NPAMsgHandlerThread;
import com.callalin.datasdk.core.NPAStateManager;
import com.callalin.datasdk.core.NPATimeManager;
import com.callalin.datasdk.exception.NXDExceptionManager;
import com.callalin.datasdk.feature.sensorevent.callback.NPASensorCollectionCallback;
import com.callalin.datasdk.feature.sensorevent.callback.NPASensorLogCallback;
import com.callalin.datasdk.log.NPASensorLog;
import com.callalin.datasdk.util.NPAEmptyUtil;
import com.callalin.datasdk.util.NPALogger;

import java.util.concurrent.TimeUnit;

/**
 * This will be started as thread and run every tick time.</br>
 * Enqueueing Orientation Sensor event data per sensor period.</br>
 */
public class NPASensorLogWorker implements Runnable{
    /**
     * Static and public; set at the start of each run to milliseconds since boot.
     */
    public static long executeTickTime;
    /**
     * Latest raw readings, overwritten on every matching sensor event; the rotation matrix and
     * angle arrays below are scratch buffers reused by every computation.
     */
    private final float[] accelerometerReading = new float[3];
    private final float[] magnetometerReading = new float[3];
    private final float[] rotationMatrix = new float[9];
    private final float[] orientationAngles = new float[3];
    /**
     * Set when a reading has arrived since the last computed orientation; both must be true before
     * angles are computed.
     */
    private boolean accelerCollectionFlag = false;
    private boolean magneticCollectionFlag = false;
    /**
     * True while a listener is registered for that sensor, so a later call does not register a
     * second listener on it.
     */
    private boolean accelerRegisterFlag = false;
    private boolean magneticRegisterFlag = false;
    /**
     * 300000 milliseconds, that is five minutes, together with sensorTimeType; this class only
     * stores the value.
     */
    private long sensorPeriod = 300000L;
    private TimeUnit sensorTimeType = TimeUnit.MILLISECONDS;

    private final SensorManager sensorManager;
    private final Sensor accelerSensor;
    private final Sensor magneticSensor;
    private Runnable errorCallback;

    private NPASensorLogCallback sensorLogCallback;

    public NPASensorLogWorker(NPASensorLogCallback sensorLogCallback) {
        this.sensorLogCallback = sensorLogCallback;
        // getDefaultSensor returns null when the device lacks that sensor;
        // collectOrientationSensor checks for this before registering.
        this.sensorManager = (SensorManager) NPAContextManager.getInstance().getContext().getSystemService(Context.SENSOR_SERVICE);
        this.accelerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    private void enqueueSensorLog(String message) {
        NPASensorLog sensorLog;
        try {
            sensorLog = new NPASensorLog();
            // An empty message means a successful reading, so no error message is set; a null
            // message throws here and is caught and logged below.
            if(!message.isEmpty()) {
                sensorLog.setErrorMessage(message);
            }
            // When the body cannot be built, the log is dropped with a warning instead of being
            // enqueued.
            if(!sensorLog.createLogBody()) {
                NPALogger.w("Sensor event log body is not created.");
                return;
            }
            NPAMsgHandlerThread.getInstance().enqueueInnerLog(sensorLog);
        } catch (Exception e) {
            NPALogger.e("NxSensorLogWorker(), Error : "+e.getMessage());
        }
    }

    private void errorCallbacks(SensorEventListener sensorEventListener, NPASensorCollectionCallback callback) {
        // Timeout action: it removes the listener from every sensor, resets all four flags so the
        // next run registers afresh, and reports the update-fail message.
        errorCallback = () -> {
            sensorManager.unregisterListener(sensorEventListener);
            accelerRegisterFlag = false;
            magneticRegisterFlag = false;
            accelerCollectionFlag = false;
            magneticCollectionFlag = false;
            callback.onFailure(NPASensorInfo.VALUE_DEVICE_SENSOR_UPDATE_FAIL);
        };
        // Fires one second later on the message handler unless removeErrorCallbacks runs first;
        // errorCallback keeps only the latest runnable, so removal cancels the one armed by the
        // most recent call.
        NPAMsgHandlerThread.getInstance().getMsgHandler().postDelayed(errorCallback, 1000L);
    }

    private void removeErrorCallbacks() {
        NPAMsgHandlerThread.getInstance().getMsgHandler().removeCallbacks(errorCallback);
    }

    /**
     * Collect sensor event data every {@link NPASensorLogWorker#getSensorPeriod()}.</br>
     * {@link NPASensorLogWorker#run} method will call this.</br>
     */
    public boolean collectOrientationSensor(NPASensorInfo sensorInfo, NPASensorCollectionCallback callback) {
        SensorEventListener sensorEventListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
                NPALogger.i("Sensor callback, onSensorChanged!, Thread : "+Thread.currentThread().getName()+
                        ", sensorEvent : "+sensorEvent.sensor.getName()+", timestamp : " +sensorEvent.timestamp+
                ", accuracy : "+sensorEvent.accuracy+", sensor Type : "+((sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) ? "Accelerator" : "Magnetic_field"));
                if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    // Only the first event per sensor is used: the reading is copied and that
                    // sensor's listener is removed at once, leaving the other sensor registered
                    // until it reports.
                    System.arraycopy(sensorEvent.values, 0, accelerometerReading, 0, accelerometerReading.length);
                    NPALogger.i("UnRegister Accelerator Sensor Listener!");
                    accelerCollectionFlag = true;
                    sensorManager.unregisterListener(this, accelerSensor);
                    accelerRegisterFlag = false;
                } else if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                    System.arraycopy(sensorEvent.values, 0, magnetometerReading, 0, magnetometerReading.length);
                    NPALogger.i("UnRegister Magnetic Sensor Listener!");
                    magneticCollectionFlag = true;
                    sensorManager.unregisterListener(this, magneticSensor);
                    magneticRegisterFlag = false;
                }

                // Reached only after both sensors have reported, in either order; the flags are
                // cleared so the next pair starts empty.
                if(accelerCollectionFlag&&magneticCollectionFlag) {
                    // No inclination matrix is needed, so null is passed; getOrientation then
                    // fills azimuth, pitch and roll in radians.
                    SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerReading, magnetometerReading);
                    SensorManager.getOrientation(rotationMatrix, orientationAngles);
                    accelerCollectionFlag = false;
                    magneticCollectionFlag = false;

                    // Copied because orientationAngles is overwritten by the next computation.
                    float[] sensorArray = orientationAngles.clone();
                    NPAOrientationSensorEventVo eventVo = new NPAOrientationSensorEventVo();
                    eventVo.setEventTime(NPATimeManager.getInstance().getFixedCurrentTime());
                    eventVo.setAzimuth(sensorArray[0]);
                    eventVo.setPitch(sensorArray[1]);
                    eventVo.setRoll(sensorArray[2]);
                    String eventAppState = NPAStateManager.getInstance().isActivityVisible() ?
                            NPASensorInfo.VALUE_ORIENTATION_SENSOR_APPSTATE_FOREGROUND : NPASensorInfo.VALUE_ORIENTATION_SENSOR_APPSTATE_BACKGROUND;
                    eventVo.setAppState(eventAppState);
                    sensorInfo.getOrientationSensorQueue().offer(eventVo);
                    NPALogger.i("Collecting sensor event..."+eventVo.getValueToString());
                    // The timeout is cancelled only after a complete reading, so if just one
                    // sensor reports, the update-fail failure still follows.
                    removeErrorCallbacks();
                    callback.onSuccess();
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {

            }
        };

        Handler msgHandler = NPAMsgHandlerThread.getInstance().getMsgHandler();
        // Armed before the checks so that registration problems are covered too; the not-available
        // path below must cancel it, or the callback would get a second failure one second later.
        errorCallbacks(sensorEventListener, callback);
        try {
            if(NPAEmptyUtil.isNull(accelerSensor)||NPAEmptyUtil.isNull(magneticSensor)) {
                removeErrorCallbacks();
                callback.onFailure(NPASensorInfo.VALUE_DEVICE_SENSOR_NOT_AVAILABLE);
                return false;
            }
            // Passing msgHandler delivers events on the message handler thread; a false return
            // leaves the flag false, so the next run tries again.
            if(!accelerRegisterFlag) {
                accelerRegisterFlag = sensorManager.registerListener(sensorEventListener, accelerSensor, SensorManager.SENSOR_DELAY_GAME, msgHandler);
                NPALogger.i("Register Acceler Sensor Listener! On : "+accelerRegisterFlag+", Thread : "+Thread.currentThread().getName());
            }
            if(!magneticRegisterFlag) {
                magneticRegisterFlag = sensorManager.registerListener(sensorEventListener, magneticSensor, SensorManager.SENSOR_DELAY_GAME, msgHandler);
                NPALogger.i("Register Magnetic Sensor Listener! On : "+magneticRegisterFlag+", Thread : "+Thread.currentThread().getName());
            }
            // True only means registration was attempted; the reading or the failure arrives later
            // through the callback.
            return true;
        } catch (SecurityException e) {
            // The timeout is not cancelled in either catch path, so the callback still receives
            // the update-fail failure after one second.
            NPALogger.e("collectOrientationSensor(), securityException : "+e.getMessage());
            NXDExceptionManager.INSTANCE.writeUncaughtException(e);
            return false;
        } catch (Exception e) {
            NPALogger.e("collectOrientationSensor(), Exception : "+e.getMessage());
            NXDExceptionManager.INSTANCE.writeUncaughtException(e);
            return false;
        }

    }

    /**
     * This is period time for sensor event enqueueing.</br>
     * It defaults to 300000 milliseconds.</br>
     */
    public long getSensorPeriod() {
        return sensorPeriod;
    }

    public TimeUnit getSensorTimeType() {
        return sensorTimeType;
    }

    @Override
    public void run() {
        executeTickTime = SystemClock.elapsedRealtime();
        NPALogger.d("SensorLog Worker is Running and Enqueueing! Current Thread : "+Thread.currentThread().getName());
        collectOrientationSensor(NPASensorInfo.getInstance(), new NPASensorCollectionCallback() {
            @Override
            public void onFailure(String errorMessage) {
                enqueueSensorLog(errorMessage);
                // Only a missing sensor leads to cancel on the log callback; an update-fail
                // timeout just enqueues the error log and leaves later runs to try again.
                if(errorMessage.equals(NPASensorInfo.VALUE_DEVICE_SENSOR_NOT_AVAILABLE)) {
                    NPASensorInfo.getInstance().setSensorAvailable(false);
                    sensorLogCallback.cancel();
                }
            }

            @Override
            public void onSuccess() {
                enqueueSensorLog("");
            }
        });
    }

    public void setSensorPeriod(long sensorPeriod){
        this.sensorPeriod = sensorPeriod;
    }

    public void setSensorTimeType(TimeUnit sensorTimeType) {
        this.sensorTimeType = sensorTimeType;
    }
}
