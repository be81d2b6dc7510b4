/*
 * Keeps the signed-in user's session as a single process-wide instance, held in memory and
 * mirrored as JSON in encrypted shared preferences under separate keys: main session,
 * one-time-password user session, per-SNS enabled flags and SNS user info. initialize must run
 * first, because it opens the preference store, loads the in-memory values and subscribes to token
 * events. Changes arrive through the user, token and credential callbacks. onUpdateUser merges
 * non-null fields into a copy or a fresh session, swaps it in, picks the preference key that
 * stores it, and notifies observers: onChange for a new user or sign-out, onUpdate otherwise. A
 * request credential built from user id and token is cached under sessionLock and dropped whenever
 * either of them changes.
 */
package com.callalin.core.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.callalin.core.preference.NXPEncryptedSharedPreferences;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.interfaces.NXPPendingAuthRequestCredentialEvent;
import com.callalin.core.requestpostman.interfaces.NXPToyTokenUpdateEvent;
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential;
import com.callalin.core.session.model.NXToyTerm;
import com.callalin.core.session.model.NXToyUserInfo;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.core.networking.NXPToyTokenEventPublisherImpl;
import com.callalin.core_ktx.core.networking.interfaces.NXPToyTokenEventPublisher;
import com.callalin.platform.auth.NXPUpdatedUser;
import com.callalin.platform.auth.NXPUserUpdateEvent;
import com.callalin.platform.auth.model.NXPPendingAuthenticationInfo;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kr.co.callalin.npaccount.auth.result.internal.model.ArenaUserInfo;
import kr.co.callalin.npaccount.auth.result.internal.model.NJUserInfo;

public class NXToySessionManager implements NXPUserUpdateEvent, NXPPendingAuthRequestCredentialEvent, NXPToyTokenUpdateEvent {

    /**
     * Preference keys; unlike the other three, the value under KEY_OTP_USER_SESSION is never
     * cached in a field and is parsed from storage on every read.
     */
    private static final String KEY_SESSION = "toy";
    private static final String KEY_SNS_USER_INFO = "snsUserinfo";
    private static final String KEY_SNS_STATUS = "snsStatus";
    private static final String KEY_OTP_USER_SESSION = "toyOtpUserSession";
    /**
     * volatile makes the double-checked locking in getInstance work, so another thread never sees
     * a reference to a partly constructed instance.
     */
    private static volatile NXToySessionManager instance;

    /**
     * Assigned only in initialize; every method that reads or writes preferences depends on it.
     */
    private SharedPreferences preference;
    /**
     * Starts as an empty session so reads before loadSession still get an object; onUpdateUser
     * replaces the reference rather than mutating it.
     */
    private NXToySession currentSession = new NXToySession();
    private NXToyUserInfo snsUserinfo;
    /**
     * Keys are SNS codes written as decimal strings, e.g. code 3 is stored under "3", matching the
     * lookup in getSnsEnable.
     */
    private HashMap<String, Boolean> snsEnableMap;
    private final NXPToyTokenEventPublisher toyTokenUpdateObserver = NXPToyTokenEventPublisherImpl.INSTANCE;

    private NXPPendingAuthenticationInfo pendingAuthenticationInfo;
    private NXPProviderAuthenticationInfo lastNexonSNAuthenticationInfo;

    /**
     * Dropping the cache makes the next getAuthRequestCredential rebuild it from the current user
     * id and token.
     */
    private void clearAuthRequestCredential() {
        synchronized (sessionLock) {
            authRequestCredential = null;
        }
    }

    /**
     * Lazily built cache; removeSession clears it without taking the lock itself, but its only
     * caller, onUpdateUser, already holds sessionLock.
     */
    private NXPAuthRequestCredential authRequestCredential = null;

    /**
     * Guards replacement of currentSession and every change to authRequestCredential.
     */
    private final Object sessionLock = new Object();

    /**
     * Iteration works on a snapshot, so an observer can add or remove itself during a dispatch
     * without breaking the loop.
     */
    private final List<NXPToySessionObserver> sessionObserverList = new CopyOnWriteArrayList<>();

    /**
     * onChange marks a different user or a sign-out, in which case the session passed is null.
     */
    private void dispatchSessionChangeEvent(NXToySession session) {
        for (NXPToySessionObserver obs : sessionObserverList)
            obs.onChange(session);
    }

    private void dispatchSessionUpdateEvent(NXToySession session) {
        for (NXPToySessionObserver obs : sessionObserverList)
            obs.onUpdate(session);
    }

    /**
     * Each call opens a new editor; every write in this class ends with commit, which writes
     * synchronously.
     */
    private SharedPreferences.Editor getEditor() {
        return preference.edit();
    }

    public static NXToySessionManager getInstance() {
        if (instance == null) {
            synchronized (NXToySessionManager.class) {
                if (instance == null) {
                    instance = new NXToySessionManager();
                }
            }
        }
        return instance;
    }

    private NXToySessionManager() {
    }

    /**
     * Missing keys fall back to "{}", so each value is parsed from an empty JSON object when
     * nothing was saved; the TypeToken keeps the Map<String, Boolean> element types for the
     * parser.
     */
    private void loadSession() {
        currentSession = NXJsonUtil.fromObject(preference.getString(KEY_SESSION, "{}"), NXToySession.class);
        Type mapType = new TypeToken<HashMap<String, Boolean>>() {
        }.getType();
        snsEnableMap = (HashMap<String, Boolean>) NXJsonUtil.fromObject(preference.getString(KEY_SNS_STATUS, "{}"), mapType);
        snsUserinfo = NXJsonUtil.fromObject(preference.getString(KEY_SNS_USER_INFO, "{}"), NXToyUserInfo.class);
    }

    /**
     * A null guid applies the token to whoever is signed in; otherwise the ids must match, e.g.
     * guid "A" while user "B" is current is ignored.
     */
    private boolean needUpdateToUser(String guid) {
        if (guid == null) {
            return true;
        }

        return guid.equals(currentSession.getUserId());
    }

    /**
     * Starts from the stored OTP session and overlays only this update's user id, login type and
     * auto sign-in fields; the merged main session is not written here. A null update puts null,
     * which SharedPreferences treats as removing the key.
     */
    private void onUpdateOtpUser(NXPUpdatedUser nxpUpdatedUser) {
        synchronized (sessionLock) {
            if (nxpUpdatedUser != null) {
                NXToySession session = getOtpUserSession().copy();

                // Written unconditionally, unlike the fields below, so an update without a user id
                // clears it in the OTP session.
                session.setUserId(nxpUpdatedUser.getUserId());

                Integer loginType = nxpUpdatedUser.getLoginType();

                if (loginType != null) {
                    session.setType(loginType);
                }

                Long memberSN = nxpUpdatedUser.getMemberSNForAutoSignIn();

                if (memberSN != null) {
                    session.setMemberSNForAutoSignIn(memberSN);
                }

                String platformId = nxpUpdatedUser.getPlatformUserIdForAutoSignIn();

                if (platformId != null) {
                    session.setPlatformUserIdForAutoSignIn(platformId);
                }

                getEditor().putString(KEY_OTP_USER_SESSION, NXJsonUtil.toJsonString(session)).commit();
            } else {
                getEditor().putString(KEY_OTP_USER_SESSION, null).commit();
            }
        }
    }

    /**
     * Callers hold sessionLock. Empty objects are written back instead of removing keys, so a
     * later loadSession parses empty values.
     */
    private void removeSession() {
        currentSession = new NXToySession();
        authRequestCredential = null;
        snsEnableMap.clear();
        snsUserinfo = new NXToyUserInfo();
        getEditor()
                .putString(KEY_SESSION, NXJsonUtil.toJsonString(currentSession))
                .putString(KEY_SNS_STATUS, NXJsonUtil.toJsonString(snsEnableMap))
                .putString(KEY_SNS_USER_INFO, NXJsonUtil.toJsonString(snsUserinfo)).commit();
    }

    //NXPToySessionObserver
    public void addToySessionObserver(NXPToySessionObserver observer) {
        // Duplicates are rejected by equals, so each observer receives an event once.
        if (sessionObserverList.contains(observer)) {
            ToyLog.d("Already exist. observer:" + observer);
            return;
        }
        sessionObserverList.add(observer);
    }

    public void removeToySessionObserver(NXPToySessionObserver observer) {
        sessionObserverList.remove(observer);
    }

    public void addToyTokenUpdateEventListener() {
        // initialize already registers this manager for onUpdateToken and onDeleteToken through
        // the shared publisher.
        toyTokenUpdateObserver.addToyTokenUpdateEventObserver(this);
    }

    public int getAuthProviderCode() {
        // A valid login type in the stored OTP session takes priority over the main session's
        // type.
        int type = getOtpUserSession().getType();

        if (NXToyLoginType.isValidLoginType(type)) {
            return type;
        } else {
            return getSession().getType();
        }
    }

    public NXPAuthRequestCredential getAuthRequestCredential() {
        synchronized (sessionLock) {
            // Built on demand from the current user id and token; it stays until discarded,
            // replaced by onUpdateCredential, or cleared by a user id or token change or sign-out.
            if (authRequestCredential == null) {
                authRequestCredential = new NXPAuthRequestCredential(currentSession.getUserId(), currentSession.getNptoken());
            }
            return authRequestCredential;
        }
    }

    public NXPProviderAuthenticationInfo getLastNexonAuthenticationInfo() {
        return lastNexonSNAuthenticationInfo;
    }

    public NXToySession getOtpUserSession() {
        // Parses on every call, so each caller gets its own object and changes to it are not
        // stored unless written back.
        return NXJsonUtil.fromObject(preference.getString(KEY_OTP_USER_SESSION, "{}"), NXToySession.class);
    }

    public NXPPendingAuthenticationInfo getPendingAuthenticationInfo() {
        return pendingAuthenticationInfo;
    }

    public NXToySession getSession() {
        synchronized (sessionLock) {
            // The lock only orders this read against the swap in onUpdateUser; callers keep a
            // reference that does not follow later updates.
            return currentSession;
        }
    }

    public boolean getSnsEnable(int snsCode) {
        // A code never set reads as false.
        Boolean ret = snsEnableMap.get(String.valueOf(snsCode));
        if (ret == null) {
            return false;
        }
        return ret;
    }

    public NXToyUserInfo getSnsUserInfo() {
        return snsUserinfo;
    }

    public NXToySession getValidSession() {
        NXToySession session = getSession();
        // Treats the session as invalid when no login type is set or the token is null or empty.
        if (session.getType() == NXToyLoginType.LoginTypeNotLogined.getValue() || NXStringUtil.isNullOrEmpty(session.getNptoken())) {
            return null;
        }
        return session;
    }

    public void initialize(Context context) {
        // loadSession runs under the lock so no callback can swap currentSession while the stored
        // values are being read.
        preference = new NXPEncryptedSharedPreferences(context, "encryptedSessionPref");
        synchronized (sessionLock) {
            loadSession();
        }
        // The session keeps the token the servers renew or drop.
        addToyTokenUpdateEventListener();
    }

    @Override
    public void onDeleteToken(String guid, String npToken) {
        ToyLog.dd("onDeleteToken guid:" + guid);

        // A null current token is compared as "", so only a delete for the token now held signs
        // the user out; guid is only logged.
        String currentToken = currentSession.getNptoken();

        if (npToken.equals(currentToken == null ? "" : currentToken)) {
            onUpdateUser(null);
        }
    }

    @Override
    public void onDiscardCredential() {
        clearAuthRequestCredential();
    }

    @Override
    public void onUpdateCredential(NXPAuthRequestCredential credential) {
        synchronized (sessionLock) {
            // A credential supplied from outside replaces the cache and is returned as-is until
            // cleared.
            authRequestCredential = credential;
        }
    }

    @Override
    public void onUpdatePendingAuthInfo(NXPPendingAuthenticationInfo authenticationInfo) {
        // Stored without the lock, as is the provider info set in
        // updateLastNexonAuthenticationInfo.
        pendingAuthenticationInfo = authenticationInfo;
    }

    @Override
    public void onUpdateToken(String guid, String npToken) {
        ToyLog.dd("onUpdateToken guid:" + guid);

        if (needUpdateToUser(guid)) {
            // The update carries only the token, so onUpdateUser copies the current session,
            // changes the token, drops the cached credential and sends onUpdate.
            NXPUpdatedUser nxpUpdatedUser = new NXPUpdatedUser.Builder()
                    .setNpToken(npToken)
                    .build();
            onUpdateUser(nxpUpdatedUser);
        }
    }

    @Override
    public void onUpdateUser(NXPUpdatedUser user) {
        synchronized (sessionLock) {
            if (user != null) {
                String userId = currentSession.getUserId();
                String updatedUserId = user.getUserId();

                boolean renewSession = false;

                // getOrEmpty makes null and "" equal; e.g. current "A" and update "B" start a
                // fresh session holding only the update's fields, which later triggers onChange.
                if (updatedUserId != null && !(NXStringUtil.getOrEmpty(updatedUserId).equals(NXStringUtil.getOrEmpty(userId)))) {
                    renewSession = true;
                }

                NXToySession session;

                if (renewSession) {
                    session = new NXToySession();
                } else {
                    session = currentSession.copy();
                }

                // UserId
                if (updatedUserId != null) {
                    // Each field below follows one rule: a null value in the update keeps the
                    // session's value, so an update can set fields but never clear them.
                    session.setUserId(updatedUserId);
                }

                // NPToken
                String npToken = user.getNpToken();
                if (npToken != null) {
                    session.setNPToken(npToken);
                }

                // NPACode
                String npaCode = user.getNpaCode();
                if (npaCode != null) {
                    session.setNpaCode(npaCode);
                }

                // UMKey
                String umKey = user.getUserMasterKey();
                if (umKey != null) {
                    session.setUMKey(umKey);
                }

                // Type
                Integer loginType = user.getLoginType();
                if (loginType != null) {
                    session.setType(loginType);
                    // Only main provider types are recorded as the last login type in the common
                    // preferences.
                    if (NXToyLoginType.isMainProviderType(loginType)) {
                        NXToyCommonPreferenceController.getInstance().setLastLoginType(loginType);
                    }
                }

                List<NXToyTerm> termList = user.getLoginTermsList();
                if (termList != null) {
                    session.setLoginTermsList(termList);
                }

                // Email
                String email = user.getEmail();
                if (email != null) {
                    session.setEmailId(email);
                }

                // ExternalAuthId
                String extAuth = user.getExternalAuthId();
                if (extAuth != null) {
                    session.setExternalAuthId(extAuth);
                }

                // ExternalToken
                String extToken = user.getExternalAuthToken();
                if (extToken != null) {
                    session.setExternalAuthToken(extToken);
                }

                // Name
                String name = user.getName();
                if (name != null) {
                    session.setName(name);
                }

                // DisplayName
                String displayName = user.getDisplayName();
                if (displayName != null) {
                    session.setDisplayName(displayName);
                }

                // MaskedEmailId
                String memail = user.getMaskedEmail();
                if (memail != null) {
                    session.setMaskedEmailId(memail);
                }

                // SN
                Long sn = user.getNexonSN();
                if (sn != null) {
                    session.setNexonSn(sn);
                }

                // AuthLevel
                Integer authLevel = user.getNexonAuthLevel();
                if (authLevel != null) {
                    session.setNexonAuthLevel(authLevel);
                }

                // NickName
                String nickName = user.getNexonNickName();
                if (nickName != null) {
                    session.setNexonNickName(nickName);
                }

                // SessionToken
                String sessionToken = user.getSessionToken();
                if (sessionToken != null) {
                    session.setSessionToken(sessionToken);
                }

                // SignInResultType
                NXPSignInResultType signInResultType = user.getSignInResultType();
                if (signInResultType != null) {
                    session.setSignInResultType(signInResultType);
                }

                // GamaniaUserInfo
                Map<String, Object> gamaniaUserInfo = user.getGamaniaUserInfo();
                if (gamaniaUserInfo != null) {
                    session.setGamaniaUserInfo(gamaniaUserInfo);
                }

                // NJUserInfo
                NJUserInfo njUserInfo = user.getNJUserInfo();
                if (njUserInfo != null) {
                    session.setNJUserInfo(njUserInfo);
                }

                ArenaUserInfo arenaUserInfo = user.getArenaUserInfo();
                if (arenaUserInfo != null) {
                    session.setArenaUserInfo(arenaUserInfo);
                }

                String memId = user.getMemId();

                if (memId != null) {
                    session.setMemId(memId);
                }

                String signUpCountry = user.getSignUpCountry();

                if (signUpCountry != null) {
                    session.setSignUpCountry(signUpCountry);
                }

                int serverMemType = user.getServerMemType();

                // -1 marks an int field that the update did not set.
                if (serverMemType != -1) {
                    session.setServerMemType(serverMemType);
                }

                currentSession = session;

                // Cleared whenever an id or token is supplied, even if it equals the old value.
                if (updatedUserId != null || npToken != null) {
                    authRequestCredential = null;
                }

                Long autoSignInSn = null;
                String autoSignInPlatformId = null;

                // Auto sign-in values normally come from the stored OTP session, and only when it
                // has a login type; a renewed session takes the update's values instead, even if
                // they are null.
                if (getOtpUserSession().getType() != NXToyLoginType.LoginTypeNotLogined.getValue()) {
                    autoSignInSn = getOtpUserSession().getMemberSNForAutoSignIn();
                    autoSignInPlatformId = getOtpUserSession().getPlatformUserIdForAutoSignIn();
                }

                if (renewSession) {
                    autoSignInSn = user.getMemberSNForAutoSignIn();
                    autoSignInPlatformId = user.getPlatformUserIdForAutoSignIn();
                }

                // With no serial and an empty platform id, the OTP key is cleared and the session
                // is saved under KEY_SESSION; otherwise the OTP key is written and KEY_SESSION
                // removed, so a single key holds the session.
                if (autoSignInSn == null && !NXStringUtil.isNotEmpty(autoSignInPlatformId)) {
                    onUpdateOtpUser(null);
                    getEditor().putString(KEY_SESSION, NXJsonUtil.toJsonString(currentSession)).commit();
                } else {
                    onUpdateOtpUser(user);
                    getEditor().remove(KEY_SESSION).commit();
                }

                // Observers run while sessionLock is held, so a slow observer delays every other
                // session read and update.
                if (renewSession) {
                    dispatchSessionChangeEvent(currentSession);
                } else {
                    dispatchSessionUpdateEvent(currentSession);
                }

            } else {
                // The type is saved before the reset so onChange(null) fires only when someone was
                // signed in; a second sign-out sends nothing.
                int loginTypeBackup = currentSession.getType();
                removeSession();
                onUpdateOtpUser(null);
                if (loginTypeBackup != NXToyLoginType.LoginTypeNotLogined.getValue()) {
                    dispatchSessionChangeEvent(null);
                }
            }
        }
    }

    // Sns enable map
    public void setSnsEnable(int snsCode, boolean enable) {
        // Each change rewrites the whole map under KEY_SNS_STATUS.
        snsEnableMap.put(String.valueOf(snsCode), enable);
        getEditor().putString(KEY_SNS_STATUS, NXJsonUtil.toJsonString(snsEnableMap)).commit();
    }

    public void setSnsUserInfo(NXToyUserInfo userInfo) {
        snsUserinfo = userInfo;
        getEditor().putString(KEY_SNS_USER_INFO, NXJsonUtil.toJsonString(snsUserinfo)).commit();
    }

    @Override
    public String toString() {
        // SNS flags are copied in insertion order ahead of the session, preference and user info
        // entries, and all of it becomes one JSON string.
        Map<String, Object> m = new LinkedHashMap<>();
        if (snsEnableMap != null) {
            for (String key : snsEnableMap.keySet()) {
                m.put(key, snsEnableMap.get(key));
            }
        }
        m.put("session", currentSession.toString());
        m.put("preference", preference.toString());
        m.put("snsUserInfo", snsUserinfo.toMap());
        return NXJsonUtil.toJsonString(m);
    }

    public void updateLastNexonAuthenticationInfo(NXPProviderAuthenticationInfo authenticationInfo) {
        // Kept only in memory; initialize loads nothing into it, so it is lost when the process
        // ends.
        lastNexonSNAuthenticationInfo = authenticationInfo;
    }
}
