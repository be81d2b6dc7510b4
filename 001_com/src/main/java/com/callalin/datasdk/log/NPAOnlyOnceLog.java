package com.callalin.datasdk.log;

import android.content.Context;

import com.callalin.datasdk.core.NPAContextManager;
import com.callalin.datasdk.storage.NPASharedPreference;

import java.util.Map;

/**
 * A custom log sent once per type on this install: the types already sent are kept in the SDK preference.
 */
public class NPAOnlyOnceLog extends NXPLog {
	private static final String KEY_ONLY_ONCE_PREFIX = "onlyonce_";

	public NPAOnlyOnceLog(String type, int logNetwork, Map<String, Object> once) {
		super(true, type, logNetwork, once);
	}

	@Override
	public boolean createLogBody() {
		return !getLogBody().isEmpty();
	}

	/**
	 * Returns true and records the type when it was not sent before; false for a repeat.
	 */
	public synchronized boolean checkAndSetOnlyOnceType(String type) {
		Context context = NPAContextManager.getInstance().getContext();
		NPASharedPreference preference = new NPASharedPreference();
		String key = KEY_ONLY_ONCE_PREFIX + type;
		if (preference.getDataInNPAPreference(context, key, null) != null) {
			return false;
		}
		preference.setDataInNPAPreference(context, key, "1");
		return true;
	}
}
