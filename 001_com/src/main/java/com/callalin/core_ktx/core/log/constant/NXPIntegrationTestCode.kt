/*
 * Defines the integration-test function codes that can label log entries, and each constant's
 * functionName holds the same text as its identifier. The constants are grouped by feature area
 * under comment headers: startup, login, guest backup, promotion, push, customer center, social,
 * payment, game platform, legacy app calls and logging. getName turns the NotDefine placeholder
 * into an empty string and passes every other code's text through unchanged. When
 * NXPLogcatLogger.addLog gets an empty code, it writes a bare leading space instead of an
 * angle-bracketed tag.
 */
package com.callalin.core_ktx.core.log.constant

/**
 * Every constant passes its own identifier as functionName, so name and functionName give the same
 * text. Keep that pairing when adding a constant, because getName compares by functionName text
 * and not by constant identity.
 */
enum class NXPIntegrationTestCode(
    val functionName: String
) {

    /**
     * Placeholder for entries that belong to no particular function. It is the only constant whose
     * text getName replaces with an empty string.
     */
    NotDefine(functionName = "NotDefine"),

    /**
     * Stands alone ahead of the grouped sections, so it belongs to none of the feature headers
     * below.
     */
    GetManifestOrPlist(functionName = "GetManifestOrPlist"),

    // initial

    ActivateToy(functionName = "ActivateToy"),
    /**
     * The Activate codes each name an identity provider or service that is set up during startup,
     * and one separate code exists per provider.
     */
    ActivateDaum(functionName = "ActivateDaum"),
    ActivateFacebook(functionName = "ActivateFacebook"),
    ActivateTwitter(functionName = "ActivateTwitter"),
    ActivateGoogleSignIn(functionName = "ActivateGoogleSignIn"),
    ActivateNaverLogin(functionName = "ActivateNaverLogin"),
    ActivateLine(functionName = "ActivateLine"),
    Initialize(functionName = "Initialize"),
    Maintenance(functionName = "Maintenance"),
    UseNGSM(functionName = "UseNGSM"),
    UseNGSX(functionName = "UseNGSX"),
    /**
     * Request codes and their Callback counterparts are separate constants, so a call and its
     * result can carry distinct labels in the log.
     */
    InitializeCallback(functionName = "InitializeCallback"),
    CheckMaintenance(functionName = "CheckMaintenance"),
    GetUserInfo(functionName = "GetUserInfo"),
    GetUserInfoCallback(functionName = "GetUserInfoCallback"),
    VerifyRealNameForNexonMembership(functionName = "VerifyRealNameForNexonMembership"),
    SetNPOption(functionName = "SetNPOption"),
    GetLocale(functionName = "GetLocale"),
    GetCountry(functionName = "GetCountry"),
    GetCountryLetterCode(functionName = "GetCountryLetterCode"),
    LoadLocatedCountry(functionName = "LoadLocatedCountry"),
    SetLocale(functionName = "SetLocale"),
    SetCountry(functionName = "SetCountry"),

    // login
    LoginBySelector(functionName = "LoginBySelector"),
    LoginByType(functionName = "LoginByType"),
    Logout(functionName = "Logout"),
    LogoutUser(functionName = "LogoutUser"),
    UnregisterAccount(functionName = "UnregisterAccount"),
    UnregisterAccountCallback(functionName = "UnregisterAccountCallback"),
    ShowAccount(functionName = "ShowAccount"),
    ShowAccountButNotLoginUser(functionName = "ShowAccountButNotLoginUser"),
    ChangeAccount(functionName = "ChangeAccount"),
    // alert
    AlertGuestAccount(functionName = "AlertGuestAccount"),
    UseTPA(functionName = "UseTPA"),
    RestoreAccount(functionName = "RestoreAccount"),
    /**
     * LoginCallback sits under the alert heading even though the login group ends above it. The
     * grouping comments are only layout and do not affect values.
     */
    LoginCallback(functionName = "LoginCallback"),
    ShowTerms(functionName = "ShowTerms"),
    DismissAgreeToTerms(functionName = "DismissAgreeToTerms"),

    // guest backup
    BackupGuestData(functionName = "BackupGuestData"),
    RestoreGuestData(functionName = "RestoreGuestData"),
    GetGuestBackupCode(functionName = "GetGuestBackupCode"),
    ValidateGuestBackupCode(functionName = "ValidateGuestBackupCode"),
    MigrationGuest(functionName = "MigrationGuest"),

    // second password
    ShowSecondPassword(functionName = "ShowSecondPassword"),
    ShowSecondPasswordCallback(functionName = "ShowSecondPasswordCallback"),

    // promotion
    GetBanner(functionName = "GetBanner"),
    ShowBanner(functionName = "ShowBanner"),
    ShowBannerCallback(functionName = "ShowBannerCallback"),
    GetPromotionBanner(functionName = "GetPromotionBanner"),
    GetPromotionBannerCallback(functionName = "GetPromotionBannerCallback"),
    ShowPromotionBanner(functionName = "ShowPromotionBanner"),
    ShowPromotionBannerCallback(functionName = "ShowPromotionBannerCallback"),
    ShowEndingBanner(functionName = "ShowEndingBanner"),
    ShowToday(functionName = "ShowToday"),
    UseADID(functionName = "UseADID"),
    ShareToSNS(functionName = "ShareToSNS"),
    ShowOfferwall(functionName = "ShowOfferwall"),

    // support
    GetPLCCInfo(functionName = "GetPLCCInfo"),
    ShowPLCC(functionName = "ShowPLCC"),
    GetTrustedDeviceStatus(functionName = "GetTrustedDeviceStatus"),
    ShowTrustedDeviceSettings(functionName = "ShowTrustedDeviceSettings"),

    // push
    SetPushVersion(functionName = "SetPushVersion"),
    RegisterPushToken(functionName = "RegisterPushToken"),
    ReceivePushNotification(functionName = "ReceivePushNotification"),
    DispatchLocalNotification(functionName = "DispatchLocalNotification"),
    CancelLocalNotification(functionName = "CancelLocalNotification"),
    CancelAllLocalNotification(functionName = "CancelAllLocalNotification"),

    // customer center
    ShowBasePlate(functionName = "ShowBasePlate"),
    ShowNotice(functionName = "ShowNotice"),
    ShowFAQ(functionName = "ShowFAQ"),
    ShowHelpCenter(functionName = "ShowHelpCenter"),
    ShowNexonCustomerCenter(functionName = "ShowNexonCustomerCenter"),
    /**
     * One of the few codes that mentions a plist, alongside GetManifestOrPlist near the top.
     */
    SetOrientationMaskInPlistForShowHelpCenter(functionName = "SetOrientationMaskInPlistForShowHelpCenter"),
    ShowWebView(functionName = "ShowWebView"),
    ShowCommunity(functionName = "ShowCommunity"),
    GetCommunityAlarmInfo(functionName = "GetCommunityAlarmInfo"),
    ShowSettlementFund(functionName = "ShowSettlementFund"),
    GetPushPolicy(functionName = "GetPushPolicy"),
    SetPushPolicy(functionName = "SetPushPolicy"),
    ShowPushPolicyMenu(functionName = "ShowPushPolicyMenu"),
    GetAdMessagePolicy(functionName = "GetAdMessagePolicy"),
    SetAdMessagePolicy(functionName = "SetAdMessagePolicy"),

    // social
    ConnectSNS(functionName = "ConnectSNS"),
    GetSNSConnectionStatus(functionName = "GetSNSConnectionStatus"),
    GetSNSTokenList(functionName = "GetSNSTokenList"),
    GetSNSUserInfo(functionName = "GetSNSUserInfo"),
    GetSNSFriendList(functionName = "GetSNSFriendList"),
    DisconnectSNS(functionName = "DisconnectSNS"),

    // payment
    RequestProducts(functionName = "RequestProducts"),
    CheckPurchasableItem(functionName = "CheckPurchasableItem"),
    AddApplicationMethodToRequestPayment(functionName = "AddApplicationMethodToRequestPayment"),
    RequestPayment(functionName = "RequestPayment"),
    RestoreProduct(functionName = "RestoreProduct"),
    SetOutOfAppPurchasesObserver(functionName = "SetOutOfAppPurchasesObserver"),
    ShowWebShop(functionName = "ShowWebShop"),
    HandleURLForWebShop(functionName = "HandleURLForWebShop"),
    UseOneStore(functionName = "UseOneStore"),

    // game platform
    ConnectGamePlatform(functionName = "ConnectGamePlatform"),
    DisconnectGamePlatform(functionName = "DisconnectGamePlatform"),
    LogoutGamePlatform(functionName = "LogoutGamePlatform"),
    IsEnableGamePlatform(functionName = "IsEnableGamePlatform"),
    ShowLeaderBoard(functionName = "ShowLeaderBoard"),
    ShowAllLeaderBoard(functionName = "ShowAllLeaderBoard"),
    SubmitScore(functionName = "SubmitScore"),
    LoadCurrentPlayerLeaderboardScore(functionName = "LoadCurrentPlayerLeaderboardScore"),
    ShowAchievement(functionName = "ShowAchievement"),
    LoadAchievementData(functionName = "LoadAchievementData"),
    SetStepsAchievementImmediate(functionName = "SetStepsAchievementImmediate"),
    IncrementAchievementImmediate(functionName = "IncrementAchievementImmediate"),
    UnlockAchievementImmediate(functionName = "UnlockAchievementImmediate"),
    CaptureScreen(functionName = "CaptureScreen"),
    GetPlayerStats(functionName = "GetPlayerStats"),

    // App Legacy
    SetGameIdentifiers(functionName = "SetGameIdentifiers"),
    ShowRuntimePermission(functionName = "ShowRuntimePermission"),
    GetNexonSN(functionName = "GetNexonSN"),
    GetNexonSNByNaverChannel(functionName = "GetNexonSNByNaverChannel"),

    // for log
    EventKeys(functionName = "EventKeys"),
    /**
     * The semicolon after the last constant is required because the enum body goes on to declare
     * getName.
     */
    CachedResult(functionName = "CachedResult");

    /**
     * Returns functionName for every constant except NotDefine. For example, ShowFAQ.getName()
     * gives "ShowFAQ" and NotDefine.getName() gives "".
     */
    fun getName(): String {
        // The check compares text, so any constant whose functionName equalled "NotDefine" would
        // also map to "". In the list above, only NotDefine does.
        return if (this.functionName == NotDefine.functionName) {
            ""
        } else {
            this.functionName
        }
    }

}
