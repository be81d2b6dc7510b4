package kr.co.callalin.npaccount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import kr.co.callalin.mdev.android.activity.NPActivityResultManager;


/**
 * The game-facing facade of the platform SDK: one instance per process, reached by the game's
 * activity and by the engine bridge (NPAccountJNISupport). Each member hands on to the class that
 * does that work.
 */
public class NPAccount {

    private static volatile NPAccount instance;

    private Context applicationContext;

    private NPAccount() {
    }

    public static NPAccount getInstance(Activity activity) {
        NPAccount account = getInstance();
        if (activity != null && account.applicationContext == null) {
            account.applicationContext = activity.getApplicationContext();
        }
        return account;
    }

    /** Found by reflection (NXPatcherNXLog), after getInstance(Activity) made the instance. */
    public static NPAccount getInstance() {
        if (instance == null) {
            synchronized (NPAccount.class) {
                if (instance == null) {
                    instance = new NPAccount();
                }
            }
        }
        return instance;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        NPActivityResultManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void billingDispose() {
    }
}
