/*
 * Builds a funnel log body from the stage name and optional details set on the instance, plus app,
 * locale, country and device values read from shared singletons. The setters have to run before
 * createLogBody, because it reads the fields at that moment.
 */
package com.callalin.datasdk.log;

import com.callalin.datasdk.core.NPALogInfo;
import com.callalin.datasdk.feature.systemsnapshot.NPASystemInfo;
import com.callalin.datasdk.util.NPALogger;

import java.util.HashMap;
import java.util.Map;

public class NPAFunnelLog extends NXPLog {

	private String funnelName;
	private Map<String, Object> funnelInfo;

	public NPAFunnelLog(int logNetwork) {
		super(true, "Mobile_Funnel", logNetwork);
	}

	@Override
	public boolean createLogBody() {
		NPALogger.i("setLogBody in NxFunnelLog");

		HashMap<String, Object> logBodyMap = new HashMap<>();
		// Always written, so the key is present even when no name was set and its value is null.
		logBodyMap.put("funnelstagename", this.funnelName);

		if(this.funnelInfo != null) {
			logBodyMap.put("funnelinfo", this.funnelInfo);
		}

		NPASystemInfo npaSystemInfo = NPASystemInfo.getInstance();

		logBodyMap.put("app_version", npaSystemInfo.getVersionName());
		logBodyMap.put("app_version_code", npaSystemInfo.getVersionCode());
		logBodyMap.put("app_locale", npaSystemInfo.getAppLocale());

		logBodyMap.put("country_name", NPALogInfo.getInstance().getCountryName());
		logBodyMap.put("os_name", npaSystemInfo.getOsName());
		logBodyMap.put("os_platform", npaSystemInfo.getOsPlatform());
		logBodyMap.put("device_name", npaSystemInfo.getDeviceName());

		setLogBody(logBodyMap);
		return true;
	}

	public void setFunnelInfo(Map<String, Object> funnelInfo) {
		// A null map is ignored and leaves any earlier value in place; otherwise a shallow copy is
		// kept, so later edits to the caller's map do not reach the body.
		if (funnelInfo != null) {
			this.funnelInfo = new HashMap<String, Object>(funnelInfo);
		}
	}

	public void setFunnelName(String funnelName) {
		this.funnelName = funnelName;
	}
}
