/*
 * Acts as a process-wide front for application configuration: every configuration getter forwards
 * to one delegate held in applicationConfigInterface, so callers keep using the single instance
 * while the delegate behind it can change. initialize chooses the delegate. It prefers a
 * configuration stored in NXPToyApplicationPreferences and otherwise builds an
 * NXPDefaultApplicationConfig on the given context. setApplicationConfig can replace the delegate
 * later and also writes or removes the stored copy. initialize or setApplicationConfig must run
 * before any getter, because until then the delegate is null and every forwarded call throws
 * NullPointerException.
 */
package com.callalin.core.android;

import com.callalin.core.preference.NXPToyApplicationPreferences;
import com.callalin.core_ktx.core.utils.ExcludeFromDocs;

@ExcludeFromDocs
public class NXPApplicationConfigManager implements NXPApplicationConfigInterface {
    /**
     * The delegate that receives every forwarded call. It is null until initialize or
     * setApplicationConfig runs, and it is replaced as a whole rather than merged when a new
     * configuration is set.
     */
    private NXPApplicationConfigInterface applicationConfigInterface;

    public static NXPApplicationConfigManager getInstance() {
        return NXPApplicationConfigManager.Singleton.getInstance();
    }

    /**
     * Returns the same object as getInstance(), but with allowEmptyValue true it also checks that
     * a delegate exists, throwing IllegalArgumentException whose message points at the
     * application's android:name setting. With false it returns without any check, so a later
     * getter can still fail on a null delegate.
     */
    public static NXPApplicationConfigManager getInstance(boolean allowEmptyValue) {
        NXPApplicationConfigManager instance = getInstance();

        if (allowEmptyValue && instance.applicationConfigInterface == null) {
            throw new IllegalArgumentException(
                    "Check the Application's name in AndroidManifest.xml. Set the android:name=\"com.callalin.core.android.NXPToyApplication\" under the application tag.");
        }

        return instance;
    }

    /**
     * NXPApplicationManager calls this during onCreate after the application preferences are
     * initialized, since the stored configuration is read from them here. Calling it again
     * re-reads that entry and replaces any delegate set earlier.
     */
    public void initialize(NXPContextInterface context) {
        applicationConfigInterface = NXPToyApplicationPreferences.getInstance().getApplicationConfig();
        if (applicationConfigInterface == null) {
            // No stored configuration, so fall back to values built on the supplied context.
            applicationConfigInterface = new NXPDefaultApplicationConfig(context);
        }
    }

    /**
     * Replaces the delegate and keeps the preference entry that initialize reads in step with it.
     * Null resets to the default configuration, built on the NXPApplicationManager singleton as
     * its context, and removes the stored entry. A non-null argument is used as given and stored.
     */
    public void setApplicationConfig(NXPApplicationConfigInterface applicationConfig) {
        if (applicationConfig == null) {
            applicationConfigInterface = new NXPDefaultApplicationConfig(NXPApplicationManager.getInstance());
            NXPToyApplicationPreferences.getInstance().removeApplicationConfig();
        } else {
            applicationConfigInterface = applicationConfig;
            NXPToyApplicationPreferences.getInstance().setApplicationConfig(applicationConfig);
        }
    }

    /**
     * Each getter from here on forwards to the current delegate unchanged, so its result depends
     * on which configuration was installed last.
     */
    @Override
    public String getServiceId() {
        return applicationConfigInterface.getServiceId();
    }

    @Override
    public String getGameId() {
        return applicationConfigInterface.getGameId();
    }

    @Override
    public String getStoreType() {
        return applicationConfigInterface.getStoreType();
    }

    @Override
    public String getServiceKey() {
        return applicationConfigInterface.getServiceKey();
    }

    @Override
    public String getServerURL(ServerType type) {
        return applicationConfigInterface.getServerURL(type);
    }

    @Override
    public ServerEnvironment getServerEnvironment() {
        return applicationConfigInterface.getServerEnvironment();
    }

    @Override
    public boolean isSupportSnsConnectWithGuest() {
        return applicationConfigInterface.isSupportSnsConnectWithGuest();
    }

    @Override
    public String getGoogleClientId() {
        return applicationConfigInterface.getGoogleClientId();
    }

    @Override
    public String getGoogleWebClientId() {
        return applicationConfigInterface.getGoogleWebClientId();
    }

    @Override
    public String getGoogleRedirectUrl() {
        return applicationConfigInterface.getGoogleRedirectUrl();
    }

    @Override
    public String getClientId() {
        return applicationConfigInterface.getClientId();
    }

    /**
     * The argument goes to the delegate untouched; the default configuration returns it as given
     * except for a fixed set of service IDs.
     */
    @Override
    public String getCompanyName(String companyName) {
        return applicationConfigInterface.getCompanyName(companyName);
    }

    @Override
    public boolean getDeleteUserOnInitialize() {
        return applicationConfigInterface.getDeleteUserOnInitialize();
    }

    @Override
    public boolean getLoginHistoryButtonRightAlignEnabled() {
        return applicationConfigInterface.getLoginHistoryButtonRightAlignEnabled();
    }

    @Override
    public boolean getNexonAccountWithdrawalEnabled() {
        return applicationConfigInterface.getNexonAccountWithdrawalEnabled();
    }

    @Override
    public String getLoginSelectorType() {
        return applicationConfigInterface.getLoginSelectorType();
    }

    @Override
    public boolean getInAppLoginAutoCacheEnabled() {
        return applicationConfigInterface.getInAppLoginAutoCacheEnabled();
    }

    @Override
    public int getInAppLoginMaxCacheCount() {
        return applicationConfigInterface.getInAppLoginMaxCacheCount();
    }

    @Override
    public String getLineLoginChannelId() {
        return applicationConfigInterface.getLineLoginChannelId();
    }

    @Override
    public String getNaverOAuthClientId() {
        return applicationConfigInterface.getNaverOAuthClientId();
    }

    @Override
    public String getNaverOAuthClientSecret() {
        return applicationConfigInterface.getNaverOAuthClientSecret();
    }

    @Override
    public String getNaverOAuthClientName() {
        return applicationConfigInterface.getNaverOAuthClientName();
    }

    @Override
    public String getBeanfunClientId() {
        return applicationConfigInterface.getBeanfunClientId();
    }

    @Override
    public String getBeanfunGameName() {
        return applicationConfigInterface.getBeanfunGameName();
    }

    @Override
    public boolean getFirebaseEnabled() {
        return applicationConfigInterface.getFirebaseEnabled();
    }

    @Override
    public boolean getCrashlyticsEnabled() {
        return applicationConfigInterface.getCrashlyticsEnabled();
    }

    @Override
    public int getNotificationIconResource() {
        return applicationConfigInterface.getNotificationIconResource();
    }

    @Override
    public int getNotificationColor() {
        return applicationConfigInterface.getNotificationColor();
    }

    @Override
    public String getNotificationGroupSummary() {
        return applicationConfigInterface.getNotificationGroupSummary();
    }

    @Override
    public String getAnalyticsServiceID() {
        return applicationConfigInterface.getAnalyticsServiceID();
    }

    @Override
    public String getAnalyticsCustomConfig() {
        return applicationConfigInterface.getAnalyticsCustomConfig();
    }

    @Override
    public String getAnalyticsRegionHost() {
        return applicationConfigInterface.getAnalyticsRegionHost();
    }

    /**
     * The result is a boxed Boolean, so unboxing it when the delegate returns null would throw
     * NullPointerException.
     */
    @Override
    public Boolean getAnalyticsOfflineMode() {
        return applicationConfigInterface.getAnalyticsOfflineMode();
    }

    @Override
    public boolean getWebViewTimerEnabled() {
        return applicationConfigInterface.getWebViewTimerEnabled();
    }

    @Override
    public boolean getNexonEventKeysDebugMode() {
        return applicationConfigInterface.getNexonEventKeysDebugMode();
    }

    @Override
    public boolean getGuestLoginAlertEnabled() {
        return applicationConfigInterface.getGuestLoginAlertEnabled();
    }

    @Override
    public String getBoaraSenderIdPrefix() {
        return applicationConfigInterface.getBoaraSenderIdPrefix();
    }

    /**
     * The three log field filter arrays come back exactly as the delegate gives them, with no copy
     * made here.
     */
    @Override
    public String[] getNxLogFieldFilterTypeHashing() {
        return applicationConfigInterface.getNxLogFieldFilterTypeHashing();
    }

    @Override
    public String[] getNxLogFieldFilterTypeMasking() {
        return applicationConfigInterface.getNxLogFieldFilterTypeMasking();
    }

    @Override
    public String[] getNxLogFieldFilterTypeExclude() {
        return applicationConfigInterface.getNxLogFieldFilterTypeExclude();
    }

    @Override
    public boolean getLogoutPopupEnabled() {
        return applicationConfigInterface.getLogoutPopupEnabled();
    }

    @Override
    public boolean getStoreDebugEnabled() {
        return applicationConfigInterface.getStoreDebugEnabled();
    }

    @Override
    public String getGoogleGameAppId() {
        return applicationConfigInterface.getGoogleGameAppId();
    }

    /**
     * Whatever object the delegate carries as a tag; the default configuration returns null.
     */
    @Override
    public Object getTag() {
        return applicationConfigInterface.getTag();
    }

    /**
     * Holder whose static field is created when the JVM first initializes this class, which
     * happens once, so every getInstance call returns the same object.
     */
    public static class Singleton {
        private static final NXPApplicationConfigManager instance = new NXPApplicationConfigManager();

        private Singleton() {

        }

        public static NXPApplicationConfigManager getInstance() {
            return instance;
        }
    }

    /**
     * Private, so the only instance is the one the holder creates.
     */
    private NXPApplicationConfigManager() {
    }
}
