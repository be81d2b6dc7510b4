/*
 * Runnable that carries two untyped payloads and a Context. On run it either forwards them to one
 * of three NPAccountJNISupport context calls, or performs a gatekeeper refresh. The refresh
 * fetches, parses, persists to shared preferences and stamps the fetch time, then notifies waiters
 * and clears the loading flag.
 */
package kr.co.callalin.npaccount.jnisupport;

import android.app.Activity;
import android.content.Context;

import gatekeeper.AppGatekeeperCache;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.listener.NPListener;

import org.json.JSONObject;

public final class DeferredContextCall implements Runnable {
    public final int mode; // 0-2: NPAccount calls, other: gatekeeper cache refresh
    public final Object primary;
    public final Context context;
    public final Object secondary;

    public DeferredContextCall(final int mode, final Context context, final Object primary, final Object secondary) {
        this.mode = mode;
        this.primary = primary;
        this.context = context;
        this.secondary = secondary;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // Modes 0 to 2 cast context to Activity and secondary to NPListener, so callers
                // must pass an Activity here or the cast throws ClassCastException.
                NPAccountJNISupport.runContextCallPrimary((NPAccount) primary, (Activity) context, (NPListener) secondary);
                break;
            case 1:
                NPAccountJNISupport.runContextCallSecondary((NPAccount) primary, (Activity) context, (NPListener) secondary);
                break;
            case 2:
                NPAccountJNISupport.runContextCallTertiary((NPAccount) primary, (Activity) context, (NPListener) secondary);
                break;
            // Any other mode reads primary as the application id and secondary as the preference
            // key under which the raw JSON string is stored.
            default: {
                final String applicationId = (String) primary;
                final Context ctx = context;
                final String cacheKey = (String) secondary;
                final JSONObject gateKeepers = AppGatekeeperCache.fetchGateKeepers();
                // Only cache and timestamp a non-empty result
                if (gateKeepers.length() != 0) {
                    AppGatekeeperCache.parseGateKeepers(applicationId, gateKeepers);
                    ctx.getSharedPreferences("com.facebook.internal.preferences.APP_GATEKEEPERS", 0)
                            .edit()
                            .putString(cacheKey, gateKeepers.toString())
                            .apply();
                    AppGatekeeperCache.lastFetchTime = System.currentTimeMillis();
                }
                // Runs even when the fetch came back empty, so pending callbacks are released and
                // the loading flag is cleared on both paths.
                AppGatekeeperCache.pollCallbacks();
                AppGatekeeperCache.isLoading.set(false);
                break;
            }
        }
    }
}
