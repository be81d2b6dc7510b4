/*
 * Supplies the configuration used when no other one is set. Server URLs come from a fixed table of
 * constants keyed by ServerType, and the environment is always Live. Most identifiers and feature
 * flags are read through NXToyApplicationInfoUtil with the context from the inherited
 * getApplicationContext(). A few values are constants: the sender ID prefix, store debug turned
 * off and a null tag. NXPApplicationConfigManager installs this class when no stored configuration
 * exists or when a null configuration is set.
 */
package com.callalin.core.android;

import com.callalin.core.util.NXToyApplicationInfoUtil;
import com.callalin.core_ktx.core.utils.ExcludeFromDocs;

@ExcludeFromDocs
public class NXPDefaultApplicationConfig extends NXPApplicationConfig {

    /**
     * Base URLs returned by getServerURL. None ends with a slash, matching the gateway paths below
     * that begin with '/'.
     */
    public static final String BOLT_SERVER_URL = "https://m-api.platform.example";
    public static final String MY_INFO_URL = "https://myinfo.platform.example";
    public static final String ARENA_SERVER_URL = "https://one.platform.example";
    public static final String ARENA_FRONT_URL = "https://www.platform.example";
    public static final String STORE_SERVER_URL = "https://public.api.platform.example/stamp/live";
    public static final String PUSH_SERVER_URL = "https://sdk-push.mp.platform.example";

    public static final String PAGE_SERVER_URL = "https://m-page.platform.example";
    public static final String BOARA_SERVER_URL = "https://public.api.platform.example/boara";
    public static final String BATCH_NOTICE_URL = "https://toy-pages.platform.example";

    public static final String INCART_SERVER_URL = "https://public.api.platform.example/incart/live/public";

    public static final String COMMERCE_URL = "https://commerce.platform.example";

    public static final String NGM_SERVER_URL = "https://ngmapi.platform.example";
    public static final String COUPON_API_URL = "https://coupon-bff.platform.example/couponplus";
    public static final String COUPON_WEB_URL = "https://coupon.platform.example";
    public static final String EVENT_BUILDER_SERVER_URL = "https://events.platform.example";

    public static final String COMMUNITY_SERVER_URL = "https://forum.platform.example";
    public static final String GAME_STAMP_SERVER_URL = "https://live-game-stamp.mp.platform.example";
    public static final String NEXON_CUSTOMER_CENTER_URL = "https://support.platform.example";
    public static final String INSIGN_SERVER_URL = "https://signin.platform.example";
    public static final String TRUSTED_DEVICE_URL = "https://safetydevice.platform.example";
    /**
     * Not a URL: the fixed prefix returned by getBoaraSenderIdPrefix.
     */
    public static final String BOARA_SENDER_ID_PREFIX = "commlive";
    public static final String NEXON_JAPAN_SERVER_URL = "https://jp.platform.example/toylogin";

    public static final String INFACE_SDK_API_SERVER_URL = "https://public.api.platform.example/sdk-api";
    public static final String LORRALOR_SERVER_URL = "https://lorralor-api.platform.example";
    public static final String GTABLE_URL = "https://gtable.inface.platform.example";
    /**
     * Shared gateway base; getServerURL appends a service path to it for IAS, IMS and GWBolt.
     */
    public static final String INFACE_GATEWAY_PUBLIC_API_URL = "https://public.api.platform.example";

    /**
     * The context is handed to NXPApplicationConfig, and the getters below read settings through
     * getApplicationContext() inherited from it.
     */
    public NXPDefaultApplicationConfig(NXPContextInterface context) {
        super(context);
    }

    /**
     * Maps each listed ServerType to its constant. A type with no case returns an empty string
     * rather than throwing, while a null type throws NullPointerException from the enum switch.
     * For example, IMS gives the gateway base with "/ims/live/public/v1" appended.
     */
    @Override
    public String getServerURL(ServerType type) {
        switch (type) {
            case Bolt:
                return BOLT_SERVER_URL;
            case MyInfo:
                return MY_INFO_URL;
            case Store:
                return STORE_SERVER_URL;
            case Push:
                return PUSH_SERVER_URL;
            case Arena:
                return ARENA_SERVER_URL;
            case Page:
                return PAGE_SERVER_URL;
            case Community:
                return COMMUNITY_SERVER_URL;
            case GameStamp:
                return GAME_STAMP_SERVER_URL;
            case NexonCustomerCenter:
                return NEXON_CUSTOMER_CENTER_URL;
            case InSign:
                return INSIGN_SERVER_URL;
            case TrustedDevice:
                return TRUSTED_DEVICE_URL;
            case BoaraServer:
                return BOARA_SERVER_URL;
            case NexonJapan:
                return NEXON_JAPAN_SERVER_URL;
            case BatchNotice:
                return BATCH_NOTICE_URL;
            // Gateway-routed services are built by concatenation on each call, unlike the
            // single-constant cases.
            case IAS:
                return INFACE_GATEWAY_PUBLIC_API_URL + "/ias/live/public";
            case IMS:
                return INFACE_GATEWAY_PUBLIC_API_URL + "/ims/live/public/v1";
            case GWBolt:
                return INFACE_GATEWAY_PUBLIC_API_URL + "/toy";
            case InfaceSdkApi:
                return INFACE_SDK_API_SERVER_URL;
            case Lorralor:
                return LORRALOR_SERVER_URL;
            case Gtable:
                return GTABLE_URL;
            case Incart:
                return INCART_SERVER_URL;
            case Commerce:
                return COMMERCE_URL;
            case ArenaFront:
                return ARENA_FRONT_URL;
            case NGM:
                return NGM_SERVER_URL;
            case CouponApi:
                return COUPON_API_URL;
            case CouponWeb:
                return COUPON_WEB_URL;
            case EventBuilder:
                return EVENT_BUILDER_SERVER_URL;
            // Any ServerType without a case above ends up here, so a new enum value without a case
            // yields an empty URL.
            default:
                return "";
        }
    }

    @Override
    public ServerEnvironment getServerEnvironment() {
        // Fixed to Live whatever the URLs are; a different environment needs another configuration
        // set through NXPApplicationConfigManager.
        return ServerEnvironment.Live;
    }

    @Override
    public String getServiceId() {
        return NXToyApplicationInfoUtil.getServiceID(getApplicationContext());
    }

    @Override
    public String getStoreType() {
        return NXToyApplicationInfoUtil.getStoreType(getApplicationContext());
    }

    @Override
    public String getServiceKey() {
        return NXToyApplicationInfoUtil.getServiceKey(getApplicationContext());
    }

    @Override
    public String getClientId() {
        return NXToyApplicationInfoUtil.getClientID(getApplicationContext());
    }

    @Override
    public String getCompanyName(String companyName) {
        // The ID comes from getServiceId, so it is read from application info on every call.
        String serviceId = getServiceId();
        // These service IDs use a fixed company name.
        if ("2037".equals(serviceId) || "2038".equals(serviceId) || "2039".equals(serviceId)
                || "2127".equals(serviceId)) {
            // For the four listed service IDs, this fixed string replaces the caller's name. Any
            // other ID, including null, returns the argument unchanged.
            return "Sample Games Studio";
        }

        return companyName;
    }

    @Override
    public boolean getDeleteUserOnInitialize() {
        return NXToyApplicationInfoUtil.getDeleteUserOnInitialize(getApplicationContext());
    }

    @Override
    public boolean getLoginHistoryButtonRightAlignEnabled() {
        return NXToyApplicationInfoUtil.getLoginHistoryButtonRightAlignEnabled(getApplicationContext());
    }

    @Override
    public boolean getNexonAccountWithdrawalEnabled() {
        return NXToyApplicationInfoUtil.getNexonAccountWithdrawalEnabled(getApplicationContext());
    }

    @Override
    public String getLoginSelectorType() {
        return NXToyApplicationInfoUtil.getLoginSelectorType(getApplicationContext());
    }

    @Override
    public boolean getInAppLoginAutoCacheEnabled() {
        return NXToyApplicationInfoUtil.getInAppLoginAutoCacheEnabled(getApplicationContext());
    }

    @Override
    public int getInAppLoginMaxCacheCount() {
        // The maximum cache count is read with getInAppChangeAccountCount, so the limit comes from
        // that application info setting.
        return NXToyApplicationInfoUtil.getInAppChangeAccountCount(getApplicationContext());
    }

    @Override
    public String getBeanfunClientId() {
        return NXToyApplicationInfoUtil.getBeanfunClientId(getApplicationContext());
    }

    @Override
    public String getBeanfunGameName() {
        return NXToyApplicationInfoUtil.getBeanfunGameName(getApplicationContext());
    }

    @Override
    public String getLineLoginChannelId() {
        return NXToyApplicationInfoUtil.getLineLoginChannelId(getApplicationContext());
    }

    @Override
    public boolean getFirebaseEnabled() {
        return NXToyApplicationInfoUtil.isFirebaseEnabled(getApplicationContext());
    }

    @Override
    public boolean getCrashlyticsEnabled() {
        // Uses the same isFirebaseEnabled check as getFirebaseEnabled, so both flags are equal in
        // this configuration.
        return NXToyApplicationInfoUtil.isFirebaseEnabled(getApplicationContext());
    }

    @Override
    public int getNotificationIconResource() {
        return NXToyApplicationInfoUtil.getNotificationIconResource(getApplicationContext());
    }

    @Override
    public int getNotificationColor() {
        return NXToyApplicationInfoUtil.getNotificationColor(getApplicationContext());
    }

    @Override
    public String getNotificationGroupSummary() {
        return NXToyApplicationInfoUtil.getNotificationGroupSummary(getApplicationContext());
    }

    @Override
    public boolean getWebViewTimerEnabled() {
        return NXToyApplicationInfoUtil.getWebViewTimerEnabled(getApplicationContext());
    }

    @Override
    public boolean getGuestLoginAlertEnabled() {
        return NXToyApplicationInfoUtil.getGuestLoginAlertEnabled(getApplicationContext());
    }

    @Override
    public String getBoaraSenderIdPrefix() {
        // Returns the constant rather than reading application info.
        return BOARA_SENDER_ID_PREFIX;
    }

    @Override
    public boolean getLogoutPopupEnabled() {
        return NXToyApplicationInfoUtil.getLogoutPopupEnabled(getApplicationContext());
    }

    @Override
    public boolean getStoreDebugEnabled() {
        // Store debug is always off and the tag is always null here; changing either needs a
        // custom configuration.
        return false;
    }

    @Override
    public Object getTag() {
        return null;
    }
}
