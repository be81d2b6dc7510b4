package kr.co.callalin.npaccount;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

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


import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySession;
import com.callalin.core.session.NXPToySessionObserver;
import com.callalin.core.session.NXToySessionManager;

import java.util.List;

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
import kr.co.callalin.toy.listener.NPListener;
import kr.co.callalin.npaccount.auth.result.NPVerifyParentalIdentityResult;
import kr.co.callalin.npaccount.listener.NPVerifyParentalIdentityListener;
import com.callalin.platform.ui.auth.NUIAuth;
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import com.callalin.platform.ui.auth.guestmigration.NPDataRestoreDialog;
import com.callalin.platform.ui.policy.NXPPolicyManager;
import com.callalin.platform.ui.policy.openapi.NPNexonOpenApiPolicy;
import kr.co.callalin.npaccount.auth.NXToyAuthManager;
import kr.co.callalin.npaccount.auth.playnow.NXPPlayNowSelector;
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
import kr.co.callalin.npaccount.community.NPCommunity;
import kr.co.callalin.npaccount.listener.NPBannerClickListener;
import kr.co.callalin.npaccount.listener.NPBannerListener;
import kr.co.callalin.npaccount.listener.NPEndingBannerListener;
import kr.co.callalin.npaccount.listener.NPTodayListener;
import kr.co.callalin.npaccount.listener.NXPCommunityAlarmInfoListener;
import kr.co.callalin.npaccount.promotion.NXBannerManager;
import kr.co.callalin.toy.android.ui.board.NPCSDialog;
import kr.co.callalin.toy.android.ui.board.NPShowTodayDialog;
import com.callalin.platform.ui.board.NUIOperate;
import com.callalin.core.util.NXDateUtil;
import com.callalin.core.android.NXPApplicationConfigInterface;
import kr.co.callalin.npaccount.board.NXPCustomWebViewManager;
import kr.co.callalin.npaccount.listener.NPCloseListener;
import kr.co.callalin.npaccount.listener.NPEventBuilderListener;
import kr.co.callalin.npaccount.promotion.NPEventBuilder;
import kr.co.callalin.npaccount.promotion.model.NPEventBuilderInfo;
import kr.co.callalin.npaccount.promotion.model.NPQRCodeInfo;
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
import com.callalin.platform.ui.policy.fundssettlement.ConsentCallback;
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
import com.callalin.platform.ui.analytics.livestream.NUILivestream;
import com.callalin.datasdk.core.NPAStateManager;
import kr.co.callalin.npaccount.listener.NPInstantMessageListener;
import kr.co.callalin.npaccount.livestream.result.NPInstantMessageResult;
import com.callalin.platform.ui.auth.sns.NXPGameCenterManager;
import com.callalin.platform.ui.auth.sns.NXPSNSManager;
import kr.co.callalin.npaccount.games.stats.NPPlayerGameEvent;
import kr.co.callalin.npaccount.listener.NXPCreateKakaoGuildChatListener;
import kr.co.callalin.npaccount.listener.NXPKakaoConnectionListener;
import kr.co.callalin.npaccount.listener.NXPKakaoConnectionStatusListener;
import kr.co.callalin.npaccount.listener.NXPKakaoFriendsListener;
import kr.co.callalin.npaccount.listener.NXPKakaoMessageSettingsListener;
import kr.co.callalin.npaccount.listener.NXPKakaoUserInfoListener;
import kr.co.callalin.npaccount.sns.NXPKakaoOptions;
import kr.co.callalin.npaccount.sns.NXPKakaoSocialManager;
import com.callalin.core_ktx.service.NXPService;
import com.callalin.platform.ui.service.NUIService;
import kr.co.callalin.npaccount.auth.result.NXPToyInitialInfoResult;
import kr.co.callalin.npaccount.listener.NXPToyInitializeListener;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment;
import kr.co.callalin.android.util.NXAdsUtil;
import kr.co.callalin.npaccount.board.result.NXPUserConsentStateResult;
import kr.co.callalin.npaccount.listener.NPPlateListener;
import kr.co.callalin.npaccount.listener.NXPAccountSettingsListener;
import kr.co.callalin.npaccount.listener.NXPCheckMaintenanceListener;
import kr.co.callalin.npaccount.listener.NXPGetUrlCallSettingsListener;
import kr.co.callalin.npaccount.listener.NXPPromotionDisplayListener;
import kr.co.callalin.npaccount.listener.NXPToyIDFVListener;
import kr.co.callalin.npaccount.listener.NXPUserConsentStateListener;
import kr.co.callalin.npaccount.auth.result.internal.CheckMaintenanceResult;
import kr.co.callalin.npaccount.plate.NPBasePlate;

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
                (type, error) -> onTrustedDeviceStatusResult(listener, type, error));
    }

    /**
     * The trusted-device status (or the error) as the game reads it.
     */
    public static void onTrustedDeviceStatusResult(NXPTrustedDeviceStatusListener listener, TrustedDeviceStatusType type, NUIError error) {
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

    public void recoverUser(Activity activity, NPListener listener) {
        NXToyAuthManager.getInstance().recoverUser(activity, listener);
    }

    /** Opens the membership's sign-up page; false when the service's membership has none. */
    public boolean signUp(Activity activity, NPCloseListener listener) {
        return NUIAuth.signUp(activity, () -> onScreenClosed(listener));
    }

    public boolean findAccountID(Activity activity, NPCloseListener listener) {
        return NUIAuth.findAccountID(activity, () -> onScreenClosed(listener));
    }

    public boolean resetPassword(Activity activity, NPCloseListener listener) {
        return NUIAuth.resetPassword(activity, () -> onScreenClosed(listener));
    }

    public void verifyParentalIdentity(Activity activity, NPVerifyParentalIdentityListener listener) {
        NUIAuth.verifyParentalIdentity(activity, new NUIAuth.VerifyParentalIdentityCallback() {
            @Override
            public void onSuccess(String iivKey) {
                listener.onResult(new NPVerifyParentalIdentityResult(iivKey));
            }

            @Override
            public void onFailure(NUIError error) {
                listener.onResult(new NPVerifyParentalIdentityResult(null, error.getCode(), error.getMessage(), error.getDetail()));
            }
        });
    }

    private static Unit onScreenClosed(NPCloseListener listener) {
        if (listener != null) {
            listener.onClose(new NXToyCloseResult());
        }
        return Unit.INSTANCE;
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
    // Instant messages (NUILivestream): an event under the registered token reaches the engine.
    // ---------------------------------------------------------------------------------------------

    /** A null listener removes the token's registration. */
    public void registerInstantMessage(String token, NPInstantMessageListener listener) {
        NUILivestream.INSTANCE.registerEvent(token, listener == null ? null : (eventName, body) -> {
            onInstantMessage(listener, eventName, body);
            return Unit.INSTANCE;
        });
    }

    // Notice, help, banners and community
    // ---------------------------------------------------------------------------------------------

    /** The page server's page at path, as an event page (the SDK's headers go with it). */
    private static NXPWebInfo pageWebInfo(String path) {
        NXPWebInfo webInfo = new NXPWebInfo(NXPApplicationConfigManager.getInstance()
                .getServerURL(NXPApplicationConfigInterface.ServerType.Page) + path);
        webInfo.setEventWeb(true);
        return webInfo;
    }

    public void showNotice(Activity activity) {
        showNotice(activity, null);
    }

    public void showNotice(Activity activity, NPCloseListener closeListener) {
        showWeb(activity, pageWebInfo("/notice"), closeListener);
    }

    public void showFAQ(Activity activity) {
        showWeb(activity, pageWebInfo("/faq"), null);
    }

    public void showItemProbability(Activity activity) {
        showWeb(activity, pageWebInfo("/probability"), null);
    }

    /** The batch notice of the game; closeListener hears of its close with its screen name and tag. */
    public void showBatchNotice(Activity activity, NPCloseListener closeListener) {
        NUIOperate.Companion.showBatchNotice(activity, (screenName, requestTag) -> {
            NXToyCloseResult result = new NXToyCloseResult();
            result.screenName = screenName;
            result.requestTag = requestTag;
            if (closeListener != null) {
                closeListener.onClose(result);
            }
            return Unit.INSTANCE;
        });
    }

    public void subscribeInstantMessage(List<String> topics) {
        for (String topic : topics) {
            NUILivestream.INSTANCE.subscribe(topic);
        }
    }

    public void unsubscribeInstantMessage(List<String> topics) {
        for (String topic : topics) {
            NUILivestream.INSTANCE.unsubscribe(topic);
        }
    }

    public static void onInstantMessage(NPInstantMessageListener listener, String eventName, String body) {
        NPInstantMessageResult result = new NPInstantMessageResult();
        result.getResult().setEventName(eventName != null ? eventName : "");
        result.getResult().setBody(body != null ? body : "");
        listener.onResult(result);
    }

    // ---------------------------------------------------------------------------------------------
    // NXLog, the engine's synchronous forms: the call goes on as the listener form's does (nobody
    // hears its outcome); the answer is whether the log SDK is initialized to take it.
    // ---------------------------------------------------------------------------------------------

    private static boolean nxLogReady() {
        return NPAStateManager.getInstance().isReadyState();
    }

    public boolean sendNXLog(String type, String logData) {
        NXPNXLog.INSTANCE.sendNXLog(type, logData, null);
        return nxLogReady();
    }

    public boolean sendLog(String type, String logData) {
        NXPNXLog.INSTANCE.enqueueLog(type, logData, null);
        return nxLogReady();
    }

    public boolean sendOnlyOnceLog(String type, String logData) {
        NXPNXLog.INSTANCE.enqueueLogOnlyOnce(type, logData, null);
        return nxLogReady();
    }

    public boolean sendStageLog(int stageCode, String comment) {
        NXPNXLog.INSTANCE.enqueueStageLog(stageCode, comment, null);
        return nxLogReady();
    }

    public boolean sendErrorLog(int errorCode, String comment) {
        NXPNXLog.INSTANCE.enqueueErrorLog(errorCode, comment, null);
        return nxLogReady();
    }

    public boolean sendDevLog(int level, String message) {
        NXPNXLog.INSTANCE.sendDevLog(level, message, null);
        return nxLogReady();
    }

    public boolean sendSystemInfoLog(String extraInfo) {
        NXPNXLog.INSTANCE.enqueueSystemInfoLog(extraInfo, null);
        return nxLogReady();
    }

    public boolean sendFunnel(String funnelName) {
        return sendFunnel(funnelName, (String) null);
    }

    public boolean sendFunnel(String funnelName, String funnelInfo) {
        NXPNXLog.INSTANCE.sendFunnel(funnelName, funnelInfo, null);
        return nxLogReady();
    }

    public void sendFunnel(String funnelName, String funnelInfo, NPAnalyticsListener listener) {
        NXPNXLog.INSTANCE.sendFunnel(funnelName, funnelInfo, analyticsListener(listener));
    }

    public boolean setCurrentGameState(String gameState) {
        NXPNXLog.INSTANCE.setCurrentGameState(gameState, null);
        return nxLogReady();
    }

    public boolean sendAssignInfoUser(String key, String value) {
        NXPNXLog.INSTANCE.assignInfoUser(key, value, null);
        return nxLogReady();
    }

    public boolean removeInfoUserLogBody() {
        NXPNXLog.INSTANCE.removeInfoUserLogBody(null);
        return nxLogReady();
    }

    public boolean setExtraCommonField(String key, String value) {
        NXPNXLog.INSTANCE.setExtraCommonField(key, value, null);
        return nxLogReady();
    }

    public boolean removeExtraCommonField(String key) {
        NXPNXLog.INSTANCE.removeExtraCommonField(key, null);
        return nxLogReady();
    }

    public boolean setNexonAnalyticsUserExtraInfo(String key, String value) {
        NXPNXLog.INSTANCE.setUserExtraInfo(key, value, null);
        return nxLogReady();
    }

    public boolean setNexonAnalyticsDevLogLevel(int level) {
        NXPNXLog.INSTANCE.setDevLogLevel(level, null);
        return nxLogReady();
    }
    public void showHelpCenter(Activity activity, Map<String, Object> helpCenterInfo) {
        showHelpCenter(activity, helpCenterInfo, null);
    }

    /** The help center (customer center page with file upload); helpCenterInfo is the game's meta info. */
    public void showHelpCenter(Activity activity, Map<String, Object> helpCenterInfo, NPCloseListener closeListener) {
        NPCSDialog dialog = NPCSDialog.newInstance(activity, pageWebInfo("/cc"),
                helpCenterInfo == null ? null : NXJsonUtil.toJsonString(helpCenterInfo));
        dialog.setCloseListener(closeListener);
        dialog.showDialog(activity, "NPCSDialog");
    }

    public void showNexonCustomerCenter(Activity activity, Map<String, Object> customerCenterInfo, NPCloseListener closeListener) {
        NXBoardManager.getInstance().showNexonCustomerCenter(activity, customerCenterInfo, null, closeListener);
    }

    public void showToday(Activity activity, int todayAreaCategoryCode) {
        showToday(activity, todayAreaCategoryCode, true, null);
    }

    /**
     * The "today" page of the category; the user may hide it for the day (useDontShowToday), and a
     * category hidden today is not shown: the listener hears a close at once.
     */
    public void showToday(Activity activity, int todayAreaCategoryCode, boolean useDontShowToday, NPTodayListener listener) {
        String today = NXDateUtil.getCurrentTimeFormat(NPShowTodayDialog.KEY_DATE_FORMAT);
        if (today.equals(NXToyCommonPreferenceController.getInstance().getNotShowDateForShowToday(todayAreaCategoryCode))) {
            if (listener != null) {
                NXToyCloseResult result = new NXToyCloseResult();
                result.requestTag = NXToyRequestTag.ShowToday.getValue();
                listener.onClose(result);
            }
            return;
        }
        NPShowTodayDialog dialog = NPShowTodayDialog.newInstance(activity,
                pageWebInfo("/today?groupCode=" + todayAreaCategoryCode), todayAreaCategoryCode, useDontShowToday);
        if (listener != null) {
            dialog.setTodayMetaCallbackListener(listener::onClick);
            dialog.setCloseListener(listener::onClose);
        }
        dialog.showDialog(activity, NPShowTodayDialog.TAG);
    }

    public void showBanner(Activity activity, int bannerGroupCode, NPBannerListener listener) {
        NXBannerManager.getInstance().showBanner(activity, bannerGroupCode, listener);
    }

    public void showEndingBanner(Activity activity, NPEndingBannerListener listener) {
        NXBannerManager.getInstance().showEndingBanner(activity, listener);
    }

    public void getBanners(int bannerGroupCode, NPListener listener) {
        NXBannerManager.getInstance().getBanners(bannerGroupCode, listener);
    }

    public void showCommunity(Activity activity, NPBannerClickListener bannerClickListener, NPCloseListener closeListener, NPListener failedListener) {
        NPCommunity.Companion.showCommunity(activity, bannerClickListener, closeListener, failedListener);
    }

    /** meta may name a board ("boardId") or thread ("threadId") to open the community on. */
    public void showCommunity(Activity activity, Map<String, String> meta, NPBannerClickListener bannerClickListener, NPCloseListener closeListener, NPListener failedListener) {
        NPCommunity.Companion.showCommunity(activity, meta, bannerClickListener, closeListener, failedListener);
    }

    public void getCommunityAlarmInfo(NXPCommunityAlarmInfoListener listener) {
        NPCommunity.Companion.getCommunityAlarmInfo(applicationContext, listener);
    }
    // Play Games: game platform, achievements, leaderboards, stats (NXPGameCenterManager)
    // ---------------------------------------------------------------------------------------------

    public void connectGamePlatform(Activity activity, NPListener listener) {
        NXPGameCenterManager.getInstance().connect(activity, result -> deliverResult(listener, result));
    }

    public void disconnectGamePlatform(Activity activity, NPListener listener) {
        NXPGameCenterManager.getInstance().disconnect(result -> deliverResult(listener, result));
    }

    public void logoutGamePlatform(NPListener listener) {
        NXPGameCenterManager.getInstance().logout(null, result -> deliverResult(listener, result));
    }

    public boolean isEnableGamePlatform() {
        return NXPGameCenterManager.getInstance().isConnected();
    }

    public void showAchievement(Activity activity, NPListener listener) {
        NXPGameCenterManager.getInstance().showAchievement(activity, result -> deliverResult(listener, result));
    }

    public void loadAchievementData(Activity activity, boolean forceReload, NPListener listener) {
        NXPGameCenterManager.getInstance().loadAchievementData(activity, forceReload, result -> deliverResult(listener, result));
    }

    public void unlockAchievement(Activity activity, String achievementID) {
        NXPGameCenterManager.getInstance().unlockAchievement(activity, achievementID);
    }

    public void unlockAchievementImmediate(Activity activity, String achievementID, NPListener listener) {
        NXPGameCenterManager.getInstance().unlockAchievementImmediate(activity, achievementID, result -> deliverResult(listener, result));
    }

    public void incrementAchievement(Activity activity, String achievementID, int numSteps) {
        NXPGameCenterManager.getInstance().incrementAchievement(activity, achievementID, numSteps);
    }

    public void incrementAchievementImmediate(Activity activity, String achievementID, int numSteps, NPListener listener) {
        NXPGameCenterManager.getInstance().incrementAchievementImmediate(activity, achievementID, numSteps, result -> deliverResult(listener, result));
    }

    public void setStepsAchievement(Activity activity, String achievementID, int numSteps) {
        NXPGameCenterManager.getInstance().setStepsAchievement(activity, achievementID, numSteps);
    }

    public void setStepsAchievementImmediate(Activity activity, String achievementID, int numSteps, NPListener listener) {
        NXPGameCenterManager.getInstance().setStepsAchievementImmediate(activity, achievementID, numSteps, result -> deliverResult(listener, result));
    }

    public void showLeaderBoard(Activity activity, String leaderboardID, NPListener listener) {
        NXPGameCenterManager.getInstance().showLeaderBoard(activity, leaderboardID, result -> deliverResult(listener, result));
    }

    public void showAllLeaderBoard(Activity activity, NPListener listener) {
        NXPGameCenterManager.getInstance().showAllLeaderBoard(activity, result -> deliverResult(listener, result));
    }

    public void submitScore(Activity activity, String leaderboardID, long score) {
        NXPGameCenterManager.getInstance().submitScore(activity, leaderboardID, score);
    }

    public void submitScoreImmediate(Activity activity, String leaderboardID, long score, NPListener listener) {
        NXPGameCenterManager.getInstance().submitScoreImmediate(activity, leaderboardID, score, result -> deliverResult(listener, result));
    }

    /** The collection and time scope go to the Play Games client as its collection and span. */
    public void loadCurrentPlayerLeaderboardScore(Activity activity, String leaderboardID, int collection, int timeScope, NPListener listener) {
        NXPGameCenterManager.getInstance().loadCurrentPlayerLeaderboardScore(activity, leaderboardID, timeScope, collection, result -> deliverResult(listener, result));
    }

    public void getPlayerStats(Activity activity, boolean forceReload, NPListener listener) {
        NXPGameCenterManager.getInstance().getPlayerStats(activity, forceReload, result -> deliverResult(listener, result));
    }

    public void recordPlayerGameEvent(Activity activity, String eventName, Bundle eventProperties) {
        NXPGameCenterManager.getInstance().recordPlayerGameEvent(activity, eventName, eventProperties);
    }

    public void recordPlayerGameEvents(Activity activity, List<NPPlayerGameEvent> events) {
        NXPGameCenterManager.getInstance().recordPlayerGameEvents(activity, events);
    }

    public void requestPlayerGameEventsUpload(Activity activity) {
        NXPGameCenterManager.getInstance().requestPlayerGameEventsUpload(activity);
    }

    // ---------------------------------------------------------------------------------------------
    // Kakao: connection, friends, invite, message settings, guild chats (NXPKakaoSocialManager)
    // ---------------------------------------------------------------------------------------------

    /** metaInfo, when given, is saved under serviceTag and nickname once Kakao is connected. */
    public void connectKakao(Activity activity, String serviceTag, String nickname, Map<String, String> metaInfo,
                             NXPGameMetaInfoListener metaInfoListener, NXPKakaoConnectionListener listener) {
        NXPKakaoSocialManager.getInstance().connect(activity, serviceTag, nickname, metaInfo, metaInfoListener, listener);
    }

    public void disconnectKakao(Activity activity, NPListener listener) {
        NXPKakaoSocialManager.getInstance().disconnect(activity, listener);
    }

    public void getKakaoConnectionStatus(Activity activity, NXPKakaoConnectionStatusListener listener) {
        NXPKakaoSocialManager.getInstance().getConnectionStatus(activity, listener);
    }

    public void getKakaoUserInfo(Activity activity, NXPKakaoUserInfoListener listener) {
        NXPKakaoSocialManager.getInstance().getUserInfo(activity, listener);
    }

    public void getKakaoFriends(NXPKakaoFriendsListener listener) {
        NXPKakaoSocialManager.getInstance().getFriends(applicationContext, listener);
    }

    public boolean isKakaoConnectionSupported() {
        return NXPKakaoSocialManager.getInstance().isConnectionSupported();
    }

    public NXPKakaoOptions getKakaoOptions() {
        return NXPKakaoSocialManager.getInstance().getOptions();
    }

    public void setKakaoOptions(NXPKakaoOptions options) {
        NXPKakaoSocialManager.getInstance().setOptions(options);
    }

    /** templateId names the invite message; metadata goes with it. */
    public void sendKakaoInviteMessage(Activity activity, String templateId, Map<String, String> metadata, NPListener listener) {
        NXPKakaoSocialManager.getInstance().sendInviteMessage(activity, templateId, metadata, listener);
    }

    public void showKakaoMessageSettings(Activity activity, NXPKakaoMessageSettingsListener listener) {
        NXPKakaoSocialManager.getInstance().showKakaoMessageSettings(activity, listener);
    }

    public void openKakaoTalkChattingTab(Activity activity, NPListener listener) {
        NXPKakaoSocialManager.getInstance().openKakaoTalkChattingTab(activity, listener);
    }

    /** The connected Kakao player creates the chat of guild gameGuildId. */
    public void createKakaoGuildChat(Activity activity, String gameGuildId, String gameGuildName, String nickname, String gameWorldId,
                                     String gameGuildImageUrl, String gameGuildDescription, String profileImageUrl,
                                     NXPCreateKakaoGuildChatListener listener) {
        NXPKakaoSocialManager.getInstance().createGuildChat(activity, gameGuildId, gameGuildName, nickname, gameWorldId,
                gameGuildImageUrl, gameGuildDescription, profileImageUrl, listener);
    }

    public void joinKakaoGuildChat(Activity activity, String gameGuildId, String nickname, String gameWorldId, String profileImageUrl, NPListener listener) {
        NXPKakaoSocialManager.getInstance().joinGuildChat(activity, gameGuildId, nickname, gameWorldId, profileImageUrl, listener);
    }

    public void updateKakaoGuildChatProfile(Activity activity, String gameGuildId, String nickname, String gameWorldId, String profileImageUrl, NPListener listener) {
        NXPKakaoSocialManager.getInstance().updateGuildChatProfile(gameGuildId, nickname, gameWorldId, profileImageUrl, listener);
    }

    public void sendKakaoGuildChatFeedMessage(Activity activity, String gameGuildId, String message, String iconImageUrl, String gameWorldId, NPListener listener) {
        NXPKakaoSocialManager.getInstance().sendGuildChatFeedMessage(gameGuildId, message, iconImageUrl, gameWorldId, listener);
    }

    public void sendKakaoGuildChatTemplateMessage(Activity activity, String gameGuildId, String templateId, Map<String, String> templateArgs, String gameWorldId, NPListener listener) {
        NXPKakaoSocialManager.getInstance().sendGuildChatTemplateMessage(gameGuildId, templateId, templateArgs, gameWorldId, listener);
    }

    public void leaveKakaoGuildChat(Activity activity, String gameGuildId, String gameWorldId, NPListener listener) {
        NXPKakaoSocialManager.getInstance().leaveGuildChat(gameGuildId, gameWorldId, listener);
    }

    public void deleteKakaoGuildChat(Activity activity, String gameGuildId, String gameWorldId, NPListener listener) {
        NXPKakaoSocialManager.getInstance().deleteGuildChat(gameGuildId, gameWorldId, listener);
    }

    /** The connected player, the chat's owner, removes playerId from the chat. */
    public void removeKakaoGuildChatUser(Activity activity, String gameGuildId, String playerId, String gameWorldId, NPListener listener) {
        NXPKakaoSocialManager.getInstance().removeGuildChatUser(playerId, gameGuildId, gameWorldId, listener);
    }

    // ---------------------------------------------------------------------------------------------
    // SNS and Facebook (NXPSNSManager)
    // ---------------------------------------------------------------------------------------------

    public void snsConnect(Activity activity, int snsType, NPListener listener) {
        NXPSNSManager.getInstance().connectToNpsn(activity, snsType, result -> deliverResult(listener, result));
    }

    public void snsDisconnect(Activity activity, int snsType, NPListener listener) {
        NXPSNSManager.getInstance().disconnectFromNpsn(activity, snsType, result -> deliverResult(listener, result));
    }

    public void getSnsConnectionStatus(Activity activity, NPListener listener) {
        NXPSNSManager.getInstance().queryAllConnectionStatus(activity, result -> deliverResult(listener, result));
    }

    public void getSnsTokenList(Activity activity, NPListener listener) {
        NXPSNSManager.getInstance().getTokenList(activity, result -> deliverResult(listener, result));
    }

    public void getSnsUserInfo(int snsType, Activity activity, NPListener listener) {
        NXPSNSManager.getInstance().getUserInfo(snsType, activity, result -> deliverResult(listener, result));
    }

    /** filterType is NXPSNSManager.FRIEND_FILTER_TYPE_FRIENDS or FRIEND_FILTER_TYPE_INVITES. */
    public void getFriends(int snsType, String filterType, NPListener listener) {
        getFriends(0, snsType, filterType, listener);
    }

    /** A nextPage above 0 asks for the page after the last one given. */
    public void getFriends(int nextPage, int snsType, String filterType, NPListener listener) {
        NXPSNSManager.getInstance().getFriends(applicationContext, snsType, nextPage, filterType, result -> deliverResult(listener, result));
    }

    public void commonShare(Activity activity, int shareAppNo, String title, String attachedUrl, String message) {
        commonShare(activity, shareAppNo, title, attachedUrl, message, null);
    }

    public void commonShare(Activity activity, int shareAppNo, String title, String attachedUrl, String message, NPListener listener) {
        NXPSNSManager.getInstance().share(activity, shareAppNo, title, attachedUrl, message, result -> deliverResult(listener, result));
    }

    public void fbGetFriends(int nextPage, NPListener listener) {
        NXPSNSManager.getInstance().fbGetFriends(applicationContext, nextPage, result -> deliverResult(listener, result));
    }

    public void fbLogEvent(String eventName) {
        NXPSNSManager.getInstance().fbLogEvent(eventName);
    }

    public void fbLogEvent(String eventName, String parameters) {
        NXPSNSManager.getInstance().fbLogEvent(eventName, parameters);
    }

    public void fbLogEvent(String eventName, double valueToSum) {
        NXPSNSManager.getInstance().fbLogEvent(eventName, valueToSum);
    }

    public void fbLogEvent(String eventName, double valueToSum, String parameters) {
        NXPSNSManager.getInstance().fbLogEvent(eventName, valueToSum, parameters);
    }

    public void fbLogPurchase(double amount, String currency, String parameters) {
        NXPSNSManager.getInstance().fbLogPurchase(amount, currency, parameters);
    }

    public void fbShare(Activity activity, String title, String url, String imageUrl, String description, NPListener listener) {
        NXPSNSManager.getInstance().fbShare(activity, title, url, imageUrl, description, result -> deliverResult(listener, result));
    }

    public void fbAddPermission(Activity activity, List<String> permissionNames, int permissionRequestCode, NPListener listener) {
        NXPSNSManager.getInstance().fbAddPermission(activity, permissionNames, permissionRequestCode, result -> deliverResult(listener, result));
    }

    public void fbFetchDeferredAppLink(Activity activity, NPListener listener) {
        NXPSNSManager.getInstance().fbFetchDeferredAppLink(activity, result -> deliverResult(listener, result));
    }

    public void fbSetIsDebugEnabled(boolean enabled) {
        NXPSNSManager.getInstance().fbSetIsDebugEnabled(enabled);
    }

    public void fbActivateApp(Application application) {
        NXPSNSManager.getInstance().fbActivateApp(application);
    }

    // ---------------------------------------------------------------------------------------------
    // Initialize: the service enter (NUIService), whose settings the sign-in features then read
    // ---------------------------------------------------------------------------------------------

    public void initialize(Activity activity, NXPToyInitializeListener listener) {
        NXPService.INSTANCE.bindService(NUIService.getInstance());
        NXPNXLog.INSTANCE.restartLogSender();
        NXToyAuthManager.getInstance().prepare(activity);
        initializeGameSecurity(activity);
        NUIService.getInstance().enterToy(activity, enterToyResult -> {
            NXPToyInitialInfoResult result = new NXPToyInitialInfoResult(enterToyResult.errorCode,
                    enterToyResult.errorText, enterToyResult.errorDetail);
            result.result.country = NXToyCommonPreferenceController.getInstance().getCountry();
            activity.runOnUiThread(() -> onInitializeResult(listener, result));
        });
    }

    /**
     * The game security module the options enable (none by default) starts with the SDK, and runs
     * for each user who signs in.
     */
    private void initializeGameSecurity(Activity activity) {
        NPNexonGameSecurity security = NPNgsFactory.INSTANCE.createNexonGameSecurity();
        if (security == null) {
            return;
        }
        Function3<Boolean, Integer, String, Unit> log = (ok, code, message) -> {
            ToyLog.d("game security: " + ok + ", " + code + ", " + message);
            return Unit.INSTANCE;
        };
        security.initialize(activity, Integer.parseInt(getServiceId()), log);
        NXToySessionManager.getInstance().addToySessionObserver(new NXPToySessionObserver() {
            @Override
            public void onChange(NXToySession session) {
                if (session != null && session.getUserId() != null && session.getNpaCode() != null) {
                    security.run(session.getNpaCode(), session.getUserId(), log);
                }
            }

            @Override
            public void onUpdate(NXToySession session) {
            }
        });
    }

    /** The initialize result handed to the game's listener, on the UI thread. */
    public static void onInitializeResult(NXPToyInitializeListener listener, NXPToyInitialInfoResult result) {
        if (listener != null) {
            listener.onResult(result);
        }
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

    // ---------------------------------------------------------------------------------------------
    // Engine bridge (NPAccountJNISupport): members it calls that no part added. Those whose work a
    // built manager does hand on to it; the rest have no built code yet and answer not-supported.
    // ---------------------------------------------------------------------------------------------

    public boolean canDeleteAccount() {
        return NUIService.getInstance().canDeleteAccount();
    }

    public NXPAuthenticationEnvironment getAuthenticationEnvironment() {
        return NUIService.getInstance().getAuthenticationEnvironment();
    }

    public void getAppSetID(NXPToyIDFVListener listener) {
        NXPDevice.queryAppSetId(applicationContext, listener);
    }

    public void getAdvertisingId(NPListener listener) {
        NXAdsUtil.getAdvertisingId(applicationContext, listener::onResult);
    }

    /** The located country's code goes in the result's detail. */
    public void loadLocatedCountry(NPListener listener) {
        NUILocaleManager.loadLocatedCountry(applicationContext, (error, country, countryCode) -> {
            listener.onResult(new NXToyResult(error.getErrorCode(), error.getErrorText(), country));
            return Unit.INSTANCE;
        });
    }

    public void showUserConsentPopup(Activity activity, String placementCode, NXPUserConsentStateListener listener) {
        NUIOperate.Companion.showUserConsentPopup(activity, placementCode, (agreementStatus, agreedAt) -> {
            NXPUserConsentStateResult result = new NXPUserConsentStateResult();
            result.getResult().setAgreementStatus(agreementStatus);
            result.getResult().setAgreedAt(agreedAt);
            listener.onResult(result);
            return Unit.INSTANCE;
        }, new ConsentCallback(1, listener));
    }

    private static NXToyResult notSupported(String name) {
        ToyLog.d(name + " is not supported in this build");
        return new NXToyResult(NXToyErrorCode.CODE_NOT_SUPPORTED.getCode(), name + " is not supported", "");
    }

    private static NXToyCloseResult notSupportedClose(String name) {
        NXToyResult result = notSupported(name);
        return new NXToyCloseResult(result.errorCode, result.errorText, result.errorDetail);
    }

    public void loginForKakao(Activity activity, String token, String server, NPListener listener) {
        listener.onResult(notSupported("loginForKakao"));
    }

    public void showNexonEssentialWeb(Activity activity, String id, NPCloseListener listener) {
        listener.onClose(notSupportedClose("showNexonEssentialWeb"));
    }

    public void closeNexonEssentialWeb() {
        notSupported("closeNexonEssentialWeb");
    }

    public void getPromotion(Activity activity, String promotionId, NPListener listener) {
        listener.onResult(notSupported("getPromotion"));
    }

    public void getPromotion(Activity activity, String promotionId, boolean isFullScreen, NPListener listener) {
        listener.onResult(notSupported("getPromotion"));
    }

    public void showPromotion(Activity activity, String promotionId, boolean dismissThisPopup,
                              NXPPromotionDisplayListener displayListener, NPListener listener) {
        listener.onResult(notSupported("showPromotion"));
    }

    public void closePromotion(Activity activity) {
        notSupported("closePromotion");
    }

    public void getPLCCInfo(Activity activity, List<String> serviceIds, NXPGetUrlCallSettingsListener listener) {
        notSupported("getPLCCInfo");
    }

    public void showPLCC(Activity activity, String plccService, NPListener listener) {
        listener.onResult(notSupported("showPLCC"));
    }

    public void getPublicIP(NPListener listener) {
        listener.onResult(notSupported("getPublicIP"));
    }

    public void getServiceInfo(NPListener listener) {
        listener.onResult(notSupported("getServiceInfo"));
    }

    public void unregisterService(NPListener listener) {
        listener.onResult(notSupported("unregisterService"));
    }

    public boolean isAuthCrashError(int errorCode) {
        return false;
    }

    // ---------------------------------------------------------------------------------------------
    // Maintenance check (NUIService does the work)
    // ---------------------------------------------------------------------------------------------

    public void checkMaintenance(String gameServerCode, NXPCheckMaintenanceListener listener) {
        NUIService.getInstance().checkMaintenance(applicationContext, gameServerCode,
                result -> notifyCheckMaintenanceResult(listener, result));
    }

    public static void notifyCheckMaintenanceResult(NXPCheckMaintenanceListener listener, CheckMaintenanceResult result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Base plate menu and the pages its recipes open (NPBasePlate does the work)
    // ---------------------------------------------------------------------------------------------

    public void showPlate(Activity activity, int group, Map<String, Object> params, NPPlateListener listener) {
        // The engine's empty info comes as null; the plate takes an empty map.
        NPBasePlate.showPlate(activity, group, params != null ? params : new HashMap<>(), listener);
    }

    public void showTermsList(Activity activity, String title) {
        NPBasePlate.showTermsList(activity, title);
    }

    public void showMyAccount(Activity activity, String title) {
        NPBasePlate.showMyAccount(activity, title);
    }

    // ---- The engine's 8-listener showPlate (the base plate, NPBasePlate, does the work)

    /**
     * The base plate menu of group plate; plateListener hears every outcome (a recipe's result, a meta
     * click, the close). No code of the menu calls the close, ok, fail or web listener.
     */
    public void showPlate(Activity activity, int plate, Map<String, Object> info, NPCloseListener closeListener,
                          NPListener okListener, NPListener failListener, NPListener webListener, NPPlateListener plateListener) {
        showPlate(activity, plate, info, plateListener);
    }
    // ---- Nexon membership (NXToyAuthManager does the work; isPopupQR is read by no code of the SDK)

    public void getNexonSN(Activity activity, boolean isPopupQR, NPListener listener) {
        NXToyAuthManager.getInstance().getNexonSN(activity, null, null, listener);
    }

    public void getNexonSN(Activity activity, String signName, String serviceMessage, boolean isPopupQR, NPListener listener) {
        NXToyAuthManager.getInstance().getNexonSN(activity, signName, serviceMessage, listener);
    }

    public void getNexonSNByNaverChannel(Activity activity, NPListener listener) {
        NXToyAuthManager.getInstance().getNexonSNByNaverChannel(activity, listener);
    }

    public void loginByLastNexonSN(Activity activity, NPListener listener) {
        NXToyAuthManager.getInstance().loginByLastNexonSN(activity, listener);
    }

    public void unregisterNexonMembership(Activity activity, NPListener listener) {
        NXToyAuthManager.getInstance().unregisterNexonMembership(activity, listener);
    }

    public void verifyRealNameForNexonMembership(Activity activity, NPListener listener) {
        NXToyAuthManager.getInstance().verifyRealNameForNexonMembership(activity, listener);
    }
    // ---- Sign-in extras: OTP step, already-signed-in user, account settings, PlayNow code, human verification

    private final NXPPlayNowSelector playNowSelector = new NXPPlayNowSelector();

    /** The OTP step of the user whose sign-in asked for it; a passed step signs the user in. */
    public void authenticateOtp(Activity activity, NPListener listener) {
        NXToyAuthManager.getInstance().authenticateOtp(activity, listener);
    }

    /**
     * A sign-in the server held back because the user's NPSN is in use (USING_NPSN_USER_NEED_RESOLVE)
     * is resolved as the login selector and account menu resolve it: by signing in again with the
     * kept credentials.
     */
    public void resolveAlreadyLoginedUser(Activity activity, NPListener listener) {
        NXToyAuthManager.getInstance().signInWithPendingAuthenticationInfo(activity, listener);
    }

    /** The account settings are the account menu (as the PlayNow page's "move account settings" opens it). */
    public void showAccountSettings(Activity activity, NXPAccountSettingsListener listener) {
        NXToyAuthManager.getInstance().showAccountMenu(activity, result -> onAccountSettingsResult(listener, result));
    }

    public static void onAccountSettingsResult(NXPAccountSettingsListener listener, NXToyResult result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }

    /** The PlayNow code page; the listener hears of its close. */
    public void showPlayNowCode(Activity activity, NPCloseListener listener) {
        playNowSelector.showPlayNowCode(activity, () -> onScreenClosed(listener));
    }

    /** Human verification (Turnstile); the listener gets the server's check of the page's token. */
    public void verifyHuman(Activity activity, NPListener listener) {
        NXToyAuthManager.getInstance().verifyHuman(activity, listener);
    }
    // ---- Members the relays call: the relay (ConsentCallback) is handed on in place of a lambda

    /** The user-consent popup's failure, as the game's listener hears it. */
    public static Unit onUserConsentStateResult(NXPUserConsentStateListener listener, NUIError error) {
        listener.onResult(new NXPUserConsentStateResult(error.getCode(), error.getMessage(), error.getDetail()));
        return Unit.INSTANCE;
    }
}
