package com.callalin.datasdk.log;

import com.callalin.datasdk.util.NPALogger;

import java.util.HashMap;

/**
 * A developer log at a level from NXDAnalytics.DevLogLevel, sent when it is at or above the set level.
 */
public class NPADevLog extends NXPLog {
	private int level;
	private String message;

	public NPADevLog(int logNetwork) {
		super(true, "NXLog_DevLog", logNetwork);
	}

	@Override
	public boolean createLogBody() {
		NPALogger.i("setLogBody in NxDevLog");
		HashMap<String, Object> devLogHashMap = new HashMap<String, Object>();
		devLogHashMap.put("level", level);
		devLogHashMap.put("message", message);
		setLogBody(devLogHashMap);
		return true;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
