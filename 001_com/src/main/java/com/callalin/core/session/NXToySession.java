package com.callalin.core.session;

import androidx.annotation.NonNull;

import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.session.model.NXToyTerm;
import com.callalin.core.util.NXJsonUtil;

import java.util.List;
import java.util.Map;

import kr.co.callalin.npaccount.auth.result.internal.model.ArenaUserInfo;
import kr.co.callalin.npaccount.auth.result.internal.model.NJUserInfo;

/**
 * The signed-in user as the platform keeps it: ids, token, login type and the profile the sign-in
 * returned. Stored as JSON by NXToySessionManager; a new session is signed out.
 */
public class NXToySession {
    private String userId;
    private long npsn;
    private String nptoken;
    private String npaCode;
    private String umKey;
    private int type = NXToyLoginType.LoginTypeNotLogined.getValue();
    private List<NXToyTerm> loginTermsList;
    private String emailId;
    private String externalAuthId;
    private String externalAuthToken;
    private String name;
    private String displayName;
    private String maskedEmailId;
    private long nexonSn;
    private int nexonAuthLevel;
    private String nexonNickName;
    private String sessionToken;
    private NXPSignInResultType signInResultType;
    private Map<String, Object> gamaniaUserInfo;
    private NJUserInfo njUserInfo;
    private ArenaUserInfo arenaUserInfo;
    private String memId;
    private String signUpCountry;
    private int serverMemType = -1;
    /** 0 when no member number is stored (NUIService reads it as a long). */
    private Long memberSNForAutoSignIn = 0L;
    private String platformUserIdForAutoSignIn;

    /**
     * A copy made through JSON, so lists and maps are not shared with this session.
     */
    public NXToySession copy() {
        return NXJsonUtil.fromObject(NXJsonUtil.toJsonString(this), NXToySession.class);
    }

    /**
     * A copy that carries the given token.
     */
    public NXToySession copyWith(String npToken) {
        NXToySession session = copy();
        session.nptoken = npToken;
        return session;
    }

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public long getNpsn() { return npsn; }
    public String getNptoken() { return nptoken; }
    public void setNPToken(String nptoken) { this.nptoken = nptoken; }
    public String getNpaCode() { return npaCode; }
    public void setNpaCode(String npaCode) { this.npaCode = npaCode; }
    public String getUMKey() { return umKey; }
    public void setUMKey(String umKey) { this.umKey = umKey; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public List<NXToyTerm> getLoginTermsList() { return loginTermsList; }
    public void setLoginTermsList(List<NXToyTerm> loginTermsList) { this.loginTermsList = loginTermsList; }
    public String getEmailId() { return emailId; }
    public void setEmailId(String emailId) { this.emailId = emailId; }
    public String getExternalAuthId() { return externalAuthId; }
    public void setExternalAuthId(String externalAuthId) { this.externalAuthId = externalAuthId; }
    public String getExternalAuthToken() { return externalAuthToken; }
    public void setExternalAuthToken(String externalAuthToken) { this.externalAuthToken = externalAuthToken; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getMaskedEmailId() { return maskedEmailId; }
    public void setMaskedEmailId(String maskedEmailId) { this.maskedEmailId = maskedEmailId; }
    public long getNexonSn() { return nexonSn; }
    public void setNexonSn(long nexonSn) { this.nexonSn = nexonSn; }
    public int getNexonAuthLevel() { return nexonAuthLevel; }
    public void setNexonAuthLevel(int nexonAuthLevel) { this.nexonAuthLevel = nexonAuthLevel; }
    public String getNexonNickName() { return nexonNickName; }
    public void setNexonNickName(String nexonNickName) { this.nexonNickName = nexonNickName; }
    public String getSessionToken() { return sessionToken; }
    public void setSessionToken(String sessionToken) { this.sessionToken = sessionToken; }
    public NXPSignInResultType getSignInResultType() { return signInResultType; }
    public void setSignInResultType(NXPSignInResultType signInResultType) { this.signInResultType = signInResultType; }
    public Map<String, Object> getGamaniaUserInfo() { return gamaniaUserInfo; }
    public void setGamaniaUserInfo(Map<String, Object> gamaniaUserInfo) { this.gamaniaUserInfo = gamaniaUserInfo; }
    /** Whether a beanfun account is bound, as the Gamania user info sent with the sign-in tells it. */
    public boolean isBindBeanfun() {
        Object bound = gamaniaUserInfo == null ? null : gamaniaUserInfo.get("isBindBeanfun");
        return bound instanceof Boolean ? (Boolean) bound : Boolean.parseBoolean(String.valueOf(bound));
    }
    public NJUserInfo getNjUserInfo() { return njUserInfo; }
    public void setNJUserInfo(NJUserInfo njUserInfo) { this.njUserInfo = njUserInfo; }
    public ArenaUserInfo getArenaUserInfo() { return arenaUserInfo; }
    public void setArenaUserInfo(ArenaUserInfo arenaUserInfo) { this.arenaUserInfo = arenaUserInfo; }
    public String getMemId() { return memId; }
    public void setMemId(String memId) { this.memId = memId; }
    public String getSignUpCountry() { return signUpCountry; }
    public void setSignUpCountry(String signUpCountry) { this.signUpCountry = signUpCountry; }
    public int getServerMemType() { return serverMemType; }
    public void setServerMemType(int serverMemType) { this.serverMemType = serverMemType; }
    public Long getMemberSNForAutoSignIn() { return memberSNForAutoSignIn; }
    public void setMemberSNForAutoSignIn(Long memberSNForAutoSignIn) { this.memberSNForAutoSignIn = memberSNForAutoSignIn; }
    public String getPlatformUserIdForAutoSignIn() { return platformUserIdForAutoSignIn; }
    public void setPlatformUserIdForAutoSignIn(String platformUserIdForAutoSignIn) { this.platformUserIdForAutoSignIn = platformUserIdForAutoSignIn; }

    @NonNull
    @Override
    public String toString() {
        return NXJsonUtil.toJsonString(this);
    }
}
