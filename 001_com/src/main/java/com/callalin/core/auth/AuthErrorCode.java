package com.callalin.core.auth;

/**
 * Auth result codes, each keyed by its numeric server value. Numbers not listed here map to
 * Unknown.
 */
public enum AuthErrorCode {
    /**
     * Unknown
     */
    Unknown(-1),

    /**
     * Success
     */
    Success(0),

    /**
     * USING_NPSN_USER_NEED_RESOLVE
     */
    UsingNpsnUserNeedResolve(1202),

    /**
     * AUTH_BANNED_USER
     */
    AuthBannedUser(1204),
    /**
     * INACTIVE_ACCOUNT
     */
    InactiveAccount(1205),
    /**
     * NSRRS_BLOCK_IDENTITY_VERIFICATION
     */
    NsrrsBlockIdentityVerification(1206),
    /**
     * WITHDRAWAL_PROCESSING_BY_THE_USER
     */
    WithdrawalProcessingByTheUser(1301),

    /**
     * Need auth
     */
    /**
     * The token the request carried is no longer valid; the session's token is dropped.
     */
    InvalidAuth(2001),

    /**
     * The token the request carried has expired; a new one is issued and the request sent again.
     */
    TokenExpired(2002),

    NeedAuth(2012),

    /**
     * The sign-in passed human verification and must be sent again with the verification token.
     */
    NeedToSwapWithCfToken(2015),

    /**
     * NEED_CHANNELING_AGREE
     */
    NeedChannelingAgree(2091),
    /**
     * NOT_VERIFIED_KRPC_USER
     */
    NotVerifiedKrpcUser(2023),

    /**
     * INVALID_SIGN_UP_CREDENTIALS
     */
    InvalidSignUpCredentials(9401),

    /**
     * SERVICE_INFORMATION_NOT_FOUND
     */
    ServiceInformationNotFound(10119),
    /**
     * UNSUPPORTED_ENVIRONMENT
     */
    UnsupportedEnvironment(10120),
    /**
     * INVALID_QUERY_PARAMETER
     */
    InvalidQueryParameter(10201),

    /**
     * CAN_NOT_DELETE_GLOBAL_ACCOUNT
     */
    CanNotDeleteGlobalAccount(21032),
    /**
     * NOT_VERIFIED_ARENA_USER
     */
    NotVerifiedArenaUser(21033),

    /**
     * UnregisterNexonAccountFailed
     */
    UnregisterNexonAccountFailed(90020),
    /**
     * UnregisterNexonAccountCancel
     */
    UnregisterNexonAccountCancel(90021),
    /**
     * NotUsedGuestUserOrNotLoggedInUser
     */
    NotUsedGuestUserOrNotLoggedInUser(90022),
    /**
     * NexonAccountWithdrawalNotSupported
     */
    NexonAccountWithdrawalNotSupported(90029),
    /**
     * ArenaCSPageClosed
     */
    ArenaCSPageClosed(90060),
    /**
     * This semicolon ends the constant list, so new constants go above it. The list is not sorted
     * by value (2091 comes before 2023).
     */
    ;

    public final int value;

    private AuthErrorCode(int value){
        this.value = value;
    }

    private boolean equalsValue(int value){
        if(this.value == value){
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * Scans the constants in declaration order and returns the first match, so a duplicated value
     * would leave the later constant unreachable. For example, 1204 gives AuthBannedUser, while
     * 1203 and -1 both give Unknown.
     */
    public static AuthErrorCode convertIntErrorCodeToEnumErrorCode(int value){
        for(AuthErrorCode errorCode : AuthErrorCode.values()){
            if(errorCode.equalsValue(value)){
                return errorCode;
            }
        }
        return Unknown;
    }
}
