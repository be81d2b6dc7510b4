/*
 * Lists the result codes the SDK API can return, each tied to the integer the server sends.
 * Success is 0 and every other entry is a six-digit code starting at 200001. Callers compare a
 * received integer against an entry's code. NXPSdkApiRequestBase uses the two auth-token entries
 * to decide whether a failed request needs a token refresh.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi

/**
 * Look entries up by comparing code, not by ordinal or name.
 */
enum class NXPSdkApiErrorCode(val code: Int) {
    Success(0),
    UnknownError(200001),
    InvalidParameter(200002),
    InvalidHeader(200003),
    InvalidGameSetting(200004),
    NotFound(200404),
    ExternalServiceError(200500),
    DynamoDBError(200501),
    ElasticCacheError(200502),
    SdkApiError(200503),
    IasError(200504),
    ImsError(200505),
    StampError(200506),
    InsignAdminError(200507),
    PlatformShieldError(200508),
    MsmsError(200509),
    ArenaError(200510),
    SignInError(200511),
    IlsError(200512),
    CommunityError(200513),
    UnknownEventMessageError(200600),
    UndergoMaintenance(200900),
    InvalidAccountInfo(201000),
    BlockedUser(201204),
    BlockedUserWithSelfVerificationAvailable(201206),
    BlockedUserButIgnore(201207),
    CannotFindConsentPopupInfo(202010),
    CannotFindMatchingConsentPopupInfo(202011),
    TrustedDeviceServiceError(202600),
    TrustedDeviceNotAvailable(202601),
    TrustedDeviceNotAvailableForGuest(202602),
    UnsupportedRegion(202701),
    InvalidGameMetaData(202800),
    /**
     * validateAuth maps this code to the UnauthorizedAuthToken auth state and the next one to
     * ExpiredAuthToken.
     */
    UnauthorizedAuthToken(205001),
    ExpiredAuthToken(205002),
    CannotFoundSteamWebApiKey(208000),
    CannotFoundSteamId(208001),
    ParameterLimitExceededLastLogin(209200),
}
