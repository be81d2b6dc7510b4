package com.callalin.platform.ui.auth.inappaccount.domain.repository;

import com.callalin.core.session.NXToySession;

import java.util.List;

/**
 * The accounts kept on the device for in-app account switching.
 */
public interface AccountCacheRepository {
    boolean isAlreadyMigrated();

    boolean isInAppLoginAutoCacheEnabled();

    boolean isCachedAccount(String guid);

    int getCachedCount();

    int getMaxCacheableCount();

    NXToySession getTokenRefreshedAccount();

    void saveAccount(NXToySession session);

    List<NXToySession> getCachedAccounts();

    NXToySession getCachedAccount(String guid);

    String getCachedAccountDisplayName(String guid);

    String getCachedAccountDisplayEmail(String guid);

    boolean setCachedAccountDisplayName(String guid, String displayName);

    void migrateCurrentUser(NXToySession session);

    boolean removeAccount(NXToySession session, boolean expireServerToken);

    boolean removeAccount(String guid);

    void removeAllAccounts();
}
