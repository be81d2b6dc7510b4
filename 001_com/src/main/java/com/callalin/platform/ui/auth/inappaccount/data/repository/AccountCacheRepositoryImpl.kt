/*
 * Adapts the NXPInAppAccount in-app account cache to the AccountCacheRepository interface, mostly
 * by forwarding each call unchanged. The two removal paths that take sessions also send a logout
 * request through NXToyRequestPostman. The server logout runs after the local cache entry is
 * removed. The class holds no state of its own.
 */
package com.callalin.platform.ui.auth.inappaccount.data.repository

import com.callalin.core.auth.inappaccount.NXPInAppAccount
import com.callalin.core.requestpostman.NXToyRequestPostman
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core.session.NXToySession
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.auth.inappaccount.domain.repository.AccountCacheRepository
import kr.co.callalin.npaccount.auth.request.NXToyLogoutSVCRequest

internal class AccountCacheRepositoryImpl : AccountCacheRepository {

    override fun isAlreadyMigrated(): Boolean {
        return NXPInAppAccount.alreadyMigrated()
    }

    override fun isInAppLoginAutoCacheEnabled(): Boolean {
        return NXPInAppAccount.isInAppLoginAutoCacheEnabled()
    }

    override fun isCachedAccount(guid: String): Boolean {
        return NXPInAppAccount.isCachedAccount(guid)
    }

    override fun getCachedCount(): Int {
        return NXPInAppAccount.getCachedCount()
    }

    override fun getMaxCacheableCount(): Int {
        return NXPInAppAccount.maxCacheableCount()
    }

    override fun getTokenRefreshedAccount(): NXToySession? {
        return NXPInAppAccount.getTokenRefreshedAccount()
    }

    override fun saveAccount(session: NXToySession) {
        NXPInAppAccount.saveInAppAccountCache(session)
    }

    override fun getCachedAccounts(): List<NXToySession> {
        return NXPInAppAccount.getCachedAccountList()
    }

    override fun getCachedAccount(guid: String): NXToySession? {
        return NXPInAppAccount.getCachedAccount(guid)
    }

    override fun getCachedAccountDisplayName(guid: String): String? {
        return NXPInAppAccount.getCachedAccountDisplayName(guid)
    }

    override fun getCachedAccountDisplayEmail(guid: String): String? {
        return NXPInAppAccount.getCachedAccountDisplayEmail(guid)
    }

    override fun setCachedAccountDisplayName(guid: String, displayName: String): Boolean {
        return NXPInAppAccount.setCachedAccountDisplayName(guid, displayName)
    }

    override fun migrateCurrentUser(session: NXToySession) {
        NXPInAppAccount.migrateInAppAccountCache(session)
    }

    override fun removeAccount(session: NXToySession, expireServerToken: Boolean): Boolean {
        // This is checked before removeCachedAccount, so it reflects the state before removal.
        // Both the return value and the logout decision depend on it.
        val hadCache = NXPInAppAccount.isCachedAccount(session.userId)
        NXPInAppAccount.removeCachedAccount(session)
        // A server logout is sent only when the account was cached and the caller asked for it.
        // For example, an uncached session with expireServerToken set to true sends nothing and
        // returns false.
        if (hadCache && expireServerToken) {
            ToyLog.dd("logoutSvc:requested | userId=${session.userId}")
            requestLogoutSVC(session)
        }
        return hadCache
    }

    /**
     * Unlike the session overload, this path sends no server logout. An unknown guid removes
     * nothing and returns false.
     */
    override fun removeAccount(guid: String): Boolean {
        val session = NXPInAppAccount.getCachedAccount(guid) ?: return false
        NXPInAppAccount.removeCachedAccount(session)
        return true
    }

    override fun removeAllAccounts() {
        // The list is captured before removeAllCachedAccount, so the sessions to log out are still
        // known. Each of them then gets a logout request, and no flag gates it.
        val cachedSessions = NXPInAppAccount.getCachedAccountList()
        ToyLog.dd("removeAllAccounts:started | count=${cachedSessions.size}")
        NXPInAppAccount.removeAllCachedAccount()

        cachedSessions.forEach { session ->
            requestLogoutSVC(session)
        }
    }

    /**
     * The logout request is posted with a null callback, so its outcome is not observed here. A
     * session with a null or empty nptoken is skipped.
     */
    private fun requestLogoutSVC(session: NXToySession) {
        if (session.nptoken.isNullOrEmpty()) {
            return
        }

        val credential = NXPAuthRequestCredential(session.userId, session.nptoken)
        val request = NXToyLogoutSVCRequest(credential, null)
        NXToyRequestPostman.getInstance().postRequest(request, null)
    }

}
