/*
 * Builds the initialize log body: module and app version, app name, OS name, an on/off flag for
 * each optional collector, and the log server, toy version, install country and geo-IP sync
 * values. Each value is read from shared singletons, shared preferences or this instance's fields
 * when createLogBody runs, so setGeoIpSyncInfo has to be called first for its value to appear.
 */
package com.callalin.datasdk.log;


import android.content.Context;
import android.os.Build;

import com.callalin.datasdk.core.NPAContextManager;
import com.callalin.datasdk.core.NPALogInfo;
import com.callalin.datasdk.exception.NXDExceptionManager;
import com.callalin.datasdk.feature.inputevent.NPADisplayEventInfo;
import com.callalin.datasdk.feature.offline.NPAOfflineInfo;
import com.callalin.datasdk.feature.sensorevent.NPASensorInfo;
import com.callalin.datasdk.feature.systemsnapshot.NPASystemInfo;
import com.callalin.datasdk.internal.NXDInternalStageManager;
import com.callalin.datasdk.storage.NPASharedPreference;

import java.util.HashMap;
import java.util.Map;

public class NPAInitializeLog extends NXPLog {
	// intro status info
	public static final String KEY_SNAPSHOT_STATUS = "snapshot_status";
	public static final String KEY_TOUCH_EVENT_STATUS = "touchevent_status";
	public static final String KEY_DEVICE_SENSOR_STATUS = "devicesensor_status";
	public static final String KEY_OFFLINE_MODE_STATUS = "offlinemode_status";
	public static final String KEY_UNCAUGHT_EXCEPTION_STATUS = "uncaughtexception_status";
	public static final String KEY_INTERNAL_STAGE_STATUS = "internalstage_status";

	public static final String KEY_LOG_SERVER = "logServer";
	public static final String KEY_TOY_VERSION = "toyVersion";
	public static final String KEY_INSTALL_COUNTRY_NAME = "installcountryname";
	public static final String KEY_GEO_IP_SYNC = "geoipsync";

	private Map<String, Object> customConfig;
	private String geoIpSyncInfo;

	public NPAInitializeLog() {
		super(true, "initialize", 2);
	}

	@Override
	public boolean createLogBody() {

		Context mContext = NPAContextManager.getInstance().getContext();

		// Map.of returns an immutable map, so it is copied into a HashMap before the other entries
		// are added.
		HashMap<String, Object> logMap = new HashMap<>(java.util.Map.of("moduleVersion", "4.6.0"));

		logMap.put("app_name", NPASystemInfo.getApplicationName(mContext));
		logMap.put("app_version", NPASystemInfo.getAppVersionName(mContext));

		StringBuilder osName = new StringBuilder();
		// Produces the OS label as "Android", a space, then the release string, for example
		// "Android 14".
		osName.append("Android").append(" ").append(Build.VERSION.RELEASE);

		logMap.put("os_name", osName.toString());
		// Each collector status is sent as 1 when enabled and 0 when disabled, not as a boolean.
		logMap.put(KEY_SNAPSHOT_STATUS, NPASystemInfo.getInstance().isSystemSnapshotOn() ? 1 : 0);
		logMap.put(KEY_TOUCH_EVENT_STATUS, NPADisplayEventInfo.getInstance().isTouchEventOn() ? 1 : 0);
		logMap.put(KEY_DEVICE_SENSOR_STATUS, NPASensorInfo.getInstance().isSensorCollectionOn() ? 1 : 0);
		logMap.put(KEY_INTERNAL_STAGE_STATUS, NXDInternalStageManager.INSTANCE.isInternalStageOn() ? 1 : 0);
		logMap.put(KEY_UNCAUGHT_EXCEPTION_STATUS, NXDExceptionManager.INSTANCE.isUncaughtExceptionOn() ? 1 : 0);
		logMap.put(KEY_OFFLINE_MODE_STATUS, NPAOfflineInfo.getInstance().isOfflineModeOn() ? 1 : 0);

		// Toy version and log server are added only when non-null, so the body may lack either
		// key.
		if (NPALogInfo.getInstance().getToyVersion() != null) {
			logMap.put(KEY_TOY_VERSION, NPALogInfo.getInstance().getToyVersion());
		}

		if(NPALogInfo.getInstance().getLogServer() != null) {
			logMap.put(KEY_LOG_SERVER, NPALogInfo.getInstance().getLogServer());
		}

		// Read from shared preferences with a null default, so the key is present with a null
		// value when nothing was saved.
		logMap.put(KEY_INSTALL_COUNTRY_NAME, getInstallCountryName(mContext));
		logMap.put(KEY_GEO_IP_SYNC, getGeoIpSyncInfo());

		setLogBody(logMap);
		return true;
	}

	private String getInstallCountryName(Context context) {
		return new NPASharedPreference().getDataInNPAPreference(context, KEY_INSTALL_COUNTRY_NAME, null);
	}

	public Map<String, Object> getCustomConfig() {
		return customConfig;
	}

	/**
	 * Normalizes and stores the value on every call: null or empty becomes the empty string,
	 * otherwise each double quote is replaced with a single quote, so {"a":1} is returned and kept
	 * as {'a':1}.
	 */
	public String getGeoIpSyncInfo() {
		if (geoIpSyncInfo == null || geoIpSyncInfo.isEmpty()) {
			geoIpSyncInfo = "";
		} else {
			geoIpSyncInfo = geoIpSyncInfo.replaceAll("\"", "\'");
		}
		return geoIpSyncInfo;
	}

	public void setCustomConfig(Map<String, Object> customConfig) {
		this.customConfig = customConfig;
	}

	public void setGeoIpSyncInfo(String geoIpSyncInfo) {
		this.geoIpSyncInfo = geoIpSyncInfo;
	}

}
