/*
 * Builds the system snapshot log body from display, activity state, device, app and locale values
 * held by shared singletons, plus optional caller-supplied extras. Dynamic system info is reloaded
 * on each createLogBody call, and that call's result decides whether storage, memory and network
 * fields are included.
 */
package com.callalin.datasdk.log;

import android.content.Context;

import com.callalin.datasdk.core.NPAContextManager;
import com.callalin.datasdk.core.NPALogInfo;
import com.callalin.datasdk.core.NPAStateManager;
import com.callalin.datasdk.feature.inputevent.NPADisplayEventInfo;
import com.callalin.datasdk.feature.systemsnapshot.NPASystemInfo;
import com.callalin.datasdk.util.NPAConvertUtil;
import com.callalin.datasdk.util.NPALogger;

import java.util.HashMap;

public class NPASystemSnapshotLog extends NXPLog {
	private Object extras;

	public NPASystemSnapshotLog() {
		super(true, "NXLog_SystemSnapshotM", 2);
	}

	@Override
	public boolean createLogBody() {
		NPALogger.i("setLogBody in NxSystemSnapshotLog");

		Context mContext = NPAContextManager.getInstance().getContext();

		NPASystemInfo npaSystemInfo = NPASystemInfo.getInstance();
		// The context is handed to the system info singleton before the dynamic values are loaded;
		// the load's boolean result gates the storage, memory and network fields below.
		npaSystemInfo.setApplicationContext(mContext);
		boolean isServerTotalStorageOn = npaSystemInfo.loadDynamicSystemInfo();

		HashMap<String, Object> systemSnapshotLogHashMap = new HashMap<String, Object>();

		// Extras pass through unchanged unless they are a non-empty string, which is parsed with
		// parseToMultiCollection. A null extras leaves the key out, and an empty string is stored
		// as is.
		Object data = this.extras;
		if (this.extras != null) {
			if (this.extras instanceof String) {
				String content = (String) this.extras;
				if (!content.isEmpty()) {
					data = NPAConvertUtil.parseToMultiCollection(content);
					NPALogger.i("Parsed Data : " + data);
				}
			}
			systemSnapshotLogHashMap.put("extras", data);
		}

		NPADisplayEventInfo npaDisplayEventInfo = NPADisplayEventInfo.getInstance();

		String orientation = npaDisplayEventInfo.getOrientation();
		String deviceResolution = npaDisplayEventInfo.getDeviceWindowResolution();
		String appResolution = npaDisplayEventInfo.getAdjustWindowResolution();

		systemSnapshotLogHashMap.put("deviceorientation", orientation);
		systemSnapshotLogHashMap.put("deviceresolution", deviceResolution);
		systemSnapshotLogHashMap.put("appresolution", appResolution);
		systemSnapshotLogHashMap.put("appstate", NPAStateManager.getInstance().getActivityVisibleString());

		systemSnapshotLogHashMap.put("os_name", npaSystemInfo.getOsName());
		systemSnapshotLogHashMap.put("os_platform", npaSystemInfo.getOsPlatform());
		systemSnapshotLogHashMap.put("device_name", npaSystemInfo.getDeviceName());
		systemSnapshotLogHashMap.put("devicecodename", npaSystemInfo.getDeviceCodeName());

		systemSnapshotLogHashMap.put("app_version", npaSystemInfo.getVersionName());
		systemSnapshotLogHashMap.put("app_version_code", npaSystemInfo.getVersionCode());
		systemSnapshotLogHashMap.put("app_locale", npaSystemInfo.getAppLocale());
		systemSnapshotLogHashMap.put("country_name", NPALogInfo.getInstance().getCountryName());


		// These seven keys appear only when loadDynamicSystemInfo returned true; otherwise the
		// body has no storage, memory or network entries.
		if(isServerTotalStorageOn) {
			systemSnapshotLogHashMap.put("total_storage", npaSystemInfo.getTotalStorage());
			systemSnapshotLogHashMap.put("free_storage", npaSystemInfo.getFreeStorage());
			systemSnapshotLogHashMap.put("usage_storage", npaSystemInfo.getUsageStorage());

			systemSnapshotLogHashMap.put("total_memory", npaSystemInfo.getTotalMem());
			systemSnapshotLogHashMap.put("free_memory", npaSystemInfo.getFreeMem());
			systemSnapshotLogHashMap.put("usage_memory", npaSystemInfo.getUsageMem());

			systemSnapshotLogHashMap.put("network_type", npaSystemInfo.getNetworkType());
		}


		setLogBody(systemSnapshotLogHashMap);


		return true;
	}

	public Object getExtras() {
		return extras;
	}

	/**
	 * Must be set before createLogBody. It accepts either a string to be parsed or an object that
	 * is already built.
	 */
	public void setExtras(Object extras) {
		this.extras = extras;
	}

}
