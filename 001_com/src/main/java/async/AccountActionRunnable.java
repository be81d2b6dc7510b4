/*
 * Runnable that stores up to three untyped values and a kind number, and on run dispatches to one
 * of eight actions chosen by kind. Kind 0 forwards a fixed-rate scheduled task to the plain
 * executor, wrapped with its callback, and kinds 1 to 6 cast the values and call static helpers.
 * Any other kind refreshes the cached app settings and gatekeepers for an app id, starts automatic
 * event logging, and publishes the settings load state. Because the values are stored untyped,
 * each branch casts them back, and a mismatch fails with ClassCastException at run time.
 */
package async;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import appevents.BasicEventsLogger;

import autolog.AppEventsActivator;

import com.adjust.sdk.ActivityHandler;

import io.lorralor.sdk.rtc.MTKPublisher;
import io.lorralor.sdk.rtc.MTKVideoChatClient;

import java.util.Arrays;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.auth.NXToyAuthManager;
import kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport;
import kr.co.callalin.npaccount.listener.NXPAccountSettingsListener;
import kr.co.callalin.toy.listener.NPListener;

import org.json.JSONException;
import org.json.JSONObject;

import sdkcore.AutoLogSettings;
import sdkcore.SdkContext;

import settings.AppGatekeeperCache;
import settings.AppSettings;
import settings.AppSettingsManager;
import settings.StatusResult;

public final class AccountActionRunnable implements Runnable {
    /**
     * Selects the switch branch in run, and must match the types stored in the three value fields.
     */
    public final int kind;
    /**
     * Receiver of the action: an executor, handler, client, account or Context, depending on kind.
     */
    public final Object target;
    /**
     * Second value; for the default kind it is the preferences key for the cached settings.
     */
    public final Object argument;
    /**
     * Third value; for the default kind it is the app id used for parsing and for the gatekeeper
     * key.
     */
    public final Object extra;

    public AccountActionRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
        this.extra = obj3;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // The scheduler tick only hands off here, so the task body runs on the executor with
            // its callback and not on the scheduler thread.
            case 0:
                ((ScheduledExecutor) this.target).executor.execute(new ThreadTaskRunnable(0,
                        (Runnable) this.argument, (DelegatingScheduledFuture.TaskCallback) this.extra));
                return;
            case 1:
                ActivityHandler.G((String) this.argument, (String) this.extra, (ActivityHandler) this.target);
                return;
            case 2:
                boolean[] zArr = (boolean[]) this.argument;
                MTKPublisher mTKPublisher = (MTKPublisher) this.extra;
                MTKVideoChatClient.c((MTKVideoChatClient) this.target, zArr, mTKPublisher);
                return;
            case 3:
                NXToyAuthManager.runAuthTask((NXToyAuthManager) this.target, (NPListener) this.argument, (Activity) this.extra);
                return;
            case 4:
                NPAccountJNISupport.billingRequestProductsNow((NPAccount) this.target, (String) this.argument,
                        (NPListener) this.extra);
                return;
            case 5:
                NPAccountJNISupport.runWithActivityNow((NPAccount) this.target, (Activity) this.argument,
                        (NPListener) this.extra);
                return;
            case 6:
                NPAccountJNISupport.showAccountSettingsNow((NPAccount) this.target, (Activity) this.argument,
                        (NXPAccountSettingsListener) this.extra);
                return;
            // Settings refresh: read any cached JSON for the key, fetch fresh settings and
            // gatekeepers, store both, then report the outcome.
            default:
                Context context = (Context) this.target;
                String str2 = (String) this.argument;
                String str3 = (String) this.extra;

                SharedPreferences sharedPreferences = context.getSharedPreferences("com.facebook.internal.preferences.APP_SETTINGS", 0);
                AppSettings appSettings = null;
                // A missing or empty cached entry leaves appSettings null, and that later
                // suppresses the update message.
                String string = sharedPreferences.getString(str2, null);
                boolean isEmpty = StatusResult.isNullOrEmpty(string);
                AppSettingsManager settingsManager = AppSettingsManager.INSTANCE;
                if (!isEmpty) {
                    if (string == null) {
                        throw new IllegalStateException("Required value was null.");
                    }
                    JSONObject jSONObject;
                    try {
                        jSONObject = new JSONObject(string);
                    } catch (JSONException e2) {
                        StatusResult.logd("FacebookSDK", e2);
                        jSONObject = null;
                    }
                    if (jSONObject != null) {
                        settingsManager.getClass();
                        appSettings = AppSettingsManager.parseSettings(str3, jSONObject);
                    }
                }

                settingsManager.getClass();
                // Fresh settings are fetched and parsed whatever the cache held, and the raw JSON
                // replaces the cached entry through apply, which writes asynchronously.
                JSONObject jSONObject2 = AppSettingsManager.fetchSettings();
                AppSettingsManager.parseSettings(str3, jSONObject2);
                sharedPreferences.edit().putString(str2, jSONObject2.toString()).apply();
                // The update message comes from the cached settings, not the fresh ones, and is
                // logged only while the static updateMessageLogged flag is false and the message
                // is non-empty; logging it sets the flag.
                if (!(appSettings == null || AppSettingsManager.updateMessageLogged)) {
                    String str4 = appSettings.sdkUpdateMessage;
                    if (str4.length() > 0) {
                        AppSettingsManager.updateMessageLogged = true;
                        Log.w(AppSettingsManager.TAG, str4);
                    }
                }
                AppGatekeeperCache.INSTANCE.getClass();
                JSONObject gatekeepers = AppGatekeeperCache.fetchGatekeepers();
                Context gatekeeperContext = SdkContext.getApplicationContext();
                // The app id is inserted after the fixed prefix, so app id 123 gives a key ending
                // in .123.
                String format = String.format("com.facebook.internal.APP_GATEKEEPERS.%s", Arrays.copyOf(new Object[]{str3}, 1));
                SharedPreferences sharedPreferences2 = gatekeeperContext.getSharedPreferences("com.facebook.internal.preferences.APP_GATEKEEPERS", 0);
                // Gatekeepers are written to storage before they are parsed into memory.
                sharedPreferences2.edit().putString(format, gatekeepers.toString()).apply();
                AppGatekeeperCache.parseGatekeepers(str3, gatekeepers);
                BasicEventsLogger eventsLogger = BasicEventsLogger.INSTANCE;
                Context applicationContext = SdkContext.getApplicationContext();
                String applicationId = SdkContext.getApplicationId();
                // Logging starts only when auto logging is enabled and the application context is
                // an Application; otherwise a warning is logged and nothing starts.
                if (AutoLogSettings.isEnabled()) {
                    if (applicationContext instanceof Application) {
                        Application application = (Application) applicationContext;

                        String str5 = AppEventsActivator.TAG;
                        AppEventsActivator.Companion.startLogging(application, applicationId);
                    } else {
                        Log.w(BasicEventsLogger.TAG, "Automatic logging of basic events will not happen, because FacebookSdk.getApplicationContext() returns object that is not instance of android.app.Application. Make sure you call FacebookSdk.sdkInitialize() from Application class and pass application context.");
                    }
                }

                // The load state is set before callbacks are notified, and is SUCCESS only if
                // settingsByAppId now contains the app id, otherwise ERROR.
                AppSettingsManager.loadState.set(AppSettingsManager.settingsByAppId.containsKey(str3)
                        ? AppSettingsManager.LoadState.SUCCESS : AppSettingsManager.LoadState.ERROR);
                settingsManager.notifyCallbacks();

                return;
        }
    }
}
