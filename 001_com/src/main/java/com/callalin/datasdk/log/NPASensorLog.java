/*
 * Builds the device sensor log body from an optional error message and a snapshot of the
 * orientation events queued in the shared NPASensorInfo singleton. The queue is read through an
 * iterator and not drained, so the events stay queued after the body is built.
 */
package com.callalin.datasdk.log;

import com.callalin.datasdk.feature.sensorevent.NPAOrientationSensorEventVo;
import com.callalin.datasdk.feature.sensorevent.NPASensorInfo;
import com.callalin.datasdk.util.NPAEmptyUtil;
import com.callalin.datasdk.util.NPALogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class NPASensorLog extends NXPLog {

	private String errorMessage;

	public NPASensorLog() {
		super(true, "NXLog_DeviceSensor", 2);
	}

	@Override
	public boolean createLogBody() {
		NPALogger.i("setLogBody in NxSensorLog");
		HashMap<String, Object> sensorHashMap = new HashMap<String, Object>();

		// The same map is reused for the orientation data below, so an error message stays in the
		// body alongside any events.
		if (!NPAEmptyUtil.isNullOrEmpty(this.errorMessage)) {
			NPALogger.i("Sensor event log body is error message");
			sensorHashMap.put("devicesensorerrormessage", this.errorMessage);
			setLogBody(sensorHashMap);
		}

		ConcurrentLinkedQueue<NPAOrientationSensorEventVo> orientationSensorEventVoQueue = NPASensorInfo.getInstance().getOrientationSensorQueue();
		if (orientationSensorEventVoQueue.isEmpty()) {
			NPALogger.w("Orientation Sensor event is empty!");
			// With no queued events the result is true only when an error message was added.
			return !sensorHashMap.isEmpty();
		}

		List<String> orientationSensorEventVoStringList = new ArrayList<>();
		Iterator<NPAOrientationSensorEventVo> orientationSensorEventVoIterator = orientationSensorEventVoQueue.iterator();
		// Copies one string per event until the copy count matches the queue's current size; the
		// null check ends the loop if the iterator runs out first, for example when the queue
		// shrinks during the copy.
		while (orientationSensorEventVoQueue.size() != orientationSensorEventVoStringList.size()) {
			NPAOrientationSensorEventVo npaOrientationSensorEventVo = orientationSensorEventVoIterator.hasNext() ? orientationSensorEventVoIterator.next() : null;
			if (npaOrientationSensorEventVo == null) {
				NPALogger.w("Orientation Sensor Queue is empty!");
				break;
			} else {
				orientationSensorEventVoStringList.add(npaOrientationSensorEventVo.getValueToString());
			}
		}

		sensorHashMap.put("orientationeventheader", "time,yaw,pitch,roll,appstate");
		sensorHashMap.put("orientationeventarray", orientationSensorEventVoStringList);
		setLogBody(sensorHashMap);
		return true;
	}



	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
