/*
 * Turns the user info held by the shared NPAInfoUser singleton into a log body. createLogBody
 * returns false without setting a body when that data is empty or cannot be assembled.
 */
package com.callalin.datasdk.log;

import com.callalin.datasdk.feature.infouser.NPAInfoUser;
import com.callalin.datasdk.util.NPALogger;

import java.util.HashMap;
import java.util.Map;

public class NPAInfoUserLog extends NXPLog {
	private String infoUserKey;
	private Object infoUserValue;


	public NPAInfoUserLog() {
		super(true, "Info_User", 2);
	}

	@Override
	public boolean createLogBody() {
		NPALogger.i("setLogBody in NxInfoUserLog");

		NPAInfoUser npaInfoUser = NPAInfoUser.getInstance();
		if (npaInfoUser.isEmptyInfoUserData()) {
			NPALogger.d("Info User Body is empty. Unable to create Info_User Log.");
			return false;
		}


		Map<String, Object> infoUserMap = npaInfoUser.makeUpInfoUser();

		if(infoUserMap == null) {
			return false;
		}

		// The assembled map is copied, so the body does not share the map instance returned by
		// makeUpInfoUser.
		setLogBody(new HashMap<String, Object>(infoUserMap));
		return true;
	}

	public String getInfoUserKey() {
		return infoUserKey;
	}

	public Object getInfoUserValue() {
		return infoUserValue;
	}

	public void setInfoUserKey(String infoUserKey) {
		this.infoUserKey = infoUserKey;
	}

	public void setInfoUserValue(Object infoUserValue) {
		this.infoUserValue = infoUserValue;
	}
}
