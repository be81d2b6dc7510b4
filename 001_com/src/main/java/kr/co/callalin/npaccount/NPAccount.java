package kr.co.callalin.npaccount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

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
import kr.co.callalin.npaccount.auth.request.NXToyGetUserInfoRequest;
import kr.co.callalin.npaccount.auth.request.NXToyValidateMGTokenRequest;
import kr.co.callalin.npaccount.auth.result.NXToyMigrationResult;
import kr.co.callalin.npaccount.auth.result.NXToyUserInfoResult;
import kr.co.callalin.npaccount.auth.result.internal.ToyUserInfoResult;
import kr.co.callalin.npaccount.listener.NXPToyRestoreGuestDataListener;
import kr.co.callalin.toy.listener.NPListener;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.android.NXPApplicationManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core_ktx.core.android.NXPDevice;
import com.callalin.core_ktx.localization.NXPLocale;
import com.callalin.platform.settings.NXPOptionManager;

import kr.co.callalin.mdev.android.activity.NPActivityResultManager;
import kr.co.callalin.npaccount.setting.NPOptions;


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
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void billingDispose() {
        store.dispose();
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
        if (listener != null) {
            listener.onResult(result);
        }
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
}
