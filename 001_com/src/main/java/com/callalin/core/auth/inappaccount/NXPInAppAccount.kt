/*
 * Keeps a capped, ordered list of signed-in accounts in a preference store, plus per-account
 * display metadata, and keeps both in step with session and token events. initialize must run
 * first: it opens the store, reads the cap and auto-cache setting, and registers one session
 * observer and one token observer. Those observers feed handleSessionChange and the token
 * callbacks, which update or remove cached entries. The account list is stored as one JSON string
 * and the metadata as another, each read, changed and written back whole under this object's lock.
 * Registered NXPInAppAccountObserver instances get the full new list after each list write.
 */
package com.callalin.core.auth.inappaccount

import android.content.Context
import android.content.SharedPreferences
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.preference.NXPEncryptedSharedPreferences
import com.callalin.core.requestpostman.interfaces.NXPToyTokenUpdateEvent
import com.callalin.core.session.NXPToySessionObserver
import com.callalin.core.session.NXToySession
import com.callalin.core.session.NXToySessionManager
import com.callalin.core.util.NXJsonUtil
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Authentication
import com.callalin.core_ktx.core.networking.NXPToyTokenEventPublisherImpl
import com.callalin.core_ktx.core.networking.interfaces.NXPToyTokenEventPublisher
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference

object NXPInAppAccount {

    private const val TAG = "[NXPInAppAccount]"

    private val INAPP_ACCOUNT_INFO_LIST = "InAppAccountInfoList"
    private val INAPP_ACCOUNT_ALREADY_MIGRATED = "InAppAccountAlreadyMigrated"
    /**
     * Key for one JSON object that maps each guid to its own map of display keys and values,
     * stored apart from the account list.
     */
    private val INAPP_ACCOUNT_METADATA_MAP = "InAppAccountMetadataMap"
    private val INAPP_ACCOUNT_METADATA_DISPLAY_NAME = "displayName"
    private val INAPP_ACCOUNT_METADATA_CUSTOM_DISPLAY_NAME = "customDisplayName"
    private val INAPP_ACCOUNT_METADATA_DISPLAY_EMAIL = "displayEmail"

    private lateinit var preferences: SharedPreferences
    private val inAppAccountObserverList = CopyOnWriteArrayList<NXPInAppAccountObserver>()
    /**
     * Stays 0 until initialize runs, so saveInAppAccountCache skips any session not already cached
     * before then.
     */
    private var maxCacheableCount = 0
    private var inAppLoginAutoCacheEnabled = false
    /**
     * Set by clearCurrentSession and read once by the next null session in handleSessionChange,
     * which resets it.
     */
    private var didSendClearUserEvent = false
    /**
     * Remembers the user of the last non-null session so that a later null session knows which
     * cached account to drop.
     */
    private var cachedCurrentUserId: String = ""
    private var toySessionObserver: NXPToySessionObserver? = null
    private var toyTokenUpdateObserver: NXPToyTokenUpdateEvent? = null
    private val toyTokenUpdatePublisher: NXPToyTokenEventPublisher = NXPToyTokenEventPublisherImpl
    /**
     * One-slot handoff: each token refresh for a non-current cached account overwrites it, and
     * getTokenRefreshedAccount empties it.
     */
    private val tokenRefreshedSession = AtomicReference<NXToySession?>(null)

    private fun addToySessionObserver() {
        // The null check keeps repeated initialize calls from registering a second session
        // observer.
        if (toySessionObserver != null) return

        val observer = object : NXPToySessionObserver {
            override fun onChange(session: NXToySession?) {
                handleSessionChange(session)
            }

            override fun onUpdate(session: NXToySession) {
                handleSessionChange(session)
            }
        }
        NXToySessionManager.getInstance().addToySessionObserver(observer)
        toySessionObserver = observer
    }

    private fun addToyTokenUpdateObserver() {
        if (toyTokenUpdateObserver != null) return

        val observer = object : NXPToyTokenUpdateEvent {
            override fun onUpdateToken(guid: String?, npToken: String) {
                val updatedGuid = guid ?: return
                // A token event for the user of the current valid session is ignored here; only
                // other cached accounts get a refreshed copy.
                if (updatedGuid != NXToySessionManager.getInstance().validSession?.userId) {
                    getCachedAccount(updatedGuid)?.also { cachedAccount ->
                        tokenRefreshedSession.set(cachedAccount.copyWith(npToken))
                        ToyLog.dd("$TAG onUpdateToken - cached token refreshed for guid: $updatedGuid")
                    }
                }
            }

            override fun onDeleteToken(guid: String?, npToken: String) {
                val deletedGuid = guid ?: return
                // A deleted token removes the cached account only when it belongs to a user other
                // than the current valid session's user.
                if (deletedGuid != NXToySessionManager.getInstance().validSession?.userId) {
                    getCachedAccount(deletedGuid)?.also { cachedAccount ->
                        ToyLog.dd("$TAG onDeleteToken - removing cached account for guid: $deletedGuid")
                        removeCachedAccount(cachedAccount)
                    }
                }
            }
        }
        toyTokenUpdatePublisher.addToyTokenUpdateEventObserver(observer)
        toyTokenUpdateObserver = observer
    }

    private fun getCachedAccountMetadata(guid: String): Map<String, String> {
        if (guid.isBlank()) {
            return emptyMap()
        }

        return getCachedAccountMetadataMap()[guid]?.toMap().orEmpty()
    }

    private fun getCachedAccountMetadataMap(): MutableMap<String, MutableMap<String, String>> {
        // A missing key reads as "{}", and a parse result of null becomes an empty map. Inner maps
        // are made mutable so callers can edit them and write the whole map back.
        val json = preferences.getString(INAPP_ACCOUNT_METADATA_MAP, null) ?: "{}"
        return (NXPJsonUtil.fromObject<Map<String, Map<String, String>>>(json) ?: emptyMap())
            .mapValues { entry -> entry.value.toMutableMap() }
            .toMutableMap()
    }

    private fun getEditor(): SharedPreferences.Editor {
        return preferences.edit()
    }

    private fun handleSessionChange(session: NXToySession?) {
        // removeCachedAccount and updateCachedAccount lock this same object again from inside this
        // block; JVM monitors are reentrant, so the nested calls do not block.
        synchronized(this) {
            if (session != null) {
                cachedCurrentUserId = session.userId
                ToyLog.dd("$TAG handleSessionChange - session valid, userId: ${session.userId}")

                // The user id is recorded even when no cached account matches; in that case the
                // method returns here and neither the type nor the display metadata is touched.
                val updatedSession = getCachedAccount(session.userId) ?: return

                // The cached entry is rewritten only when its type differs from the incoming
                // session's type.
                if (updatedSession.type != session.type) {
                    updateCachedAccount(session)
                }
                if (isInAppLoginAutoCacheEnabled()) {
                    updateDisplayMetadataFromSession(session)
                }
            } else {
                // A session cleared through clearCurrentSession keeps its cached account
                if (didSendClearUserEvent) {
                    ToyLog.dd("$TAG handleSessionChange - session cleared by API request, keeping cache for userId: $cachedCurrentUserId")
                    didSendClearUserEvent = false
                } else {
                    ToyLog.dd("$TAG handleSessionChange - session invalidated, removing cache for userId: $cachedCurrentUserId")
                    getCachedAccount(cachedCurrentUserId)?.also { cachedAccount ->
                        removeCachedAccount(cachedAccount)
                    }
                }
                // Reset after both branches, so a second null session in a row finds no cached
                // account to remove.
                cachedCurrentUserId = ""
            }
        }
    }

    private fun notifyToObserver(cachedAccountList: List<NXToySession>) {
        ToyLog.dd("$TAG notifyToObserver - observerCount: ${inAppAccountObserverList.size}, accountCount: ${cachedAccountList.size}")
        // CopyOnWriteArrayList lets an observer add or remove observers during this loop without a
        // ConcurrentModificationException. Observers are called inside the caller's synchronized
        // block.
        inAppAccountObserverList.forEach {
            it.onChange(cachedAccountList)
        }
    }

    private fun readMetadataValue(guid: String, key: String): String? {
        return getCachedAccountMetadata(guid)[key].takeIfNonBlank()
    }

    private fun removeCachedAccountMetadata(guid: String?) {
        if (guid.isNullOrBlank()) {
            return
        }

        synchronized(this) {
            val metadataMap = getCachedAccountMetadataMap()
            val removed = metadataMap.remove(guid)
            if (removed != null) {
                saveCachedAccountMetadataMap(metadataMap)
            }
        }
    }

    private fun saveCachedAccountMetadataMap(
        metadataMap: Map<String, Map<String, String>>
    ) {
        // commit writes synchronously before returning, so a read that follows sees the new map;
        // its boolean result is not checked.
        getEditor()
            .putString(
                INAPP_ACCOUNT_METADATA_MAP,
                NXJsonUtil.toJsonString(metadataMap) ?: "{}"
            )
            .commit()
    }

    private fun String?.takeIfNonBlank(): String? {
        // Trims, then maps an empty result to null. For example, " abc " gives "abc", and "   " or
        // null gives null.
        return this?.trim().takeUnless { it.isNullOrEmpty() }
    }

    private fun updateDisplayMetadataFromSession(session: NXToySession) {
        val guid = session.userId ?: return
        if (guid.isBlank()) return

        synchronized(this) {
            val metadataMap = getCachedAccountMetadataMap()
            val metadata = metadataMap[guid]?.toMutableMap() ?: mutableMapOf()
            var hasDisplayMetadata = false

            session.nexonNickName.takeIfNonBlank()?.also { displayName ->
                metadata[INAPP_ACCOUNT_METADATA_DISPLAY_NAME] = displayName
                hasDisplayMetadata = true
            }
            session.maskedEmailId.takeIfNonBlank()?.also { displayEmail ->
                metadata[INAPP_ACCOUNT_METADATA_DISPLAY_EMAIL] = displayEmail
                hasDisplayMetadata = true
            }

            // Nothing is written when neither the nickname nor the masked email is non-blank, so
            // existing values are never erased by blanks.
            if (hasDisplayMetadata) {
                metadataMap[guid] = metadata
                saveCachedAccountMetadataMap(metadataMap)
                ToyLog.dd("$TAG updateDisplayMetadataFromSession - guid: $guid")
            }
        }
    }

    fun addObserver(observer: NXPInAppAccountObserver) {
        inAppAccountObserverList.add(observer)
    }

    fun alreadyMigrated(): Boolean {
        return preferences.getBoolean(INAPP_ACCOUNT_ALREADY_MIGRATED, false)
    }

    fun clearCurrentSession() {
        synchronized(this) {
            ToyLog.dd("$TAG clearCurrentSession - cachedCurrentUserId: $cachedCurrentUserId")
            // Set before onUpdateUser(null) so that, if that call delivers a null session to
            // handleSessionChange, the flag is already set and the cached account is kept.
            didSendClearUserEvent = true
            NXToySessionManager.getInstance().onUpdateUser(null)
        }
    }

    fun getCachedAccount(guid: String): NXToySession? {
        // Each lookup parses the whole stored list again; matching is by userId only.
        return getCachedAccountList().find { it.userId == guid }
    }

    fun getCachedAccountDisplayEmail(guid: String): String? {
        return readMetadataValue(guid, INAPP_ACCOUNT_METADATA_DISPLAY_EMAIL)
    }

    fun getCachedAccountDisplayName(guid: String): String? {
        // A name set through setCachedAccountDisplayName takes precedence over the one copied from
        // the session. Unlike the email, neither value is trimmed or blank-checked here.
        val metadata = getCachedAccountMetadata(guid)
        return metadata[INAPP_ACCOUNT_METADATA_CUSTOM_DISPLAY_NAME]
            ?: metadata[INAPP_ACCOUNT_METADATA_DISPLAY_NAME]
    }

    fun getCachedAccountList(): List<NXToySession> {
        val originalJsonString = preferences.getString(INAPP_ACCOUNT_INFO_LIST, null) ?: "[]"
        // No stored list reads as "[]", and a null parse result gives an empty list.
        return NXPJsonUtil.fromObject<List<NXToySession>>(originalJsonString) ?: listOf()
    }

    fun getCachedCount(): Int {
        return getCachedAccountList().size
    }

    fun getTokenRefreshedAccount(): NXToySession? {
        // getAndSet(null) hands out a refreshed account at most once; a second call returns null
        // until another refresh arrives.
        return tokenRefreshedSession.getAndSet(null).also { session ->
            ToyLog.dd("$TAG getTokenRefreshedAccount - userId: ${session?.userId}")
        }
    }

    fun initialize(applicationContext: Context) {
        ToyLog.dd("$TAG initialize")
        preferences = NXPEncryptedSharedPreferences(applicationContext, "encryptedInAppAccountInfoPref")
        maxCacheableCount = NXPApplicationConfigManager.getInstance().getInAppLoginMaxCacheCount()
        inAppLoginAutoCacheEnabled = NXPApplicationConfigManager.getInstance().getInAppLoginAutoCacheEnabled()
        ToyLog.dd("$TAG initialize - maxCacheableCount: $maxCacheableCount, inAppLoginAutoCacheEnabled: $inAppLoginAutoCacheEnabled")
        addToySessionObserver()
        addToyTokenUpdateObserver()
    }

    fun isCachedAccount(guid: String): Boolean {
        return getCachedAccountList().any { it.userId == guid }
    }

    fun isInAppLoginAutoCacheEnabled(): Boolean {
        return inAppLoginAutoCacheEnabled
    }

    fun maxCacheableCount(): Int {
        return maxCacheableCount
    }

    fun migrateInAppAccountCache(session: NXToySession) {
        synchronized(this) {
            ToyLog.dd("$TAG migrateInAppAccountCache - userId: ${session.userId}")
            saveInAppAccountCache(session)
            // The migrated flag is set only after the save, and both steps happen under the same
            // lock.
            getEditor().putBoolean(INAPP_ACCOUNT_ALREADY_MIGRATED, true).commit()
        }
    }

    fun removeAllCachedAccount() {
        synchronized(this) {
            ToyLog.dd("$TAG removeAllCachedAccount")
            // Clears the list and all metadata in one commit, then tells observers the list is
            // empty.
            getEditor()
                .remove(INAPP_ACCOUNT_INFO_LIST)
                .remove(INAPP_ACCOUNT_METADATA_MAP)
                .commit()
            notifyToObserver(emptyList())
        }
    }

    fun removeCachedAccount(session: NXToySession) {
        synchronized(this) {
            val cached = getCachedAccountList().toMutableList()
            // Matching uses NXToySession equality. The list is rewritten, the metadata dropped and
            // observers notified even when nothing matched.
            val removed = cached.remove(session)

            ToyLog.dd("$TAG removeCachedAccount - userId: ${session.userId}, removed: $removed, remainingCount: ${cached.size}")
            getEditor().putString(INAPP_ACCOUNT_INFO_LIST, NXJsonUtil.toJsonString(cached) ?: "[]").commit()
            removeCachedAccountMetadata(session.userId)
            notifyToObserver(cached.toList())
        }
    }

    fun removeObserver(observer: NXPInAppAccountObserver) {
        inAppAccountObserverList.remove(observer)
    }

    fun saveInAppAccountCache(session: NXToySession) {
        synchronized(this) {
            val cached = getCachedAccountList().toMutableList()
            // The cap applies only to sessions not already in the list. With a cap of 3 and [A, B,
            // C] stored, saving B is allowed, but saving a new D is skipped. This check runs
            // before the same-member removal below, so a full list also skips a new session that
            // would have replaced an entry.
            if (
                cached.size >= maxCacheableCount &&
                !cached.contains(session)
            ) {
                ToyLog.e(Authentication.AUTHENTICATION, "$TAG saveInAppAccountCache - skipped by maxCacheableCount, userId: ${session.userId}, currentCount: ${cached.size}, maxCacheableCount: $maxCacheableCount")
                return
            }
            // Removing the old copy before inserting at index 0 moves a re-saved account to the
            // front. For example, saving B into [A, B, C] gives [B, A, C].
            cached.remove(session)

            // Drop another cached entry for the same auto sign-in member
            if (session.memberSNForAutoSignIn > 0L) {
                // With a positive member number, one other entry that has the same number is
                // dropped. For example, a new E with 42 replaces a stored A with 42, and E goes
                // first.
                val existingAccount = cached.find { it.memberSNForAutoSignIn == session.memberSNForAutoSignIn }
                if (existingAccount != null) {
                    cached.remove(existingAccount)
                }
            }
            cached.add(0, session)
            getEditor().putString(INAPP_ACCOUNT_INFO_LIST, NXJsonUtil.toJsonString(cached) ?: "[]").commit()
            ToyLog.dd("$TAG saveInAppAccountCache - userId: ${session.userId}, totalCount: ${cached.size}")
            notifyToObserver(cached.toList())
        }
    }

    fun setCachedAccountDisplayName(guid: String, displayName: String): Boolean {
        synchronized(this) {
            val metadataMap = getCachedAccountMetadataMap()
            val metadata = metadataMap[guid]?.toMutableMap() ?: mutableMapOf()
            metadata[INAPP_ACCOUNT_METADATA_CUSTOM_DISPLAY_NAME] = displayName
            metadataMap[guid] = metadata
            saveCachedAccountMetadataMap(metadataMap)

            ToyLog.dd("$TAG setCachedAccountDisplayName - guid: $guid, customDisplayName: $displayName")
            // The result is true on every path that returns; there is no check that the guid
            // belongs to a cached account.
            return true
        }
    }

    fun updateCachedAccount(session: NXToySession) {
        synchronized(this) {
            val cached = getCachedAccountList().toMutableList()
            val index = cached.indexOf(session)
            // The matching entry is replaced in place, which keeps list order. When nothing
            // matches, nothing is written and observers are not notified.
            if (index >= 0) {
                cached[index] = session
                getEditor().putString(INAPP_ACCOUNT_INFO_LIST, NXJsonUtil.toJsonString(cached) ?: "[]").commit()
                ToyLog.dd("$TAG updateCachedAccount - userId: ${session.userId}, index: $index")
                notifyToObserver(cached.toList())
            }
        }
    }
}
