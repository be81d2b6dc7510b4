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

    // Server answers to a sign-in (the stand-in server answers with the same numbers).
    /** A sanction of the service blocks the user. */
    NsrrsCommonBlock(1207),
    /** The partner membership has locked the account (two lock kinds). */
    BanGamaniaLocktype1(1208),
    BanGamaniaLocktype2(1209),
    /** The sign-in must pass human verification (Turnstile) first. */
    NeedTurnstileVerification(2016),
    /** The user has to choose a primary platform before the sign-in completes. */
    NeedToSelectPrimaryPlatform(2101),
    NeedToSelectPrimaryPlatformForAccountChange(2102),
    NeedToSelectPrimaryPlatformWithoutGuid(2103),
    /** Arena account states the sign-in cannot go past on its own. */
    ArenaAuthAlreadyExistID(21001),
    ArenaAuthNeedEmailVerification(21002),
    ArenaAuthPasswordResetRequired(21003),
    ArenaAuthReactivationRequired(21004),
    NeedToCreateArenaAccount(21005),
    MintRocketAccountDeletionInProgress(21040),
    NeedToVerifyEmailForMSUWallet(21050),

    // Outcomes decided on the device, numbered as NXToyErrorCode numbers the same outcome.
    UserCancel(93023),
    InternalLogicError(93021),
    Unsupported(93022),
    AlreadyRunningInAnotherProcess(93002),
    CustomTabsSupportNotFound(93007),
    OTPInternalError(91113),
    OTPSchemeParsingFailed(91115),
    // Outcomes decided on the device that NXToyErrorCode does not name.
    CanceledNexonPlayAppInstall(90070),
    CanceledDueToNexonPlayAppInstall(90071),
    InAppAccountUserCanceled(90080),
    InsignTurnstileUserCancel(90090),
    InsignTurnstileVerificationFail(90091),
    TurnstilePageTimeout(90092),
    MSUAuthenticationFailedByEmailVerificationPage(90100),
    PlayNowInvalidLocalCredential(90110),
    PlayNowLocalCredentialNotFound(90111),
    PlayNowNotExistUser(90112),
    PlayNowNotFoundGuid(90113),
    VerifyParentalIdentityCancel(90120),
    NoActionRequired(90130),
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
