/*
 * Builds the input event log body from the resolution and orientation values in the shared
 * NPADisplayEventInfo singleton and the event strings set through setEvents.
 */
package com.callalin.datasdk.log;

import com.callalin.datasdk.feature.inputevent.NPADisplayEventInfo;
import com.callalin.datasdk.util.NPALogger;

import java.util.HashMap;
import java.util.List;

public class NPAUserEventLog extends NXPLog {
	private List<String> events;

	public NPAUserEventLog() {
		super(true, "NXLog_InputEventSequenceM", 2);
	}

	@Override
	public boolean createLogBody() {
		NPALogger.i("setLogBody in NxUserEventLog");

		HashMap<String, Object> userEventHashMap = new HashMap<String, Object>();
		NPADisplayEventInfo npaDisplayEventInfo = NPADisplayEventInfo.getInstance();

		//해상도
		String deviceResolution = npaDisplayEventInfo.getDeviceWindowResolution();
		String appResolution = npaDisplayEventInfo.getAdjustWindowResolution();
		userEventHashMap.put("deviceresolution", deviceResolution);
		userEventHashMap.put("appresolution", appResolution);

		//방향정보
		String deviceOrientation = npaDisplayEventInfo.getOrientation();
		userEventHashMap.put("deviceorientation", deviceOrientation);

		//이벤트 정보
		userEventHashMap.put("toucheventheader", "time,x,y,event");
		// The list is stored by reference, so changes made to it before createLogBody show up in
		// the body. It is null if setEvents was never called.
		userEventHashMap.put("touchevents", events);

		setLogBody(userEventHashMap);

		return true;
	}

	public void setEvents(List<String> events) {
		this.events = events;
	}
}
