/*
 * Fixed set of labels attached to log entries: each constant stores a text that getName() returns
 * and NXToyLogManager.log passes to every logger as the code string. For most constants the text
 * equals the constant's own name, but getName() gives an empty string for NotDefine, and
 * RemoveAllResource and GetExecutionInfo store text starting in lower case.
 * verifyEmailForMSUWallet is the one constant whose own name starts in lower case, and its text
 * matches it. The section comments only group the list; neither grouping nor declaration order
 * affects what getName() returns.
 */
package com.callalin.core.toylog.constant;

/**
 * Callers refer to constants by identity while output carries the stored text, so renaming a
 * constant changes call sites but not the logged text, and editing a string changes the log but
 * not the code that uses it.
 */
public enum NXToyIntegrationTestCode {
    /**
     * The code passed by every ToyLog method except it(); its text matches the check in getName(),
     * so entries logged with it carry an empty code string.
     */
    NotDefine("NotDefine"),
    GetManifestOrPlist("GetManifestOrPlist"),
    ActivateToy("ActivateToy"),
    ActivateDaum("ActivateDaum"),
    ActivateFacebook("ActivateFacebook"),
    ActivateTwitter("ActivateTwitter"),
    ActivateGoogleSignIn("ActivateGoogleSignIn"),
    ActivateNaverLogin("ActivateNaverLogin"),
    ActivateLine("ActivateLine"),
    Initialize("Initialize"),
    Maintenance("Maintenance"),
    UseNGSM("UseNGSM"),
    UseNGSX("UseNGSX"),
    InitializeCallback("InitializeCallback"),
    CheckMaintenance("CheckMaintenance"),
    GetUserInfo("GetUserInfo"),
    GetUserInfoCallback("GetUserInfoCallback"),
    VerifyRealNameForNexonMembership("VerifyRealNameForNexonMembership"),
    SetNPOption("SetNPOption"),

    // locale
    GetLocale("GetLocale"),
    GetCountry("GetCountry"),
    GetCountryLetterCode("GetCountryLetterCode"),
    LoadLocatedCountry("LoadLocatedCountry"),
    SetLocale("SetLocale"),
    SetCountry("SetCountry"),

    LoginBySelector("LoginBySelector"),
    LoginByType("LoginByType"),
    Logout("Logout"),
    LogoutUser("LogoutUser"),
    UnregisterAccount("UnregisterAccount"),
    UnregisterAccountCallback("UnregisterAccountCallback"),
    UnregisterNexonMembership("UnregisterNexonMembership"),
    DeleteAccount("DeleteAccount"),
    ShowAccount("ShowAccount"),
    ShowAccountButNotLoginUser("ShowAccountButNotLoginUser"),
    ChangeAccount("ChangeAccount"),
    InAppChangeAccount("InAppChangeAccount"),
    InAppResignIn("InAppResignIn"),
    ShowInAppAccountDialog("ShowInAppAccountDialog"),
    SetInAppAccountDisplayName("SetInAppAccountDisplayName"),
    AlertGuestAccount("AlertGuestAccount"),
    UseTPA("UseTPA"),
    RestoreAccount("RestoreAccount"),
    LoginCallback("LoginCallback"),

    //misc
    ShowTerms("ShowTerms"),
    DismissAgreeToTerms("DismissAgreeToTerms"),
    ShowPlayNowCode("ShowPlayNowCode"),
    VerifyHuman("VerifyHuman"),

    //MSU
    verifyEmailForMSUWallet("verifyEmailForMSUWallet"),
    BackupGuestData("BackupGuestData"),
    RestoreGuestData("RestoreGuestData"),
    GetGuestBackupCode("GetGuestBackupCode"),
    ValidateGuestBackupCode("ValidateGuestBackupCode"),
    MigrationGuest("MigrationGuest"),

    //banner
    GetBanner("GetBanner"),
    ShowBanner("ShowBanner"),
    ShowBannerCallback("ShowBannerCallback"),
    GetPromotionBanner("GetPromotionBanner"),
    ShowPromotionBanner("ShowPromotionBanner"),
    ClosePromotionBanner("ClosePromotionBanner"),
    ShowEndingBanner("ShowEndingBanner"),

    //common
    ShowToday("ShowToday"),
    UseADID("UseADID"),
    ShareToSNS("ShareToSNS"),
    GetPLCCInfo("GetPLCCInfo"),
    ShowPLCC("ShowPLCC"),
    GetTrustedDeviceStatus("GetTrustedDeviceStatus"),
    ShowTrustedDeviceSettings("ShowTrustedDeviceSettings"),

    //push
    SetPushVersion("SetPushVersion"),
    RegisterPushToken("RegisterPushToken"),
    ReceivePushNotification("ReceivePushNotification"),
    DispatchLocalNotification("DispatchLocalNotification"),
    CancelLocalNotification("CancelLocalNotification"),
    CancelAllLocalNotification("CancelAllLocalNotification"),

    //ui
    ShowBasePlate("ShowBasePlate"),
    ShowNotice("ShowNotice"),
    ShowFAQ("ShowFAQ"),
    ShowHelpCenter("ShowHelpCenter"),
    ShowNexonCustomerCenter("ShowNexonCustomerCenter"),
    SetOrientationMaskInPlistForShowHelpCenter("SetOrientationMaskInPlistForShowHelpCenter"),
    ShowWebView("ShowWebView"),
    ShowNexonEssentialWebView("ShowNexonEssentialWebView"),
    ShowCommunity("ShowCommunity"),
    GetCommunityAlarmInfo("GetCommunityAlarmInfo"),
    ShowBatchNotice("ShowBatchNotice"),
    ShowUserConsentPopup("ShowUserConsentPopup"),
    ShowSettlementFund("ShowSettlementFund"),

    //Push Policy
    GetPushPolicy("GetPushPolicy"),
    SetPushPolicy("SetPushPolicy"),
    ShowPushPolicyMenu("ShowPushPolicyMenu"),

    //Ad Message Policy
    GetAdMessagePolicy("GetAdMessagePolicy"),
    SetAdMessagePolicy("SetAdMessagePolicy"),

    //OpenApi Policy
    GetNexonOpenApiPolicy("GetNexonOpenApiPolicy"),
    SetNexonOpenApiPolicy("SetNexonOpenApiPolicy"),

    //SNS
    ConnectSNS("ConnectSNS"),
    GetSNSConnectionStatus("GetSNSConnectionStatus"),
    GetSNSTokenList("GetSNSTokenList"),
    GetSNSUserInfo("GetSNSUserInfo"),
    GetSNSFriendList("GetSNSFriendList"),
    DisconnectSNS("DisconnectSNS"),

    //payment
    RequestProducts("RequestProducts"),
    CheckPurchasableItem("CheckPurchasableItem"),
    AddApplicationMethodToRequestPayment("AddApplicationMethodToRequestPayment"),
    RequestPayment("RequestPayment"),
    RestoreProduct("RestoreProduct"),

    //OOAP
    SetOutOfAppPurchasesObserver("SetOutOfAppPurchasesObserver"),
    GetOoapEntitlements("GetOoapEntitlements"),
    DeliverOoapEntitlement("DeliverOoapEntitlement"),

    //ONESTORE
    UseOneStore("UseOneStore"),

    //gamePlatform
    ConnectGamePlatform("ConnectGamePlatform"),
    DisconnectGamePlatform("DisconnectGamePlatform"),
    LogoutGamePlatform("LogoutGamePlatform"),
    IsEnableGamePlatform("IsEnableGamePlatform"),
    ShowLeaderBoard("ShowLeaderBoard"),
    ShowAllLeaderBoard("ShowAllLeaderBoard"),
    SubmitScore("SubmitScore"),
    LoadCurrentPlayerLeaderboardScore("LoadCurrentPlayerLeaderboardScore"),
    ShowAchievement("ShowAchievement"),
    LoadAchievementData("LoadAchievementData"),
    SetStepsAchievementImmediate("SetStepsAchievementImmediate"),
    IncrementAchievementImmediate("IncrementAchievementImmediate"),
    UnlockAchievementImmediate("UnlockAchievementImmediate"),
    CaptureScreen("CaptureScreen"),
    GetPlayerStats("GetPlayerStats"),
    RecordPlayerGameEvent("RecordPlayerGameEvent"),
    RecordPlayerGameEvents("RecordPlayerGameEvents"),
    RequestPlayerGameEventsUpload("RequestPlayerGameEventsUpload"),
    SetGameInputMap("SetGameInputMap"),
    SetGameInputContext("SetGameInputContext"),
    ClearGameInputMap("ClearGameInputMap"),
    SetGameInputMapChangedListener("SetGameInputMapChangedListener"),
    RemoveGameInputMapChangedListener("RemoveGameInputMapChangedListener"),
    SetGameIdentifiers("SetGameIdentifiers"),
    ShowRuntimePermission("ShowRuntimePermission"),

    //nexonSN
    GetNexonSN("GetNexonSN"),
    GetNexonSNByNaverChannel("GetNexonSNByNaverChannel"),

    //event key
    EventKeys("EventKeys"),
    CachedResult("CachedResult"),

    //NGSM
    GetNgsmToken("GetNgsmToken"),
    RegisterInstantMessage("RegisterInstantMessage"),
    SubscribeInstantMessage("SubscribeInstantMessage"),
    UnsubscribeInstantMessage("UnsubscribeInstantMessage"),
    NotifyConnectGame("NotifyConnectGame"),
    VerifyParentalIdentity("VerifyParentalIdentity"),

    //cart
    InitCart("InitCart"),
    AddCartItem("AddCartItem"),
    ShowCart("ShowCart"),
    GetCartProductCount("GetCartProductCount"),

    //CloudSave
    GetCloudSave("GetCloudSave"),
    PutCloudSave("PutCloudSave"),
    DeleteCloudSave("DeleteCloudSave"),
    GetCloudSaveList("GetCloudSaveList"),

    //OBD
    InitializeObd("InitializeObd"),
    CheckBuildVersion("CheckBuildVersion"),
    CheckResourceVersion("CheckResourceVersion"),
    CheckResource("CheckResource"),
    DownloadResource("DownloadResource"),
    ValidateResource("ValidateResource"),
    GetResourcePath("GetResourcePath"),
    RegisterForWiFiConnectedNotification("RegisterForWiFiConnectedNotification"),
    OpenStore("OpenStore"),
    /**
     * The stored text starts in lower case, so getName() returns "removeAllResource" while name()
     * returns "RemoveAllResource"; anything matching log output against constant names has to
     * allow for the difference.
     */
    RemoveAllResource("removeAllResource"),
    /**
     * Same case difference: getName() gives "getExecutionInfo" while name() gives
     * "GetExecutionInfo".
     */
    GetExecutionInfo("getExecutionInfo"),

    //coupon
    RedeemCoupon("RedeemCoupon"),
    ShowCouponRedemptionWeb("ShowCouponRedemptionWeb"),

    //event builder
    ShowEventBuilder("ShowEventBuilder"),

    //QR Code
    ShowQRCode("ShowQRCode"),
    /**
     * Inserting a constant in the middle of the list shifts ordinal() for those after it; the code
     * here reads only the stored text, which does not move.
     */
    UploadScreenshot("UploadScreenshot"),
    /**
     * The lone semicolon closes the constant list; because the last constant ends with a comma, a
     * new one can be added just above without editing the line before it.
     */
    ;

    /**
     * Set once per constant in the constructor and never changed afterwards; it can differ from
     * name(), as the two lower-case entries show.
     */
    private final String functionName;

    /**
     * Enum constructors are implicitly private, so the only instances are the listed constants,
     * each built once when the enum class initialises.
     */
    NXToyIntegrationTestCode(String name) {
        this.functionName = name;
    }

    public String getName() {
        // Compares text with equals rather than constant identity, so any constant holding the
        // string "NotDefine" would also map to ""; only NotDefine holds it. Every constant passes
        // a literal, so functionName is never null and equals cannot throw here.
        if (this.functionName.equals(NotDefine.functionName)) {
            // An empty string, not "NotDefine", is what loggers receive for every plain ToyLog
            // call.
            return "";
        }
        // Every other constant returns its stored text unchanged, for example ActivateToy gives
        // "ActivateToy" and GetCloudSave gives "GetCloudSave".
        return this.functionName;
    }
}
