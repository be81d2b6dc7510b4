/*
 * Adapts simple string, number and array arguments into calls on an NPAccount instance. Most
 * public static methods take that instance as _this, and many also take an Activity and a listener
 * that NPAccount reports back to. Structured arguments arrive as JSON text, sometimes Base64 text
 * passed through NXStringUtil.base64DecodeStr, and are turned into lists, maps or model objects
 * with Gson TypeTokens and NXJsonUtil before forwarding. Many wrappers hop onto the UI thread with
 * Activity.runOnUiThread and delegate to a ...Body helper or an inline lambda, while the rest call
 * NPAccount on the caller's thread. NXPWebInfoBridge and convertParamToMap shape JSON into the
 * NXPWebInfo and Map<String, Object> forms that NPAccount takes.
 */
package kr.co.callalin.npaccount.jnisupport;


import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core_ktx.localization.NXPLocale;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.core.utils.NXPJsonUtil;
import com.callalin.platform.ui.auth.util.NUIArenaUtil;
import com.callalin.platform.ui.localpush.NUINotification;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kr.co.callalin.mdev.android.permission.NPRequestPermissionInfo;
import kr.co.callalin.mdev.android.web.NXPSchemeAction;
import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.mdev.android.web.NXPWebSchemeActionListener;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.auth.result.NPGameInputMapResult;
import kr.co.callalin.npaccount.auth.result.NPGameInputResult;
import kr.co.callalin.npaccount.auth.result.NXToyRuntimePermissionResultExt;
import kr.co.callalin.npaccount.billing.NPDeliverOoapEntitlementInfo;
import kr.co.callalin.npaccount.billing.NPGetOoapEntitlementsInfo;
import kr.co.callalin.npaccount.billing.NXPBillingOutOfAppPurchasesObserver;
import kr.co.callalin.npaccount.billing.NXPPaymentInfo;
import kr.co.callalin.npaccount.billing.NXPPaymentInfoV2;
import kr.co.callalin.npaccount.billing.NXPRestoreInfo;
import kr.co.callalin.npaccount.cart.NPCartItem;
import kr.co.callalin.npaccount.coupon.NPRedeemCouponInfo;
import kr.co.callalin.npaccount.coupon.NPWebRedeemCouponInfo;
import kr.co.callalin.npaccount.eventkeys.NPAdjustAdRevenue;
import kr.co.callalin.npaccount.games.input.NPGameInputMap;
import kr.co.callalin.npaccount.games.stats.NPPlayerGameEvent;
import kr.co.callalin.npaccount.games.stats.NPPlayerGameEventProperties;
import kr.co.callalin.npaccount.jnisupport.listener.NXPDeviceNotificationStatusListenerForEngine;
import kr.co.callalin.npaccount.listener.NPAnalyticsListener;
import kr.co.callalin.npaccount.listener.NPBannerClickListener;
import kr.co.callalin.npaccount.listener.NPBannerListener;
import kr.co.callalin.npaccount.listener.NPCloseListener;
import kr.co.callalin.npaccount.listener.NPDeleteCloudSaveListener;
import kr.co.callalin.npaccount.listener.NPDeliverOoapEntitlementListener;
import kr.co.callalin.npaccount.listener.NPEndingBannerListener;
import kr.co.callalin.npaccount.listener.NPEventBuilderListener;
import kr.co.callalin.npaccount.listener.NPGCMListener;
import kr.co.callalin.npaccount.listener.NPGetCloudSaveListListener;
import kr.co.callalin.npaccount.listener.NPGetCloudSaveListener;
import kr.co.callalin.npaccount.listener.NPGetNexonOpenApiPolicyListener;
import kr.co.callalin.npaccount.listener.NPGetOoapEntitlementsListener;
import kr.co.callalin.npaccount.listener.NPInAppLoginListener;
import kr.co.callalin.npaccount.listener.NPInstantMessageListener;
import kr.co.callalin.npaccount.listener.NPNgsListener;
import kr.co.callalin.npaccount.listener.NPPlateListener;
import kr.co.callalin.npaccount.listener.NPPutCloudSaveListener;
import kr.co.callalin.npaccount.listener.NPSignOutListener;
import kr.co.callalin.npaccount.listener.NPTodayListener;
import kr.co.callalin.npaccount.listener.NPVerifyParentalIdentityListener;
import kr.co.callalin.npaccount.listener.NXPAccountSettingsListener;
import kr.co.callalin.npaccount.listener.NXPBillingCheckPurchasableItemListener;
import kr.co.callalin.npaccount.listener.NXPCheckMaintenanceListener;
import kr.co.callalin.npaccount.listener.NXPCommunityAlarmInfoListener;
import kr.co.callalin.npaccount.listener.NXPCreateKakaoGuildChatListener;
import kr.co.callalin.npaccount.listener.NXPGameMetaInfoListener;
import kr.co.callalin.npaccount.listener.NXPGetAdMessagePolicyListener;
import kr.co.callalin.npaccount.listener.NXPGetCartProductCountListener;
import kr.co.callalin.npaccount.listener.NXPGetNgsmTokenListener;
import kr.co.callalin.npaccount.listener.NXPGetUrlCallSettingsListener;
import kr.co.callalin.npaccount.listener.NXPInitCartListener;
import kr.co.callalin.npaccount.listener.NXPKakaoConnectionListener;
import kr.co.callalin.npaccount.listener.NXPKakaoConnectionStatusListener;
import kr.co.callalin.npaccount.listener.NXPKakaoFriendsListener;
import kr.co.callalin.npaccount.listener.NXPKakaoMessageSettingsListener;
import kr.co.callalin.npaccount.listener.NXPKakaoUserInfoListener;
import kr.co.callalin.npaccount.listener.NXPPromotionDisplayListener;
import kr.co.callalin.npaccount.listener.NXPPushTokenListener;
import kr.co.callalin.npaccount.listener.NXPToyCreateMGTokenListener;
import kr.co.callalin.npaccount.listener.NXPToyIDFVListener;
import kr.co.callalin.npaccount.listener.NXPToyInitializeListener;
import kr.co.callalin.npaccount.listener.NXPToyRestoreGuestDataListener;
import kr.co.callalin.npaccount.listener.NXPTrustedDeviceSettingsListener;
import kr.co.callalin.npaccount.listener.NXPTrustedDeviceStatusListener;
import kr.co.callalin.npaccount.listener.NXPUserConsentStateListener;
import kr.co.callalin.npaccount.obd.listener.NPObdCheckBuildVersionResultListener;
import kr.co.callalin.npaccount.obd.listener.NPObdCheckResourceProgressListener;
import kr.co.callalin.npaccount.obd.listener.NPObdCheckResourceResultListener;
import kr.co.callalin.npaccount.obd.listener.NPObdCheckResourceVersionResultListener;
import kr.co.callalin.npaccount.obd.listener.NPObdDownloadResourceDownloadedListener;
import kr.co.callalin.npaccount.obd.listener.NPObdDownloadResourceProgressListener;
import kr.co.callalin.npaccount.obd.listener.NPObdDownloadResourceResultListener;
import kr.co.callalin.npaccount.obd.listener.NPObdGetExecutionInfoResultListener;
import kr.co.callalin.npaccount.obd.listener.NPObdValidateResourceProgressListener;
import kr.co.callalin.npaccount.promotion.model.NPEventBuilderInfo;
import kr.co.callalin.npaccount.promotion.model.NPQRCodeInfo;
import kr.co.callalin.npaccount.push.NPDeviceNotificationStatus;
import kr.co.callalin.npaccount.push.NPPushInitializeListener;
import kr.co.callalin.npaccount.push.NPPushPolicies;
import kr.co.callalin.npaccount.screenshot.NPMediaType;
import kr.co.callalin.npaccount.screenshot.NPUploadScreenshotInfo;
import kr.co.callalin.npaccount.setting.NPOptions;
import kr.co.callalin.npaccount.sns.NXPKakaoOptions;
import kr.co.callalin.toy.listener.NPListener;

/**
 * Entry Point for Android C++ Engine JNI
 */
public class NPAccountJNISupport
{
    /**
     * Gson target for the JSON given to the scheme-action overload of showWeb. Its fields mirror
     * NXPWebInfo setters, so showWebWithSchemeBody can deserialize into plain fields and then
     * build a real NXPWebInfo with convertWebInfoBridgeToWebInfo.
     */
    public static class NXPWebInfoBridge {

        /**
         * Becomes the NXPWebInfo constructor argument; every other field is applied through a
         * setter afterwards.
         */
        private String url;
        /**
         * Copied to setTitleBar; it stays false when the JSON leaves it out, because that is the
         * boolean default.
         */
        private boolean titleBar;
        private String title;
        /**
         * Header name-to-value pairs, handed to setHeaders as read from the JSON; it stays null
         * when the key is absent.
         */
        private Map<String, String> headers;
        /**
         * Body text handed to setPostData without any encoding step here.
         */
        private String postData;
        /**
         * Copied to setEventWeb; it defaults to false like the other boolean fields.
         */
        private boolean eventWeb;
        /**
         * Initialised here so that, when Gson builds the bridge through the no-argument
         * constructor and the JSON has no schemeActions key, setSchemeActions receives an empty
         * list rather than null.
         */
        private final List<NXPSchemeAction> schemeActions = new ArrayList<>();

        /**
         * Handed to setCompletionUrl; the close listener given to showWebWithSchemeBody is passed
         * next to the resulting NXPWebInfo.
         */
        private String completionUrl;
        /**
         * Gson fills this field from the JSON key insignSSO rather than from the field name, so
         * the caller's JSON must use that exact spelling.
         */
        @SerializedName("insignSSO")
        private boolean inSignSSO;

        /**
         * Private, so bridges come only from reflective construction such as Gson's use of the
         * no-argument constructor; field initialisers such as schemeActions still run on that
         * path.
         */
        private NXPWebInfoBridge() {
        }

        /**
         * Copies each bridge field onto a new NXPWebInfo in one pass. showWebWithSchemeBody then
         * reads the scheme actions back from the returned object, not from the bridge, when it
         * attaches the listener.
         */
        public NXPWebInfo convertWebInfoBridgeToWebInfo () {
            NXPWebInfo ret = new NXPWebInfo(this.url);
            ret.setTitleBar(this.titleBar);
            ret.setTitle(this.title);
            ret.setPostData(this.postData);
            ret.setEventWeb(this.eventWeb);
            ret.setHeaders(this.headers);
            ret.setSchemeActions(this.schemeActions);
            ret.setCompletionUrl(this.completionUrl);
            ret.setInSignSSO(this.inSignSSO);
            return ret;
        }
    }

    /**
     * The password arrives as a String and is turned into a char array inside the posted lambda,
     * because NPAccount.NXLogin takes char[]. runOnUiThread runs the lambda at once when the
     * caller is already on the UI thread and posts it otherwise.
     */
    public static void NXLogin(NPAccount _this, Activity activity, String id, String password, NPListener npListener)
    {
        activity.runOnUiThread(()->{
            _this.NXLogin(activity, id, password.toCharArray(), npListener);
        });
    }

    /**
     * Runs on the caller's thread. s2 is a JSON array of NPCartItem objects, and s is passed
     * through unchanged.
     */
    public static void addCartItem(NPAccount _this, Activity activity, String s, String s2, NPListener npListener) {
        // Starts as an empty list so that, when parsing throws, addCartItem still receives a
        // non-null empty list instead of being skipped.
        List<NPCartItem> cartItems = new ArrayList<>();
        // The anonymous TypeToken subclass keeps the generic List<NPCartItem> type at runtime, so
        // Gson can build NPCartItem elements rather than generic maps.
        Type type = new TypeToken<List<NPCartItem>>(){}.getType();
        try {
            cartItems = (List<NPCartItem>) NXJsonUtil.fromObject(s2, type);
        } catch (Exception e) {
            ToyLog.dd(e.toString());
        }
        // Reached whether or not parsing succeeded, because the catch above only logs.
        _this.addCartItem(activity, s, cartItems, npListener);
    }

    public static boolean addCrashlyticsLog(NPAccount _this, String message)
    {
        return _this.addCrashlyticsLog(message);
    }

    /**
     * Only the NPAccount call is moved to the UI thread; the Activity and listener are captured by
     * the lambda unchanged.
     */
    public static void authenticateOtp(NPAccount _this, Activity activity, NPListener npListener)
    {
        activity.runOnUiThread(()->{
            _this.authenticateOtp(activity, npListener);
        });
    }

    /**
     * The Activity is used only to reach the UI thread; NPAccount receives the raw JSON string and
     * the listener.
     */
    public static void billingFinishForServerless(NPAccount _this, Activity activity, String json, NPListener npListener)
    {
        activity.runOnUiThread(()->{
            _this.billingFinishForServerless(json, npListener);
        });
    }

    /**
     * Parsing s into NXPPaymentInfo happens inside billingPaymentBody, so it also runs on the UI
     * thread.
     */
    public static void billingPayment(NPAccount _this, Activity activity, String s, NPListener npListener)
    {
        activity.runOnUiThread(() -> billingPaymentBody(s, _this, activity, npListener));
    }

    /**
     * Same shape as billingPayment but parses NXPPaymentInfoV2 and calls billingPaymentV2 through
     * billingPaymentV2Body.
     */
    public static void billingPaymentV2(NPAccount _this, Activity activity, String s, NPListener npListener)
    {
        activity.runOnUiThread(() -> billingPaymentV2Body(s, _this, activity, npListener));
    }

    /**
     * Same-thread variant. s2 is a JSON string array, for example ["sku_a","sku_b"], which becomes
     * a two-element List<String>; a parse exception leaves the empty list, and the request still
     * goes to NPAccount with no SKUs.
     */
    public static void billingRequestProducts(NPAccount _this, String s2, NPListener npListener) {
        List<String> skus = new ArrayList<>();
        // TypeToken.getParameterized builds the List<String> type directly, without an anonymous
        // subclass.
        Type type = TypeToken.getParameterized(List.class, String.class).getType();
        try {
            skus = (List<String>) NXJsonUtil.fromObject(s2, type);
        } catch (Exception e) {
            ToyLog.dd(e.toString());
        }
        _this.billingRequestProducts(skus, npListener);
    }

    /**
     * Overload that moves the three-argument version onto the UI thread, so parsing and the
     * NPAccount call both happen there.
     */
    public static void billingRequestProducts(NPAccount _this, Activity activity, String s2, NPListener npListener) {
        activity.runOnUiThread(() -> billingRequestProducts(_this, s2, npListener));
    }

    /**
     * The JSON is read as NXPRestoreInfo, and isManual is forwarded beside it.
     */
    public static void billingRestore(NPAccount _this, Activity activity, String json, boolean isManual, NPListener npListener)
    {
        activity.runOnUiThread(()->{
            // Parsing and the call share one try block, so malformed JSON is only logged and
            // billingRestore is not reached; an exception thrown by billingRestore itself is
            // swallowed the same way.
            try {
                NXPRestoreInfo restoreInfo = NXJsonUtil.fromObject(json, NXPRestoreInfo.class);
                _this.billingRestore(restoreInfo,isManual,activity,npListener);
            }catch (Exception e){
                ToyLog.dd(e.toString());
            }
        });
    }

    public static boolean canDeleteAccount(NPAccount _this)
    {
        return _this.canDeleteAccount();
    }

    /**
     * Cancels through a new NUINotification instead of NPAccount, so the work goes straight to the
     * notification helper on the UI thread.
     */
    public static void cancelAllLocalPush(NPAccount _this, Activity activity)
    {
        activity.runOnUiThread(() -> cancelAllLocalPushBody(activity));
    }

    /**
     * Cancels one notification by its integer identifier with a new NUINotification on the UI
     * thread.
     */
    public static void cancelLocalPush(NPAccount _this, Activity activity, int nNotificationIdentifier)
    {
        activity.runOnUiThread(()->{
            NUINotification notification = new NUINotification();
            notification.cancel(activity, nNotificationIdentifier);
        });
    }

    /**
     * jsonListNotificationIdentifier is a JSON array of integer IDs; the conversion to int[]
     * happens in cancelLocalPushListBody on the UI thread.
     */
    public static void cancelLocalPushList(NPAccount _this, Activity activity, String jsonListNotificationIdentifier)
    {
        activity.runOnUiThread(() -> cancelLocalPushListBody(jsonListNotificationIdentifier, activity));
    }

    /**
     * NPAccount receives the application Context, which checkBuildVersionBody takes from the
     * Activity.
     */
    public static void checkBuildVersion(NPAccount _this, Activity activity, NPObdCheckBuildVersionResultListener npObdCheckBuildVersionResultListener)
    {
        activity.runOnUiThread(() -> checkBuildVersionBody(_this, activity, npObdCheckBuildVersionResultListener));
    }

    /**
     * The JSON string is forwarded unparsed; checkMaintenanceBody hands it to NPAccount as the
     * service argument.
     */
    public static void checkMaintenance(NPAccount _this, Activity activity, String json, NXPCheckMaintenanceListener npListener)
    {
        activity.runOnUiThread(() -> checkMaintenanceBody(_this, json, npListener));
    }

    /**
     * The JSON is forwarded unparsed on the UI thread together with the purchasable-item listener.
     */
    public static void checkPurchasableItem(NPAccount _this, Activity activity, String json, NXPBillingCheckPurchasableItemListener listener) {
        activity.runOnUiThread(()->{
            _this.checkPurchasableItem(json, listener);
        });
    }

    /**
     * Builds the file list on the UI thread. A null jsonCheckFiles or a parse failure both yield a
     * zero-length array, so NPAccount.checkResource is reached on every path, with both listeners
     * passed through.
     */
    public static void checkResource(NPAccount _this, Activity activity, String jsonCheckFiles, NPObdCheckResourceProgressListener npObdCheckResourceProgressListener, NPObdCheckResourceResultListener npObdCheckResourceResultListener)
    {
        activity.runOnUiThread(()->{

            // Default kept when jsonCheckFiles is null or cannot be read as a list of strings.
            String[] checkFiles = new String[0];
            if (jsonCheckFiles != null) {
                try {
                    // Raw List parse; an element that is not a String makes the typed toArray
                    // fail, and the catch then keeps the empty default.
                    List list = NXJsonUtil.fromObject(jsonCheckFiles, List.class);
                    checkFiles = (String[])list.toArray(new String[list.size()]);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Passes the application Context rather than the Activity itself.
            _this.checkResource(activity.getApplicationContext(), checkFiles, npObdCheckResourceProgressListener, npObdCheckResourceResultListener);
        });
    }

    /**
     * Same null-or-failure rule as checkResource, applied in checkResourceVersionBody.
     */
    public static void checkResourceVersion(NPAccount _this, Activity activity, String jsonCheckFiles, NPObdCheckResourceVersionResultListener npObdCheckResourceVersionResultListener)
    {
        activity.runOnUiThread(() -> checkResourceVersionBody(jsonCheckFiles, _this, activity, npObdCheckResourceVersionResultListener));
    }

    /**
     * Runs on the caller's thread, unlike most wrappers. NPAccount's result is relayed by
     * clearGameInputMapBody, which accepts a null npListener.
     */
    public static void clearGameInputMap(NPAccount _this, Activity activity, NPListener npListener)
    {
        _this.clearGameInputMap(activity, result -> clearGameInputMapBody(npListener, result));
    }

    /**
     * Closing goes through closeCustomWebBody on the UI thread with only the listener.
     */
    public static void closeCustomWeb(NPAccount _this, Activity activity, NPListener npListener)
    {
        activity.runOnUiThread(() -> closeCustomWebBody(_this, npListener));
    }

    /**
     * The method reference is bound to _this when closeNexonEssentialWeb is called and runs on the
     * UI thread.
     */
    public static void closeNexonEssentialWeb(NPAccount _this, Activity activity)
    {
        activity.runOnUiThread(_this::closeNexonEssentialWeb);
    }

    public static void closePromotion(NPAccount _this, Activity activity)
    {
        activity.runOnUiThread(()->{
            _this.closePromotion(activity);
        });
    }

    /**
     * Same bound method-reference pattern as closeNexonEssentialWeb, for the general web view.
     */
    public static void closeWeb(NPAccount _this, Activity activity) {
        activity.runOnUiThread(_this::closeWeb);
    }

    public static void connectGamePlatform(NPAccount _this, Activity activity, NPListener npListener)
    {
        activity.runOnUiThread(()->{
            _this.connectGamePlatform(activity, npListener);
        });
    }

    /**
     * Short form that calls the seven-argument overload with null service tag, nickname, meta info
     * JSON and meta-info listener.
     */
    public static void connectKakao(NPAccount _this, Activity activity, NXPKakaoConnectionListener listener) {
        connectKakao(_this, activity, null, null, null, null, listener);
    }


    /**
     * The meta info JSON is parsed later, inside connectKakaoBody on the UI thread, into a string
     * map.
     */
    public static void connectKakao(NPAccount _this, Activity activity, String serviceTag, String nickname, String metaInfoStr, NXPGameMetaInfoListener gameMetaInfoListener, NXPKakaoConnectionListener listener) {
        activity.runOnUiThread(() -> connectKakaoBody(metaInfoStr, _this, activity, serviceTag, nickname, gameMetaInfoListener, listener));
    }

    /**
     * profileOption, appId and option arrive Base64-encoded and are passed through
     * NXStringUtil.base64DecodeStr on the UI thread; serviceTag, nickname, category and successUrl
     * are forwarded as received.
     */
    public static void createKakaoGuildChat(NPAccount _this, Activity activity, String serviceTag, String profileOption, String appId, String nickname, String category, String option, String successUrl, NXPCreateKakaoGuildChatListener listener) {
        activity.runOnUiThread(()->{
            _this.createKakaoGuildChat(activity, serviceTag, NXStringUtil.base64DecodeStr(profileOption), NXStringUtil.base64DecodeStr(appId), nickname, category, NXStringUtil.base64DecodeStr(option), successUrl, listener);
        });
    }

    /**
     * The delete request runs through deleteAccountBody on the UI thread with the Activity.
     */
    public static void deleteAccount(NPAccount _this, Activity activity, NPListener npListener)
    {
        activity.runOnUiThread(() -> deleteAccountBody(_this, activity, npListener));
    }

    /**
     * The cloud-save key is forwarded unchanged; deleteCloudSaveBody swaps the Activity for its
     * application Context.
     */
    public static void deleteCloudSave(NPAccount _this, Activity activity, String key, NPDeleteCloudSaveListener npListener)
    {
        activity.runOnUiThread(() -> deleteCloudSaveBody(_this, activity, key, npListener));
    }

    /**
     * serviceTag and data are forwarded unparsed on the UI thread.
     */
    public static void deleteGameMetaInfo(NPAccount _this, Activity activity, String serviceTag, String data, NPListener listener) {
        activity.runOnUiThread(()->{
            _this.deleteGameMetaInfo(activity, serviceTag, data, listener);
        });
    }

    /**
     * Forwards the guild-chat identifiers unchanged on the UI thread; none of them is decoded,
     * unlike createKakaoGuildChat.
     */
    public static void deleteKakaoGuildChat(NPAccount _this, Activity activity, String serviceTag, String data, NPListener listener) {
        activity.runOnUiThread(()->{
            _this.deleteKakaoGuildChat(activity, serviceTag, data, listener);
        });
    }

    /**
     * Reads the JSON as NPDeliverOoapEntitlementInfo on the UI thread.
     */
    public static void deliverOoapEntitlement(NPAccount _this, Activity activity, String json, NPDeliverOoapEntitlementListener listener)
    {
        activity.runOnUiThread(()->{
            try{
                NPDeliverOoapEntitlementInfo info = NXJsonUtil.fromObject(json, NPDeliverOoapEntitlementInfo.class);
                // When parsing yields null, a default instance is made so NPAccount still receives
                // an object; an exception while parsing is only logged, and deliverOoapEntitlement
                // is skipped.
                if (info == null) {
                    info = new NPDeliverOoapEntitlementInfo();
                }
                _this.deliverOoapEntitlement(info, listener);
            }catch (Exception e){
                ToyLog.dd(e.toString());
            }
        });
    }

    public static void disconnectGamePlatform(NPAccount _this, Activity activity, NPListener npListener)
    {
        activity.runOnUiThread(() -> disconnectGamePlatformBody(_this, activity, npListener));
    }

    public static void disconnectKakao(NPAccount _this, Activity activity, NPListener npListener)
    {
        activity.runOnUiThread(() -> disconnectKakaoBody(_this, activity, npListener));
    }

    /**
     * Hands the raw JSON to a new NUINotification on the UI thread with a third argument of true.
     * The Base64 variants below call the two-argument dispatch instead.
     */
    public static void dispatchLocalPush(NPAccount _this, Activity activity, String json) {
        activity.runOnUiThread(()->{
            NUINotification notification = new NUINotification();
            notification.dispatch(activity, json, true);
        });
    }

    /**
     * List form of dispatchLocalPush: the JSON holds several notifications and goes to
     * dispatchList with true.
     */
    public static void dispatchLocalPushList(NPAccount _this, Activity activity, String jsonListJson) {
        activity.runOnUiThread(()->{
            NUINotification notification = new NUINotification();
            notification.dispatchList(activity, jsonListJson, true);
        });
    }

    /**
     * Decodes and dispatches on the caller's thread, with no runOnUiThread hop, and uses the
     * two-argument dispatchList rather than the form with true.
     */
    public static void dispatchLocalPushListWithEncodedFullBase64(NPAccount _this, Activity activity, String encodedJsonListJson) {
        String jsonListJson = NXStringUtil.base64DecodeStr(encodedJsonListJson);
        NUINotification notification = new NUINotification();
        notification.dispatchList(activity, jsonListJson);
    }

    /**
     * Single-notification counterpart of the method above: it decodes on the caller's thread and
     * calls the two-argument dispatch.
     */
    public static void dispatchLocalPushWithEncodedFullBase64(NPAccount _this, Activity activity, String encodedJson) {
        String json = NXStringUtil.base64DecodeStr(encodedJson);
        NUINotification notification = new NUINotification();
        notification.dispatch(activity, json);
    }

    /**
     * The three listeners are forwarded in the order progress, per-file downloaded and final
     * result, with the application Context.
     */
    public static void downloadResource(NPAccount _this, Activity activity, NPObdDownloadResourceProgressListener npObdDownloadResourceProgressListener, NPObdDownloadResourceDownloadedListener npObdDownloadResourceDownloadedListener, NPObdDownloadResourceResultListener npObdDownloadResourceResultListener)
    {
        activity.runOnUiThread(()->{
            _this.downloadResource(activity.getApplicationContext(), npObdDownloadResourceProgressListener, npObdDownloadResourceDownloadedListener, npObdDownloadResourceResultListener);
        });
    }

    /**
     * Runs on the caller's thread and passes the Application object taken from the Activity.
     */
    public static void fbActivateApp(NPAccount _this, Activity activity)
    {
        _this.fbActivateApp(activity.getApplication());
    }

    /**
     * permissions is a JSON string array parsed on the UI thread.
     */
    public static void fbAddPermission(NPAccount _this, Activity activity, String permissions, int permissionType, NPListener npListener) {
        activity.runOnUiThread(()->{
            // Starts as null, so a parse exception forwards null together with permissionType,
            // unlike addCartItem, which falls back to an empty list.
            List<String> permissionList = null;
            Type type = TypeToken.getParameterized(List.class, String.class).getType();
            try {
                permissionList = (List<String>) NXJsonUtil.fromObject(permissions, type);
            } catch (Exception e) {
                ToyLog.dd(e.toString());
            }
            _this.fbAddPermission(activity, permissionList, permissionType, npListener);
        });
    }

    /**
     * Runs through fbFetchDeferredAppLinkBody on the UI thread with the Activity.
     */
    public static void fbFetchDeferredAppLink(NPAccount _this, Activity activity, NPListener npListener)
    {
        activity.runOnUiThread(() -> fbFetchDeferredAppLinkBody(_this, activity, npListener));
    }

    /**
     * Synchronous forward; limit is passed as given, without range checks here.
     */
    public static void fbGetFriends(NPAccount _this, int limit, NPListener npListener)
    {
        _this.fbGetFriends(limit, npListener);
    }

    /**
     * The four overloads of this name mirror NPAccount by argument shape: name only, name with a
     * parameter string, name with a value to sum, and both. The caller's argument types pick the
     * overload.
     */
    public static void fbLogEvent(NPAccount _this, String eventName)
    {
        _this.fbLogEvent(eventName);
    }

    public static void fbLogEvent(NPAccount _this, String eventName, String parameters)
    {
        _this.fbLogEvent(eventName, parameters);
    }

    public static void fbLogEvent(NPAccount _this, String eventName, double valueToSum)
    {
        _this.fbLogEvent(eventName, valueToSum);
    }

    public static void fbLogEvent(NPAccount _this, String eventName, double valueToSum, String parameters)
    {
        _this.fbLogEvent(eventName, valueToSum, parameters);
    }

    /**
     * Amount, currency and image name pass straight through on the caller's thread.
     */
    public static void fbLogPurchase(NPAccount _this, double amount, String currency, String imageName)
    {
        _this.fbLogPurchase(amount, currency, imageName);
    }

    public static void fbSetIsDebugEnabled(NPAccount _this, boolean isOn)
    {
        _this.fbSetIsDebugEnabled(isOn);
    }

    /**
     * Runs on the caller's thread, unlike most UI-facing wrappers, and forwards all share strings
     * unchanged.
     */
    public static void fbShare(NPAccount _this, Activity activity, String postMessage, String link, String imageUrl, String targetOption, NPListener npListener)
    {
        _this.fbShare(activity, postMessage, link, imageUrl, targetOption, npListener);
    }

    /**
     * Returns NPAccount's boolean directly and runs on the caller's thread, so NPAccount receives
     * the Activity on whatever thread the caller is on.
     */
    public static boolean findAccountID(NPAccount _this, Activity activity, NPCloseListener npCloseListener)
    {
        return _this.findAccountID(activity, npCloseListener);
    }

    /**
     * The ad message policy is fetched through getAdMessagePolicyBody on the UI thread.
     */
    public static void getAdMessagePolicy(NPAccount _this, Activity activity, NXPGetAdMessagePolicyListener npListener)
    {
        activity.runOnUiThread(() -> getAdMessagePolicyBody(_this, activity, npListener));
    }

    public static void getAdvertisingId(NPAccount _this, NPListener npListener)
    {
        _this.getAdvertisingId(npListener);
    }

    /**
     * Forwards to getAppSetID, whose capitalisation differs from this wrapper's name.
     */
    public static void getAppSetId(NPAccount _this, NXPToyIDFVListener NXPToyIDFVListener)
    {
        _this.getAppSetID(NXPToyIDFVListener);
    }

    /**
     * Reduces the environment object to its integer through getValue, so the caller receives a
     * primitive.
     */
    public static int getAuthenticationEnvironment(NPAccount _this)
    {
        return _this.getAuthenticationEnvironment().getValue();
    }

    /**
     * Synchronous; itemId selects the banner set, and the listener receives the result.
     */
    public static void getBanners(NPAccount _this, int itemId, NPListener npListener) {
        _this.getBanners(itemId, npListener);
    }

    /**
     * Runs on the caller's thread, unlike initCart's UI-facing peers such as showCart.
     */
    public static void getCartProductCount(NPAccount _this, Activity activity, String serviceId, NXPGetCartProductCountListener npListener) {
        _this.getCartProductCount(activity, serviceId, npListener);
    }

    /**
     * The key is forwarded unchanged; getCloudSaveBody supplies the application Context.
     */
    public static void getCloudSave(NPAccount _this, Activity activity, String privateKey, NPGetCloudSaveListener npListener)
    {
        activity.runOnUiThread(() -> getCloudSaveBody(_this, activity, privateKey, npListener));
    }

    public static void getCloudSaveList(NPAccount _this, Activity activity, NPGetCloudSaveListListener npListener)
    {
        activity.runOnUiThread(() -> getCloudSaveListBody(_this, activity, npListener));
    }

    /**
     * Returns null without calling NPAccount when NXStringUtil.isNull reports the key as null, so
     * getCommonField is only asked for keys that pass that check.
     */
    public static String getCommonField(NPAccount _this, String key)
    {
        return NXStringUtil.isNull(key)?null:_this.getCommonField(key);
    }

    public static void getCommunityAlarmInfo(NPAccount _this, NXPCommunityAlarmInfoListener npListener) {
        _this.getCommunityAlarmInfo(npListener);
    }

    /**
     * Returns the numeric country code; setCountry maps such a number back through
     * NXPLocale.getCountryFromCodeNumber.
     */
    public static int getCountry(NPAccount _this)
    {
        return _this.getCountry().getCountryCodeNumber();
    }

    public static String getCountryLetterCode(NPAccount _this)
    {
        return _this.getCountryLetterCode();
    }

    /**
     * The engine-side listener receives a plain int; the conversion from
     * NPDeviceNotificationStatus happens in notifyDeviceNotificationOpenedBody.
     */
    public static void getDeviceNotificationStatus(NPAccount _this, Activity activity, NXPDeviceNotificationStatusListenerForEngine internalListener) {
        activity.runOnUiThread(() -> getDeviceNotificationStatusBody(_this, activity, internalListener));
    }

    /**
     * Execution info is read with the application Context in getExecutionInfoBody on the UI
     * thread.
     */
    public static void getExecutionInfo(NPAccount _this, Activity activity, NPObdGetExecutionInfoResultListener npListener) {
        activity.runOnUiThread(() -> getExecutionInfoBody(_this, activity, npListener));
    }

    /**
     * Two overloads: this one leaves the friend count to NPAccount, while the next one passes
     * maxCount first.
     */
    public static void getFriends(NPAccount _this, int type, String appId, NPListener npListener) {
        _this.getFriends(type, appId, npListener);
    }

    public static void getFriends(NPAccount _this, int maxCount, int type, String appId, NPListener npListener) {
        _this.getFriends(maxCount, type, appId, npListener);
    }

    /**
     * serviceTag and data pass through getGameMetaInfoBody unparsed.
     */
    public static void getGameMetaInfo(NPAccount _this, Activity activity, String serviceTag, String data, NXPGameMetaInfoListener npListener) {
        activity.runOnUiThread(() -> getGameMetaInfoBody(_this, activity, serviceTag, data, npListener));
    }

    /**
     * The Activity is used only for the UI-thread hop; NPAccount receives just the listener.
     */
    public static void getGuestBackupCode(NPAccount _this, Activity activity, NXPToyCreateMGTokenListener npListener) {
        activity.runOnUiThread(() -> getGuestBackupCodeBody(_this, npListener));
    }

    public static void getKakaoConnectionStatus(NPAccount _this, Activity activity, NXPKakaoConnectionStatusListener npListener) {
        activity.runOnUiThread(() -> getKakaoConnectionStatusBody(_this, activity, npListener));
    }

    /**
     * The friends request reaches NPAccount without the Activity, through getKakaoFriendsBody.
     */
    public static void getKakaoFriends(NPAccount _this, Activity activity, NXPKakaoFriendsListener npKakaoFriendsListener) {
        activity.runOnUiThread(() -> getKakaoFriendsBody(_this, npKakaoFriendsListener));
    }

    /**
     * Serialises the current options to JSON; when serialisation throws, the empty string is
     * returned instead of null.
     */
    public static String getKakaoOptions(NPAccount _this) {
        NXPKakaoOptions options = _this.getKakaoOptions();
        try {
            return NXJsonUtil.toJsonString(options);
        } catch (Exception e) {
            ToyLog.dd(e.toString());
        }
        return "";
    }

    public static void getKakaoUserInfo(NPAccount _this, Activity activity, NXPKakaoUserInfoListener npListener) {
        activity.runOnUiThread(() -> getKakaoUserInfoBody(_this, activity, npListener));
    }

    /**
     * Returns the numeric locale code; setLocale accepts the same number and maps it back through
     * NXPLocale.getLocaleFromCodeNumber.
     */
    public static int getLocale(NPAccount _this)
    {
        return _this.getLocale().getLocaleCodeNumber();
    }

    public static String getLocaleLetterCode(NPAccount _this)
    {
        return _this.getLocaleLetterCode();
    }

    public static int getLoginType(NPAccount _this)
    {
        return _this.getLoginType();
    }

    /**
     * Runs on the caller's thread with the Activity.
     */
    public static void getNexonOpenApiPolicy(NPAccount _this, Activity activity, NPGetNexonOpenApiPolicyListener npListener)
    {
        _this.getNexonOpenApiPolicy(activity, npListener);
    }

    /**
     * Two-argument form that fixes isPopupQR to false and goes through getNexonSNBody; the next
     * overload calls NPAccount inline with the caller's flag.
     */
    public static void getNexonSN(NPAccount _this, Activity activity, NPListener npListener)
    {
        activity.runOnUiThread(() -> getNexonSNBody(_this, activity, false, npListener));
    }

    public static void getNexonSN(NPAccount _this, Activity activity, boolean isPopupQR, NPListener npListener)
    {
        activity.runOnUiThread(()->{
            _this.getNexonSN(activity, isPopupQR, npListener);
        });
    }

    /**
     * Adds a sign name and service message to the three-argument form, all forwarded unchanged.
     */
    public static void getNexonSN(NPAccount _this, Activity activity, String signName, String serviceMessage, boolean isPopupQR, NPListener npListener)
    {
        activity.runOnUiThread(()->{
            _this.getNexonSN(activity, signName, serviceMessage, isPopupQR, npListener);
        });
    }

    public static void getNexonSNByNaverChannel(NPAccount _this, Activity activity, NPListener npListener) {
        activity.runOnUiThread(() -> {
            _this.getNexonSNByNaverChannel(activity, npListener);
        });
    }

    public static void getNgsmToken(NPAccount _this, NXPGetNgsmTokenListener npListener)
    {
        _this.getNgsmToken(npListener);
    }

    /**
     * The JSON is read in getOoapEntitlementsBody on the UI thread, where a null parse becomes a
     * default NPGetOoapEntitlementsInfo.
     */
    public static void getOoapEntitlements(NPAccount _this, Activity activity, String json, NPGetOoapEntitlementsListener listener)
    {
        activity.runOnUiThread(() -> getOoapEntitlementsBody(json, _this, listener));
    }

    /**
     * Returns the options as a JSON string; setOptions accepts the same shape back as NPOptions.
     */
    public static String getOptions(NPAccount _this)
    {
        return NXJsonUtil.toJsonString(_this.getOptions());
    }

    /**
     * jsonServiceIdList is a JSON string array, parsed into a list in getPLCCInfoBody.
     */
    public static void getPLCCInfo(NPAccount _this, Activity activity, String jsonServiceIdList, NXPGetUrlCallSettingsListener npGetUrlCallSettingsListener)
    {
        activity.runOnUiThread(() -> getPLCCInfoBody(jsonServiceIdList, _this, activity, npGetUrlCallSettingsListener));
    }

    /**
     * Runs on the caller's thread; option is forwarded as given.
     */
    public static void getPlayerStats(NPAccount _this, Activity activity, boolean option, NPListener npListener) {
        _this.getPlayerStats(activity, option, npListener);
    }

    /**
     * Three-argument form that goes through getPromotionBody; the overload below adds isFullScreen
     * and calls NPAccount inline.
     */
    public static void getPromotion(NPAccount _this, Activity activity, String promotionId, NPListener npListener) {
        activity.runOnUiThread(() -> getPromotionBody(_this, activity, promotionId, npListener));
    }

    public static void getPromotion(NPAccount _this, Activity activity, String promotionId, boolean isFullScreen, NPListener npListener) {
        activity.runOnUiThread(()->{
            _this.getPromotion(activity, promotionId, isFullScreen, npListener);
        });
    }

    public static void getPublicIP(NPAccount _this, Activity activity, NPListener npListener)
    {
        activity.runOnUiThread(() -> getPublicIPBody(_this, npListener));
    }

    public static void getPushPolicy(NPAccount _this, NPListener npListener)
    {
        _this.getPushPolicy(npListener);
    }

    /**
     * Synchronous lookup using the application Context, so the path is returned directly to the
     * caller.
     */
    public static String getResourcePath(NPAccount _this, Activity activity, String fileName)
    {
        return _this.getResourcePath(activity.getApplicationContext(), fileName);
    }

    public static String getServiceId(NPAccount _this)
    {
        return _this.getServiceId();
    }

    public static void getServiceInfo(NPAccount _this, NPListener npListener)
    {
        _this.getServiceInfo(npListener);
    }

    public static String getServiceKey(NPAccount _this)
    {
        return _this.getServiceKey();
    }

    public static void getSmsEnabled(NPAccount _this, Activity activity, NPListener npListener)
    {
        activity.runOnUiThread(() -> getSmsEnabledBody(_this, activity, npListener));
    }

    public static void getSnsConnectionStatus(NPAccount _this, Activity activity, NPListener npListener)
    {
        activity.runOnUiThread(() -> getSnsConnectionStatusBody(_this, activity, npListener));
    }

    public static void getSnsTokenList(NPAccount _this, Activity activity, NPListener npListener)
    {
        activity.runOnUiThread(() -> getSnsTokenListBody(_this, activity, npListener));
    }

    /**
     * Note the argument order NPAccount expects: nSnsKind comes before the Activity.
     */
    public static void getSnsUserInfo(NPAccount _this, Activity activity, int nSnsKind, NPListener npListener)
    {
        activity.runOnUiThread(()->{
            _this.getSnsUserInfo(nSnsKind, activity, npListener);
        });
    }

    public static String getStoreType(NPAccount _this)
    {
        return _this.getStoreType();
    }

    /**
     * Reads the sign-up URL from NUIArenaUtil; needs no NPAccount instance.
     */
    public static String getToySampleArenaSignUpUrl() {
        return NUIArenaUtil.getSignUpURL();
    }

    public static String getToySampleServerUrl()
    {
        // Looks up the GameStamp entry of the application config singleton's server URLs.
        return NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.GameStamp);
    }

    public static String getToySampleUUID2()
    {
        // Reads the value from the common preference controller singleton, not from NPAccount.
        return NXToyCommonPreferenceController.getInstance().getUUID2();
    }

    public static String getToySampleUserArenaRegion() {
        // String.valueOf turns the stored region into text for the caller.
        return String.valueOf(NXToyCommonPreferenceController.getInstance().getUserArenaRegion());
    }

    public static void getTrustedDeviceStatus(NPAccount _this, NXPTrustedDeviceStatusListener npListener)
    {
        _this.getTrustedDeviceStatus(npListener);
    }

    public static String getUUID(NPAccount _this)
    {
        return _this.getUUID();
    }

    public static void getUserInfo(NPAccount _this, NPListener npListener)
    {
        _this.getUserInfo(npListener);
    }

    /**
     * Two overloads: this one adds the Activity; both run on the caller's thread.
     */
    public static void getUserInfo(NPAccount _this, Activity activity, NPListener npListener)
    {
        _this.getUserInfo(activity, npListener);
    }

    /**
     * userString is forwarded as the second argument of NPAccount.goCustomWebUrl, which
     * goCustomWebUrlBody names idpCode.
     */
    public static void goCustomWebUrl(NPAccount _this, Activity activity, String url, String userString, NPListener npListener)
    {
        activity.runOnUiThread(() -> goCustomWebUrlBody(_this, url, userString, npListener));
    }

    /**
     * The increment is queued on the UI thread without a listener; the Immediate variant below
     * adds one.
     */
    public static void incrementAchievement(NPAccount _this, Activity activity, String key, int incrementValue) {
        activity.runOnUiThread(() -> {
            _this.incrementAchievement(activity, key, incrementValue);
        });
    }

    public static void incrementAchievementImmediate(NPAccount _this, Activity activity, String key, int incrementValue, NPListener npListener) {
        activity.runOnUiThread(() -> {
            _this.incrementAchievementImmediate(activity, key, incrementValue, npListener);
        });
    }

    /**
     * Runs on the caller's thread; serviceId is forwarded unchanged.
     */
    public static void initCart(NPAccount _this, Activity activity, String serviceId, NXPInitCartListener npListener) {
        _this.initCart(activity, serviceId, npListener);
    }

    /**
     * Initialisation runs on the UI thread through initializeBody with the Activity itself, not
     * its application Context.
     */
    public static void initialize(NPAccount _this, Activity activity, NXPToyInitializeListener npListener)
    {
        activity.runOnUiThread(() -> initializeBody(_this, activity, npListener));
    }

    /**
     * The service-id list stays raw JSON; NPAccount.initializeObd receives it unparsed, unlike
     * getPLCCInfo, which parses its list first.
     */
    public static void initializeObd(NPAccount _this, Activity activity, String jsonServiceIdList, NPListener npListener)
    {
        activity.runOnUiThread(() -> initializeObdBody(_this, activity, jsonServiceIdList, npListener));
    }

    /**
     * Asks NPAccount whether the integer error code falls in its crash-error category and returns
     * the answer synchronously.
     */
    public static boolean isAuthCrashError(NPAccount _this, int error)
    {
        return _this.isAuthCrashError(error);
    }

    public static boolean isEnableGamePlatform(NPAccount _this)
    {
        return _this.isEnableGamePlatform();
    }

    /**
     * Takes the Activity and answers synchronously.
     */
    public static boolean isGPGEmulator(NPAccount _this, Activity activity)
    {
        return _this.isGPGEmulator(activity);
    }

    public static boolean isKakaoConnectionSupported(NPAccount _this) {
        return _this.isKakaoConnectionSupported();
    }

    /**
     * Only uuid is Base64-decoded; keyword, category and memberId are forwarded as received.
     */
    public static void joinKakaoGuildChat(NPAccount _this, Activity activity, String keyword, String uuid, String category, String memberId, NPListener listener) {
        activity.runOnUiThread(()->{
            _this.joinKakaoGuildChat(activity, keyword, NXStringUtil.base64DecodeStr(uuid), category, memberId, listener);
        });
    }

    public static void leaveKakaoGuildChat(NPAccount _this, Activity activity, String keyword, String memberId, NPListener listener) {
        activity.runOnUiThread(()-> {
            _this.leaveKakaoGuildChat(activity, keyword, memberId, listener);
        });
    }

    public static void loadAchievementData(NPAccount _this, Activity activity, boolean forceReload, NPListener listener) {
        activity.runOnUiThread(() -> {
            _this.loadAchievementData(activity, forceReload, listener);
        });
    }

    /**
     * collectionMode and timeScope are plain integers forwarded unchanged with the leaderboard ID.
     */
    public static void loadCurrentPlayerLeaderboardScore(NPAccount _this, Activity activity, String leaderboardID, int collectionMode, int timeScope, NPListener listener) {
        activity.runOnUiThread(() -> {
            _this.loadCurrentPlayerLeaderboardScore(activity, leaderboardID, collectionMode, timeScope, listener);
        });
    }

    public static void loadLocatedCountry(NPAccount _this, NPListener npListener)
    {
        _this.loadLocatedCountry(npListener);
    }

    /**
     * Writes the text at error level with a fixed prefix, so lines from native code stand out in
     * the log.
     */
    public static void loggingNDKString(String stringToLog)
    {
        ToyLog.e("From NDK : " + stringToLog);
    }

    public static void login(NPAccount _this, Activity activity, NPListener npListener)
    {
        activity.runOnUiThread(()->{
            _this.login(activity, npListener);
        });
    }

    /**
     * Overload that adds an integer loginType before the listener.
     */
    public static void login(NPAccount _this, Activity activity, int loginType, NPListener npListener)
    {
        activity.runOnUiThread(()->{
            _this.login(activity, loginType, npListener);
        });
    }

    public static void loginByLastNexonSN(NPAccount _this, Activity activity, NPListener npListener)
    {
        activity.runOnUiThread(()->{
            _this.loginByLastNexonSN(activity, npListener);
        });
    }

    /**
     * token and server are forwarded as received, on the UI thread.
     */
    public static void loginForKakao(NPAccount _this, Activity activity, String token, String server, NPListener npListener)
    {
        activity.runOnUiThread(()->{
            _this.loginForKakao(activity, token, server, npListener);
        });
    }

    /**
     * Runs on the caller's thread with no Activity.
     */
    public static void logout(NPAccount _this, NPListener npListener)
    {
        _this.logout(npListener);
    }

    public static void logoutGamePlatform(NPAccount _this, Activity activity, NPListener npListener)
    {
        activity.runOnUiThread(() -> logoutGamePlatformBody(_this, npListener));
    }

    /**
     * Opens device settings on the UI thread; the result reaches internalListener as an int
     * through notifyDeviceNotificationOpenedBody.
     */
    public static void openDeviceNotificationSettings(NPAccount _this, Activity activity, NXPDeviceNotificationStatusListenerForEngine internalListener) {
        activity.runOnUiThread(() -> openDeviceNotificationSettingsBody(_this, activity, internalListener));
    }

    public static void openKakaoTalkChattingTab(NPAccount _this, Activity activity, NPListener npListener)
    {
        activity.runOnUiThread(() -> openKakaoTalkChattingTabBody(_this, activity, npListener));
    }

    public static void openPaymentMethodsManagement(NPAccount _this, Activity activity)
    {
        activity.runOnUiThread(() -> openPaymentMethodsBody(_this, activity));
    }

    /**
     * Runs on the caller's thread and passes the application Context.
     */
    public static void openStore(NPAccount _this, Activity activity)
    {
        _this.openStore(activity.getApplicationContext());
    }

    public static void openSubscriptionManagement(NPAccount _this, Activity activity, String sku)
    {
        activity.runOnUiThread(() -> openSubscriptionManagementBody(_this, activity, sku));
    }

    /**
     * Kept for older callers; it forwards with a null token listener in the third position.
     */
    @Deprecated
    public static void pushInit(NPAccount _this, Activity activity, NPGCMListener npGCMListener, boolean isLocalOnly, String senderId)
    {
        activity.runOnUiThread(()->{
            _this.pushInit(activity, isLocalOnly, null, npGCMListener);
        });
    }

    /**
     * Like the overload above, but it forwards npPushTokenListener instead of null.
     */
    @Deprecated
    public static void pushInit(NPAccount _this, Activity activity, NXPPushTokenListener npPushTokenListener, NPGCMListener npGCMListener, boolean isLocalOnly, String senderId)
    {
        activity.runOnUiThread(()->{
            _this.pushInit(activity, isLocalOnly, npPushTokenListener, npGCMListener);
        });
    }

    /**
     * Current form, taking only a single NPPushInitializeListener.
     */
    public static void pushInit(NPAccount _this, Activity activity, NPPushInitializeListener npPushInitializeListener)
    {
        activity.runOnUiThread(() -> pushInitBody(_this, activity, npPushInitializeListener));
    }

    /**
     * Decodes the Base64 value on the caller's thread before posting, so the lambda captures only
     * the decoded text; the key is not decoded.
     */
    public static void putCloudSave(NPAccount _this, Activity activity, String key, String encodedValue, NPPutCloudSaveListener npListener)
    {
        String value = NXStringUtil.base64DecodeStr(encodedValue);
        activity.runOnUiThread(() -> putCloudSaveBody(_this, activity, key, value, npListener));
    }

    public static boolean recordCrashlyticsException(NPAccount _this, Throwable throwable)
    {
        return _this.recordCrashlyticsException(throwable);
    }

    /**
     * The properties JSON is turned into a Bundle before the hop, so the UI-thread lambda only
     * forwards.
     */
    public static void recordPlayerGameEvent(NPAccount _this, Activity activity, String name, String propertyJsonString) {
        final Bundle properties = NPPlayerGameEventProperties.fromJson(propertyJsonString);
        activity.runOnUiThread(() -> recordPlayerGameEventBody(_this, activity, name, properties));
    }

    /**
     * The event list is parsed on the caller's thread by NPPlayerGameEvent.listFromJson and
     * captured as final for the UI-thread call.
     */
    public static void recordPlayerGameEvents(NPAccount _this, Activity activity, String playerEventListJsonString) {
        final List<NPPlayerGameEvent> events = NPPlayerGameEvent.listFromJson(playerEventListJsonString);
        activity.runOnUiThread(() -> recordPlayerGameEventsBody(_this, activity, events));
    }

    public static void recoverUser(NPAccount _this, Activity activity, NPListener npListener)
    {
        activity.runOnUiThread(() -> recoverUserBody(_this, activity, npListener));
    }

    /**
     * The coupon JSON is parsed on the UI thread in redeemCouponBody.
     */
    public static void redeemCoupon(NPAccount _this, Activity activity, String json, NPListener npListener)
    {
        activity.runOnUiThread(() -> redeemCouponBody(json, _this, activity, npListener));
    }

    /**
     * Runs on the caller's thread with the application Context; key and timeout are forwarded
     * unchanged.
     */
    public static void registerForWiFiConnectedNotification(NPAccount _this, Activity activity, String key, long timeout)
    {
        _this.registerForWiFiConnectedNotification(activity.getApplicationContext(), key, timeout);
    }

    public static void registerInstantMessage(NPAccount _this, String token, NPInstantMessageListener npListener)
    {
        _this.registerInstantMessage(token, npListener);
    }

    @Deprecated
    public static void registerPush(NPAccount _this, NPListener npListener)
    {
        _this.registerPush(npListener);
    }

    public static boolean removeAllResource(NPAccount _this, Activity activity)
    {
        return _this.removeAllResource(activity.getApplicationContext());
    }

    /**
     * The analytics and logging calls in this class come in pairs: a boolean-returning form and a
     * void form that reports through NPAnalyticsListener, both on the caller's thread.
     */
    public static boolean removeExtraCommonField(NPAccount _this, String key)
    {
        return _this.removeExtraCommonField(key);
    }

    public static void removeExtraCommonField(NPAccount _this, String key, NPAnalyticsListener listener)
    {
        _this.removeExtraCommonField(key, listener);
    }

    /**
     * Takes a Context rather than an Activity and returns NPAccount's boolean directly.
     */
    public static boolean removeGameInputMapChangedListener(NPAccount _this, Context context)
    {
        return _this.removeGameInputMapChangedListener(context);
    }

    public static boolean removeInfoUserLogBody(NPAccount _this)
    {
        return _this.removeInfoUserLogBody();
    }

    public static void removeInfoUserLogBody(NPAccount _this, NPAnalyticsListener listener)
    {
        _this.removeInfoUserLogBody(listener);
    }

    /**
     * None of the guild-chat arguments is decoded here, unlike the uuid of joinKakaoGuildChat.
     */
    public static void removeKakaoGuildChatUser(NPAccount _this, Activity activity, String keyword, String appId, String category, NPListener listener) {
        activity.runOnUiThread(()-> {
            _this.removeKakaoGuildChatUser(activity, keyword, appId, category, listener);
        });
    }

    /**
     * permissionJsons is a JSON string array, for example ["android.permission.CAMERA"], which
     * becomes a one-element String[].
     */
    public static void requestPermissions(NPAccount _this, Activity activity, String permissionJsons, int requestCode, String title, NPRuntimePermissionListenerJNISupport listener)
    {
        activity.runOnUiThread(()->{
            // Zero-length default, kept when parsing throws, so the request still goes to
            // NPAccount with title and requestCode.
            String[] permissions = new String[0];
            Type type = TypeToken.getParameterized(List.class, String.class).getType();
            try {
                List<String> permissionList = (List<String>) NXJsonUtil.fromObject(permissionJsons, type);
                permissions = permissionList.toArray(new String[0]);
            } catch (Exception e){
                ToyLog.dd(e.toString());
            }

            // NPAccount reports a code, the permissions and grantResults; requestPermissionsBody
            // packs them into NXToyRuntimePermissionResultExt for the caller's listener.
            _this.requestPermissions(activity, permissions, requestCode, title,
                    (resultCode, resultPermissions, grantResults) -> requestPermissionsBody(listener, resultCode, resultPermissions, grantResults));
        });
    }

    /**
     * Second form that takes the whole request as NPRequestPermissionInfo JSON and no title.
     */
    public static void requestPermissions(NPAccount _this, Activity activity, String permissionInfoJson, int requestCode, NPRuntimePermissionListenerJNISupport listener)
    {
        activity.runOnUiThread(()->{
            // Default-constructed first, so this instance is what gets forwarded when parsing
            // throws.
            NPRequestPermissionInfo permissionInfo = new NPRequestPermissionInfo();
            try {
                permissionInfo = NXJsonUtil.fromObject(permissionInfoJson, NPRequestPermissionInfo.class);
            } catch (Exception e){
                ToyLog.dd(e.toString());
            }

            _this.requestPermissions(activity, permissionInfo, requestCode,
                    (resultCode, resultPermissions, grantResults) -> requestPermissionsBody2(listener, resultCode, resultPermissions, grantResults));
        });
    }

    /**
     * The upload request goes through requestPlayerGameEventsUploadBody on the UI thread.
     */
    public static void requestPlayerGameEventsUpload(NPAccount _this, Activity activity) {
        activity.runOnUiThread(() -> requestPlayerGameEventsUploadBody(_this, activity));
    }

    /**
     * Runs on the caller's thread with the Activity.
     */
    public static void requestStoreReview(NPAccount _this, Activity activity)
    {
        _this.requestStoreReview(activity);
    }

    /**
     * Synchronous; returns NPAccount's boolean and passes the close listener.
     */
    public static boolean resetPassword(NPAccount _this, Activity activity, NPCloseListener npCloseListener)
    {
        return _this.resetPassword(activity, npCloseListener);
    }

    /**
     * Resolution runs on the UI thread through resolveAlreadyLoginedUserBody.
     */
    public static void resolveAlreadyLoginedUser(NPAccount _this, Activity activity, NPListener npListener)
    {
        activity.runOnUiThread(() -> resolveAlreadyLoginedUserBody(_this, activity, npListener));
    }

    /**
     * mergedToken is forwarded unchanged; the Activity serves only for the UI-thread hop.
     */
    public static void restoreGuestData(NPAccount _this, Activity activity, String mergedToken, NXPToyRestoreGuestDataListener npListener)
    {
        activity.runOnUiThread(() -> restoreGuestDataBody(_this, mergedToken, npListener));
    }

    public static boolean sendAssignInfoUser(NPAccount _this, String paramKey, String paramValue)
    {
        return _this.sendAssignInfoUser(paramKey,paramValue);
    }

    public static void sendAssignInfoUser(NPAccount _this, String paramKey, String paramValue, NPAnalyticsListener listener)
    {
        _this.sendAssignInfoUser(paramKey, paramValue, listener);
    }

    public static boolean sendDevLog(NPAccount _this, int code, String pageId)
    {
        return  _this.sendDevLog(code,pageId);
    }

    public static void sendDevLog(NPAccount _this, int code, String pageId, NPAnalyticsListener listener)
    {
        _this.sendDevLog(code, pageId, listener);
    }

    public static boolean sendErrorLog(NPAccount _this, int errorCode, String errorMessage)
    {
        return  _this.sendErrorLog(errorCode,errorMessage);
    }

    public static void sendErrorLog(NPAccount _this, int errorCode, String errorMessage, NPAnalyticsListener listener)
    {
        _this.sendErrorLog(errorCode, errorMessage, listener);
    }

    public static boolean sendFunnel(NPAccount _this, String funnelName)
    {
        return  _this.sendFunnel(funnelName);
    }

    public static boolean sendFunnel(NPAccount _this, String funnelName, String stepName)
    {
        return  _this.sendFunnel(funnelName, stepName);
    }

    public static void sendFunnel(NPAccount _this, String funnelName, NPAnalyticsListener listener)
    {
        _this.sendFunnel(funnelName, listener);
    }

    public static void sendFunnel(NPAccount _this, String funnelName, String stepName, NPAnalyticsListener listener)
    {
        _this.sendFunnel(funnelName, stepName, listener);
    }

    /**
     * Only uuid is Base64-decoded; the other identifiers are forwarded unchanged.
     */
    public static void sendKakaoGuildChatFeedMessage(NPAccount _this, Activity activity, String keyword, String uuid, String category, String memberId, NPListener listener) {
        activity.runOnUiThread(() -> {
            _this.sendKakaoGuildChatFeedMessage(activity, keyword, NXStringUtil.base64DecodeStr(uuid), category, memberId, listener);
        });
    }

    /**
     * joinOption is Base64 text holding a JSON object of string pairs.
     */
    public static void sendKakaoGuildChatTemplateMessage(NPAccount _this, Activity activity, String keyword, String category, String joinOption, String memberId, NPListener listener) {
        activity.runOnUiThread(()->{
            // Stays null when joinOption is empty or when decoding or parsing throws, so NPAccount
            // then receives a null map.
            Map<String, String> joinOptionMap = null;
            Type type = TypeToken.getParameterized(Map.class, String.class, String.class).getType();
            if (NXStringUtil.isNotEmpty(joinOption)) {
                try {
                    joinOptionMap = (Map<String, String>) NXJsonUtil.fromObject(NXStringUtil.base64DecodeStr(joinOption), type);
                } catch (Exception e) {
                    ToyLog.dd(e.toString());
                }
            }
            _this.sendKakaoGuildChatTemplateMessage(activity, keyword, category, joinOptionMap, memberId, listener);
        });
    }

    /**
     * receiverUuids is Base64 text holding a JSON object of string pairs.
     */
    public static void sendKakaoInviteMessage(NPAccount _this, Activity activity, String category, String receiverUuids, NPListener npListener) {
        activity.runOnUiThread(()->{
            // Unlike the template-message call, an empty receiverUuids or a parse exception
            // forwards this empty HashMap rather than null.
            Map<String, String> receiverUuidList = new HashMap<>();
            Type type = TypeToken.getParameterized(Map.class, String.class, String.class).getType();
            if (NXStringUtil.isNotEmpty(receiverUuids)) {
                try {
                    receiverUuidList = (Map<String, String>) NXJsonUtil.fromObject(NXStringUtil.base64DecodeStr(receiverUuids), type);
                } catch(Exception e) {
                    ToyLog.dd(e.toString());
                }
            }
            _this.sendKakaoInviteMessage(activity, category, receiverUuidList, npListener);
        });
    }

    public static boolean sendLog(NPAccount _this, String message, String object)
    {
        return  _this.sendLog(message,object);
    }

    public static void sendLog(NPAccount _this, String message, String object, NPAnalyticsListener listener)
    {
        _this.sendLog(message, object, listener);
    }

    public static boolean sendNXLog(NPAccount _this, String message, String object)
    {
        return  _this.sendNXLog(message,object);
    }

    public static void sendNXLog(NPAccount _this, String message, String object, NPAnalyticsListener listener)
    {
        _this.sendNXLog(message, object, listener);
    }

    /**
     * The boolean form of the key/value logging pair; NPAccount decides what counts as already
     * sent.
     */
    public static boolean sendOnlyOnceLog(NPAccount _this, String key, String value)
    {
        return  _this.sendOnlyOnceLog(key,value);
    }

    public static void sendOnlyOnceLog(NPAccount _this, String key, String value, NPAnalyticsListener listener)
    {
        _this.sendOnlyOnceLog(key, value, listener);
    }

    public static boolean sendStageLog(NPAccount _this, int code, String stageId)
    {
        return  _this.sendStageLog(code, stageId);
    }

    public static void sendStageLog(NPAccount _this, int code, String stageId, NPAnalyticsListener listener)
    {
        _this.sendStageLog(code, stageId, listener);
    }

    public static boolean sendSystemInfoLog(NPAccount _this, String message)
    {
        return  _this.sendSystemInfoLog(message);
    }

    public static void sendSystemInfoLog(NPAccount _this, String message, NPAnalyticsListener listener)
    {
        _this.sendSystemInfoLog(message, listener);
    }

    /**
     * mOn is forwarded as the new policy state on the UI thread.
     */
    public static void setAdMessagePolicy(NPAccount _this, Activity activity, boolean mOn, NPListener listener)
    {
        activity.runOnUiThread(()-> {
            _this.setAdMessagePolicy(activity,mOn,listener);
        });
    }

    /**
     * countryCode must be a number from the same scheme that getCountry returns; NXPLocale does
     * the lookup.
     */
    public static void setCountry(NPAccount _this, int countryCode)
    {
        _this.setCountry(NXPLocale.getCountryFromCodeNumber(countryCode));
    }

    /**
     * Six overloads differ only in value type (boolean, double, float, int, long, String), so the
     * caller's argument type selects the NPAccount overload.
     */
    public static boolean setCrashlyticsCustomKey(NPAccount _this, String key, boolean value)
    {
        return  _this.setCrashlyticsCustomKey(key,value);
    }

    public static boolean setCrashlyticsCustomKey(NPAccount _this, String key, double value)
    {
        return  _this.setCrashlyticsCustomKey(key,value);
    }

    public static boolean setCrashlyticsCustomKey(NPAccount _this, String key, float value)
    {
        return  _this.setCrashlyticsCustomKey(key,value);
    }

    public static boolean setCrashlyticsCustomKey(NPAccount _this, String key, int value)
    {
        return  _this.setCrashlyticsCustomKey(key,value);
    }

    public static boolean setCrashlyticsCustomKey(NPAccount _this, String key, long value)
    {
        return  _this.setCrashlyticsCustomKey(key,value);
    }

    public static boolean setCrashlyticsCustomKey(NPAccount _this, String key, String value)
    {
        return  _this.setCrashlyticsCustomKey(key,value);
    }

    /**
     * Returns NPAccount's boolean; the ID is passed as given.
     */
    public static boolean setCrashlyticsUserID(NPAccount _this, String id)
    {
        return  _this.setCrashlyticsUserID(id);
    }

    public static boolean setCurrentGameState(NPAccount _this, String gameState)
    {
        return  _this.setCurrentGameState(gameState);
    }

    public static void setCurrentGameState(NPAccount _this, String gameState, NPAnalyticsListener listener)
    {
        _this.setCurrentGameState(gameState, listener);
    }

    public static void setDisableLoginTypes(NPAccount _this, int[] loginTypes)
    {
        // Intentionally empty.
    }

    /**
     * Forwards the user ID on the caller's thread.
     */
    public static void setEventKeysUserID(NPAccount _this, String userID)
    {
        _this.setEventKeysUserID(userID);
    }

    public static boolean setExtraCommonField(NPAccount _this, String key, String value)
    {
        return _this.setExtraCommonField(key,value);
    }

    public static void setExtraCommonField(NPAccount _this, String key, String value, NPAnalyticsListener listener)
    {
        _this.setExtraCommonField(key, value, listener);
    }

    /**
     * Runs on the caller's thread; NPAccount's result goes through setGameInputContextBody, which
     * accepts a null npListener.
     */
    public static void setGameInputContext(NPAccount _this, Activity activity, long contextId, NPListener npListener)
    {
        _this.setGameInputContext(activity, contextId, result -> setGameInputContextBody(npListener, result));
    }

    /**
     * Parses and forwards on the caller's thread, using NXPJsonUtil rather than NXJsonUtil.
     */
    public static void setGameInputMap(NPAccount _this, Activity activity, String gameInputMapJsonString, NPListener npListener)
    {
        NPGameInputMap gameInputMap = null;
        try {
            gameInputMap = NXPJsonUtil.INSTANCE.fromObject(gameInputMapJsonString, NPGameInputMap.class);
        } catch (Exception e) {
            // On an exception the offending JSON is logged and the method returns, so neither
            // NPAccount nor npListener is called.
            ToyLog.e("Input Map JSON parsing error: " + gameInputMapJsonString);
            return;
        }
        // A null parse result ends the call the same way as an exception.
        if ( gameInputMap == null ) {
            ToyLog.e("Input Map JSON parsing returned null: " + gameInputMapJsonString);
            return;
        }
        _this.setGameInputMap(activity, gameInputMap, result -> setGameInputMapBody(npListener, result));
    }


    /**
     * Registers an adapter that wraps each new map in NPGameInputMapResult before passing it to
     * npListener; NPAccount's boolean is returned unchanged.
     */
    public static boolean setGameInputMapChangedListener(NPAccount _this, Context context, NPListener npListener)
    {
        return _this.setGameInputMapChangedListener(context, newMap -> setGameInputMapChangedListenerBody(npListener, newMap));
    }

    /**
     * gameMetaLeaderBoardData is a JSON object of string pairs parsed on the UI thread.
     */
    public static void setGameMetaInfo(NPAccount _this, Activity activity, String serviceTag, String data, String gameMetaLeaderBoardData, NXPGameMetaInfoListener listener) {
        activity.runOnUiThread(()->{
            // An empty input or a parse exception leaves this null, while serviceTag and data pass
            // through unchanged.
            Map<String, String> metaInfo = null;
            Type type = TypeToken.getParameterized(Map.class, String.class, String.class).getType();
            if (NXStringUtil.isNotEmpty(gameMetaLeaderBoardData)) {
                try {
                    metaInfo = (Map<String, String>) NXJsonUtil.fromObject(gameMetaLeaderBoardData, type);
                } catch (Exception e) {
                    ToyLog.dd(e.toString());
                }
            }
            _this.setGameMetaInfo(activity, serviceTag, data, metaInfo, listener);
        });
    }

    public static boolean setInAppAccountDisplayName(NPAccount _this, String displayName)
    {
        return _this.setInAppAccountDisplayName(displayName);
    }

    /**
     * The options are parsed on the caller's thread.
     */
    public static void setKakaoOptions(NPAccount _this, String optionJson) {
        NXPKakaoOptions options = null;
        try {
            options = NXJsonUtil.fromObject(optionJson, NXPKakaoOptions.class);
        } catch (Exception e) {
            ToyLog.dd(e.toString());
        }
        // Existing options are left alone when the JSON cannot be parsed or parses to null.
        if (options != null) {
            _this.setKakaoOptions(options);
        }
    }

    /**
     * localeID is a number from the scheme that getLocale returns.
     */
    public static void setLocale(NPAccount _this, int localeID)
    {
        _this.setLocale(NXPLocale.getLocaleFromCodeNumber(localeID));
    }

    public static boolean setNexonAnalyticsDevLogLevel(NPAccount _this, int level)
    {
        return _this.setNexonAnalyticsDevLogLevel(level);
    }

    public static void setNexonAnalyticsDevLogLevel(NPAccount _this, int level, NPAnalyticsListener listener)
    {
        _this.setNexonAnalyticsDevLogLevel(level, listener);
    }

    public static boolean setNexonAnalyticsUserExtraInfo(NPAccount _this, String key, String value)
    {
        return _this.setNexonAnalyticsUserExtraInfo(key, value);
    }

    public static void setNexonAnalyticsUserExtraInfo(NPAccount _this, String key, String value, NPAnalyticsListener listener)
    {
        _this.setNexonAnalyticsUserExtraInfo(key, value, listener);
    }

    /**
     * The only user-info setter here without a boolean or listener form; it forwards on the
     * caller's thread.
     */
    public static void setNexonAnalyticsUserInfo(NPAccount _this, String key, String value) {
        _this.setNexonAnalyticsUserInfo(key, value);
    }

    /**
     * isOn is forwarded on the UI thread together with the listener.
     */
    public static void setNexonOpenApiPolicy(NPAccount _this, Activity activity, boolean isOn, NPListener listener) {
        activity.runOnUiThread(()->{
            _this.setNexonOpenApiPolicy(activity, isOn, listener);
        });
    }

    public static void setNgsDetect(NPAccount _this, NPNgsListener npListener)
    {
        _this.setNgsDetect(npListener);
    }

    /**
     * Parsing and the call share a try block: a parse exception is logged and NPAccount.setOptions
     * is not called.
     */
    public static void setOptions(NPAccount _this, String jsonString)
    {
        try{
            NPOptions npOptions = NXJsonUtil.fromObject(jsonString, NPOptions.class);
            _this.setOptions(npOptions);
        }catch (Exception e){
            ToyLog.dd(e.toString());

        }
    }

    /**
     * The observer is installed on the UI thread through setOutOfAppPurchasesObserverBody.
     */
    public static void setOutOfAppPurchasesObserver(NPAccount _this, Activity activity, NXPBillingOutOfAppPurchasesObserver observer) {
        activity.runOnUiThread(() -> setOutOfAppPurchasesObserverBody(_this, observer));
    }

    /**
     * Parses and forwards on the caller's thread; with no try block here, a parse exception
     * reaches the caller.
     */
    public static void setPushPolicy(NPAccount _this, String json, NPListener npListener)
    {
        NPPushPolicies npPushPolicies = NXJsonUtil.fromObject(json, NPPushPolicies.class);
        _this.setPushPolicy(npPushPolicies, npListener);
    }

    public static boolean setServiceKey(NPAccount _this, String serviceKey)
    {
        return _this.setServiceKey(serviceKey);
    }

    /**
     * totalStep is the absolute step count, forwarded without a listener; the Immediate form adds
     * one.
     */
    public static void setStepsAchievement(NPAccount _this, Activity activity, String key, int totalStep) {
        activity.runOnUiThread(() -> {
            _this.setStepsAchievement(activity, key, totalStep);
        });
    }

    public static void setStepsAchievementImmediate(NPAccount _this, Activity activity, String key, int totalStep, NPListener npListener) {
        activity.runOnUiThread(() -> {
            _this.setStepsAchievementImmediate(activity, key, totalStep, npListener);
        });
    }

    /**
     * Both share overloads call commonShare, one with a listener and one without; imageUrls is a
     * single string passed through unsplit.
     */
    public static void share(NPAccount _this, Activity activity, int type, String message, String link, String imageUrls, NPListener npListener)
    {
        activity.runOnUiThread(()->{
            _this.commonShare(activity,type,message,link,imageUrls,npListener);
        });
    }

    public static void share(NPAccount _this, Activity activity, int type, String message, String link, String imageUrls)
    {
        activity.runOnUiThread(()->{
            _this.commonShare(activity,type,message,link,imageUrls);
        });

    }

    public static void showAccountMenu(NPAccount _this, Activity activity, NPListener npListener)
    {
        activity.runOnUiThread(() -> showAccountMenuBody(_this, activity, npListener));
    }

    /**
     * The settings screen opens on the UI thread through showAccountSettingsBody.
     */
    public static void showAccountSettings(NPAccount _this, Activity activity, NXPAccountSettingsListener npAccountSettingsListener){
        activity.runOnUiThread(() -> showAccountSettingsBody(_this, activity, npAccountSettingsListener));
    }

    public static void showAchievement(NPAccount _this, Activity activity, NPListener npListener)
    {
        activity.runOnUiThread(() -> showAchievementBody(_this, activity, npListener));
    }

    public static void showAllLeaderBoard(NPAccount _this, Activity activity, NPListener npListener)
    {
        activity.runOnUiThread(() -> showAllLeaderBoardBody(_this, activity, npListener));
    }

    /**
     * itemId and the banner listener are forwarded on the UI thread.
     */
    public static void showBanner(NPAccount _this, Activity activity, int itemId, NPBannerListener npBannerListener)
    {
        activity.runOnUiThread(()-> {
            _this.showBanner(activity, itemId,npBannerListener);
        });
    }

    public static void showBatchNotice(NPAccount _this, Activity activity, NPCloseListener npCloseListener)
    {
        activity.runOnUiThread(() -> showBatchNoticeBody(_this, activity, npCloseListener));
    }

    public static void showCart(NPAccount _this, Activity activity, String serviceId, NPCloseListener npCloseListener) {
        activity.runOnUiThread(() -> showCartBody(_this, activity, serviceId, npCloseListener));
    }

    /**
     * Form without parameters; the next overload adds a JSON map.
     */
    public static void showCommunity(NPAccount _this, Activity activity, NPBannerClickListener bannerClickListener, NPCloseListener closeListener, NPListener statusFilter)
    {
        activity.runOnUiThread(()->{
            _this.showCommunity(activity,bannerClickListener,closeListener,statusFilter);
        });
    }

    /**
     * param is a JSON object of string pairs.
     */
    public static void showCommunity(NPAccount _this, Activity activity, String param, NPBannerClickListener bannerClickListener, NPCloseListener closeListener, NPListener statusFilter)
    {
        activity.runOnUiThread(()->{
            // On a parse exception this empty HashMap is what showCommunity receives.
            Map<String, String> info = new HashMap<>();
            try {
                info = (Map<String, String>) NXJsonUtil.fromObject(param, TypeToken.getParameterized(Map.class, String.class, String.class).getType());
            }catch (Exception e){
                ToyLog.dd(e.toString());

            }
            _this.showCommunity(activity,info,bannerClickListener,closeListener,statusFilter);
        });
    }

    /**
     * serviceId is read as NPWebRedeemCouponInfo JSON in showCouponRedemptionWebBody.
     */
    public static void showCouponRedemptionWeb(NPAccount _this, Activity activity, String serviceId, NPCloseListener npCloseListener) {
        activity.runOnUiThread(() -> showCouponRedemptionWebBody(serviceId, _this, activity, npCloseListener));
    }

    /**
     * strMargin is a flattened Rect string, read in showCustomWebBody.
     */
    public static void showCustomWeb(NPAccount _this, Activity activity, String strMargin, NPListener npListener)
    {
        activity.runOnUiThread(() -> showCustomWebBody(strMargin, _this, activity, npListener));
    }

    /**
     * Overloads for backup and restore differ only by an optional info name, each with its own
     * body helper.
     */
    public static void showDataBackup(NPAccount _this, Activity activity, NPListener npListener)
    {
        activity.runOnUiThread(() -> showDataBackupWithListenerBody(_this, activity, npListener));
    }

    public static void showDataBackup(NPAccount _this, Activity activity, String npDataBackupInfoName, NPListener npListener)
    {
        activity.runOnUiThread(() -> showDataBackupWithIdBody(_this, activity, npDataBackupInfoName, npListener));
    }

    public static void showDataRestore(NPAccount _this, Activity activity, NPListener npListener)
    {
        activity.runOnUiThread(() -> showDataRestoreWithListenerBody(_this, activity, npListener));
    }

    public static void showDataRestore(NPAccount _this, Activity activity, String npDataBackupInfoName, NPListener npListener)
    {
        activity.runOnUiThread(() -> showDataRestoreWithIdBody(_this, activity, npDataBackupInfoName, npListener));
    }

    public static void showEndingBanner(NPAccount _this, Activity activity, NPEndingBannerListener npEndingBannerListener)
    {
        activity.runOnUiThread(() -> showEndingBannerBody(_this, activity, npEndingBannerListener));
    }

    /**
     * The event-builder JSON is parsed on the UI thread in showEventBuilderBody.
     */
    public static void showEventBuilder(NPAccount _this, Activity activity, String eventBuilderInfo, NPEventBuilderListener eventBuilderListener) {
        activity.runOnUiThread(() -> showEventBuilderBody(eventBuilderInfo, _this, activity, eventBuilderListener));
    }

    public static void showEventWeb(NPAccount _this, Activity activity, String url)
    {
        activity.runOnUiThread(() -> showEventWebBody(_this, activity, url));
    }

    public static void showFAQ(NPAccount _this, Activity activity)
    {
        activity.runOnUiThread(() -> showFAQBody(_this, activity));
    }

    /**
     * Passes a null close listener to the four-argument overload.
     */
    public static void showHelpCenter(NPAccount _this, Activity activity, String helpCenterInfoJsonString) {
        showHelpCenter(_this, activity, helpCenterInfoJsonString, null);
    }

    /**
     * Converts the JSON on the caller's thread, so convertParamToMap's null result for empty or
     * unusable input is what the UI-thread call receives.
     */
    public static void showHelpCenter(NPAccount _this, Activity activity, String helpCenterInfoJsonString, NPCloseListener npCloseListener) {
        Map<String, Object> infoMap = convertParamToMap(helpCenterInfoJsonString);
        activity.runOnUiThread(() -> showHelpCenterBody(_this, activity, infoMap, npCloseListener));
    }

    public static void showInAppAccountDialog(NPAccount _this, Activity activity, NPInAppLoginListener npListener)
    {
        activity.runOnUiThread(() -> showInAppAccountDialogBody(_this, activity, npListener));
    }

    public static void showItemProbability(NPAccount _this, Activity activity)
    {
        activity.runOnUiThread(() -> showItemProbabilityBody(_this, activity));
    }

    public static void showKakaoMessageSettings(NPAccount _this, Activity activity, NXPKakaoMessageSettingsListener npListener) {
        activity.runOnUiThread(() -> showKakaoMessageSettingsBody(_this, activity, npListener));
    }

    public static void showLeaderBoard(NPAccount _this, Activity activity, String id, NPListener npListener)
    {
        activity.runOnUiThread(() -> showLeaderBoardBody(_this, activity, id, npListener));
    }

    /**
     * Passes a null close listener to the overload below.
     */
    public static void showNexonCustomerCenter(NPAccount _this, Activity activity, String params)
    {
        showNexonCustomerCenter(_this, activity, params, null);
    }

    /**
     * Parameter conversion happens before the UI-thread hop, as in showHelpCenter.
     */
    public static void showNexonCustomerCenter(NPAccount _this, Activity activity, String params, NPCloseListener npCloseListener)
    {
        Map<String, Object> paramMap = convertParamToMap(params);
        activity.runOnUiThread(() -> showNexonCustomerCenterBody(_this, activity, paramMap, npCloseListener));
    }

    public static void showNexonEssentialWeb(NPAccount _this, Activity activity, String url, NPCloseListener npCloseListener)
    {
        activity.runOnUiThread(() -> showNexonEssentialWebBody(_this, activity, url, npCloseListener));
    }

    public static void showNotice(NPAccount _this, Activity activity)
    {
        activity.runOnUiThread(() -> showNoticeBody(_this, activity));
    }

    public static void showNotice(NPAccount _this, Activity activity, NPCloseListener npCloseListener)
    {
        activity.runOnUiThread(() -> showNoticeWithListenerBody(_this, activity, npCloseListener));
    }

    public static void showPLCC(NPAccount _this, Activity activity, String jsonPlccService, NPListener npListener)
    {
        activity.runOnUiThread(() -> showPLCCBody(_this, activity, jsonPlccService, npListener));
    }

    /**
     * The single listener is adapted to NPAccount's callback type through a method reference in
     * showPlateBody.
     */
    public static void showPlate(NPAccount _this, Activity activity, int nPlate, String param, NPListener npListener)
    {
        Map<String,Object> info = convertParamToMap(param);
        activity.runOnUiThread(()->{
            showPlateBody(_this,activity,nPlate,info,npListener);
        });
    }

    /**
     * The info map is built on the caller's thread, and the five listeners are passed unchanged in
     * the same order.
     */
    public static void showPlate(NPAccount _this, Activity activity, int nPlate, String infoString, NPCloseListener npCloseListener, NPListener npOkListener, NPListener npFailListener, NPListener npWebListener, NPPlateListener npPlateListener)
    {
        Map<String,Object> info = convertParamToMap(infoString);
        activity.runOnUiThread(()->{
            showPlateBody2(_this,activity,nPlate,info,npCloseListener,npOkListener,npFailListener,npWebListener,npPlateListener);
        });
    }

    public static void showPlayNowCode(NPAccount _this, Activity activity, NPCloseListener npCloseListener)
    {
        activity.runOnUiThread(() -> showPlayNowCodeBody(_this, activity, npCloseListener));
    }

    /**
     * Defaults dismissThisPopup to true and, through the next overload, the display listener to
     * null.
     */
    public static void showPromotion(NPAccount _this, Activity activity, String promotionId, NPListener npListener)
    {
        showPromotion(_this,activity,promotionId,true,npListener);
    }

    public static void showPromotion(NPAccount _this, Activity activity, String promotionId, boolean dismissThisPopup, NPListener npListener)
    {
        showPromotion(_this, activity, promotionId, dismissThisPopup, null, npListener);
    }

    public static void showPromotion(NPAccount _this, Activity activity, String promotionId, boolean dismissThisPopup, NXPPromotionDisplayListener npPromotionDisplayListener, NPListener npListener)
    {
        activity.runOnUiThread(()->{
            _this.showPromotion(activity,promotionId,dismissThisPopup,npPromotionDisplayListener, npListener);
        });
    }

    public static void showPushMenu(NPAccount _this, Activity activity, NPListener npListener)
    {
        activity.runOnUiThread(() -> showPushMenuBody(_this, activity, npListener));
    }

    /**
     * The JSON fields are read by name in showQRCodeBody.
     */
    public static void showQRCode(NPAccount _this, Activity activity, String jsonParam, NPListener npListener)
    {
        activity.runOnUiThread(() -> showQRCodeBody(jsonParam, _this, activity, npListener));
    }

    /**
     * Two amount-based forms; the second adds an order description in front of the book name.
     */
    public static void showSettlementFund(NPAccount _this, Activity activity, String possibleBookName, String amount, NPListener npListener)
    {
        activity.runOnUiThread(() -> showSettlementFundBody(_this, activity, possibleBookName, amount, npListener));
    }

    public static void showSettlementFund(NPAccount _this, Activity activity, String orderDescription, String possibleBookName, String amount, NPListener npListener)
    {
        activity.runOnUiThread(() -> showSettlementFundBody2(_this, activity, orderDescription, possibleBookName, amount, npListener));
    }

    /**
     * paramJSON is a JSON string array, parsed into items in showSettlementFundMPBody.
     */
    public static void showSettlementFundMP(NPAccount _this, Activity activity, String possibleBookNameMP, String paramJSON, String amount, NPListener npListener) {
        activity.runOnUiThread(() -> showSettlementFundMPBody(paramJSON, _this, activity, possibleBookNameMP, amount, npListener));
    }

    /**
     * countryCode is a string forwarded as is, not the numeric code used by setCountry.
     */
    public static void showTermsList(NPAccount _this, Activity activity, String countryCode)
    {
        activity.runOnUiThread(() -> showTermsListBody(_this, activity, countryCode));
    }

    public static void showToday(NPAccount _this, Activity activity, int todayAreaCategoryCode)
    {
        activity.runOnUiThread(()->{
            _this.showToday(activity,todayAreaCategoryCode);
        });
    }

    /**
     * Longer form that adds the parental-notification flag and a listener.
     */
    public static void showToday(NPAccount _this, Activity activity, int todayAreaCategoryCode, boolean dismissParentalNotification, NPTodayListener npTodayListener)
    {
        activity.runOnUiThread(()->{
            _this.showToday(activity,todayAreaCategoryCode,dismissParentalNotification,npTodayListener);
        });
    }

    public static void showTrustedDeviceSettings(NPAccount _this, Activity activity, NXPTrustedDeviceSettingsListener listener)
    {
        activity.runOnUiThread(() -> showTrustedDeviceSettingsBody(_this, activity, listener));
    }

    /**
     * Runs on the caller's thread; consentInfo is forwarded unparsed.
     */
    public static void showUserConsentPopup(NPAccount _this, Activity activity, String consentInfo, NXPUserConsentStateListener listener)
    {
        _this.showUserConsentPopup(activity, consentInfo, listener);
    }

    @Deprecated
    public static void showWeb(NPAccount _this, Activity activity, String url, String postData)
    {
        activity.runOnUiThread(() -> showWebBody(_this, activity, url, postData));
    }

    @Deprecated
    public static void showWeb(NPAccount _this, Activity activity, String url, String postData, String headers)
    {
        activity.runOnUiThread(() -> showWebWithThreeBody(_this, activity, url, postData, headers));
    }

    /**
     * Takes the full web settings as JSON matching NXPWebInfoBridge; the scheme-action listener is
     * attached to each parsed action before display.
     */
    public static void showWeb(NPAccount _this, Activity activity, String webInfoJsonString, NXPWebSchemeActionListener nxpWebSchemeActionListener, NPCloseListener completionCloseListener) {
        activity.runOnUiThread(() -> showWebWithSchemeBody(webInfoJsonString, nxpWebSchemeActionListener, _this, activity, completionCloseListener));
    }


    public static void signOut(NPAccount _this, Activity activity, NPSignOutListener npListener)
    {
        activity.runOnUiThread(() -> signOutBody(_this, activity, npListener));
    }

    /**
     * Synchronous; returns NPAccount's boolean.
     */
    public static boolean signUp(NPAccount _this, Activity activity, NPCloseListener npCloseListener){
        return _this.signUp(activity,npCloseListener);
    }

    public static void snsConnect(NPAccount _this, Activity activity, int snsType, NPListener npListener)
    {
        activity.runOnUiThread(()->{
            _this.snsConnect(activity,snsType,npListener);
        });
    }

    public static void snsDisconnect(NPAccount _this, Activity activity, int nSnsType, NPListener npListener)
    {
        activity.runOnUiThread(() -> snsDisconnectBody(_this, activity, nSnsType, npListener));
    }

    /**
     * score is a long forwarded unchanged; the Immediate variant adds a listener.
     */
    public static void submitScore(NPAccount _this, Activity activity, String key, long score)
    {
        activity.runOnUiThread(()->{
            _this.submitScore(activity, key, score);
        });

    }

    public static void submitScoreImmediate(NPAccount _this, Activity activity, String key, long score, NPListener npListener) {
        activity.runOnUiThread(() -> {
            _this.submitScoreImmediate(activity, key, score, npListener);
        });
    }

    /**
     * Parsing and subscribing share a try block, so an unreadable topic array is logged and
     * nothing is subscribed.
     */
    public static void subscribeInstantMessage(NPAccount _this, String jsonTopicArr)
    {
        try{
            List<String> topics = (List<String>) NXJsonUtil.fromObject(jsonTopicArr, TypeToken.getParameterized(List.class, String.class).getType());
            _this.subscribeInstantMessage(topics);
        }catch (Exception e){
            ToyLog.dd(e.toString());
        }
    }

    /**
     * The call is skipped when parsing yields null; there is no try block, so an exception from
     * NXPJsonUtil reaches the caller.
     */
    public static void trackAdRevenue(NPAccount _this, String json)
    {
        NPAdjustAdRevenue npAdjustAdRevenue = NXPJsonUtil.INSTANCE.fromObject(json, NPAdjustAdRevenue.class);
        if (npAdjustAdRevenue != null) {
            _this.trackAdRevenue(npAdjustAdRevenue);
        }
    }

    public static void trackingEvent(NPAccount _this, String eventName)
    {
        _this.trackingEvent(eventName);
    }

    /**
     * params goes through convertParamToMap, so it may be a JSON object or the two-array key/value
     * form, and NPAccount receives null when neither yields entries.
     */
    public static void trackingEvent(NPAccount _this, String eventName, String params)
    {
        _this.trackingEvent(eventName, convertParamToMap(params));
    }

    public static void unlockAchievement(NPAccount _this, Activity activity, String key)
    {
        activity.runOnUiThread(() -> {
            _this.unlockAchievement(activity, key);
        });
    }

    public static void unlockAchievementImmediate(NPAccount _this, Activity activity, String key, NPListener npListener)
    {
        activity.runOnUiThread(() -> unlockAchievementImmediateBody(_this, activity, key, npListener));
    }

    public static void unregisterNexonMembership(NPAccount _this, Activity activity, NPListener npListener)
    {
        activity.runOnUiThread(() -> unregisterNexonMembershipBody(_this, activity, npListener));
    }

    @Deprecated
    public static void unregisterPush(NPAccount _this, NPListener npListener)
    {
        _this.unregisterPush(npListener);
    }

    public static void unregisterService(NPAccount _this, NPListener npListener) {
        _this.unregisterService(npListener);
    }

    /**
     * Mirror of subscribeInstantMessage, with the same single-try behaviour.
     */
    public static void unsubscribeInstantMessage(NPAccount _this, String jsonTopicArr)
    {
        try{
            List<String> topics = (List<String>) NXJsonUtil.fromObject(jsonTopicArr, TypeToken.getParameterized(List.class, String.class).getType());
            _this.unsubscribeInstantMessage(topics);
        }catch (Exception e){
            ToyLog.dd(e.toString());

        }
    }

    /**
     * Only uuid is Base64-decoded before forwarding.
     */
    public static void updateKakaoGuildChatProfile(NPAccount _this, Activity activity, String keyword, String uuid, String category, String memberId, NPListener listener) {
        activity.runOnUiThread(()-> {
            _this.updateKakaoGuildChatProfile(activity, keyword, NXStringUtil.base64DecodeStr(uuid), category, memberId, listener);
        });
    }


    /**
     * The raw bytes and the metadata JSON are combined on the UI thread by uploadScreenshotBody.
     */
    public static void uploadScreenshot(NPAccount _this, Activity activity, byte[] data, String jsonNPUploadScreenshotInfo, NPListener npListener)
    {
        activity.runOnUiThread(() -> uploadScreenshotBody(jsonNPUploadScreenshotInfo, data, _this, activity, npListener));
    }

    /**
     * backupCode is forwarded unchanged; the Activity serves only for the UI-thread hop.
     */
    public static void validateGuestBackupCode(NPAccount _this, Activity activity, String backupCode, NPListener npListener) {
        activity.runOnUiThread(() -> validateGuestBackupCodeBody(_this, backupCode, npListener));
    }

    /**
     * Same null-or-failure to empty-array rule as checkResource, applied in validateResourceBody.
     */
    public static void validateResource(NPAccount _this, Activity activity, String jsonCheckFiles, NPObdValidateResourceProgressListener npObdValidateResourceProgressListener, NPListener npListener)
    {
        activity.runOnUiThread(() -> validateResourceBody(jsonCheckFiles, _this, activity, npObdValidateResourceProgressListener, npListener));
    }

    public static void verifyHuman(NPAccount _this, Activity activity, NPListener npListener)
    {
        activity.runOnUiThread(() -> verifyHumanBody(_this, activity, npListener));
    }

    /**
     * Runs on the caller's thread with the Activity.
     */
    public static void verifyParentalIdentity(NPAccount _this, Activity activity, NPVerifyParentalIdentityListener npListener)
    {
        _this.verifyParentalIdentity(activity, npListener);
    }

    public static void verifyRealNameForNexonMembership(NPAccount _this, Activity activity, NPListener npListener)
    {
        activity.runOnUiThread(() -> verifyRealNameBody(_this, activity, npListener));
    }

    // region Private Bodies

    private static void billingPaymentBody(String s, NPAccount _this, Activity activity, NPListener npListener)
    {
        // Parsing and payment share one try block: malformed payment JSON is logged and
        // billingPayment is never called, so the listener is never handed to NPAccount.
        try{
            NXPPaymentInfo info = NXJsonUtil.fromObject(s, NXPPaymentInfo.class);
            _this.billingPayment(info, activity, npListener);
        }catch (Exception e){
            ToyLog.dd(e.toString());

        }
    }

    /**
     * Package-private twin of billingPaymentBody for NXPPaymentInfoV2, with the same try
     * behaviour.
     */
    static void billingPaymentV2Body(String s, NPAccount _this, Activity activity, NPListener npListener)
    {
        try{
            NXPPaymentInfoV2 info = NXJsonUtil.fromObject(s, NXPPaymentInfoV2.class);
            _this.billingPaymentV2(info, activity, npListener);
        }catch (Exception e){
            ToyLog.dd(e.toString());

        }
    }

    private static void cancelAllLocalPushBody(Activity activity)
    {
        NUINotification notification = new NUINotification();
        notification.cancelAll(activity);
    }
    /**
     * Converts a JSON array of IDs to int[] by unboxing each element in order, so [3, 7] becomes
     * {3, 7}; an empty array cancels with a zero-length int[].
     */
    private static void cancelLocalPushListBody(String jsonNotificationIDs, Activity activity)
    {
        ToyLog.d("notificationIDs : " + jsonNotificationIDs);

        // The ArrayList<Integer> TypeToken makes Gson build Integer elements, so the unboxing in
        // the loop below works.
        List<Integer> notificationIDs = (List<Integer>) NXJsonUtil.fromObject(jsonNotificationIDs, new TypeToken<ArrayList<Integer>>(){}.getType());
        ToyLog.d("notificationIDs : " + notificationIDs.toString());
        int[] i = new int[notificationIDs.size()];
        for (int j = 0; j < notificationIDs.size(); ++j) {
            i[j] = notificationIDs.get(j);
        }

        NUINotification notification = new NUINotification();
        notification.cancel(activity, i);
    }

    private static void checkBuildVersionBody(NPAccount _this, Activity activity, NPObdCheckBuildVersionResultListener npObdCheckBuildVersionResultListener)
    {
        _this.checkBuildVersion(activity.getApplicationContext(), npObdCheckBuildVersionResultListener);
    }

    /**
     * The JSON string from checkMaintenance arrives here as service and is forwarded unparsed.
     */
    private static void checkMaintenanceBody(NPAccount _this, String service, NXPCheckMaintenanceListener npListener)
    {
        _this.checkMaintenance(service, npListener);
    }

    /**
     * Package-private helper; null or unreadable input becomes a zero-length array before
     * checkResourceVersion is called.
     */
    static void checkResourceVersionBody(String jsonCheckFiles, NPAccount _this, Activity activity, NPObdCheckResourceVersionResultListener npObdCheckResourceVersionResultListener)
    {
        String[] checkFiles = new String[0];
        if (jsonCheckFiles != null) {
            try {
                List list = NXJsonUtil.fromObject(jsonCheckFiles, List.class);
                checkFiles = (String[])list.toArray(new String[list.size()]);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        _this.checkResourceVersion(activity.getApplicationContext(), checkFiles, npObdCheckResourceVersionResultListener);
    }

    /**
     * Keeps NPAccount's callback from invoking a null listener.
     */
    private static void clearGameInputMapBody(NPListener listener, NPGameInputResult result)
    {
        if ( listener != null )
            listener.onResult(result);
    }

    private static void closeCustomWebBody(NPAccount _this, NPListener npListener)
    {
        _this.closeCustomWeb(npListener);
    }

    private static void deleteAccountBody(NPAccount _this, Activity activity, NPListener npListener)
    {
        _this.deleteAccount(activity, npListener);
    }

    private static void deleteCloudSaveBody(NPAccount _this, Activity activity, String key, NPDeleteCloudSaveListener npListener)
    {
        _this.deleteCloudSave(activity.getApplicationContext(), key, npListener);
    }

    private static void disconnectGamePlatformBody(NPAccount _this, Activity activity, NPListener npListener)
    {
        _this.disconnectGamePlatform(activity,npListener);
    }

    private static void disconnectKakaoBody(NPAccount _this, Activity activity, NPListener npListener)
    {
        _this.disconnectKakao(activity,npListener);
    }

    private static void fbFetchDeferredAppLinkBody(NPAccount _this, Activity activity, NPListener npListener)
    {
        _this.fbFetchDeferredAppLink(activity,npListener);
    }

    private static void getAdMessagePolicyBody(NPAccount _this, Activity activity, NXPGetAdMessagePolicyListener npListener) {
        _this.getAdMessagePolicy(activity,npListener);
    }

    private static void getCloudSaveBody(NPAccount _this, Activity activity, String key, NPGetCloudSaveListener npListener)
    {
        _this.getCloudSave(activity.getApplicationContext(), key, npListener);
    }

    private static void getCloudSaveListBody(NPAccount _this, Activity activity, NPGetCloudSaveListListener npListener)
    {
        _this.getCloudSaveList(activity.getApplicationContext(), npListener);
    }

    /**
     * Adapts NPAccount's status callback into the int-based engine listener.
     */
    private static void getDeviceNotificationStatusBody(NPAccount _this, Activity activity, NXPDeviceNotificationStatusListenerForEngine internalListener)
    {
        _this.getDeviceNotificationStatus(activity, status -> notifyDeviceNotificationOpenedBody(internalListener, status));
    }

    private static void getExecutionInfoBody(NPAccount _this, Activity activity, NPObdGetExecutionInfoResultListener npObdGetExecutionInfoResultListener)
    {
        _this.getExecutionInfo(activity.getApplicationContext(), npObdGetExecutionInfoResultListener);
    }

    static void getGameMetaInfoBody(NPAccount _this, Activity activity, String serviceTag, String data, NXPGameMetaInfoListener npListener) {
        _this.getGameMetaInfo(activity, serviceTag, data, npListener);
    }

    private static void getGuestBackupCodeBody(NPAccount _this, NXPToyCreateMGTokenListener npListener) {
        _this.getGuestBackupCode(npListener);
    }

    private static void getKakaoConnectionStatusBody(NPAccount _this, Activity activity, NXPKakaoConnectionStatusListener npListener) {
        _this.getKakaoConnectionStatus(activity, npListener);
    }

    private static void getKakaoFriendsBody(NPAccount _this, NXPKakaoFriendsListener npKakaoFriendsListener) {
        _this.getKakaoFriends(npKakaoFriendsListener);
    }

    private static void getKakaoUserInfoBody(NPAccount _this, Activity activity, NXPKakaoUserInfoListener npListener) {
        _this.getKakaoUserInfo(activity, npListener);
    }

    private static void getNexonSNBody(NPAccount _this, Activity activity, boolean isPopupQR, NPListener npListener)
    {
        _this.getNexonSN(activity,isPopupQR,npListener);
    }

    /**
     * Parse and call share one try block; a null parse becomes a default
     * NPGetOoapEntitlementsInfo, while a parse exception is logged and skips the call.
     */
    private static void getOoapEntitlementsBody(String json, NPAccount _this, NPGetOoapEntitlementsListener listener)
    {
        try{
            NPGetOoapEntitlementsInfo info = NXJsonUtil.fromObject(json, NPGetOoapEntitlementsInfo.class);
            if (info == null) {
                info = new NPGetOoapEntitlementsInfo();
            }
            _this.getOoapEntitlements(info, listener);
        }catch (Exception e){
            ToyLog.dd(e.toString());
        }
    }

    /**
     * Parses the service IDs as a List<String>.
     */
    private static void getPLCCInfoBody(String jsonServiceIdList, NPAccount _this, Activity activity, NXPGetUrlCallSettingsListener npGetUrlCallSettingsListener)
    {
        List<String> serviceIds = null;
        Type type = TypeToken.getParameterized(List.class, String.class).getType();
        try {
            serviceIds = (List<String>) NXJsonUtil.fromObject(jsonServiceIdList, type);
        } catch (Exception e) {
            ToyLog.dd(e.toString());
        }
        // Falls back to an empty list both when parsing throws and when it yields null, so
        // getPLCCInfo never receives null from here.
        if ( serviceIds == null )
            serviceIds = new ArrayList<>();
        _this.getPLCCInfo(activity, serviceIds, npGetUrlCallSettingsListener);
    }

    static void getPromotionBody(NPAccount _this, Activity activity, String promotionId, NPListener npListener) {
        _this.getPromotion(activity, promotionId, npListener);
    }

    private static void getPublicIPBody(NPAccount _this, NPListener npListener)
    {
        _this.getPublicIP(npListener);
    }

    private static void getSmsEnabledBody(NPAccount _this, Activity activity, NPListener npListener)
    {
        _this.getSmsEnabled(activity,npListener);
    }

    private static void getSnsConnectionStatusBody(NPAccount _this, Activity activity, NPListener npListener)
    {
        _this.getSnsConnectionStatus(activity,npListener);
    }

    static void getSnsTokenListBody(NPAccount _this, Activity activity, NPListener npListener)
    {
        _this.getSnsTokenList(activity,npListener);
    }

    private static void snsDisconnectBody(NPAccount _this, Activity activity, int snsType, NPListener npListener)
    {
        _this.snsDisconnect(activity,snsType,npListener);
    }

    /**
     * The second argument is named idpCode here but is the userString passed to goCustomWebUrl.
     */
    private static void goCustomWebUrlBody(NPAccount _this, String url, String idpCode, NPListener npListener)
    {
        _this.goCustomWebUrl(url, idpCode, npListener);
    }

    private static void initializeBody(NPAccount _this, Activity activity, NXPToyInitializeListener npListener)
    {
        _this.initialize(activity, npListener);
    }

    private static void initializeObdBody(NPAccount _this, Activity activity, String jsonServiceIdList, NPListener npListener)
    {
        _this.initializeObd(activity.getApplicationContext(), jsonServiceIdList, npListener);
    }

    private static void logoutGamePlatformBody(NPAccount _this, NPListener npListener)
    {
        _this.logoutGamePlatform(npListener);
    }

    /**
     * Shared by getDeviceNotificationStatus and openDeviceNotificationSettings; reduces the status
     * object to its integer code for the engine listener.
     */
    static void notifyDeviceNotificationOpenedBody(NXPDeviceNotificationStatusListenerForEngine internalListener, NPDeviceNotificationStatus status)
    {
        internalListener.onResult(status.getCode());
    }

    private static void openDeviceNotificationSettingsBody(NPAccount _this, Activity activity, NXPDeviceNotificationStatusListenerForEngine internalListener)
    {
        _this.openDeviceNotificationSettings(activity, status -> notifyDeviceNotificationOpenedBody(internalListener, status));
    }

    private static void openKakaoTalkChattingTabBody(NPAccount _this, Activity activity, NPListener npListener)
    {
        _this.openKakaoTalkChattingTab(activity,npListener);
    }

    private static void openPaymentMethodsBody(NPAccount _this, Activity activity)
    {
        _this.openPaymentMethodsManagement(activity);
    }

    private static void openSubscriptionManagementBody(NPAccount _this, Activity activity, String sku)
    {
        _this.openSubscriptionManagement(activity, sku);
    }

    private static void pushInitBody(NPAccount _this, Activity activity, NPPushInitializeListener npPushInitializeListener)
    {
        _this.pushInit(activity,npPushInitializeListener);
    }

    /**
     * Receives the already decoded value from putCloudSave and swaps in the application Context.
     */
    static void putCloudSaveBody(NPAccount _this, Activity activity, String key, String value, NPPutCloudSaveListener npListener)
    {
        _this.putCloudSave(activity.getApplicationContext(), key, value, npListener);
    }

    private static void recordPlayerGameEventBody(final NPAccount _this, final Activity activity,
                                                  String name, Bundle properties) {
        _this.recordPlayerGameEvent(activity, name, properties);
    }

    private static void recordPlayerGameEventsBody(final NPAccount _this, final Activity activity,
                                                  List<NPPlayerGameEvent> events) {
        _this.recordPlayerGameEvents(activity, events);
    }

    private static void recoverUserBody(NPAccount _this, Activity activity, NPListener npListener)
    {
        _this.recoverUser(activity,npListener);
    }

    /**
     * When parsing fails, info stays null and redeemCoupon is still called with it, using the
     * application Context.
     */
    private static void redeemCouponBody(String json, NPAccount _this, Activity activity, NPListener npListener)
    {
        NPRedeemCouponInfo info = null;
        try{
            info = NXJsonUtil.fromObject(json, NPRedeemCouponInfo.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        _this.redeemCoupon(activity.getApplicationContext(), info, npListener);
    }

    /**
     * Fills the nested result object of a new NXToyRuntimePermissionResultExt with the three
     * reported values and hands it over in one callback.
     */
    private static void requestPermissionsBody(NPRuntimePermissionListenerJNISupport listener, int requestCode, String[] permissions, int[] grantResults)
    {
        NXToyRuntimePermissionResultExt nxToyRuntimePermissionResultExt = new NXToyRuntimePermissionResultExt();
        nxToyRuntimePermissionResultExt.result.grantResults = grantResults;
        nxToyRuntimePermissionResultExt.result.permissions = permissions;
        nxToyRuntimePermissionResultExt.result.requestCode = requestCode;
        listener.onResult(nxToyRuntimePermissionResultExt);
    }

    /**
     * Same packing as requestPermissionsBody; used by the NPRequestPermissionInfo overload.
     */
    private static void requestPermissionsBody2(NPRuntimePermissionListenerJNISupport listener, int requestCode, String[] permissions, int[] grantResults)
    {
        NXToyRuntimePermissionResultExt nxToyRuntimePermissionResultExt = new NXToyRuntimePermissionResultExt();
        nxToyRuntimePermissionResultExt.result.grantResults = grantResults;
        nxToyRuntimePermissionResultExt.result.permissions = permissions;
        nxToyRuntimePermissionResultExt.result.requestCode = requestCode;
        listener.onResult(nxToyRuntimePermissionResultExt);
    }

    private static void requestPlayerGameEventsUploadBody(final NPAccount _this, final Activity activity) {
        _this.requestPlayerGameEventsUpload(activity);
    }

    static void resolveAlreadyLoginedUserBody(NPAccount _this, Activity activity, NPListener npListener)
    {
        _this.resolveAlreadyLoginedUser(activity,npListener);
    }

    private static void restoreGuestDataBody(NPAccount _this, String mergedToken, NXPToyRestoreGuestDataListener npListener) {
        _this.restoreGuestData(mergedToken, npListener);
    }

    /**
     * Null-tolerant relay for setGameInputContext's result.
     */
    private static void setGameInputContextBody(NPListener listener, NPGameInputResult result)
    {
        if ( listener != null )
            listener.onResult(result);
    }

    /**
     * Null-tolerant relay for setGameInputMap's result.
     */
    static void setGameInputMapBody(NPListener listener, NPGameInputResult result)
    {
        if ( listener != null )
            listener.onResult(result);
    }

    /**
     * Wraps the new map in NPGameInputMapResult with 0 and two empty strings for the other
     * arguments, then calls onResult.
     */
    private static void setGameInputMapChangedListenerBody(NPListener listener, NPGameInputMap newMap)
    {
        listener.onResult(new NPGameInputMapResult(0, "", "", newMap));
    }

    private static void setOutOfAppPurchasesObserverBody(NPAccount _this, NXPBillingOutOfAppPurchasesObserver observer)
    {
        _this.setOutOfAppPurchasesObserver(observer);
    }

    private static void showAccountMenuBody(NPAccount _this, Activity activity, NPListener npListener)
    {
        _this.showAccountMenu(activity,npListener);
    }

    private static void showAccountSettingsBody(NPAccount _this, Activity activity, NXPAccountSettingsListener listener)
    {
        _this.showAccountSettings(activity,listener);
    }

    private static void showAchievementBody(NPAccount _this, Activity activity, NPListener npListener)
    {
        _this.showAchievement(activity,npListener);
    }

    private static void showAllLeaderBoardBody(NPAccount _this, Activity activity, NPListener npListener)
    {
        _this.showAllLeaderBoard(activity,npListener);
    }

    private static void showBatchNoticeBody(NPAccount _this, Activity activity, NPCloseListener npCloseListener)
    {
        _this.showBatchNotice(activity,npCloseListener);
    }

    private static void showCartBody(NPAccount _this, Activity activity, String serviceId, NPCloseListener npCloseListener)
    {
        _this.showCart(activity, serviceId, npCloseListener);
    }

    /**
     * The string is parsed as NPWebRedeemCouponInfo JSON; on failure info stays null and is still
     * forwarded.
     */
    private static void showCouponRedemptionWebBody(String serviceId, NPAccount _this, Activity activity, NPCloseListener npCloseListener)
    {
        NPWebRedeemCouponInfo info = null;
        try{
            info = NXJsonUtil.fromObject(serviceId, NPWebRedeemCouponInfo.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        _this.showCouponRedemptionWeb(activity, info, npCloseListener);
    }

    /**
     * Logs the raw margin string before parsing.
     */
    private static void showCustomWebBody(String strMargin, NPAccount _this, Activity activity, NPListener npListener)
    {
        ToyLog.dd("marginParam :"+strMargin);
        // Rect.unflattenFromString expects "left top right bottom", as Rect.flattenToString
        // produces; "0 100 0 50" gives left 0, top 100, right 0, bottom 50.
        Rect rect = Rect.unflattenFromString(strMargin);
        // Any other form makes unflattenFromString return null, which becomes an all-zero Rect, so
        // showCustomWeb always receives a Rect.
        if (rect == null)
            rect = new Rect(0, 0, 0, 0);
        _this.showCustomWeb(activity, rect, npListener);
    }

    private static void showDataBackupWithListenerBody(NPAccount _this, Activity activity, NPListener npListener)
    {
        _this.showDataBackup(activity,npListener);
    }

    private static void showDataBackupWithIdBody(NPAccount _this, Activity activity, String npDataBackupInfoId, NPListener npListener)
    {
        _this.showDataBackup(activity, npDataBackupInfoId, npListener);
    }

    private static void showDataRestoreWithListenerBody(NPAccount _this, Activity activity, NPListener npListener)
    {
        _this.showDataRestore(activity,npListener);
    }

    private static void showDataRestoreWithIdBody(NPAccount _this, Activity activity, String npDataBackupInfoId, NPListener npListener)
    {
        _this.showDataRestore(activity, npDataBackupInfoId, npListener);
    }

    private static void showEndingBannerBody(NPAccount _this, Activity activity, NPEndingBannerListener npEndingBannerListener)
    {
        _this.showEndingBanner(activity,npEndingBannerListener);
    }

    /**
     * Uses NXPJsonUtil; a parse failure leaves info null, and that null is still passed to
     * showEventBuilder.
     */
    private static void showEventBuilderBody(String eventBuilderInfo, NPAccount _this, Activity activity, NPEventBuilderListener eventBuilderListener) {
        NPEventBuilderInfo info = null;
        try{
            info = NXPJsonUtil.INSTANCE.fromObject(eventBuilderInfo, NPEventBuilderInfo.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        _this.showEventBuilder(activity, info, eventBuilderListener);
    }

    private static void showEventWebBody(NPAccount _this, Activity activity, String url)
    {
        _this.showEventWeb(activity,url);
    }

    private static void showFAQBody(NPAccount _this, Activity activity)
    {
        _this.showFAQ(activity);
    }

    private static void showHelpCenterBody(NPAccount _this, Activity activity, Map<String,Object> infoMap, NPCloseListener npCloseListener)
    {
        _this.showHelpCenter(activity, infoMap, npCloseListener);
    }

    private static void showInAppAccountDialogBody(NPAccount _this, Activity activity, NPInAppLoginListener npListener)
    {
        _this.showInAppAccountDialog(activity,npListener);
    }

    private static void showItemProbabilityBody(NPAccount _this, Activity activity)
    {
        _this.showItemProbability(activity);
    }

    private static void showKakaoMessageSettingsBody(NPAccount _this, Activity activity, NXPKakaoMessageSettingsListener npListener)
    {
        _this.showKakaoMessageSettings(activity,npListener);
    }

    private static void showLeaderBoardBody(NPAccount _this, Activity activity, String id, NPListener npListener){
        _this.showLeaderBoard(activity,id,npListener);
    }

    private static void showNexonCustomerCenterBody(NPAccount _this, Activity activity, Map<String,Object> params, NPCloseListener npCloseListener)
    {
        _this.showNexonCustomerCenter(activity,params, npCloseListener);
    }

    /**
     * Exceptions thrown by NPAccount.showNexonEssentialWeb are caught and logged here, so they do
     * not escape the UI-thread runnable.
     */
    private static void showNexonEssentialWebBody(NPAccount _this, Activity activity, String id, NPCloseListener npCloseListener)
    {
        try{
            _this.showNexonEssentialWeb(activity, id, npCloseListener);
        } catch (Exception e){
            ToyLog.dd(e.toString());
        }
    }

    private static void showNoticeBody(NPAccount _this, Activity activity)
    {
        _this.showNotice(activity);
    }

    private static void showNoticeWithListenerBody(NPAccount _this, Activity activity, NPCloseListener npCloseListener)
    {
        _this.showNotice(activity, npCloseListener);
    }

    private static void showPLCCBody(NPAccount _this, Activity activity, String jsonPlccService, NPListener npListener)
    {
        _this.showPLCC(activity, jsonPlccService, npListener);
    }

    /**
     * npListener::onResult adapts the engine listener to the callback type that
     * NPAccount.showPlate takes.
     */
    private static void showPlateBody(NPAccount _this, Activity activity, int nPlate, Map<String,Object> infoMap, NPListener npListener)
    {
        _this.showPlate(activity, nPlate, infoMap, npListener::onResult);
    }

    private static void showPlateBody2(NPAccount _this, Activity activity, int nPlate, Map<String,Object> infoMap, NPCloseListener npCloseListener, NPListener npOkListener, NPListener npFailListener, NPListener npWebListener, NPPlateListener npPlateListener)
    {
        _this.showPlate(activity, nPlate, infoMap, npCloseListener, npOkListener, npFailListener, npWebListener, npPlateListener);
    }

    private static void showPlayNowCodeBody(NPAccount _this, Activity activity, NPCloseListener npCloseListener)
    {
        _this.showPlayNowCode(activity,npCloseListener);
    }

    private static void showPushMenuBody(NPAccount _this, Activity activity, NPListener npListener)
    {
        _this.showPushMenu(activity, npListener);
    }

    /**
     * Builds an NPQRCodeInfo from named fields; the whole body sits in one try, so an exception
     * anywhere is logged and showQRCode is skipped.
     */
    private static void showQRCodeBody(String json, NPAccount _this, Activity activity, NPListener npListener)
    {
        try {
            JsonObject root = NXJsonUtil.fromJsonString(json);
            NPQRCodeInfo info = null;
            // When root is null, info stays null and showQRCode is still called with it.
            if (root != null){
                // A qrCodeType of exactly 2 selects NPACode; any other value, such as 1, selects
                // URLWithNPACode.
                NPQRCodeInfo.NPQRCodeType qrCodeType = NXJsonUtil.getIntFromJsonObject(root, "qrCodeType") == 2?
                        NPQRCodeInfo.NPQRCodeType.NPACode.INSTANCE: NPQRCodeInfo.NPQRCodeType.URLWithNPACode.INSTANCE;
                String linkUrl = NXJsonUtil.getStringFromJsonObject(root, "linkUrl");
                String title = NXJsonUtil.getStringFromJsonObject(root, "title");
                // Convert empty string to null
                if ( title.isEmpty() )
                    title = null;
                String iconUrl = NXJsonUtil.getStringFromJsonObject(root, "iconUrl");
                // Convert empty string to null
                if ( iconUrl.isEmpty() )
                    iconUrl = null;
                // linkUrl is passed as read, while title and iconUrl have by now been turned to
                // null when empty.
                info = new NPQRCodeInfo(qrCodeType, linkUrl, title, iconUrl);
            }
            _this.showQRCode(activity, info, npListener);
        }
        catch (Exception e){
            ToyLog.dd(e.toString());
        }
    }

    private static void showSettlementFundBody(NPAccount _this, Activity activity, String possibleBookName, String amount, NPListener npListener)
    {
        _this.showSettlementFund(activity, possibleBookName, amount, npListener);
    }

    private static void showSettlementFundBody2(NPAccount _this, Activity activity, String orderDescription, String possibleBookName, String amount, NPListener npListener)
    {
        _this.showSettlementFund(activity, orderDescription, possibleBookName, amount, npListener);
    }

    /**
     * Parses paramJson as a List<String>; a parse exception leaves items null, and
     * showSettlementFund is still called.
     */
    private static void showSettlementFundMPBody(String paramJson, NPAccount _this, Activity activity, String possibleBookNameMP, String amount, NPListener npListener)
    {
        Type type = TypeToken.getParameterized(List.class, String.class).getType();
        List<String> items = null;
        try {
            items = (List<String>) NXJsonUtil.fromObject(paramJson, type);
        } catch (Exception e) {
            ToyLog.dd(e.toString());
        }
        _this.showSettlementFund(activity, possibleBookNameMP, items, amount, npListener);
    }

    private static void showTermsListBody(NPAccount _this, Activity activity, String countryCode)
    {
        _this.showTermsList(activity, countryCode);
    }

    private static void showTrustedDeviceSettingsBody(NPAccount _this, Activity activity, NXPTrustedDeviceSettingsListener listener)
    {
        _this.showTrustedDeviceSettings(activity,listener);
    }

    @Deprecated
    static void showWebBody(NPAccount _this, Activity activity, String url, String postData)
    {
        _this.showWeb(activity,url,postData);
    }

    @Deprecated
    static void showWebWithThreeBody(NPAccount _this, Activity activity, String url, String postData, String headers)
    {
        _this.showWeb(activity,url,postData,headers);
    }

    /**
     * Parses the JSON into the bridge, converts it to NXPWebInfo and shows it; any exception on
     * this path is logged and nothing is shown.
     */
    static void showWebWithSchemeBody(String webInfoJsonString, NXPWebSchemeActionListener nxpWebSchemeActionListener, NPAccount _this, Activity activity, NPCloseListener completionCloseListener){
        try{
            NXPWebInfoBridge webInfoBridge = NXJsonUtil.fromObject(webInfoJsonString, NXPWebInfoBridge.class);
            NXPWebInfo webInfo = webInfoBridge.convertWebInfoBridgeToWebInfo();
            // Attaches the caller's listener to every parsed scheme action, so each action the
            // page triggers calls back through the same listener; skipped when either side is
            // null.
            if (webInfo.getSchemeActions() != null && nxpWebSchemeActionListener != null) {
                for (NXPSchemeAction schemeAction : webInfo.getSchemeActions()) {
                    schemeAction.setSchemeActionListener(nxpWebSchemeActionListener);
                }
            }
            _this.showWeb(activity,webInfo, completionCloseListener);
        }catch (Exception e){
            ToyLog.dd(e.toString());
        }
    }

    private static void signOutBody(NPAccount _this, Activity activity, NPSignOutListener npListener)
    {
        _this.signOut(activity, npListener);
    }

    static void unlockAchievementImmediateBody(NPAccount _this, Activity activity, String key, NPListener npListener)
    {
        _this.unlockAchievementImmediate(activity, key, npListener);
    }

    private static void unregisterNexonMembershipBody(NPAccount _this, Activity activity, NPListener npListener)
    {
        _this.unregisterNexonMembership(activity,npListener);
    }

    /**
     * Reads the metadata as a flat string map with keys mediaType, id, title, situation and
     * location; mediaType goes through NPMediaType.fromMimeType, and the raw bytes become the
     * builder's payload.
     */
    static void uploadScreenshotBody(String jsonNPUploadScreenshotInfo, byte[] data, NPAccount _this, Activity activity, NPListener npListener)
    {
        NPUploadScreenshotInfo info = null;
        try{
            Map<String, String> valueMap = (Map<String, String>) NXJsonUtil.fromObject(jsonNPUploadScreenshotInfo, Map.class);
            NPMediaType mediaType = NPMediaType.fromMimeType(valueMap.get("mediaType"));
            String id = valueMap.get("id");
            String title = valueMap.get("title");
            String situation = valueMap.get("situation");
            String location = valueMap.get("location");
            info = new NPUploadScreenshotInfo.Builder(data, mediaType)
                    .id(id)
                    .title(title)
                    .situation(situation)
                    .location(location)
                    .build();
            // Reached only after the builder succeeds; any exception before it prints the stack
            // trace and skips the upload.
            _this.uploadScreenshot(activity.getApplicationContext(), info, npListener);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private static void validateGuestBackupCodeBody(NPAccount _this, String backupCode, NPListener npListener) {
        _this.validateGuestBackupCode(backupCode, npListener);
    }

    /**
     * Same conversion as checkResourceVersionBody: null or unreadable input becomes a zero-length
     * array, and validateResource is then called.
     */
    static void validateResourceBody(String jsonCheckFiles, NPAccount _this, Activity activity, NPObdValidateResourceProgressListener npObdValidateResourceProgressListener, NPListener npListener)
    {
        String[] checkFiles = new String[0];
        if (jsonCheckFiles != null) {
            try {
                List list = NXJsonUtil.fromObject(jsonCheckFiles, List.class);
                checkFiles = (String[])list.toArray(new String[list.size()]);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        _this.validateResource(activity.getApplicationContext(), checkFiles, npObdValidateResourceProgressListener, npListener);
    }

    static void verifyHumanBody(NPAccount _this, Activity activity, NPListener npListener)
    {
        _this.verifyHuman(activity,npListener);
    }

    private static void verifyRealNameBody(NPAccount _this, Activity activity, NPListener npListener)
    {
        _this.verifyRealNameForNexonMembership(activity,npListener);

    }

    /**
     * Parses the optional meta info into a string map before connecting.
     */
    private static void connectKakaoBody(String metaInfoStr, NPAccount _this, Activity activity, String serviceTag, String nickname, NXPGameMetaInfoListener metaInfoListener, NXPKakaoConnectionListener listener) {
        // Stays null when metaInfoStr is empty (including the short connectKakao overload, which
        // passes null) or when parsing throws.
        Map<String, String> metaInfo = null;
        Type type = TypeToken.getParameterized(Map.class, String.class, String.class).getType();
        if (NXStringUtil.isNotEmpty(metaInfoStr)) {
            try {
                metaInfo = (Map<String, String>) NXJsonUtil.fromObject(metaInfoStr, type);
            } catch (Exception e) {
                ToyLog.dd(e.toString());
            }
        }
        _this.connectKakao(activity, serviceTag, nickname, metaInfo, metaInfoListener, listener);
    }
    // endregion Private Bodies

    // region Utility
    public static Map<String, Object> convertParamToMap(String jsonParam){
        // Accepts two JSON shapes: an object, returned as an insertion-ordered LinkedHashMap, or a
        // two-element array of parallel key and value arrays. Empty input, JSON null, any other
        // element kind, or an array form with no string keys all return null.
        Map<String,Object> ret = null;
        if(!NXStringUtil.isNullOrEmpty(jsonParam)) {
            JsonElement jsonElement = NXJsonUtil.fromObject(jsonParam, JsonElement.class);
            // Null and JSON null take this empty branch and fall through to the final return null.
            if ( jsonElement == null || jsonElement instanceof JsonNull )
                ;
            else if ( jsonElement instanceof JsonArray ) {
                JsonArray bridgeArray = jsonElement.getAsJsonArray();
                // 0 => Key, 1 => Value
                if ( bridgeArray.size() == 2 ) {
                    NXPJsonUtil nxpJsonUtil = NXPJsonUtil.INSTANCE;
                    // Each slot is read with asJsonArray; a key slot that is not a non-empty array
                    // skips map building entirely.
                    JsonArray keyArray = nxpJsonUtil.asJsonArray(bridgeArray.get(0));
                    JsonArray valueArray = nxpJsonUtil.asJsonArray(bridgeArray.get(1));
                    if (keyArray != null && !keyArray.isEmpty()) {
                        ret = new LinkedHashMap<>();
                        int totalKeyCount = keyArray.size();
                        // Values are matched to keys by index, and keys beyond the value count get
                        // the empty string. For example [["a","b",3],[1]] gives a with the value
                        // read from 1, b with "", and drops the non-string key 3.
                        int totalValueCount = valueArray == null ? 0 : valueArray.size();
                        // 키 문자열이 하나라도 있어야 Map 으로 Translate 된다.
                        for (int i = 0; i < totalKeyCount; i++) {
                            JsonElement keyElement = keyArray.get(i);
                            if (NXPJsonUtil.INSTANCE.isStringPrimitive(keyElement)) {
                                // String 이 아닌 Key 는 넣지 않는다.
                                String key = keyElement.getAsString();
                                // Each value element is converted through NXJsonUtil.fromObject to
                                // a plain Object, so callers receive Java values rather than
                                // JsonElement wrappers.
                                Object value = (i < totalValueCount) ? NXJsonUtil.fromObject(valueArray.get(i), Object.class) : "";
                                // On a LinkedHashMap, a repeated key keeps its first position but
                                // takes the later value.
                                ret.put(key, value);
                            }
                        }
                        // A key array with only non-string entries leaves ret empty; this check
                        // sends that case to return null instead of returning an empty map.
                        if (!ret.isEmpty()) {
                            return ret;
                        }
                    }
                }
            }
            else if ( jsonElement instanceof JsonObject ) {
                //noinspection unchecked
                return (Map<String, Object>) NXJsonUtil.fromObject(jsonElement, new TypeToken<LinkedHashMap<String, Object>>(){}.getType());
            }
        }
        // Single exit for every shape that produced no entries.
        return null;
    }
    // endregion Utility
}
