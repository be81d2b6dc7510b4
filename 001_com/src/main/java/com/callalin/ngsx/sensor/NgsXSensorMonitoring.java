/*
 * Reads one sensor sample on demand: requestSensorValues registers a listener that copies the
 * first event's values, unregisters itself and notifies lock_object; getSensorValues waits up to a
 * second for that, unregisters regardless and returns the copy, so the request must come first.
 */
package com.callalin.ngsx.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class NgsXSensorMonitoring {
	private final Object lock_object = new Object();
	private final SensorManager sensor_manager;
	private final Sensor sensor;
	private boolean is_monitoring;
	private SensorEventListener sensor_event_listener;

	private float[] sensor_values;

	public NgsXSensorMonitoring(Context context, int sensor_type) {
		sensor_manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// May be null when the device lacks this sensor type; then requestSensorValues returns at
		// once and getSensorValues returns null without waiting.
		sensor = sensor_manager.getDefaultSensor(sensor_type);
		is_monitoring = false;
	}

	public float[] getSensorValues() {
		if(sensor == null)
			return sensor_values;

		synchronized(lock_object) {
			try {
				// If the event arrived before this wait began, its notify is lost; the full second
				// passes, but the stored values are still returned.
				lock_object.wait(1000);
			} catch(InterruptedException iexpt) {
				Thread.currentThread().interrupt();
				return null;
			} finally {
				try {
					sensor_manager.unregisterListener(sensor_event_listener, sensor);
				} catch (Exception e) {
					e.printStackTrace();
				}
				is_monitoring = false;
			}
		}

		return sensor_values;
	}

	public void requestSensorValues() {
		if(sensor == null || is_monitoring == true)
			return;

		is_monitoring = true;
		// Cleared so that a timeout yields null rather than an older sample.
		sensor_values = null;

		sensor_event_listener = new SensorEventListener() {
			public void onSensorChanged(SensorEvent sensor_event) {
				synchronized(lock_object) {
					sensor_values = sensor_event.values.clone();
					try {
						sensor_manager.unregisterListener(sensor_event_listener, sensor);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						is_monitoring = false;
						lock_object.notify();
					}
				}
			}

			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		};

		try {
			sensor_manager.registerListener(sensor_event_listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		} catch(IllegalStateException expt) {
		}
	}

}
