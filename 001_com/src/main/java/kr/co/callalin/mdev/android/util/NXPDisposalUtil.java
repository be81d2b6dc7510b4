/*
 * Wipes the app's stored preferences and reinitializes the application manager. resetApplication
 * finds a context, clearAllPreferences gathers the preference file names from the fixed constants
 * plus any names recorded in the default preferences, and clearPreferences empties each file.
 * After the wipe, the manager's onCreate is run again with the existing Application.
 */
package kr.co.callalin.mdev.android.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.callalin.core.android.NXPApplicationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class NXPDisposalUtil {
	public static final String APP_PREF_NAME = "toy_pref";
	public static final String NEXON_COM_PREF_NAME = "nxinfo";
	public static final String AUTH_PLUGIN_PRE_NAME = "NPSNSPref";
	public static final String PUSH_PREF_NAME = "NotificationData";
	public static final String PUSH_CLASS_PREF_NAME = "RECV_CLASS_NAME";
	public static final String PUSH_GCM_PREF_NAME = "NPAccountGCMPref";
	public static final String PROMOTION_PREF_NAME = "promotion_pref";
	public static final String STORE_PREF_NAME = "com.callalin.platform.store.internal.preferences.APP_SETTINGS";
	public static final String APPLE_SIGNIN_PREF_NAME = "nxpAppleSignInOAuthPreference";
	public static final String ENCRYPTED_SESSION_PREF_NAME = "encryptedSessionPref";
	public static final String IN_APP_ACCOUNT_PREF_NAME = "encryptedInAppAccountInfoPref";

	/**
	 * Clears the known preference files together with every preference file whose name was
	 * recorded under "NXPCommonPrefKeySetName" in the default preferences, then removes that record.
	 */
	public static void clearAllPreferences(Context context) {
		ArrayList<String> preferenceNames = new ArrayList<>(Arrays.asList(
			APP_PREF_NAME,
			NEXON_COM_PREF_NAME,
			AUTH_PLUGIN_PRE_NAME,
			PUSH_PREF_NAME,
			PUSH_CLASS_PREF_NAME,
			PUSH_GCM_PREF_NAME,
			PROMOTION_PREF_NAME,
			STORE_PREF_NAME,
			APPLE_SIGNIN_PREF_NAME,
			ENCRYPTED_SESSION_PREF_NAME,
			IN_APP_ACCOUNT_PREF_NAME
		));

		// packageName + "_preferences" is the file name Android uses for the default shared
		// preferences.
		SharedPreferences commonSharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
		Set<String> encryptedPreferenceNames = commonSharedPreferences.getStringSet("NXPCommonPrefKeySetName", null);
		// A missing or empty record adds nothing, and the default file is not among the fixed
		// names, so only this one key is removed from it.
		if (encryptedPreferenceNames != null && !encryptedPreferenceNames.isEmpty()) {
			preferenceNames.addAll(encryptedPreferenceNames);
			// The recorded names were already copied into the list, so they are still cleared in
			// this call even though the record is now gone.
			commonSharedPreferences.edit().remove("NXPCommonPrefKeySetName").apply();
		}

		clearPreferences(context, preferenceNames);
	}

	public static void clearPreferences(Context context, List<String> preferenceNames) {
		// apply writes asynchronously, so the files may not yet be empty on disk when this
		// returns; a name listed twice is simply cleared twice.
		for (String preferenceName : preferenceNames) {
			context
				.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
				.edit()
				.clear()
				.apply();
		}
	}

	/**
	 * 앱 데이터를 초기화한다.
	 * Context를 얻지 못하면 false, 초기화를 마치면 true 리턴
	 *
	 * @return 초기화 성공여부
	 */
    public static boolean resetApplication(){
        NXPApplicationManager instance = NXPApplicationManager.getInstance();
        // Falls back to the base context when no application context is available.
        Context context = instance.getApplicationContext() != null ? instance.getApplicationContext() : instance.getBaseContext();
        if (context == null) {
			return false;
		}
        clearAllPreferences(context);
        Application application = instance.getApplication();
        if (application != null) {
			// Rerunning onCreate rebuilds the manager's state on top of the emptied preferences;
			// without an Application this step is skipped, yet the method still returns true.
			instance.onCreate(application);
		}
        return true;
    }
}
