package com.callalin.datasdk.feature.sensorevent.callback;

/**
 * Lets the sensor worker stop its own schedule when the device has no sensors.
 */
public interface NPASensorLogCallback {
    boolean cancel();
}
