/*
 * Static facade that forwards analytics events, user ids and deep links to a set of marketing
 * providers chosen by the server. Loading the class registers an application callback, and
 * initialization runs on the main thread. It registers an activity callback and requests event key
 * info; on success it builds the providers, sets the ready flag and replays the stored user id,
 * deep link and queued events. Until then, tracking calls are queued in two parallel lists and
 * only the latest deep link intent is kept. Purchase tracking sends a "1stPurchase" event per user
 * id, judged by a purchase count kept in preferences.
 */
package kr.co.callalin.npaccount.eventkeys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationManagerCompat;

import com.callalin.core_ktx.core.android.NXPActivityLifecycleCallbackAdapter;
import com.callalin.core.android.NXPActivityLifecycleCallbackManager;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.android.NXPApplicationLifeCycleManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySession;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXPackageUtil;
import com.callalin.core.util.NXStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.callalin.npaccount.auth.result.NXToyBillingResult;
import kr.co.callalin.npaccount.auth.result.NXToyRequestProductsResult;
import kr.co.callalin.npaccount.auth.result.model.NXToyBillingProduct;
import kr.co.callalin.npaccount.auth.result.model.NXToyBillingTransaction;
import kr.co.callalin.npaccount.billing.NXPBilling;
import kr.co.callalin.npaccount.eventkeys.core.NXPEventKeysKeyLoader;
import kr.co.callalin.npaccount.eventkeys.providers.NXPEventKeysProvider;
import kr.co.callalin.npaccount.eventkeys.providers.NXPEventKeysProviders;
import kr.co.callalin.npaccount.eventkeys.request.NXPEventKeysInfoRequest;
import kr.co.callalin.npaccount.eventkeys.request.NXPPurchaseHistoriesRequest;
import kr.co.callalin.npaccount.eventkeys.result.NXPEventKeysInfoResult;
import kr.co.callalin.npaccount.eventkeys.result.NXPEventKeysPurchaseHistoriesResult;

public final class NXPEventKeys {
    /**
     * Stays false if the info request fails, so every later event keeps being queued rather than
     * sent.
     */
    private static boolean isInitialized = false;
    private static String userId = null;
    public static Intent deeplinkIntent = null;
    /**
     * Index i of this list pairs with index i of stackedParameters, whose entry may be null.
     */
    private static ArrayList<String> stackedEvent = null;
    private static ArrayList<Map<String, Object>> stackedParameters = null;
    /**
     * Replaced as a whole on a successful info request and cleared on failure; loops over it then
     * do nothing.
     */
    private static ArrayList<NXPEventKeysProvider> providers = new ArrayList<>();

    private static final NXPApplicationLifeCycleManager.ApplicationLifecycleCallbacks applicationLifecycleCallback = nxpApplication ->
            runOnUiThread(() -> initializeEventKeys(nxpApplication.getApplicationContext()));
    private static NXPActivityLifecycleCallbackAdapter lifecycleCallbackAdapter = new NXPActivityLifecycleCallbackAdapter() {

        // Before initialization each created activity overwrites the stored intent, so only the
        // latest one is replayed.
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (!isInitialized) {
                deeplinkIntent = activity.getIntent();
            } else {
                deepLink(activity.getIntent());
            }
        }
    };

    static {
        NXPApplicationLifeCycleManager.getInstance().addApplicationLifecycleCallbacks(applicationLifecycleCallback);
    }

    private NXPEventKeys() {
    }

    private static void initializeEventKeys(final Context context) {
        // Registered before the request so that activities created while it is in flight still
        // have their intents stored.
        NXPActivityLifecycleCallbackManager.getInstance().addActivityLifecycleCallbacks(lifecycleCallbackAdapter);

        NXToyCommonPreferenceController.getInstance().setAppId(NXPackageUtil.getApplicationId(context));
        NXPEventKeysInfoRequest request = new NXPEventKeysInfoRequest();
        NXToyRequestPostman.getInstance().postRequest(request, result -> {
            if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                NXPEventKeysInfoResult eventKeysInfoResult = (NXPEventKeysInfoResult) result;
                NXPEventKeysKeyLoader.getInstance().setEventKeys(eventKeysInfoResult);
                // The marketingTool field of the server answer decides which providers exist.
                providers = NXPEventKeysProviders.getProviders(eventKeysInfoResult.result.marketingTool);
                for (NXPEventKeysProvider provider : providers) {
                    provider.initializeEventKeys(context);
                }
                // Must be set before the calls below: they check this flag and would otherwise
                // store the intent and queue the events again instead of sending them.
                isInitialized = true;
                setUserID(getUserIdentifier());
                deepLink(deeplinkIntent);
                sendStackedEvents();

                // Sent as the string "true" or "false", not as a boolean value.
                boolean notificationEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
                Map<String, Object> appLaunchParameters = new HashMap<>();
                appLaunchParameters.put("toyserviceid", NXPApplicationConfigManager.getInstance().getServiceId());
                appLaunchParameters.put("apppushflag", Boolean.toString(notificationEnabled));
                trackingEvent("AppLaunch", appLaunchParameters);
            } else {
                // Nothing queued is sent on this path, and the stored intent and events remain.
                providers.clear();
                ToyLog.d("initializeEventKeys getEventInfo failed : errorCode is " + result.errorCode);
            }
        });
    }

    private static void sendStackedEvents() {
        // stackedParameters is never null here, because pushEventToStack creates both lists before
        // adding to either.
        if (stackedEvent != null && stackedEvent.size() != 0) {
            for (int i = 0; i < stackedEvent.size(); i++) {
                // A null parameter map reaches the one-argument overload through the null branch
                // of trackingEvent.
                trackingEvent(stackedEvent.get(i), stackedParameters.get(i));
            }
        }
    }

    private static void pushEventToStack(String eventTitle, Map<String, Object> parameters) {
        if (stackedEvent == null) {
            stackedEvent = new ArrayList<>();
        }

        if (stackedParameters == null) {
            stackedParameters = new ArrayList<>();
        }

        stackedEvent.add(eventTitle);
        stackedParameters.add(parameters);
    }

    /**
     * Precedence: an id set through setUserID, then the stored advertising id, then the literal
     * "android_id".
     */
    public static String getUserIdentifier() {
        if (NXStringUtil.isNotNull(userId)) {
            return userId;
        }

        String advertisingId = NXToyCommonPreferenceController.getInstance().getAdvertisingId();

        if (!NXStringUtil.isNotNull(advertisingId)) {
            return "android_id";
        }

        return advertisingId;
    }

    public static void trackingEvent(final String eventTitle) {
        // The queue check comes before the title check, so an empty title is queued and only
        // dropped when replayed.
        if (!isInitialized) {
            pushEventToStack(eventTitle, null);
            return;
        }

        if (NXStringUtil.isNull(eventTitle)) {
            ToyLog.dd("trackingEvent failed : eventTitle is empty.");
            return;
        }

        for (NXPEventKeysProvider provider : providers) {
            provider.trackingEvent(eventTitle);
        }
    }

    public static void trackingEvent(final String eventTitle, final Map<String, Object> parameters) {
        if (!isInitialized) {
            pushEventToStack(eventTitle, parameters);
            return;
        }

        if (NXStringUtil.isNull(eventTitle)) {
            ToyLog.dd("trackingEvent failed : eventTitle is empty.");
            return;
        }

        if (parameters == null) {
            trackingEvent(eventTitle);
        } else {
            for (NXPEventKeysProvider provider : providers) {
                // Each provider gets its own copy, so changes one provider makes to the map reach
                // neither the others nor the caller's map.
                Map<String, Object> newParameters = new HashMap<>(parameters);
                provider.trackingEvent(eventTitle, newParameters);
            }
        }
    }

    public static void trackingPurchaseEvent(final Context context, final NXToyResult result) {
        // Only a successful result is used, and it is cast to NXToyBillingResult.
        if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) return;
        List<NXToyBillingTransaction> billingTransactions = ((NXToyBillingResult) result).result.billingTransactions;
        if (!(billingTransactions == null || billingTransactions.isEmpty())) {
            for (NXToyBillingTransaction billingTransaction : billingTransactions) {
                // One product request per transaction, each carrying exactly one id, which is why
                // only products.get(0) is read below.
                List<String> requestProductList = new ArrayList<>();
                requestProductList.add(billingTransaction.productId);
                final String stampId = billingTransaction.stampId;

                NXPBilling.getInstance().requestProductsInSerialTask(context, requestProductList, productsResult -> {
                    if (productsResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                        return;
                    }

                    NXToySession currentSession = NXToySessionManager.getInstance().getSession();
                    String guid;
                    // Purchases without a user id all count under "0", sharing one first-purchase
                    // counter.
                    if (NXStringUtil.isNullOrEmpty(currentSession.getUserId())) {
                        guid = "0";
                    } else {
                        guid = currentSession.getUserId();
                    }

                    if (isFirstPurchase(guid)) {
                        List<NXToyBillingProduct> products = ((NXToyRequestProductsResult) productsResult).result.products;
                        String itemId = products.get(0).productId;
                        // Micros to currency units, for example 4990000 / (1000 * 1000) = 4.99.
                        double amount = products.get(0).priceAmountMicros / (1000d * 1000d);
                        String currency = products.get(0).priceCurrencyCode;

                        Map<String, Object> parameters = new HashMap<>();
                        parameters.put("value", amount);
                        parameters.put("currency", currency);
                        parameters.put("itemid", itemId);
                        parameters.put("stampid", stampId);
                        ToyLog.dd("EventKeys - purchase parameters : " + parameters);

                        trackingEvent("1stPurchase", parameters);
                        // Storing 1 makes isFirstPurchase false for this guid, so later purchases
                        // send no event.
                        NXToyCommonPreferenceController.getInstance().setPurchaseHistories(guid, 1);
                    }
                });
            }
        }
    }

    private static boolean isFirstPurchase(String guid) {
        if (NXToyCommonPreferenceController.getInstance().getPurchaseHistories(guid) == 0) {
            return true;
        }

        return false;
    }

    public static void setPurchaseHistories(final String guId) {
        // The server is asked only while the local count is 0; a count above zero makes later
        // purchases by this user skip the first-purchase event.
        if (NXToyCommonPreferenceController.getInstance().getPurchaseHistories(guId) == 0){
            sendPurchaseHistoriesRequest(guId);
        }
    }

    private static void sendPurchaseHistoriesRequest(final String guId) {
        NXPPurchaseHistoriesRequest request = new NXPPurchaseHistoriesRequest(guId);
        NXToyRequestPostman.getInstance().postRequest(request, result -> {
            if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                NXPEventKeysPurchaseHistoriesResult historiesResult = (NXPEventKeysPurchaseHistoriesResult) result;
                // Only the number of history entries is stored; if it is 0, the next call asks the
                // server again.
                int histories = historiesResult.histories.size();
                NXToyCommonPreferenceController.getInstance().setPurchaseHistories(guId, histories);
            } else {
                ToyLog.d("get purchase histories failed : " + result.errorText + " (" + result.errorCode + ")");
            }
        });
    }

    public static void setUserID(final String userID) {
        // On an empty id the stored id and the providers stay unchanged.
        if (NXStringUtil.isNull(userID)) {
            ToyLog.dd("setUserID failed : userID is empty.");
            return;
        }

        // Stored before forwarding because providers is empty before initialization; the stored id
        // reaches the providers later through getUserIdentifier.
        userId = userID;
        for (NXPEventKeysProvider provider : providers) {
            provider.setUserID(userId);
        }
    }

    public static void deepLink(final Intent intent) {
        // Overwrites any earlier stored intent, so the latest call before initialization wins.
        if (!isInitialized) {
            deeplinkIntent = intent;
        } else {
            for (NXPEventKeysProvider provider : providers) {
                provider.deepLink(intent);
            }
        }
    }

    private static void runOnUiThread(Runnable r) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // Runs at once on the main thread; otherwise it is posted to the main looper and runs
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }
}
