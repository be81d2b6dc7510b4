package com.callalin.core.android;

import com.callalin.core_ktx.core.utils.ExcludeFromDocs;

/**
 * Interfaces defining the minimal necessary functions for the config
 */
@ExcludeFromDocs
public interface NXPApplicationConfigInterface {

    /**
     * Server environment
     */
    enum ServerEnvironment {
        /**
         * The four environments an implementation can return from getServerEnvironment.
         */
        Live,
        Pre,
        QA,
        /**
         * values() returns constants in declaration order, so reordering changes iteration and
         * ordinal() values.
         */
        Alpha,
    }

    /**
     * Server type
     */
    enum ServerType {
        /**
         * Each constant is a key for getServerURL, so a new constant needs every implementation to
         * return a URL for it.
         */
        Bolt,
        Push,
        Store,

        Page,
        Community,

        Arena,

        NexonJapan,

        GameStamp,
        NexonCustomerCenter,

        BoaraServer,

        InSign,
        TrustedDevice,

        BatchNotice,

        IAS,
        IMS,

        GWBolt,

        InfaceSdkApi,
        Lorralor,

        Gtable,

        Incart,
        Commerce,
        ArenaFront,
        NGM,
        CouponApi,
        CouponWeb,
        EventBuilder,
        /**
         * The trailing comma is legal Java, so a new constant can be added after this line without
         * editing it.
         */
        MyInfo,

    }

    /**
     * SignIn - LoginSelector Type
     */
    String getLoginSelectorType();

    /**
     * SignIn - Check whether to use a timer for WebView
     */
    boolean getWebViewTimerEnabled();

    /**
     * SignIn - Check whether to use a logout popup
     */
    boolean getLogoutPopupEnabled();

    /**
     * SignIn - Check whether to use Nexon Account Withdrawal function
     */
    boolean getNexonAccountWithdrawalEnabled();

    /**
     * SignIn - Check whether to right-align the login history buttons
     */
    boolean getLoginHistoryButtonRightAlignEnabled();

    /**
     * SignIn - Check whether to use the in-app login auto cache
     */
    boolean getInAppLoginAutoCacheEnabled();

    /**
     * SignIn - The maximum cache count for login history
     */
    int getInAppLoginMaxCacheCount();

    /**
     * Whether to use Firebase
     */
    boolean getFirebaseEnabled();

    /**
     * Whether to use Crashlytics
     */
    boolean getCrashlyticsEnabled();

    /**
     * Notification small icon resource
     */
    int getNotificationIconResource();

    /**
     * Notification color
     */
    int getNotificationColor();

    /**
     * Notification group summary
     */
    String getNotificationGroupSummary();

    /**
     * @return ServiceId
     */
    String getServiceId();

    /**
     * @return Game ID
     */
    String getGameId();

    /**
     * Environment for Nexon Log
     * @return Service Key
     */
    String getServiceKey();

    /**
     * Environment for Nexon Log
     * @return ClientId
     */
    String getClientId();

    /**
     * Environment for Nexon Server URL
     * @param serverType server type
     * @return url string
     */
    String getServerURL(ServerType serverType);

    /**
     * @return Company Name
     */
    String getCompanyName(String key);

    /**
     * @return Store type
     */
    String getStoreType();

    /**
     * @return Beanfun game name
     */
    String getBeanfunGameName();

    /**
     * @return Beanfun client id
     */
    String getBeanfunClientId();

    /**
     * @return Server environment (Live/Pre/QA/Alpha)
     */
    ServerEnvironment getServerEnvironment();

    /**
     * @return whether store debugging is enabled
     */
    boolean getStoreDebugEnabled();

    /**
     * Environment for Boara push. sender id prefix
     */
    String getBoaraSenderIdPrefix();

    /**
     * Environment for Line Login
     */
    String getLineLoginChannelId();

    /**
     * Environment for Google client ID fetching
     */
    String getGoogleClientId();

    /**
     * Environment for Google Play Games app ID
     */
    String getGoogleGameAppId();

    /**
     * Get the google redirect url when connect with google
     */
    String getGoogleRedirectUrl();

    /**
     * Environment for Google web client ID
     */
    String getGoogleWebClientId();

    /**
     * Environment for Naver client ID fetching
     */
    String getNaverOAuthClientId();

    /**
     * Environment for Naver client Secret fetching
     */
    String getNaverOAuthClientSecret();

    /**
     * Environment for Naver client Name fetching
     */
    String getNaverOAuthClientName();

    /**
     * Whether to show popup on Guest Login in-app
     */
    boolean getGuestLoginAlertEnabled();

    /**
     * Environment for nxlog analytics event keys debug mode
     */
    boolean getNexonEventKeysDebugMode();

    /**
     * Environment for Config value for Analytics
     * @return Analytics custom config
     */
    String getAnalyticsCustomConfig();

    /**
     * Config value for Analytics
     * @return Analytics region host
     */
    String getAnalyticsRegionHost();

    /**
     * Config value for Analytics
     * @return Analytics service ID
     */
    String getAnalyticsServiceID();

    /**
     * Environment for Analytics & IMS Log field filter
     * @return Any field names to exclude
     */
    String[] getNxLogFieldFilterTypeExclude();

    /**
     * Environment for Analytics & IMS Log field filter
     * @return Any field names to hash
     */
    String[] getNxLogFieldFilterTypeHashing();

    /**
     * Environment for Analytics & IMS Log field filter
     * @return Any field names to mask
     */
    String[] getNxLogFieldFilterTypeMasking();

    /**
     * Boolean value for Analytics offline mode
     */
    Boolean getAnalyticsOfflineMode();

    /**
     * Whether to delete the user on initialize
     */
    boolean getDeleteUserOnInitialize();

    /**
     * Used for if you need to get any value based on certain tags
     */
    Object getTag();

    /**
     * Whether SNS connect is supported with a guest account
     */
    boolean isSupportSnsConnectWithGuest();
}
