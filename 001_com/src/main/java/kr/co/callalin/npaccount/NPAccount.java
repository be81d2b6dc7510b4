package kr.co.callalin.npaccount;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.policy.permission.NUIRequestPermissionInfo;
import com.callalin.platform.ui.policy.permission.NUIRuntimePermission;
import com.callalin.platform.ui.util.NUILocaleManager;
import kr.co.callalin.mdev.android.permission.NPRequestPermissionInfo;
import kr.co.callalin.mdev.android.permission.NPRequestPermissionsResultCallback;
import kr.co.callalin.npaccount.listener.NPNgsListener;
import kr.co.callalin.npaccount.listener.NXPGetNgsmTokenListener;
import kr.co.callalin.npaccount.security.NPNexonGameSecurity;
import com.callalin.platform.ui.security.device.NUITrustedDevice;
import com.callalin.platform.ui.security.device.internal.TrustedDeviceStatusType;
import kr.co.callalin.npaccount.listener.NXPTrustedDeviceSettingsListener;
import kr.co.callalin.npaccount.listener.NXPTrustedDeviceStatusListener;
import kr.co.callalin.npaccount.security.device.result.NXPTrustedDeviceSettingsResult;
import kr.co.callalin.npaccount.security.device.result.NXPTrustedDeviceStatusResult;
import kr.co.callalin.npaccount.security.device.result.model.NXPTrustedDeviceStatus;
import kr.co.callalin.npaccount.security.NPNgsFactory;
import kr.co.callalin.npaccount.security.ngsm.result.NXPGetNgsmTokenResult;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;

import java.util.Map;

import kotlin.Unit;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySession;
import com.callalin.core.session.NXToySessionManager;

import java.util.List;

import kotlin.Unit;
import kr.co.callalin.npaccount.auth.result.NXToyBillingResult;
import kr.co.callalin.npaccount.billing.NPDeliverOoapEntitlementInfo;
import kr.co.callalin.npaccount.billing.NPGetOoapEntitlementsInfo;
import kr.co.callalin.npaccount.billing.NXPBillingOutOfAppPurchasesObserver;
import kr.co.callalin.npaccount.billing.NXPPaymentInfo;
import kr.co.callalin.npaccount.billing.NXPPaymentInfoV2;
import kr.co.callalin.npaccount.billing.NXPRestoreInfo;
import kr.co.callalin.npaccount.listener.NPDeliverOoapEntitlementListener;
import kr.co.callalin.npaccount.listener.NPGetOoapEntitlementsListener;
import kr.co.callalin.npaccount.listener.NXPBillingCheckPurchasableItemListener;
import kr.co.callalin.npaccount.store.NPStore;
import kr.co.callalin.npaccount.cart.NPCart;
import kr.co.callalin.npaccount.cart.NPCartItem;
import kr.co.callalin.npaccount.coupon.NPCoupon;
import kr.co.callalin.npaccount.coupon.NPRedeemCouponInfo;
import kr.co.callalin.npaccount.coupon.NPWebRedeemCouponInfo;
import kr.co.callalin.npaccount.listener.NXPGetCartProductCountListener;
import kr.co.callalin.npaccount.listener.NXPInitCartListener;
import kr.co.callalin.npaccount.auth.request.NXToyGetUserInfoRequest;
import kr.co.callalin.npaccount.auth.request.NXToyValidateMGTokenRequest;
import kr.co.callalin.npaccount.auth.result.NXToyMigrationResult;
import kr.co.callalin.npaccount.auth.result.NXToyUserInfoResult;
import kr.co.callalin.npaccount.auth.result.internal.ToyUserInfoResult;
import kr.co.callalin.npaccount.auth.result.NPGameInputResult;
import kr.co.callalin.npaccount.games.input.NPGameInputMap;
import kr.co.callalin.npaccount.listener.NPGameInputMapChangedListener;
import kr.co.callalin.npaccount.listener.NPGameInputResultListener;
import com.callalin.platform.ui.support.input.NUIGameInputManager;
import com.callalin.platform.ui.support.input.NUIGameInputMap;
import kr.co.callalin.npaccount.games.NXPGames;
import kr.co.callalin.npaccount.games.result.NPDeleteCloudSaveResult;
import kr.co.callalin.npaccount.games.result.NPGetCloudSaveResult;
import kr.co.callalin.npaccount.games.result.NPPutCloudSaveResult;
import kr.co.callalin.npaccount.listener.NPDeleteCloudSaveListener;
import kr.co.callalin.npaccount.listener.NPGetCloudSaveListListener;
import kr.co.callalin.npaccount.listener.NPGetCloudSaveListListenerKt;
import kr.co.callalin.npaccount.listener.NPGetCloudSaveListener;
import kr.co.callalin.npaccount.listener.NPPutCloudSaveListener;
import kr.co.callalin.npaccount.listener.NXPGameMetaInfoListener;
import kr.co.callalin.npaccount.crashlytics.NXPCrashlytics;
import kr.co.callalin.npaccount.eventkeys.NPAdjustAdRevenue;
import kr.co.callalin.npaccount.listener.NPAnalyticsListener;
import kr.co.callalin.npaccount.listener.NXPToyRestoreGuestDataListener;
import kr.co.callalin.npaccount.screenshot.NPScreenshot;
import kr.co.callalin.npaccount.screenshot.NPUploadScreenshotInfo;
import com.callalin.platform.stat.NXPAnalyticsListener;
import com.callalin.platform.stat.NXPNXLog;
import com.callalin.platform.ui.analytics.eventkeys.NUIEventKeys;

import java.util.HashMap;
import java.util.Map;
import kr.co.callalin.toy.listener.NPListener;
import com.callalin.platform.ui.auth.guestmigration.NPDataRestoreDialog;
import com.callalin.platform.ui.policy.NXPPolicyManager;
import com.callalin.platform.ui.policy.openapi.NPNexonOpenApiPolicy;
import kr.co.callalin.npaccount.auth.NXToyAuthManager;
import kr.co.callalin.npaccount.auth.inappaccount.NPInAppAccount;
import kr.co.callalin.npaccount.listener.NPGetNexonOpenApiPolicyListener;
import kr.co.callalin.npaccount.listener.NPInAppLoginListener;
import kr.co.callalin.npaccount.listener.NPSignOutListener;
import kr.co.callalin.npaccount.listener.NXPGetAdMessagePolicyListener;
import kr.co.callalin.npaccount.listener.NXPToyCreateMGTokenListener;
import kr.co.callalin.npaccount.policy.result.NPNexonOpenApiPolicyResult;
import kr.co.callalin.npaccount.obd.NPObd;
import kr.co.callalin.npaccount.obd.listener.NPObdCheckBuildVersionResultListener;
import kr.co.callalin.npaccount.obd.listener.NPObdCheckResourceProgressListener;
import kr.co.callalin.npaccount.obd.listener.NPObdCheckResourceResultListener;
import kr.co.callalin.npaccount.obd.listener.NPObdCheckResourceVersionResultListener;
import kr.co.callalin.npaccount.obd.listener.NPObdDownloadResourceDownloadedListener;
import kr.co.callalin.npaccount.obd.listener.NPObdDownloadResourceProgressListener;
import kr.co.callalin.npaccount.obd.listener.NPObdDownloadResourceResultListener;
import kr.co.callalin.npaccount.obd.listener.NPObdGetExecutionInfoResultListener;
import kr.co.callalin.npaccount.obd.listener.NPObdValidateResourceProgressListener;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.platform.ui.promotion.NUIPromotion;

import com.google.gson.reflect.TypeToken;


import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.npaccount.board.NXBoardManager;
import kr.co.callalin.npaccount.board.NXPCustomWebViewManager;
import kr.co.callalin.npaccount.listener.NPCloseListener;
import kr.co.callalin.npaccount.listener.NPEventBuilderListener;
import kr.co.callalin.npaccount.promotion.NPEventBuilder;
import kr.co.callalin.npaccount.promotion.model.NPEventBuilderInfo;
import kr.co.callalin.npaccount.promotion.model.NPQRCodeInfo;
import kr.co.callalin.npaccount.obd.NPObd;
import kr.co.callalin.npaccount.obd.listener.NPObdCheckBuildVersionResultListener;
import kr.co.callalin.npaccount.obd.listener.NPObdCheckResourceProgressListener;
import kr.co.callalin.npaccount.obd.listener.NPObdCheckResourceResultListener;
import kr.co.callalin.npaccount.obd.listener.NPObdCheckResourceVersionResultListener;
import kr.co.callalin.npaccount.obd.listener.NPObdDownloadResourceDownloadedListener;
import kr.co.callalin.npaccount.obd.listener.NPObdDownloadResourceProgressListener;
import kr.co.callalin.npaccount.obd.listener.NPObdDownloadResourceResultListener;
import kr.co.callalin.npaccount.obd.listener.NPObdGetExecutionInfoResultListener;
import kr.co.callalin.npaccount.obd.listener.NPObdValidateResourceProgressListener;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.android.NXPApplicationManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core_ktx.core.android.NXPDevice;
import com.callalin.core_ktx.localization.NXPLocale;
import com.callalin.platform.settings.NXPOptionManager;

import kr.co.callalin.mdev.android.activity.NPActivityResultManager;
import kr.co.callalin.npaccount.setting.NPOptions;


import com.callalin.platform.ui.localpush.NUINotification;
import com.callalin.platform.ui.model.NUIError;
import com.callalin.platform.ui.push.NUIDeviceNotificationSettings;
import com.callalin.platform.ui.push.NUIFcmUtil;
import com.callalin.platform.ui.push.NUIPush;
import com.callalin.platform.ui.push.NUIPushPolicies;
import com.callalin.core_ktx.core.utils.NXPJsonUtil;

import kr.co.callalin.npaccount.listener.NPGCMListener;
import kr.co.callalin.npaccount.listener.NXPDeviceNotificationStatusListener;
import kr.co.callalin.npaccount.listener.NXPPushTokenListener;
import kr.co.callalin.npaccount.push.NPDeviceNotificationStatus;
import kr.co.callalin.npaccount.push.NPGetPushPolicyResult;
import kr.co.callalin.npaccount.push.NPPushInitializeListener;
import kr.co.callalin.npaccount.push.NPPushInitializeResult;
import kr.co.callalin.npaccount.push.NPPushPolicies;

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
            account.store.initializeIAP(account.applicationContext);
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
        NUIRuntimePermission.INSTANCE.onActivityResult(activity, requestCode);
    }

    public void onNewIntent(Intent intent) {
        NPObd.INSTANCE.onNewIntent(intent);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        NUIRuntimePermission.INSTANCE.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void billingDispose() {
        store.dispose();
    }

    // ---------------------------------------------------------------------------------------------
    // On-demand resources (OBD): each hands on to NPObd, which steps NUIObd through its states
    // ---------------------------------------------------------------------------------------------

    public void initializeObd(Context context, String applicationId, NPListener listener) {
        NPObd.INSTANCE.initialize(context, applicationId, listener);
    }

    public void checkBuildVersion(Context context, NPObdCheckBuildVersionResultListener listener) {
        NPObd.INSTANCE.checkBuildVersion(context, listener);
    }

    public void checkResourceVersion(Context context, String[] groups, NPObdCheckResourceVersionResultListener listener) {
        NPObd.INSTANCE.checkResourceVersion(context, groups, listener);
    }

    public void checkResource(Context context, String[] groups, NPObdCheckResourceProgressListener progressListener,
                              NPObdCheckResourceResultListener resultListener) {
        NPObd.INSTANCE.checkResource(context, groups, progressListener, resultListener);
    }

    public void downloadResource(Context context, NPObdDownloadResourceProgressListener progressListener,
                                 NPObdDownloadResourceDownloadedListener downloadedListener,
                                 NPObdDownloadResourceResultListener resultListener) {
        NPObd.INSTANCE.downloadResource(context, progressListener, downloadedListener, resultListener);
    }

    public void validateResource(Context context, String[] groups, NPObdValidateResourceProgressListener progressListener,
                                 NPListener listener) {
        NPObd.INSTANCE.validateResource(context, groups, progressListener, listener);
    }

    public void getExecutionInfo(Context context, NPObdGetExecutionInfoResultListener listener) {
        NPObd.INSTANCE.getExecutionInfo(context, listener);
    }

    public String getResourcePath(Context context, String fileName) {
        return NPObd.INSTANCE.getResourcePath(context, fileName);
    }

    public boolean removeAllResource(Context context) {
        return NPObd.INSTANCE.removeAllResource(context);
    }

    public void openStore(Context context) {
        NPObd.INSTANCE.openStore(context);
    }

    public void registerForWiFiConnectedNotification(Context context, String message, long initialDelay) {
        NPObd.INSTANCE.registerForWiFiConnectedNotification(context, message, initialDelay);
    }

    // ---------------------------------------------------------------------------------------------
    // Account (the sign-in members that go through NXToyAuthManager come in with the auth UI)
    // ---------------------------------------------------------------------------------------------

    /**
     * Checks a guest backup code before the data is restored with it.
     */
    public void validateGuestBackupCode(String backupCode, NPListener listener) {
        NXToyRequestPostman.getInstance().postRequest(new NXToyValidateMGTokenRequest(backupCode),
                result -> deliverResult(listener, result));
    }

    public static void onRestoreGuestDataResult(NXPToyRestoreGuestDataListener listener, NXToyMigrationResult result) {
        listener.onResult(result);
    }

    /**
     * The login type of the current session (NXToyLoginType value; not logged in is -1).
     */
    public int getLoginType() {
        return NXToySessionManager.getInstance().getSession().getType();
    }

    public void getUserInfo(Activity activity, NPListener listener) {
        getUserInfo(listener);
    }

    /**
     * Asks the server for the signed-in user.
     */
    public void getUserInfo(NPListener listener) {
        NXToySession session = NXToySessionManager.getInstance().getSession();
        NXToyGetUserInfoRequest request = new NXToyGetUserInfoRequest(session.getNptoken(), session.getSessionToken());
        NXToyRequestPostman.getInstance().postRequest(request, result -> {
            if (result instanceof ToyUserInfoResult) {
                onUserInfoResult(listener, (ToyUserInfoResult) result);
            } else {
                deliverResult(listener, new NXToyUserInfoResult(result.errorCode, result.errorText, result.errorDetail));
            }
        });
    }

    /**
     * The server's user turned into the result the game reads.
     */
    public static void onUserInfoResult(NPListener listener, ToyUserInfoResult result) {
        NXToyUserInfoResult userInfoResult = new NXToyUserInfoResult(result.errorCode, result.errorText, result.errorDetail);
        if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
            userInfoResult.result.npsn = result.result.npsn;
            userInfoResult.result.guid = result.result.guid;
            userInfoResult.result.userInfo = result.result.npsnUserInfo;
        }
        deliverResult(listener, userInfoResult);
    }

    public static void onBanUserHandled(NPAccount account, NPListener listener, boolean handled, NXToyResult result) {
        deliverResult(listener, result);
    }

    public static void onLegacyResult(NPListener listener, NXToyResult result) {
        deliverResult(listener, result);
    }

    public static void deliverResult(NPListener listener, NXToyResult result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Store (NPStore does the work)
    // ---------------------------------------------------------------------------------------------

    private final NPStore store = new NPStore();

    public void billingRequestProducts(List<String> skus, NPListener listener) {
        store.requestProduct(applicationContext, skus, result -> {
            listener.onResult(result);
            return Unit.INSTANCE;
        });
    }

    public void billingPayment(NXPPaymentInfo paymentInfo, Activity activity, NPListener listener) {
        store.requestPayment(activity, paymentInfo, result -> {
            notifyBillingResult(listener, result);
            return Unit.INSTANCE;
        });
    }

    public void billingPaymentV2(NXPPaymentInfoV2 paymentInfo, Activity activity, NPListener listener) {
        store.requestPaymentV2(activity, paymentInfo, result -> {
            notifyBillingResult(listener, result);
            return Unit.INSTANCE;
        });
    }

    public void billingRestore(NXPRestoreInfo restoreInfo, boolean showProgressIndicator, Activity activity, NPListener listener) {
        store.restore(activity, restoreInfo, showProgressIndicator, result -> {
            notifyBillingResult(listener, result);
            return Unit.INSTANCE;
        });
    }

    public void billingFinishForServerless(String stampToken, NPListener listener) {
        store.finish(stampToken, result -> {
            notifyBillingResult(listener, result);
            return Unit.INSTANCE;
        });
    }

    public void checkPurchasableItem(String itemCode, NXPBillingCheckPurchasableItemListener listener) {
        store.checkPurchasableItem(applicationContext, itemCode, result -> {
            listener.onResult(result);
            return Unit.INSTANCE;
        });
    }

    public void setOutOfAppPurchasesObserver(NXPBillingOutOfAppPurchasesObserver observer) {
        store.setOutOfAppPurchaseObserver(applicationContext, observer);
    }

    public void getOoapEntitlements(NPGetOoapEntitlementsInfo info, NPGetOoapEntitlementsListener listener) {
        store.getOoapEntitlements(applicationContext, info, result -> {
            listener.onResult(result);
            return Unit.INSTANCE;
        });
    }

    public void deliverOoapEntitlement(NPDeliverOoapEntitlementInfo info, NPDeliverOoapEntitlementListener listener) {
        store.deliverOoapEntitlement(applicationContext, info, result -> {
            listener.onResult(result);
            return Unit.INSTANCE;
        });
    }

    public void openSubscriptionManagement(Activity activity, String productId) {
        store.openSubscriptionManagement(activity, productId);
    }

    public void openPaymentMethodsManagement(Activity activity) {
        store.openPaymentMethodsManagement(activity);
    }

    public void requestStoreReview(Activity activity) {
        store.requestStoreReview(activity);
    }

    public static void notifyBillingResult(NPListener listener, NXToyBillingResult result) {
        deliverResult(listener, result);
    }

    public String getServiceId() {
        return NXPApplicationConfigManager.getInstance().getServiceId();
    }

    public String getServiceKey() {
        return NXPApplicationConfigManager.getInstance().getServiceKey();
    }

    public String getStoreType() {
        return NXPApplicationConfigManager.getInstance().getStoreType();
    }

    /**
     * A key whose parts can't be read leaves the config as it was and gives false.
     */
    public boolean setServiceKey(String serviceKey) {
        NXPToyApplicationConfig config = new NXPToyApplicationConfig(NXPApplicationManager.getInstance());
        if (!config.setServiceKey(serviceKey)) {
            return false;
        }
        NXPApplicationConfigManager.getInstance().setApplicationConfig(config);
        return true;
    }

    public String getUUID() {
        return NXToyCommonPreferenceController.getInstance().getUUID();
    }

    public NXPLocale.COUNTRY getCountry() {
        return NXPDevice.getCountry();
    }

    public void setCountry(NXPLocale.COUNTRY country) {
        NXPDevice.setCountry(country);
    }

    public String getCountryLetterCode() {
        return NXPDevice.getCountry().getCountryCode();
    }

    public NXPLocale.LOCALE getLocale() {
        return NXPDevice.getLocale();
    }

    public void setLocale(NXPLocale.LOCALE locale) {
        NXPDevice.setLocale(locale);
    }

    public String getLocaleLetterCode() {
        return NXPDevice.getLocale().getLocaleCode();
    }

    public NPOptions getOptions() {
        return NPOptions.fromNXPOption(NXPOptionManager.getInstance().getOptions());
    }

    public void setOptions(NPOptions options) {
        NXPOptionManager.getInstance().setOptions(options != null ? options.toNXPOptions() : null);
    }

    // ---------------------------------------------------------------------------------------------
    // Policies, consent, permissions and security
    // ---------------------------------------------------------------------------------------------

    /**
     * Asks for the permissions not granted yet; when one needs explaining, the confirm dialog
     * (with the given title) comes first.
     */
    public void requestPermissions(Activity activity, String[] permissions, int requestCode, String title, NPRequestPermissionsResultCallback callback) {
        NUIRequestPermissionInfo permissionInfo = new NUIRequestPermissionInfo();
        permissionInfo.setTitle(title);
        for (String permission : permissions) {
            permissionInfo.addPermission(permission, null);
        }
        NUIRuntimePermission.INSTANCE.requestPermissionsInternal(activity, permissionInfo, requestCode, permissionResult(callback));
    }

    public void requestPermissions(Activity activity, NPRequestPermissionInfo requestPermissionInfo, int requestCode, NPRequestPermissionsResultCallback callback) {
        NUIRequestPermissionInfo permissionInfo = requestPermissionInfo == null ? new NUIRequestPermissionInfo()
                : new NUIRequestPermissionInfo(requestPermissionInfo.getTitle(), requestPermissionInfo.getRequestPermissionsHashMap());
        NUIRuntimePermission.INSTANCE.requestPermissionsInternal(activity, permissionInfo, requestCode, permissionResult(callback));
    }

    private static Function3<Integer, String[], int[], Unit> permissionResult(NPRequestPermissionsResultCallback callback) {
        return (requestCode, permissions, grantResults) -> {
            if (callback != null) {
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            return Unit.INSTANCE;
        };
    }

    public void getTrustedDeviceStatus(NXPTrustedDeviceStatusListener listener) {
        NUITrustedDevice.getInstance().requestStatus(NXPApplicationManager.getInstance().getApplicationContext(),
                (type, error) -> M0(listener, type, error));
    }

    /**
     * The trusted-device status (or the error) as the game reads it.
     */
    public static void M0(NXPTrustedDeviceStatusListener listener, TrustedDeviceStatusType type, NUIError error) {
        NXPTrustedDeviceStatusResult result = error != null
                ? new NXPTrustedDeviceStatusResult(error.getCode(), error.getMessage(), error.getDetail())
                : new NXPTrustedDeviceStatusResult();
        result.result.status = type != null ? NXPTrustedDeviceStatus.valueOf(type.getValue()) : NXPTrustedDeviceStatus.UNKNOWN;
        listener.onResult(result);
    }

    public void showTrustedDeviceSettings(Activity activity, NXPTrustedDeviceSettingsListener listener) {
        NUITrustedDevice.getInstance().showSettings(activity, (type, error) -> {
            NXPTrustedDeviceSettingsResult result = error != null
                    ? new NXPTrustedDeviceSettingsResult(error.getCode(), error.getMessage(), error.getDetail())
                    : new NXPTrustedDeviceSettingsResult();
            result.result.status = type != null ? NXPTrustedDeviceStatus.valueOf(type.getValue()) : NXPTrustedDeviceStatus.UNKNOWN;
            listener.onResult(result);
        });
    }

    /**
     * Detections of the enabled game security module go to the listener; with none enabled there
     * is nothing to detect.
     */
    public void setNgsDetect(NPNgsListener listener) {
        NPNexonGameSecurity security = NPNgsFactory.INSTANCE.createNexonGameSecurity();
        if (security != null) {
            security.setNgsDetect(listener);
        }
    }

    public void getNgsmToken(NXPGetNgsmTokenListener listener) {
        Context context = NXPApplicationManager.getInstance().getApplicationContext();
        NPNexonGameSecurity security = NPNgsFactory.INSTANCE.createNexonGameSecurity();
        if (security == null) {
            listener.onResult(new NXPGetNgsmTokenResult(NXToyErrorCode.NGSM_FEATURE_NOT_SUPPORTED.getCode(),
                    NUILocaleManager.localizedContext(context).getString(R.string.ngsm_feature_not_supported)));
            return;
        }
        security.getNgsToken(context, listener);
    }

    // NXLog (com.callalin.platform.stat.NXPNXLog): the outcome reaches the engine's listener.

    private static NXPAnalyticsListener analyticsListener(NPAnalyticsListener listener) {
        return (code, text, success) -> dispatchAnalyticsResult(listener, code, text, success);
    }

    public static void dispatchAnalyticsResult(NPAnalyticsListener listener, int code, String message, boolean success) {
        if (listener != null) {
            listener.onResult(code, message, success);
        }
    }

    public void sendNXLog(String type, String logData, NPAnalyticsListener listener) {
        NXPNXLog.INSTANCE.sendNXLog(type, logData, analyticsListener(listener));
    }

    public void sendLog(String type, String logData, NPAnalyticsListener listener) {
        NXPNXLog.INSTANCE.enqueueLog(type, logData, analyticsListener(listener));
    }

    public void sendOnlyOnceLog(String type, String logData, NPAnalyticsListener listener) {
        NXPNXLog.INSTANCE.enqueueLogOnlyOnce(type, logData, analyticsListener(listener));
    }

    public void sendStageLog(int stageCode, String comment, NPAnalyticsListener listener) {
        NXPNXLog.INSTANCE.enqueueStageLog(stageCode, comment, analyticsListener(listener));
    }

    public void sendErrorLog(int errorCode, String comment, NPAnalyticsListener listener) {
        NXPNXLog.INSTANCE.enqueueErrorLog(errorCode, comment, analyticsListener(listener));
    }

    public void sendDevLog(int level, String message, NPAnalyticsListener listener) {
        NXPNXLog.INSTANCE.sendDevLog(level, message, analyticsListener(listener));
    }

    public void sendSystemInfoLog(String extraInfo, NPAnalyticsListener listener) {
        NXPNXLog.INSTANCE.enqueueSystemInfoLog(extraInfo, analyticsListener(listener));
    }

    public void sendFunnel(String funnelName, NPAnalyticsListener listener) {
        NXPNXLog.INSTANCE.sendFunnel(funnelName, null, analyticsListener(listener));
    }

    public void setCurrentGameState(String gameState, NPAnalyticsListener listener) {
        NXPNXLog.INSTANCE.setCurrentGameState(gameState, analyticsListener(listener));
    }

    public void sendAssignInfoUser(String key, String value, NPAnalyticsListener listener) {
        NXPNXLog.INSTANCE.assignInfoUser(key, value, analyticsListener(listener));
    }

    public void removeInfoUserLogBody(NPAnalyticsListener listener) {
        NXPNXLog.INSTANCE.removeInfoUserLogBody(analyticsListener(listener));
    }

    public void setExtraCommonField(String key, String value, NPAnalyticsListener listener) {
        NXPNXLog.INSTANCE.setExtraCommonField(key, value, analyticsListener(listener));
    }

    public void removeExtraCommonField(String key, NPAnalyticsListener listener) {
        NXPNXLog.INSTANCE.removeExtraCommonField(key, analyticsListener(listener));
    }

    public void setNexonAnalyticsUserExtraInfo(String key, String value, NPAnalyticsListener listener) {
        NXPNXLog.INSTANCE.setUserExtraInfo(key, value, analyticsListener(listener));
    }

    public void setNexonAnalyticsDevLogLevel(int level, NPAnalyticsListener listener) {
        NXPNXLog.INSTANCE.setDevLogLevel(level, analyticsListener(listener));
    }

    public void setNexonAnalyticsUserInfo(String accountNo, String sessionId) {
        NXPNXLog.INSTANCE.setUserInfo(accountNo, sessionId);
    }

    public String getCommonField(String key) {
        return NXPNXLog.INSTANCE.getCommonField(key);
    }

    // Crashlytics (NXPCrashlytics): false when Crashlytics is off or the value is not taken.

    public boolean addCrashlyticsLog(String message) {
        return NXPCrashlytics.getInstance().log(message);
    }

    public boolean recordCrashlyticsException(Throwable throwable) {
        return NXPCrashlytics.getInstance().recordException(throwable);
    }

    /** The game's own id: forced, so it stays until the game sets another. */
    public boolean setCrashlyticsUserID(String userId) {
        return NXPCrashlytics.getInstance().setUserID(userId, true);
    }

    public boolean setCrashlyticsCustomKey(String key, String value) {
        return NXPCrashlytics.getInstance().setCustomKey(key, value);
    }

    public boolean setCrashlyticsCustomKey(String key, boolean value) {
        return NXPCrashlytics.getInstance().setCustomKey(key, value);
    }

    public boolean setCrashlyticsCustomKey(String key, double value) {
        return NXPCrashlytics.getInstance().setCustomKey(key, value);
    }

    public boolean setCrashlyticsCustomKey(String key, float value) {
        return NXPCrashlytics.getInstance().setCustomKey(key, value);
    }

    public boolean setCrashlyticsCustomKey(String key, int value) {
        return NXPCrashlytics.getInstance().setCustomKey(key, value);
    }

    public boolean setCrashlyticsCustomKey(String key, long value) {
        return NXPCrashlytics.getInstance().setCustomKey(key, value);
    }

    // Screenshot upload: prepare, PUT to the presigned URL, commit (NPScreenshot → NUIScreenshot).

    public void uploadScreenshot(Context context, NPUploadScreenshotInfo info, NPListener listener) {
        NPScreenshot.INSTANCE.uploadScreenshot(context, info, listener);
    }

    // Marketing event keys (NUIEventKeys): each event goes to the sinks the game's settings turn on
    // (Adjust, Firebase Analytics, NXLog); before the keys arrive it is held and replayed.

    public void trackingEvent(String eventName) {
        trackingEvent(eventName, new HashMap<>());
    }

    public void trackingEvent(String eventName, Map<String, Object> parameters) {
        NUIEventKeys.INSTANCE.trackingEvent(NXPApplicationManager.getInstance().getApplicationContext(), eventName, parameters);
    }

    public void setEventKeysUserID(String userID) {
        NUIEventKeys.INSTANCE.setUserID(NXPApplicationManager.getInstance().getApplicationContext(), userID);
    }

    public void trackAdRevenue(NPAdjustAdRevenue adRevenue) {
        NUIEventKeys.INSTANCE.trackAdRevenue(adRevenue);
    }

    // ---------------------------------------------------------------------------------------------
    // Push and local push (NUIPush, NUIFcmUtil and NUINotification do the work)
    // ---------------------------------------------------------------------------------------------

    /** The class whose onLocalPush a fired local push reaches (see NUINotification). */
    private static final String LOCAL_PUSH_RECEIVER = "kr.co.callalin.npaccount.push.NPFcmMessagingService";

    private static NXToyResult toResult(NUIError error, NXToyRequestTag tag) {
        return new NXToyResult(error.getCode(), error.getMessage(), error.getDetail(), tag.getValue());
    }

    /**
     * Gets this device's push token and registers it for the signed-in user; the listener is told
     * the token, or the reason it could not be had.
     */
    public void pushInit(Activity activity, NPPushInitializeListener listener) {
        Context context = activity.getApplicationContext();
        new NUINotification().initLocalPush(context, LOCAL_PUSH_RECEIVER);
        NUIFcmUtil fcmUtil = new NUIFcmUtil();
        fcmUtil.initializeFCM(activity, false, (code, message) -> {
            if (code != NXToyErrorCode.SUCCESS.getCode()) {
                if (listener != null) {
                    NPPushInitializeResult result = new NPPushInitializeResult();
                    result.errorCode = code;
                    result.errorText = message;
                    result.requestTag = NXToyRequestTag.RegisterPush.getValue();
                    listener.onResult(result);
                }
                return Unit.INSTANCE;
            }
            String token = fcmUtil.getRegistrationToken(context);
            NUIPush.Companion.getInstance().registerPush(context, token, error -> {
                NPPushInitializeResult result = new NPPushInitializeResult(new NPPushInitializeResult.ResultSet(token));
                result.errorCode = error.getCode();
                result.errorText = error.getMessage();
                result.errorDetail = error.getDetail();
                result.requestTag = NXToyRequestTag.RegisterPush.getValue();
                if (listener != null) {
                    listener.onResult(result);
                }
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    /** The former form: with localOnly only local pushes are set up. */
    @Deprecated
    public void pushInit(Activity activity, boolean localOnly, NXPPushTokenListener tokenListener, NPGCMListener listener) {
        if (localOnly) {
            new NUINotification().initLocalPush(activity.getApplicationContext(), LOCAL_PUSH_RECEIVER);
            if (listener != null) {
                listener.onResult(NXToyErrorCode.SUCCESS.getCode());
            }
            return;
        }
        pushInit(activity, result -> {
            if (tokenListener != null && result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                tokenListener.onResult(result.getResult().getToken());
            }
            if (listener != null) {
                listener.onResult(result.errorCode);
            }
        });
    }

    /** Registers the stored push token again, for the user now signed in. */
    public void registerPush(NPListener listener) {
        String token = new NUIFcmUtil().getRegistrationToken(applicationContext);
        NUIPush.Companion.getInstance().registerPush(applicationContext, token, error -> {
            deliverResult(listener, toResult(error, NXToyRequestTag.RegisterPush));
            return Unit.INSTANCE;
        });
    }

    /** Drops this device's push token, so no push reaches it until pushInit gets a new one. */
    @Deprecated
    public void unregisterPush(NPListener listener) {
        NUIFcmUtil.Companion.deleteInstanceId(false);
        new NUIFcmUtil().storeRegistrationToken(applicationContext, null);
        NXToyCommonPreferenceController.getInstance().removePushRegistrationConditionalValues();
        deliverResult(listener, new NXToyResult(NXToyErrorCode.SUCCESS.getCode(), "", "", NXToyRequestTag.UnregisterPush.getValue()));
    }

    public void getPushPolicy(NPListener listener) {
        NUIPush.Companion.getInstance().getPolicy(applicationContext, (error, policies) -> {
            if (listener == null) {
                return Unit.INSTANCE;
            }
            if (error != null) {
                listener.onResult(toResult(error, NXToyRequestTag.GetPushPolicy));
            } else {
                NPGetPushPolicyResult result = new NPGetPushPolicyResult(NPPushPolicies.from(NXPJsonUtil.INSTANCE.toJsonString(policies)));
                result.requestTag = NXToyRequestTag.GetPushPolicy.getValue();
                listener.onResult(result);
            }
            return Unit.INSTANCE;
        });
    }

    public void setPushPolicy(NPPushPolicies policies, NPListener listener) {
        NUIPushPolicies pushPolicies = NUIPushPolicies.Companion.from(policies.toString());
        NUIPush.Companion.getInstance().setPolicy(applicationContext, pushPolicies, error -> {
            deliverResult(listener, toResult(error, NXToyRequestTag.SetPushPolicy));
            return Unit.INSTANCE;
        });
    }

    public void getDeviceNotificationStatus(Activity activity, NXPDeviceNotificationStatusListener listener) {
        NUIDeviceNotificationSettings.INSTANCE.getDeviceNotificationStatus(activity, status -> {
            if (listener != null) {
                listener.onResult(NPDeviceNotificationStatus.getStatus(status.getCode()));
            }
            return Unit.INSTANCE;
        });
    }

    /** Opens the system's notification settings of this app; the listener is told the status on return. */
    public void openDeviceNotificationSettings(Activity activity, NXPDeviceNotificationStatusListener listener) {
        NUIDeviceNotificationSettings.INSTANCE.openDeviceNotificationSettings(activity, status -> {
            if (listener != null) {
                listener.onResult(NPDeviceNotificationStatus.getStatus(status.getCode()));
            }
            return Unit.INSTANCE;
        });
    }

    // ---------------------------------------------------------------------------------------------
    // Web and promotion
    // ---------------------------------------------------------------------------------------------

    /**
     * Opens the web dialog on the page webInfo names; closeListener hears when it closes.
     */
    public void showWeb(Activity activity, NXPWebInfo webInfo, NPCloseListener closeListener) {
        NXBoardManager.getInstance().showWeb(activity, webInfo, closeListener);
    }

    @Deprecated
    public void showWeb(Activity activity, String url, String postData) {
        NXPWebInfo webInfo = new NXPWebInfo(url);
        webInfo.setPostData(postData);
        showWeb(activity, webInfo, null);
    }

    /** headers is a JSON object of HTTP header names and values. */
    @Deprecated
    public void showWeb(Activity activity, String url, String postData, String headers) {
        NXPWebInfo webInfo = new NXPWebInfo(url);
        webInfo.setPostData(postData);
        Map<String, String> headerMap = NXJsonUtil.fromObject(headers,
                TypeToken.getParameterized(Map.class, String.class, String.class).getType());
        webInfo.setHeaders(headerMap);
        showWeb(activity, webInfo, null);
    }

    /** An event page: the web dialog sends the SDK's headers with it. */
    public void showEventWeb(Activity activity, String url) {
        NXPWebInfo webInfo = new NXPWebInfo(url);
        webInfo.setEventWeb(true);
        showWeb(activity, webInfo, null);
    }

    public void closeWeb() {
        NXBoardManager.getInstance().closeWeb();
    }

    /**
     * Shows a QR code for the signed-in user; the listener hears of a failure, or of the close.
     */
    public void showQRCode(Activity activity, NPQRCodeInfo qrCodeInfo, NPListener listener) {
        NUIPromotion.INSTANCE.showQRCode(activity, qrCodeInfo, (code, message) -> {
            deliverResult(listener, new NXToyResult(code, message, ""));
            return kotlin.Unit.INSTANCE;
        });
    }

    /**
     * Shows the event builder page of eventBuilderInfo's placement; the listener gets its outcome.
     */
    public void showEventBuilder(Activity activity, NPEventBuilderInfo eventBuilderInfo, NPEventBuilderListener listener) {
        NPEventBuilder.INSTANCE.showEventBuilder(activity, eventBuilderInfo, listener);
    }

    // ---------------------------------------------------------------------------------------------
    // Cloud save and game meta info
    // ---------------------------------------------------------------------------------------------

    public void putCloudSave(Context context, String key, String value, NPPutCloudSaveListener listener) {
        NXPGames.getInstance().putCloudSave(context, key, value, (guid, fileKey, createdAt, modifiedAt, error) -> {
            listener.onResult(new NPPutCloudSaveResult(error.getStandardErrorCode(), error.getStandardErrorMessage(),
                    error.getStandardErrorDetail(), new NPPutCloudSaveResult.ResultSet(guid, fileKey, createdAt, modifiedAt)));
            return Unit.INSTANCE;
        });
    }

    public void getCloudSave(Context context, String key, NPGetCloudSaveListener listener) {
        NXPGames.getInstance().getCloudSave(context, key, (guid, fileKey, data, createdAt, modifiedAt, error) -> {
            listener.onResult(new NPGetCloudSaveResult(error.getStandardErrorCode(), error.getStandardErrorMessage(),
                    error.getStandardErrorDetail(), new NPGetCloudSaveResult.ResultSet(guid, fileKey, data, createdAt, modifiedAt)));
            return Unit.INSTANCE;
        });
    }

    public void deleteCloudSave(Context context, String key, NPDeleteCloudSaveListener listener) {
        NXPGames.getInstance().deleteCloudSave(context, key, (guid, fileKey, createdAt, modifiedAt, error) -> {
            listener.onResult(new NPDeleteCloudSaveResult(error.getStandardErrorCode(), error.getStandardErrorMessage(),
                    error.getStandardErrorDetail(), new NPDeleteCloudSaveResult.ResultSet(guid, fileKey, createdAt, modifiedAt)));
            return Unit.INSTANCE;
        });
    }

    public void getCloudSaveList(Context context, NPGetCloudSaveListListener listener) {
        NXPGames.getInstance().getCloudSaveList(context, (saveList, error) -> {
            NPGetCloudSaveListListenerKt.convertResult(listener, saveList, error);
            return Unit.INSTANCE;
        });
    }

    /**
     * The service tag is the world and data the character the meta info belongs to.
     */
    public void setGameMetaInfo(Activity activity, String serviceTag, String data, Map<String, String> metaInfo, NXPGameMetaInfoListener listener) {
        NXPGames.getInstance().setMetaInfo(activity, serviceTag, data, metaInfo, listener);
    }

    public void getGameMetaInfo(Activity activity, String serviceTag, String data, NXPGameMetaInfoListener listener) {
        NXPGames.getInstance().getMetaInfo(activity, serviceTag, data, listener);
    }

    public void deleteGameMetaInfo(Activity activity, String serviceTag, String data, NPListener listener) {
        NXPGames.getInstance().deleteMetaInfo(activity, serviceTag, data, listener);
    }

    // ---------------------------------------------------------------------------------------------
    // Game input (Google Play Games on PC)
    // ---------------------------------------------------------------------------------------------

    public boolean isGPGEmulator(Activity activity) {
        return NUIGameInputManager.getInstance().isGooglePlayGamesOnPC(activity);
    }

    public void setGameInputMap(Activity activity, NPGameInputMap inputMap, NPGameInputResultListener listener) {
        NUIGameInputManager.getInstance().setInputMap(activity, inputMap, (code, message) -> onGameInputResult(listener, code, message));
    }

    public void setGameInputContext(Activity activity, long contextId, NPGameInputResultListener listener) {
        NUIGameInputManager.getInstance().setInputContext(activity, contextId, (code, message) -> onGameInputResult(listener, code, message));
    }

    public void clearGameInputMap(Activity activity, NPGameInputResultListener listener) {
        NUIGameInputManager.getInstance().clearInputMap(activity, (code, message) -> onGameInputResult(listener, code, message));
    }

    public boolean setGameInputMapChangedListener(Context context, NPGameInputMapChangedListener listener) {
        return NUIGameInputManager.getInstance().setInputMapChangedListener(context, inputMap -> onGameInputMapChanged(listener, inputMap));
    }

    public boolean removeGameInputMapChangedListener(Context context) {
        return NUIGameInputManager.getInstance().removeInputMapChangedListener(context);
    }

    public static void onGameInputResult(NPGameInputResultListener listener, int errorCode, String errorText) {
        if (listener != null) {
            listener.onResult(new NPGameInputResult(errorCode, errorText, ""));
        }
    }

    public static void onGameInputMapChanged(NPGameInputMapChangedListener listener, NUIGameInputMap inputMap) {
        listener.onResult(NPGameInputMap.from(inputMap));
    }
    /** A web view laid over the game inside margin; the listener hears when it is shown. */
    public void showCustomWeb(Activity activity, Rect margin, NPListener listener) {
        NXPCustomWebViewManager.getInstance().show(activity, margin, listener);
    }

    public void closeCustomWeb(NPListener listener) {
        NXPCustomWebViewManager.getInstance().close(listener);
    }

    /** Loads url in the custom web view; the second value goes with it as the page's post data. */
    public void goCustomWebUrl(String url, String postData, NPListener listener) {
        NXPCustomWebViewManager.getInstance().goUrl(url, postData, listener);
    }

    // ---------------------------------------------------------------------------------------------
    // Sign-in and account (NXToyAuthManager and NUIAuth do the work)
    // ---------------------------------------------------------------------------------------------

    public void login(Activity activity, NPListener listener) {
        NXToyAuthManager.getInstance().login(activity, listener);
    }

    public void login(Activity activity, int loginType, NPListener listener) {
        NXToyAuthManager.getInstance().loginWithType(activity, loginType, listener);
    }

    public void NXLogin(Activity activity, String id, char[] password, NPListener listener) {
        NXToyAuthManager.getInstance().NXLogin(activity, id, password, listener);
    }

    public void logout(NPListener listener) {
        NXToyAuthManager.getInstance().logout(listener);
    }

    public void signOut(Activity activity, NPSignOutListener listener) {
        NXToyAuthManager.getInstance().signOut(activity, listener::onResult);
    }

    public void deleteAccount(Activity activity, NPListener listener) {
        NXToyAuthManager.getInstance().deleteAccount(activity, listener);
    }

    public void showAccountMenu(Activity activity, NPListener listener) {
        NXToyAuthManager.getInstance().showAccountMenu(activity, listener);
    }

    public void showInAppAccountDialog(Activity activity, NPInAppLoginListener listener) {
        NPInAppAccount.getInstance().showInAppAccountDialog(activity, listener::onResult);
    }

    public boolean setInAppAccountDisplayName(String displayName) {
        return NPInAppAccount.getInstance().setInAppAccountDisplayName(displayName);
    }

    public void showDataRestore(Activity activity, NPListener listener) {
        showDataRestore(activity, null, listener);
    }

    public void showDataRestore(Activity activity, String title, NPListener listener) {
        NPDataRestoreDialog dialog = NPDataRestoreDialog.newInstance(activity, title);
        dialog.setResultListener(listener::onResult);
        dialog.showDialog(activity, NPDataRestoreDialog.TAG);
    }

    public void getGuestBackupCode(NXPToyCreateMGTokenListener listener) {
        NXToyAuthManager.getInstance().getGuestBackupCode(listener::onResult);
    }

    public void showDataBackup(Activity activity, NPListener listener) {
        showDataBackup(activity, null, listener);
    }

    public void showDataBackup(Activity activity, String title, NPListener listener) {
        NXToyAuthManager.getInstance().showDataBackup(activity, title, listener);
    }

    public void restoreGuestData(String mergedToken, NXPToyRestoreGuestDataListener listener) {
        NXToyAuthManager.getInstance().restoreGuestData(mergedToken, result -> onRestoreGuestDataResult(listener, result));
    }

    // ---------------------------------------------------------------------------------------------
    // Policies (NXPPolicyManager and the open-API policy do the work)
    // ---------------------------------------------------------------------------------------------

    public void getAdMessagePolicy(Activity activity, NXPGetAdMessagePolicyListener listener) {
        NXPPolicyManager.getInstance().getAdMessagePolicy(activity, listener::onResult);
    }

    public void setAdMessagePolicy(Activity activity, boolean enable, NPListener listener) {
        NXPPolicyManager.getInstance().setAdMessagePolicy(activity, enable, result -> deliverResult(listener, result));
    }

    public void getSmsEnabled(Activity activity, NPListener listener) {
        NXPPolicyManager.getInstance().getSmsEnabled(activity, result -> deliverResult(listener, result));
    }

    public void showSettlementFund(Activity activity, String possibleBookName, String amount, NPListener listener) {
        NXPPolicyManager.getInstance().showFundsSettlement(activity, possibleBookName, amount, null, result -> deliverResult(listener, result));
    }

    public void showSettlementFund(Activity activity, String orderDescription, String possibleBookName, String amount, NPListener listener) {
        NXPPolicyManager.getInstance().showFundsSettlement(activity, possibleBookName, amount, orderDescription, result -> deliverResult(listener, result));
    }

    /**
     * The item list variant: each purchased item is listed in the dialogs.
     */
    public void showSettlementFund(Activity activity, String possibleBookName, List<String> items, String amount, NPListener listener) {
        NXPPolicyManager.getInstance().showFundsSettlement(activity, possibleBookName, items, amount, result -> deliverResult(listener, result));
    }

    public void setNexonOpenApiPolicy(Activity activity, boolean enable, NPListener listener) {
        new NPNexonOpenApiPolicy().setPolicy(activity, enable, result -> deliverResult(listener, result));
    }

    public void getNexonOpenApiPolicy(Activity activity, NPGetNexonOpenApiPolicyListener listener) {
        new NPNexonOpenApiPolicy().getPolicy(activity, (error, enable) -> {
            NPNexonOpenApiPolicyResult result = error != null
                    ? new NPNexonOpenApiPolicyResult(error.getCode(), error.getMessage(), error.getDetail())
                    : new NPNexonOpenApiPolicyResult(NXToyErrorCode.SUCCESS.getCode(), "", "");
            if (enable != null) {
                result.setResult(new NPNexonOpenApiPolicyResult.ResultSet(enable));
            }
            listener.onResult(result);
        });
    }

    // ---------------------------------------------------------------------------------------------
    // Cart, coupon (NPCart and NPCoupon do the work) and the push menu
    // ---------------------------------------------------------------------------------------------

    /** Makes (or takes up again) the user's cart of the shop; the listener is told its id. */
    public void initCart(Activity activity, String shopId, NXPInitCartListener listener) {
        new NPCart().initCart(activity, shopId, result -> {
            if (listener != null) {
                listener.onResult(result);
            }
            return Unit.INSTANCE;
        });
    }

    /** A list the engine's JSON did not give goes on as empty, which the cart refuses. */
    public void addCartItem(Activity activity, String cartId, List<NPCartItem> items, NPListener listener) {
        new NPCart().addCartItem(activity, cartId, items != null ? items : new java.util.ArrayList<>(), result -> {
            deliverResult(listener, result);
            return Unit.INSTANCE;
        });
    }

    public void getCartProductCount(Activity activity, String cartId, NXPGetCartProductCountListener listener) {
        new NPCart().getCartProductCount(activity, cartId, result -> {
            if (listener != null) {
                listener.onResult(result);
            }
            return Unit.INSTANCE;
        });
    }

    /** The cart's web page; purchases made on it go through the store with this cart's id. */
    public void showCart(Activity activity, String cartId, NPCloseListener closeListener) {
        new NPCart().showCart(activity, cartId, closeListener);
    }

    /** Info the engine's JSON did not give goes on with no order id or pin, which the coupon refuses. */
    public void redeemCoupon(Context context, NPRedeemCouponInfo info, NPListener listener) {
        NPRedeemCouponInfo couponInfo = info != null ? info : new NPRedeemCouponInfo(null, null, null, null, null, null, null);
        new NPCoupon().redeemCoupon(context, couponInfo, listener);
    }

    public void showCouponRedemptionWeb(Activity activity, NPWebRedeemCouponInfo info, NPCloseListener closeListener) {
        new NPCoupon().showCouponRedemptionWeb(activity, info, closeListener);
    }

    /** The push settings page (ad, night, SMS and e-mail rows); the listener hears when it closes. */
    public void showPushMenu(Activity activity, NPListener listener) {
        NXPPolicyManager.getInstance().showPolicySettings(activity, result -> deliverResult(listener, result));
    }
}
