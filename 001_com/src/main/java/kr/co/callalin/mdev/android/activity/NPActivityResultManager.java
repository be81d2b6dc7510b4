/*
 * Process-wide singleton holding one-shot callbacks keyed by request code. Callers register a
 * callback before starting an activity; the host forwards its onActivityResult here, which removes
 * the matching callback and invokes it.
 */
package kr.co.callalin.mdev.android.activity;

import android.content.Intent;

import com.callalin.core.toylog.ToyLog;

import java.util.concurrent.ConcurrentHashMap;

public class NPActivityResultManager {

	/**
	 * volatile makes the double-checked locking in getInstance publish a fully constructed
	 * instance.
	 */
	private static volatile NPActivityResultManager instance;
	private ConcurrentHashMap<Integer, ActivityResultCallback> activityResultCallbacks;

	private NPActivityResultManager() {
		activityResultCallbacks = new ConcurrentHashMap<>();
	}

	public static NPActivityResultManager getInstance() {
		if(instance == null){
			synchronized (NPActivityResultManager.class) {
				if(instance == null)
					instance = new NPActivityResultManager();
			}
		}
		return instance;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// remove rather than get, so each registration fires at most once; an unknown code is only
		// logged.
		ActivityResultCallback callback = activityResultCallbacks.remove(requestCode);

		ToyLog.d("onActivityResult(). requestCode :" + requestCode + ", callback :" + callback);

		if(callback != null)
			callback.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A null callback is ignored, and registering an already used code replaces the earlier
	 * callback.
	 */
	public void registerActivityResultCallback(int requestCode, ActivityResultCallback callback){
		if(callback == null)
			return;

		activityResultCallbacks.put(requestCode, callback);
	}

	public interface ActivityResultCallback{
		void onActivityResult(int requestCode, int resultCode, Intent data);
	}
}
