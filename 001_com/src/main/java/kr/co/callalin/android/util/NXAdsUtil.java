/*
 * Looks up the Google advertising ID on a new maximum-priority thread, packs the outcome into an
 * NXToyAdIdResult and posts it to the front of the main handler's queue, where the callback
 * receives it. getAdvertisingIdAfterCaching wraps that path and stores the ID through the common
 * preference controller only when the error code reports success, and getCachedAdvertisingId reads
 * that stored value back without a lookup. isLimitAdTrackingEnabled instead queries synchronously
 * on the caller's thread and rethrows the checked lookup failures as RuntimeException.
 */
package kr.co.callalin.android.util;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXActivityUtil;

import java.io.IOException;

import kr.co.callalin.npaccount.auth.result.NXToyAdIdResult;

public class NXAdsUtil {

    /**
     * The defaults describe a failure (failure code, empty ID, limit-tracking true), and only a
     * non-null Info overwrites them, so a null Info or any caught exception still produces a
     * result carrying the failure code and the matching error text.
     */
    private static void runAdvertisingIdLookup(Context context, GetAdvertisingIDCallback callback) {
        String adId = ""; // Google Ad ID, (Ex. 38400000-8cf0-11bd-b23e-10b96e4ef00d)
        int nErrorCode = NXToyErrorCode.GOOGLE_GET_ADVERTISING_FAILED.getCode();
        String nErrorText = "";
        boolean limitAdTrackingEnabled = true;

        try {
            // getAdvertisingIdInfo blocks and must not run on the main thread, which is why this
            // method is only reached through the worker thread started in getAdvertisingId.
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (info != null) {
                nErrorText = "success";
                adId = info.getId();
                limitAdTrackingEnabled = info.isLimitAdTrackingEnabled();
                nErrorCode = NXToyErrorCode.SUCCESS.value;
                ToyLog.d("getAdvertisingId :" + adId);
            }
        } catch (IOException ex) {
            nErrorText = "getAdvertisingId IOException :" + ex.getMessage();
            ToyLog.d("getAdvertisingId IOException:" + ex.getMessage());
        } catch (GooglePlayServicesNotAvailableException e) {
            nErrorText = "google play service not available!!";
            ToyLog.d("google play service not available!!");
        } catch (GooglePlayServicesRepairableException e) {
            nErrorText = "Google Play Services is not installed, up-to-date, or enabled";
            ToyLog.d("Google Play Services is not installed, up-to-date, or enabled");
        } catch (Exception e) {
            nErrorText = "getAdvertisingId Exception :" + e.getMessage();
            ToyLog.d("getAdvertisingId Exception :" + e.getMessage());
        }

        NXToyAdIdResult result = new NXToyAdIdResult();
        result.requestTag = NXToyRequestTag.GetAdId.getValue();
        result.errorCode = nErrorCode;
        result.errorText = nErrorText;
        // errorDetail carries the same text as errorText.
        result.errorDetail = nErrorText;
        result.result.adId = adId;
        result.result.isLimitAdTrackingEnabled = limitAdTrackingEnabled;

        // The result is delivered on the main thread.
        NXActivityUtil.getMainHandler()
                .postAtFrontOfQueue(() -> callback.onResult(result));
    }

    /**
     * Get Google Advertising ID
     *
     * @param context  App Context
     * @param callback Result Listener
     */
    public static void getAdvertisingId(Context context, final GetAdvertisingIDCallback callback) {
        // Returns at once; the callback fires later on the main thread after the lookup finishes.
        Thread t_run = new Thread(() -> runAdvertisingIdLookup(context, callback));
        t_run.setPriority(Thread.MAX_PRIORITY);
        t_run.start();
    }

    /**
     * 조회에 성공하면 Advertising ID를 Preference에 Caching한 뒤 결과를 전달한다.
     *
     * @param context  App Context
     * @param callback Result Listener
     */
    public static void getAdvertisingIdAfterCaching(Context context, GetAdvertisingIDCallback callback) {
        getAdvertisingId(context, result -> {
            // A failed lookup leaves any earlier cached ID untouched, and a null callback is
            // allowed here because caching still happens.
            if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                NXToyCommonPreferenceController.getInstance().setAdvertisingId(result.result.adId);
            }
            if (callback != null) {
                callback.onResult(result);
            }
        });
    }

    /**
     * Preference에 Caching된 값을 리턴한다.
     *
     * @return Advertising ID
     */
    public static String getCachedAdvertisingId() {
        // Returns whatever the last successful getAdvertisingIdAfterCaching stored.
        return NXToyCommonPreferenceController.getInstance().getAdvertisingId();
    }

    /**
     * 광고 정보가 제한됐을 경우, true 리턴
     *
     * @param context Application Context
     * @return true :광고 제한, false : 광고 제한 아님
     */
    public static boolean isLimitAdTrackingEnabled(Context context) {
        // Blocks the calling thread; the three checked lookup failures are rethrown unchecked, so
        // callers must be off the main thread and handle RuntimeException.
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            return info.isLimitAdTrackingEnabled();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (GooglePlayServicesNotAvailableException e) {
            throw new RuntimeException(e);
        } catch (GooglePlayServicesRepairableException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * AdID 조회 결과 Callback
     */
    public interface GetAdvertisingIDCallback {
        /**
         * When reached through getAdvertisingId, this runs on the main thread.
         */
        void onResult(NXToyAdIdResult result);
    }
}
