/*
 * Holds shared orientation-sensor state: a concurrent queue of orientation events that the sensor
 * worker fills, a flag saying whether the device has the needed sensors, and a collection-on
 * switch. It also holds the key and value strings used to place sensor data and errors in a log
 * body. removeEventQueue empties the queue once it is given a log that carries the event array.
 */
package com.callalin.datasdk.feature.sensorevent;

import android.hardware.Sensor;

import com.callalin.datasdk.log.NXPLog;
import com.callalin.datasdk.util.NPAEmptyUtil;
import com.callalin.datasdk.util.NPALogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * This collects Orientation Sensor log data.
 */
public class NPASensorInfo {
    public static final String META_KEY_SENSOR_EVENT_ON = "com.callalin.platform.AnalyticsDeviceSensorOn";
    public static final String KEY_DEVICE_SENSOR_TYPE = "NXLog_DeviceSensor";
    public static final String KEY_ORIENTATION_SENSOR_EVENT_HEADER = "orientationeventheader";
    public static final String KEY_ORIENTATION_SENSOR_EVENT_ARRAY = "orientationeventarray";
    public static final String KEY_DEVICE_SENSOR_ERROR_MESSAGE = "devicesensorerrormessage";
    /**
     * Column order of each orientation event row; appstate holds the f or b value defined below.
     */
    public static final String VALUE_ORIENTATION_SENSOR_EVENT_HEADER = "time,yaw,pitch,roll,appstate";
    public static final String VALUE_ORIENTATION_SENSOR_APPSTATE_BACKGROUND = "b";
    public static final String VALUE_ORIENTATION_SENSOR_APPSTATE_FOREGROUND = "f";
    public static final String VALUE_DEVICE_SENSOR_NOT_AVAILABLE = "Device Motion Sensor is not available.";
    public static final String VALUE_DEVICE_SENSOR_UPDATE_FAIL = "Device Motion Sensor Update is fail.";

    private boolean sensorCollectionOn;
    private List<Sensor> existSensorList;
    /**
     * Starts true and is set false by the worker when either the accelerometer or the magnetic
     * field sensor is missing.
     */
    private boolean sensorAvailable = true;
    /**
     * A concurrent queue, so events can be offered and the queue cleared from different threads
     * without extra locking.
     */
    private ConcurrentLinkedQueue<NPAOrientationSensorEventVo> orientationSensorQueue = new ConcurrentLinkedQueue<>();

    private static NPASensorInfo INSTANCE;

    private NPASensorInfo() {
    }

    public static NPASensorInfo getInstance() {
        if(INSTANCE == null) {
            INSTANCE = new NPASensorInfo();
        }
        return INSTANCE;
    }

    public ConcurrentLinkedQueue<NPAOrientationSensorEventVo> getOrientationSensorQueue() {
        return orientationSensorQueue;
    }

    /**
     * This checks accelerator and magnetic field sensor availability for Installed device.
     *
     * @return SensorAvailable is true or false (on = true)
     */
    public boolean isSensorAvailable() {
        return sensorAvailable;
    }

    public boolean isSensorCollectionOn() {
        return sensorCollectionOn;
    }

    public void removeEventQueue(NXPLog log) {
        Collection<NPAOrientationSensorEventVo> orientationSensorEventQueue = getOrientationSensorQueue();
        // Clears every queued event whenever the log body holds a non-null value under the
        // event-array key. That value must be an ArrayList or null, since the cast throws for any
        // other type, and a missing key leaves the queue as it is.
        if(!NPAEmptyUtil.isNull((ArrayList)log.getLogBody().get(NPASensorInfo.KEY_ORIENTATION_SENSOR_EVENT_ARRAY))) {
            orientationSensorEventQueue.clear();
            NPALogger.i("Orientation Sensor event cleared.");
        }
    }

    public void setSensorAvailable(boolean sensorAvailable) {
        this.sensorAvailable = sensorAvailable;
    }

    public void setSensorCollectionOn(boolean sensorCollectionOn) {
        this.sensorCollectionOn = sensorCollectionOn;
    }

}
