/*
 * Supplies default config values by reading them through NXToyApplicationInfoUtil from the
 * application Context. It gets that Context on every call from the NXPContextInterface passed to
 * the constructor. It implements only part of NXPApplicationConfigInterface, so it is abstract,
 * and subclasses supply the rest, such as server URLs and login options. Subclasses can also
 * override any default here.
 */
package com.callalin.core.android;

import android.content.Context;

import com.callalin.core.util.NXToyApplicationInfoUtil;
import com.callalin.core_ktx.core.utils.ExcludeFromDocs;

/**
 * Base config that reads its default values from the application info
 */
@ExcludeFromDocs
public abstract class NXPApplicationConfig implements NXPApplicationConfigInterface {
    /**
     * Marked transient, so serialization that honors the modifier skips the context holder; final
     * fixes it at construction.
     */
    private final transient NXPContextInterface contextInterface;

    public NXPApplicationConfig(NXPContextInterface contextInterface) {
        this.contextInterface = contextInterface;
    }

    @Override
    public String getAnalyticsCustomConfig() {
        // Like every getter here, this asks the holder for the application context on each call
        // instead of storing a Context.
        return NXToyApplicationInfoUtil.getAnalyticsCustomConfig(getApplicationContext());
    }

    @Override
    public String getAnalyticsRegionHost() {
        return NXToyApplicationInfoUtil.getAnalyticsRegionHost(getApplicationContext());
    }

    @Override
    public String getAnalyticsServiceID() {
        return NXToyApplicationInfoUtil.getAnalyticsServiceID(getApplicationContext());
    }

    @Override
    public String getGameId() {
        return NXToyApplicationInfoUtil.getGameID(getApplicationContext());
    }

    @Override
    public String getGoogleClientId() {
        return NXToyApplicationInfoUtil.getGoogleClientId(getApplicationContext());
    }

    @Override
    public String getGoogleGameAppId() {
        return NXToyApplicationInfoUtil.getGoogleGameAppId(getApplicationContext());
    }

    @Override
    public String getGoogleRedirectUrl() {
        return NXToyApplicationInfoUtil.getGoogleRedirectUrl(getApplicationContext());
    }

    @Override
    public String getGoogleWebClientId() {
        return NXToyApplicationInfoUtil.getGoogleWebClientId(getApplicationContext());
    }

    @Override
    public String getNaverOAuthClientId() {
        return NXToyApplicationInfoUtil.getNaverOAuthClientId(getApplicationContext());
    }

    @Override
    public String getNaverOAuthClientName() {
        return NXToyApplicationInfoUtil.getNaverOAuthClientName(getApplicationContext());
    }

    @Override
    public String getNaverOAuthClientSecret() {
        return NXToyApplicationInfoUtil.getNaverOAuthClientSecret(getApplicationContext());
    }

    @Override
    public String[] getNxLogFieldFilterTypeExclude() {
        return NXToyApplicationInfoUtil.getNxLogFieldFilterTypeExclude(getApplicationContext());
    }

    @Override
    public String[] getNxLogFieldFilterTypeHashing() {
        return NXToyApplicationInfoUtil.getNxLogFieldFilterTypeHashing(getApplicationContext());
    }

    @Override
    public String[] getNxLogFieldFilterTypeMasking() {
        return NXToyApplicationInfoUtil.getNxLogFieldFilterTypeMasking(getApplicationContext());
    }

    @Override
    public boolean isSupportSnsConnectWithGuest() {
        // The interface method isSupportSnsConnectWithGuest maps onto the util method named
        // canSnsConnectWithGuest.
        return NXToyApplicationInfoUtil.canSnsConnectWithGuest(getApplicationContext());
    }

    @Override
    public boolean getNexonEventKeysDebugMode() {
        return NXToyApplicationInfoUtil.getNexonEventKeysDebugMode(getApplicationContext());
    }

    @Override
    public Boolean getAnalyticsOfflineMode() {
        // Returns null, a third value that the boxed Boolean type allows besides true and false; a
        // subclass overrides this method to give a real value.
        return null;
    }

    public Context getApplicationContext() {
        // The holder is not null-checked, so a config built with null throws a
        // NullPointerException here and in every getter that calls this.
        return this.contextInterface.getApplicationContext();
    }

    public NXPContextInterface getContextInterface() {
        return this.contextInterface;
    }
}
