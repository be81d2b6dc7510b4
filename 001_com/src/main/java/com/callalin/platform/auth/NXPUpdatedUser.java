/*
 * Holds one snapshot of a signed-in account's identifiers, tokens and profile data. The data is
 * written once through the nested Builder and read afterwards only through getters. The outer
 * class has a private constructor and no setters, so Builder.build is the only way to get an
 * instance, and it copies every builder field into a new object. Nothing is checked or required: a
 * field left unset stays null, except serverMemType, which stays -1. The map, the list and the
 * nested info objects are assigned as references, so the builder, the built object and any caller
 * of a getter all share the same instances.
 */
package com.callalin.platform.auth;

import com.callalin.core.session.NXPSignInResultType;
import com.callalin.core.session.model.NXToyTerm;

import java.util.List;
import java.util.Map;

import kr.co.callalin.npaccount.auth.result.internal.model.ArenaUserInfo;
import kr.co.callalin.npaccount.auth.result.internal.model.NJUserInfo;

/**
 * Read-only after build, since all state is private and only getters are exposed; to change a
 * value, build a new instance.
 */
public final class NXPUpdatedUser {
    private ArenaUserInfo arenaUserInfo;
    private String displayName;
    private String email;
    private String externalAuthId;
    private String externalAuthToken;
    private Map<String, Object> gamaniaUserInfo;
    private List<NXToyTerm> loginTermsList;
    /**
     * Boxed so that "not set" can be null; unboxing it to int without a null check throws
     * NullPointerException.
     */
    private Integer loginType;
    private String maskedEmail;
    private String memId;
    private Long memberSNForAutoSignIn;
    private NJUserInfo njUserInfo;
    private String name;
    private Integer nexonAuthLevel;
    private String nexonNickName;
    /**
     * Boxed like loginType, so it is null unless the builder was given a value.
     */
    private Long nexonSN;
    private String npToken;
    private String npaCode;
    private String platformUserIdForAutoSignIn;
    /**
     * Primitive, so it cannot be null; -1 marks the case where no value was supplied.
     */
    private int serverMemType;
    private String sessionToken;
    private NXPSignInResultType signInResultType;
    private String signUpCountry;
    private String userId;
    private String userMasterKey;

    /**
     * Sets the -1 default here. build overwrites it straight away with the builder's value, which
     * also defaults to -1, so an instance built without setServerMemType still reports -1.
     */
    private NXPUpdatedUser(){
        this.serverMemType = -1;
    }

    public ArenaUserInfo getArenaUserInfo() {
        return this.arenaUserInfo;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getEmail() {
        return this.email;
    }

    public String getExternalAuthId() {
        return this.externalAuthId;
    }

    public String getExternalAuthToken() {
        return this.externalAuthToken;
    }

    /**
     * Returns the same map object the builder received, not a copy, so changes made through it are
     * seen by every holder of this instance.
     */
    public Map<String, Object> getGamaniaUserInfo() {
        return this.gamaniaUserInfo;
    }

    /**
     * Same sharing as getGamaniaUserInfo: the list is the one passed to setLoginTermsList, and it
     * is null if that setter was never called.
     */
    public List<NXToyTerm> getLoginTermsList() {
        return this.loginTermsList;
    }

    /**
     * May return null; a caller assigning this to an int must check first.
     */
    public Integer getLoginType() {
        return this.loginType;
    }

    public String getMaskedEmail() {
        return this.maskedEmail;
    }

    public String getMemId() {
        return this.memId;
    }

    public Long getMemberSNForAutoSignIn() {
        return this.memberSNForAutoSignIn;
    }

    public NJUserInfo getNJUserInfo() {
        return this.njUserInfo;
    }

    public String getName() {
        return this.name;
    }

    public Integer getNexonAuthLevel() {
        return this.nexonAuthLevel;
    }

    public String getNexonNickName() {
        return this.nexonNickName;
    }

    public Long getNexonSN() {
        return this.nexonSN;
    }

    public String getNpToken() {
        return this.npToken;
    }

    public String getNpaCode() {
        return this.npaCode;
    }

    public String getPlatformUserIdForAutoSignIn() {
        return this.platformUserIdForAutoSignIn;
    }

    /**
     * Returns -1 when setServerMemType was never called on the builder; any other value came from
     * that setter unchanged.
     */
    public int getServerMemType() {
        return this.serverMemType;
    }

    public String getSessionToken() {
        return this.sessionToken;
    }

    public NXPSignInResultType getSignInResultType() {
        return this.signInResultType;
    }

    public String getSignUpCountry() {
        return this.signUpCountry;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserMasterKey() {
        return this.userMasterKey;
    }

    /**
     * Mutable accumulator. Every setter stores its argument as given, including null, and returns
     * this so calls can be chained. Calling a setter twice keeps only the last value.
     */
    public static class Builder {
        private ArenaUserInfo arenaUserInfo;
        private String displayName;
        private String email;
        private String externalAuthId;
        private String externalAuthToken;
        private Map<String, Object> gamaniaUserInfo;
        private List<NXToyTerm> loginTermsList;
        private Integer loginType;
        private String maskedEmail;
        private String memId;
        private Long memberSNForAutoSignIn;
        private NJUserInfo njUserInfo;
        private String name;
        private Integer nexonAuthLevel;
        private String nexonNickName;
        private Long nexonSN;
        private String npToken;
        private String npaCode;
        private String platformUserIdForAutoSignIn;
        /**
         * Default matches the outer constructor, so leaving this unset and calling build gives -1
         * rather than 0.
         */
        private int serverMemType = -1;
        private String sessionToken;
        private NXPSignInResultType signInResultType;
        private String signUpCountry;
        private String userId;
        private String userMasterKey;

        public Builder setArenaUserInfo(ArenaUserInfo arenaUserInfo) {
            this.arenaUserInfo = arenaUserInfo;
            return this;
        }

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setExternalAuthId(String externalAuthId) {
            this.externalAuthId = externalAuthId;
            return this;
        }

        public Builder setExternalAuthToken(String externalAuthToken) {
            this.externalAuthToken = externalAuthToken;
            return this;
        }

        /**
         * Stored by reference; later changes the caller makes to this map also show up in any
         * object built from this builder.
         */
        public Builder setGamaniaUserInfo(Map<String, Object> gamaniaUserInfo) {
            this.gamaniaUserInfo = gamaniaUserInfo;
            return this;
        }

        public Builder setLoginTermsList(List<NXToyTerm> loginTermsList) {
            this.loginTermsList = loginTermsList;
            return this;
        }

        public Builder setLoginType(Integer loginType) {
            this.loginType = loginType;
            return this;
        }

        public Builder setMaskedEmail(String maskedEmail) {
            this.maskedEmail = maskedEmail;
            return this;
        }

        public Builder setMemId(String memId) {
            this.memId = memId;
            return this;
        }

        public Builder setMemberSNForAutoSignIn(Long memberSNForAutoSignIn) {
            this.memberSNForAutoSignIn = memberSNForAutoSignIn;
            return this;
        }
        public Builder setNJUserInfo(NJUserInfo njUserInfo) {
            this.njUserInfo = njUserInfo;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }
        public Builder setNexonAuthLevel(Integer nexonAuthLevel) {
            this.nexonAuthLevel = nexonAuthLevel;
            return this;
        }
        public Builder setNexonNickName(String nexonNickName) {
            this.nexonNickName = nexonNickName;
            return this;
        }

        public Builder setNexonSN(Long nexonSN) {
            this.nexonSN = nexonSN;
            return this;
        }

        public Builder setNpToken(String npToken) {
            this.npToken = npToken;
            return this;
        }

        public Builder setNpaCode(String npaCode) {
            this.npaCode = npaCode;
            return this;
        }

        public Builder setPlatformUserIdForAutoSignIn(String platformUserIdForAutoSignIn) {
            this.platformUserIdForAutoSignIn = platformUserIdForAutoSignIn;
            return this;
        }

        /**
         * Takes a primitive, so "unset" can only be restored by passing -1 explicitly.
         */
        public Builder setServerMemType(int serverMemType) {
            this.serverMemType = serverMemType;
            return this;
        }

        public Builder setSessionToken(String sessionToken) {
            this.sessionToken = sessionToken;
            return this;
        }

        public Builder setSignInResultType(NXPSignInResultType signInResultType) {
            this.signInResultType = signInResultType;
            return this;
        }

        public Builder setSignUpCountry(String signUpCountry) {
            this.signUpCountry = signUpCountry;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setUserMasterKey(String userMasterKey) {
            this.userMasterKey = userMasterKey;
            return this;
        }

        /**
         * Each call creates a fresh object from the builder's current state, so the builder can be
         * changed and built again without touching earlier results. An untouched builder yields an
         * object whose fields are all null and whose serverMemType is -1.
         */
        public NXPUpdatedUser build() {
            NXPUpdatedUser updatedUser = new NXPUpdatedUser();
            updatedUser.userId = userId;
            updatedUser.npToken = npToken;
            updatedUser.npaCode = npaCode;
            updatedUser.userMasterKey = userMasterKey;
            updatedUser.loginType = loginType;
            updatedUser.loginTermsList = loginTermsList;
            updatedUser.email = email;
            updatedUser.externalAuthId = externalAuthId;
            updatedUser.externalAuthToken = externalAuthToken;
            updatedUser.name = name;
            updatedUser.displayName = displayName;
            updatedUser.maskedEmail = maskedEmail;
            updatedUser.nexonSN = nexonSN;
            updatedUser.nexonAuthLevel = nexonAuthLevel;
            updatedUser.nexonNickName = nexonNickName;
            updatedUser.memberSNForAutoSignIn = memberSNForAutoSignIn;
            updatedUser.sessionToken = sessionToken;
            updatedUser.signInResultType = signInResultType;
            updatedUser.gamaniaUserInfo = gamaniaUserInfo;
            updatedUser.njUserInfo = njUserInfo;
            updatedUser.arenaUserInfo = arenaUserInfo;
            updatedUser.platformUserIdForAutoSignIn = platformUserIdForAutoSignIn;
            updatedUser.memId = memId;
            updatedUser.signUpCountry = signUpCountry;
            // Copied after construction, so this replaces the constructor's -1 with whatever the
            // builder holds, which is -1 again unless it was set.
            updatedUser.serverMemType = serverMemType;
            return updatedUser;
        }
    }
}
