package com.callalin.core.requestpostman.constants;

/**
 * Each tag carries a fixed int code. Codes are sparse, with 87 to 89, 109 and 113 to 119 unused
 * among others, and all are distinct. Nothing here looks a tag up by its code, but reusing a
 * number would make two tags indistinguishable through getValue().
 */
public enum NXToyRequestTag {

    /**
     * @abstract         계정으로 로그인
     * @interface           NXToy.loginWithNX(account:, password:, paramEtc:, callback:)
     */
    LoginWithNX(0),

    /**
     * @abstract         단말에서 실행된 앱에 대해 적용되어야 하는 약관을 서버에서 조회
     * @interface         NXToy.getTerms(callback:)
     */
    GetTerms(1),

    /**
     * @abstract         특정 약관에 대해 사용자의 동의 처리
     * @interface         NXToy.agreeTerms(termsEntity:, callback:)
     */
    AgreeTerms(2),

    /**
     * @abstract         Toy 계정으로 부터 서비스 로그아웃
     * @interface         NXToy.loginDelegator
     */
    Logout(3),

    /**
     * @abstract 특정 서비스의 회원 탈퇴 처리
     * @interface  - 미정
     */
    UnregisterSVC(4),

    /**
     * @abstract        로그인 사용자의 세션키를 사용하여 현재 서비스에서의 회원 정보 조회
     * @interface      - NXToy.getUserInfo(callback:)
     */
    GetUserInfo(5),

    /**
     * @abstract        iOS는 사용하지 않음, 미리 생성해놓은 nptoken을 가져오는 path, handy용 request
     * @interface      - NXToy.getUserInfo(callback:)
     */
    CreateNPToken(6),

    /**
     * @abstract        회원의 전화번호 수정
     * @interface      - NXToy.updateUserPhone(phone:, callback:)
     * @deprecated 사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     */
    @Deprecated
    EditUserInfo(7),

    /**
     * @abstract        단말의 통신 토큰을 서버에 등록한다. (APNS토큰)
     * @interface      - NXToy.registerPushWithLaunch(application:, launchOptions:)
     */
    RegisterPush(8),

    /**
     * @abstract        단말의 통신 토큰을 서버에서 삭제한다.
     * @interface      - NXToy.unregisterPush
     */
    UnregisterPush(9),

    /**
     * @abstract        사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     * @interface      - NXToy.getSvcInfo()
     */
    GetSvcInfo(10),

    /**
     * @abstract        사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     * @interface      - N/A(사용중지)
     */
    @Deprecated
    EncryptForJoinNXKWithGPlus(11),

    /**
     * @abstract        사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     * @interface      - N/A(사용중지)
     */
    @Deprecated
    EncryptForNXKRealNameAuthentication(12),

    /**
     * @abstract        회원의 친구 목록 조회
     * @interface      - NXToy.getFriends(:groupBy:, callback:)
     */
    GetFriends(13),

    /**
     * @abstract        배너 리스트 가져오기
     * @interface      - NXToy.getBannerList()
     */
    GetBannerList(14),

    /**
     * @abstract        계정의 nptoken 값 조회
     * @interface      - NXToy.getNpToken()
     */
    GetNexonSN(15),

    /**
     * @abstract        게임 init 필요함 정보 리턴
     * @interface      - NXToy.
     */
    GetInitData(16),

    /**
     * @abstract        사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     * @interface      - 없음.
     */
    @Deprecated
    PutCouponPin(17),

    /**
     * @abstract        배너클릭횟수 증가
     * @interface      - NXToy.incrBannerClickCount(url, bannerId:)
     */
    IncrBannerClickCount(18),

    /**
     * @abstract        회원 서비스의 약관, 게시판, 회원 탈퇴 url 값 조회
     * @interface      - NXToy.getSvcInfoForCS(nickname:,callback:)
     */
    GetSvcInfoForCS(19),

    /**
     * @abstract        splash 에서 아이디 복구 시 사용됨
     * @interface      - NXToy.recoverUser(isGuestMode:, userId:)
     */
    RecoverUser(20),

    /**
     * @abstract        사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     * @interface      - N/A(사용중지)
     */
    CheckEmailAccountRegistered(21),

    /**
     * @abstract        사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     * @interface       - N/A(사용중지)
     */
    EmailAccountSignUp(22),

    /**
     * @abstract        사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     * @interface       - N/A(사용중지)
     */
    EmailAccountResetPassword(23),

    /**
     * @abstract        네이버 clientID 조회
     * @interface       - NXToy.loginWithNaver(callback:)
     */
    GetClientID(24),

    GetPlateInfo(25),

    /**
     * @abstract        사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     * @interface       - NXToy.
     */
    GetTermsList(26),

    GetGameInfo(27),

    /**
     * @abstract        사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     * @interface       - NXToy.getApi().getNPSNs
     */
    GetNPSNs(28),

    /**
     * @abstract        사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     * @interface       - NXToy.getApi().getTokenList
     */
    GetTokenList(29),

    /**
     * @abstract        AppID-NPSN url 조회
     * @interface       - NXToy.getApi().getNPSNs
     */
    GameServiceScreen(30),

    SaveTermsOfAgree(31),

    /**
     * @abstract        사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     * @interface       - 사용중지
     */
    GetCountry(32),

    /**
     * @abstract        회원의 이메일, 계정 정보 조회
     * @interface       - NXToy.getEmailUserInfo(callback:)
     */
    GetEmailUserInfo(33),

    CreateMGToken(34),

    ValidateMGToken(35),

    /**
     * @abstract        사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     */
    @Deprecated
    GetMigrationInfo(36),

    Migration(37),

    /**
     * @abstract        NXToy 접속
     */
    EnterToy(38),

    /**
     * @abstract        NXToy  push on
     * @deprecated 사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     */
    @Deprecated
    OnPush(39),

    /**
     * @abstract        NXToy  push 끄기
     * @deprecated 사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     */
    @Deprecated
    OffPush(40),

    /**
     * @abstract        전화번호 정책 등록 및 삭제/조회
     * @interface
     * @deprecated 사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     */
    @Deprecated
    GetPolicy(41),

    /**
     * @abstract        전화번호 정책 등록 및 삭제/조회
     * @interface
     * @deprecated 사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     */
    @Deprecated
    ValidatePolicy(42),

    /**
     * @abstract        Banner 클릭
     * @interface
     */
    BannerClick(43),

    /**
     * @abstract        Banner 닫기
     * @interface
     */
    BannerClosed(44),

    /**
     * @abstract        엔딩 배너 클릭
     * @interface
     */
    EndingBannerClick(45),

    /**
     * @abstract        엔딩 배너 닫기
     * @interface
     */
    EndingBannerExit(46),

    EndingBannerClosed(47),

    RequestPermissions(48),

    GetPromotion(49),

    ShowPromotion(50),

    RecvRemoteNotification(51),

    /**
     * @abstract        London Action Key 공지사항
     * @interface      - 200
     */
    ShowNotice(52),

    GetAdId(53),

    PromotionMeta(54),

    PromotionPid(55),

    /**
     * @abstract        London Action Key 웹샵
     * @interface      - 200
     * @deprecated 사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     */
    @Deprecated
    WebShop(56),

    /**
     * @abstract        - 광고성 push 서비스약관의 사용자 동의 데이터 조회
     * @interface      - 200
     */
    GetPushPolicy(57),

    /**
     * @abstract        - 광고성 push 서비스약관의 사용자 동의 사항 데이터 등록/수정
     * @interface      - 200
     */
    SetPushPolicy(58),

    /**
     * @abstract        - push 설정 메뉴 화면 노출
     * @interface      - 200
     */
    ShowPushMenu(59),

    /**
     * @abstract        - Push 및 SMS 세부 설정 화면 노출
     * @interface      - 200
     * @deprecated 사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     */
    @Deprecated
    ShowPushNSMSSetting(60),

    GetSmsEnabled(61),

    /**
     * @abstract 정책 목록 조회
     * @interface ?
     */
    GetPolicyList(62),

    /**
     * @abstract 전화번호 정책 등록
     * @interface ?
     */
    PutPhoneNumberPolicy(63),

    /**
     * @abstract 전화번호 정책 조회
     * @interface
     */
    GetPhoneNumberPolicy(64),

    /**
     * @abstract 전화번호 정책 삭제
     * @interface
     */
    DeletePhoneNumberPolicy(65),

    /**
     * @abstract 이메일 정책 등록 및 삭제/조회
     * @interface
     */
    PutEmailPolicy(66),

    /**
     * @abstract 이메일 정책 등록 및 삭제/조회
     * @interface
     */
    GetEmailPolicy(67),

    /**
     * @abstract 이메일 정책 등록 및 삭제/조회
     * @interface
     */
    DeleteEmailPolicy(68),

    /**
     * @abstract 정산 정책 등록 및 삭제/조회
     * @interface
     */
    PutFundsSettlementPolicy(69),

    /**
     * @abstract 정산 정책 조회
     * @interface
     */
    GetFundsSettlementPolicy(70),

    /**
     * @abstract haruToken을 만들기 위해 haruId+haruSubId 를 서버로 등록
     * @interface
     */
    RegisterFbBizToken(71),

    /**
     * @abstract 현재 toy_token을 업데이트 하지 않고, 내부적으로 유지하고 있음
     * @interface
     */
    AgreeTermsWithoutUpdateToyToken(72),

    /**
     * @abstract 2차 암호 설정 및 비밀번호 변경
     * @interface
     * @deprecated 사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     */
    @Deprecated
    SetupSecondPassword(73),

    /**
     * @abstract 2차 암호로 계정 콘솔 접속
     * @interface
     */
    @Deprecated
    VerifySecondPassword(74),

    /**
     * @abstract 2차 암호 설정 정보 조회
     * @interface
     * @deprecated 사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     */
    @Deprecated
    GetSecondPasswordInfo(75),

    /**
     * @abstract 기존계정으로 로그인 후 2차 암호 설정 등록 (최초 설정)
     * @interface
     */
    @Deprecated
    RegisterSecondPassword(76),

    /**
     * @abstract 2차 암호 해제
     * @interface
     */
    @Deprecated
    UnregisterSecondPassword(77),

    /**
     * @abstract 2차 암호 초기화 (재설정)
     * @interface
     * @deprecated 사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     */
    @Deprecated
    ResetSecondPassword(78),

    /**
     * @abstract 2차 암호 변경
     * @interface
     */
    @Deprecated
    SetSecondPassword(79),

    /**
     * @abstract 2차 암호 설정 완료 및 앱 재시작 이메일 전송
     * @interface
     */
    @Deprecated
    SendSecondPasswordRegisteredEmail(80),

    /**
     * @abstract 오늘 확인하지 않은 오퍼월 개수 조회
     * @interface
     */
    ShowToday(81),

    /**
     * @abstract 오퍼월 페이지를 보여준다.
     * @interface
     */
    @Deprecated
    ShowOfferwall(82),

    /**
     * @abstract Web 을 닫는다.
     * @interface
     */
    CloseWeb(83),

    /**
     * @abstract 웹뷰의 딥링크 기능
     * @interface
     */
    SchemeAction(84),

    /**
     * @abstract 웹뷰의 웹뷰 기능
     * @interface
     */
    InAppWebView(85),


    /**
     * @abstract 프로모션을 표시한다.
     * @interface
     */
    DisplayPromotion(86),

    /**
     * @abstract Custom Web View 를 Presenter 를 통해 표시 한다.
     * @interface
     */
    ShowCustomWeb(90),

    /**
     * @abstract Presenter 를 통해 열린 Custom Web View 를 Presenter 를 통해 닫는다.
     * @interface
     */
    CloseCustomWeb(91),

    /**
     * @abstract Presented 된 Custom Web View 를 제어할 수 있는 Command을 수행한다. handy의 handy_go_web_url
     * @interface 인터페이스없음
     */
    GoCustomWebUrl(92),

    /**
     * @abstract 회원가입
     * @interface 인터페이스없음
     */
    ArenaSignUp(93),

    /**
     * @abstract 회원가입 용 인증코드 확인
     * @interface 인터페이스없음
     */
    ArenaVerifyCodeForSignUp(94),

    /**
     * @abstract 회원가입 인증 코드 재전송
     * @interface 인터페이스없음
     */
    ArenaResendVerificationCodeForSignUp(95),

    /**
     * @abstract Reset Password 용 인증코드 전송
     * @interface 인터페이스없음
     */
    ArenaSendVerificationCodeForResetPassword(96),

    /**
     * @abstract 비밀번호 찾기용 인증코드 확인
     * @interface 인터페이스없음
     */
    ArenaVerifyCodeForResetPassword(97),

    /**
     * @abstract 미보호 계정 이메일 인증 발송 - NUser
     * @interface 인터페이스없음
     */
    ArenaSendEmailForUnprotectNUser(98),

    /**
     * @abstract 아레나 미보호 계정 이메일 인증 확인
     * @interface 인터페이스없음
     */
    ArenaVerifyUnprotectNUser(99),

    ArenaSendResetPasswordForSUser(100),

    UnregisterNexonMembership(101),

    /**
     * @abstract 보유중인 계정의 상태 조회
     * @interface 인터페이스없음
     */
    GetNexonUserStatus(102),

    /**
     * @abstract membership id로 SN 조회
     * @interface 인터페이스없음
     */
    GetEncryptTokenByNexonSN(103),

    /**
     * @abstract membership id로 Join Service List 조회
     * @interface 인터페이스없음
     */
    GetJoinServiceListByNpsn(104),

    /**
     * @abstract public IP 조회
     * @interface 인터페이스없음
     */
    GetPublicIP(105),

    /**
     * @abstract 유저 보안 정보 조회
     * @interface 인터페이스없음
     */
    GetUserSecurityInfo(106),

    /**
     * @abstract 유저 실명 확인 인증
     * @interface 인터페이스없음
     */
    VerifyRealNameForNexonMembership(107),

    /**
     * @abstract App Tracking 권한을 요청한다.
     * iOS 만 해당된다.
     * @interface 인터페이스없음
     */
    RequestAppTrackingPermission(108),

    /**
     * @abstract twitch prime 오퍼 조회
     * @interface 인터페이스없음
     * @deprecated 사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     */
    @Deprecated
    GetTwitchPrimeOffers(110),

    /**
     * @abstract twitch prime 멤버십 검증
     * @interface 인터페이스없음
     * @deprecated 사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     */
    @Deprecated
    VerifyTwitchPrimeMembership(111),

    /**
     * @abstract twitch prime 리워드 받으면 서버로 전송하여 리워드 지우기
     * @interface 인터페이스없음
     * @deprecated 사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     */
    @Deprecated
    NotifyTwitchPrimeReward(112),

    /**
     * @abstract OTP 인증을 요청하거나 결과값 요청
     * @interface
     */
    OtpAuthentication(120),

    /**
     * @abstract 커뮤니티 billing w/ cashcount
     * @interface 200
     */
    ShowCommunity(200),

    /**
     * @abstract 게임의 대분류 / 소분류 정보를 등록한다.
     * @interface 500
     */
    SetGameMetaInfo(500),

    /**
     * @abstract 특정 게임에 대한 카테고리 정보를 조회한다.
     * @interface 501
     */
    GetGameMetaInfo(501),

    /**
     * @abstract 다수 게임의 정보를 조회한다.
     * @interface 502
     */
    GetGameMetaInfoListByNpsns(502),

    /**
     * @abstract 게임의 카테고리 정보를 삭제한다.
     * @interface 503
     */
    DeleteGameMetaInfo(503),

    /**
     * @abstract 사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     * @interface
     * @deprecated 사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     */
    @Deprecated
    UNKNOWN_RequestTag(1004),

    /**
     * @abstract 계정 관리 화면 표시
     * @interface 5000
     */
    ShowAccountMenu(5000),

    /**
     * @abstract Id가 GCID인지 NexonSN인지 확인
     * @interface 5001 NXToy.validateGcid().
     * @deprecated 사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     */
    @Deprecated
    IsNewGCID(5001),

    /**
     * @abstract 기존 게임에 따른 NPSN와 GCID를 연동
     * @interface 5002 NXToy.LinkGCIDToNPSN().
     * @deprecated 사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     */
    @Deprecated
    LinkGCIDToNPSN(5002),

    /**
     * @abstract GCID를 가진 계정이 기존 게임에 접속
     * @interface 5003 NXToy.loginWithGCID().
     * @deprecated 사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     */
    @Deprecated
    LoginWithGCID(5003),

    /**
     * @abstract GCID를 가진 계정이 기존 게임에 접속
     * @interface 5004 NXToy.createMGTokenForGcid().
     * @deprecated 사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     */
    @Deprecated
    CreateMGTokenForGcid(5004),

    /**
     * @abstract GCID를 가진 계정이 기존 게임에 접속
     * @interface 5005 NXToy.validateMGTokenForGcid().
     * @deprecated 사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     */
    @Deprecated
    ValidateMGTokenForGcid(5005),

    /**
     * @abstract GCID 계정의 Migration을 실행
     * @interface 5006 NXToy.migrationForGcid().
     * @deprecated 사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     */
    @Deprecated
    MigrationForGcid(5006),

    /**
     * @abstract GCID 계정의 정보를 복구
     * @interface 5007 NXToy.recoverUserWithGcid().
     * @deprecated 사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     */
    @Deprecated
    RecoverUserWithGcid(5007),

    /**
     * @abstract NexonSN 값을 GCID 값으로 변환
     * @interface 6000 NXToy.getNpsn().
     */
    GetNPSN(6000),

    /**
     * @abstract Twitter ID 값으로 GCID 값 조회
     * @interface 6001 NXToy.getNXSNWithTwitter().
     */
    GetNpsnWithTwitter(6001),

    /**
     * @abstract Email 값으로 GCID 값 조회
     * @interface 6002 NXToy.getNXSNWithEmail().
     */
    GetNpsnWithEmail(6002),

    /**
     * @abstract Naver Channel ID 값으로 GCID 값 조회
     * @interface 6004 NXToy.getNXSNWithNaverChannel().
     */
    GetNpsnWithNaverChannel(6004),

    /**
     * @abstract Google GAID 값으로 GCID 값 조회
     * @interface 6005 NXToy.getGCID().
     */
    GetNpsnWithGPlus(6005),

    /**
     * This continues the GetNpsnWith* run at 6006 to 6010, and 6003 is unused.
     */
    GetNpsnWithFB(6006),
    GetNpsnWithGuest(6007),
    GetNpsnWithNX(6008),
    GetNpsnWithNXOneId(6009),
    GetNpsnWithNaver(6010),

    GetNexonSNByNaverChannel(6104),
    GetNexonSNByMembershipId(6105),

    /**
     * @abstract SNS 계정과 Toy 계정 연동: 특정 SNS 계정에 Toy 회원 연동 (NPToken 발급 시 연동 처리 포함)
     * @interface 7000 NXToy.connectSNS(model:joinRequestData:callback:).
     */
    SNSConnect(7000),
    /**
     * getSnsConnectCodeFromSnsType returns this for LoginTypeFaceBook and SNSConnectWithTwitter
     * for LoginTypeTwitter. No login type maps to SNSConnectWithGPlus.
     */
    SNSConnectWithFacebook(7001),
    SNSConnectWithTwitter(7002),
    SNSConnectWithGPlus(7003),
    /**
     * @deprecated 사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     */
    @Deprecated
    SNSConnectWithAmazon(7004),

    /**
     * @abstract SNS 계정과 Toy 계정 연동: 특정 SNS 계정에 Toy 회원 연동 해제 (NPToken 말소?)
     * @interface 7050 NXToy.disconnectSNS(model:, callback:).
     */
    SNSDisconnect(7050),
    /**
     * getSNSDisconnectCodeFromSnsType returns this and SNSDisconnectWithTwitter. No login type
     * maps to 7053.
     */
    SNSDisconnectWithFacebook(7051),
    SNSDisconnectWithTwitter(7052),
    SNSDisconnectWithGPlus(7053),
    /**
     * @deprecated 사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     */
    @Deprecated
    SNSDisconnectWithAmazon(7054),

    /**
     * @abstract SNS 계정의 정보 확인
     * @interface 7100 NXToy.getSNSUserInfo(model:, callback:).
     */
    SNSGetUserInfoWithFacebook(7100),
    /**
     * This and SNSGetUserInfoWithFacebook (7100) are the only user-info codes
     * getSnsUserInfoCodeFromSnsType returns.
     */
    SNSGetUserInfoWithTwitter(7101),
    SNSGetUserInfoWithGPlus(7102),
    /**
     * @deprecated 사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     */
    @Deprecated
    SNSGetUserInfoWithAmazon(7103),

    /**
     * @abstract SNS 계정 정보 조회
     * @interface 7200 NXToy.updateSnsConnectionStatus(toyData:).
     */
    GetSnsConnectionStatus(7200),

    /**
     * @interface 7200 NXToy.postFacebook(shareData:, callback:).
     */
    PostFacebook(7300),

    /**
     * @abstract SNS Imgage 정보 조회
     * @interface 7300 NXToy.postFacebookImage(shareData:, callback:).
     */
    PostImageFacebook(7301),

    /**
     * @abstract SNS google Plus 조회
     * @interface 7300 NXToy.postGooglePlus(shareData:, callback:).
     */
    PostGooglePlus(7302),

    /**
     * @abstract SNS google imgage 정보 조회
     * @interface 7300 NXToy.postGooglePlusImage(shareData:, callback:).
     */
    PostImageGooglePlus(7303),

    FetchDeferredAppLink(7400),

    /**
     * @interface 7200 NXToy.appInviteFacebook(shareData:, callback:).
     */
    AppInviteFacebook(7401),

    /**
     * @interface 7200 NXToy.shareFacebook(shareData:, callback:).
     */
    ShareFacebook(7402),

    /**
     * @interface 7403 NXToy.SNSShareImageFacebook()
     */
    ShareImageFacebook(7403),

    /**
     * @interface 7450 NXToy.SNSShare()
     */
    Share(7450),

    /**
     * @abstract toy 계정에 data키에 값을 저장한다.
     * @interface 7500 NXToy.ToyBackup().
     */
    DataBackup(7500),

    /**
     * @abstract toy 계정의 data키 값을 읽어온다.
     * @interface 7501 NXToy.ToyRestore().
     */
    DataRestore(7501),

    /**
     * @abstract Plate 클릭 했을 때
     */
    PlateButtonClick(7600),

    /**
     * @abstract Plate 닫기 했을 때
     */
    PlateClosed(7601),

    /**
     * @abstract Google Paid 계정 연동시 필요한 정보 전달
     * @interface 8000 NXToy.linkPaidGoogleAccount(gameName, nickName, uuId, fieldId)
     */
    LinkPaidGoogleAccount(8000),

    /**
     * @abstract Google Paid 계정 연동상태를 확인
     * @interface 8001 NXToy.checkPaidGoogleAccount()
     */
    CheckPaidGoogleAccount(8001),

    /**
     * @abstract Game Plarform에서 업적 정보를 가져온다.
     * @interface 8002 NXToy.loadAchievementsImmediate()
     */
    LoadAchievementData(8002),

    /**
     * @abstract 정수 증가 업적의 달성도를 전송한다.
     * @interface 8003 NXToy.incrementAchievementImmediate()
     */
    IncrementAchievementImmediate(8003),

    /**
     * @abstract 업적의 달성을 전송한다.
     * @interface 8004 NXToy.unlockAchievementImmediate()
     */
    UnlockAchievementImmediate(8004),

    /**
     * @abstract stepsg업적의 달성도를 전송하다.
     * @interface 8005 NXToy.setStepsAchievementImmediate()
     */
    SetStepsAchievementImmediate(8005),

    /**
     * @abstract 점수를 등록한다.
     * @interface 8006 NXToy.submitScoreImmediate()
     */
    SubmitScoreImmediate(8006),

    /**
     * @abstract 선택된 Leaderboard 정보를 불러온다.
     * @interface 8007 NXToy.loadCurrentPlayerLeaderboardScoreImmediate()
     */
    LoadCurrentPlayerScore(8007),

    /**
     * @abstract Google Plarform 연결
     * @interface 8008 NXToy.connectGamePlatform()
     */
    ConnectGamePlatform(8008),

    /**
     * @abstract Google Plarform 연결 해제
     * @interface 8009 NXToy.disconnectGamePlatform()
     */
    DisconnectGamePlatform(8009),

    /**
     * @abstract 스크린팩처 히든 기능 설정
     * @interface 8010 NXToy.setupScreenCaptureCommand()
     */
    @Deprecated
    ScreenCapture(8010),

    /**
     * @abstract 판매 통계 가져오기
     * @interface 8011 NXToy.getPlayerStats()
     */
    GetPlayerStats(8011),

    /**
     * @abstract Google Plarform 연결 해제 (사파리)
     * @interface 8012 NXToy.disconnectSafariGamePlarform()
     */
    LogoutGamePlatform(8012),

    /**
     * @abstract kakao lik 연결
     * @interface 8100 NXToy.connectKakaoLink()
     */
    ConnectKakao(8100),

    /**
     * @abstract kakao lik 연결 해제
     * @interface 8101 NXToy.disconnectkakaoLink()
     */
    DisconnectKakao(8101),

    /**
     * @abstract kakao lik 연결 정보 가져오기
     * @interface 810 NXToy.getKakaoUserInfo()
     */
    GetKakaoConnectionStatus(8102),

    /**
     * @abstract 카카오 계정 상태 동기화
     * @interface 8103 NXToy.updateKakaoConnectionStatus()
     */
    GetKakaoUserInfo(8103),

    /**
     * @abstract kakao lik 친구 정보 가져오기
     * @interface 8104 NXToy.getKakaoFriends()
     */
    GetKakaoFriends(8104),

    /**
     * @interface 8106 NXToy.getSendKakaoInviteMessage
     */
    SendKakaoInviteMessage(8106),

    /**
     * @abstract 카카오 메시지 설정
     * @interface 8108 NXToy.showKakaoMessageSettings()
     */
    ShowKakaoMessageSettings(8107),

    /**
     * @abstract 카카오톡 채팅 채널 생성
     * @interface 8108 NXToy.createKakaoGuildChat()
     */
    CreateKakaoGuildChat(8108),

    /**
     * @abstract 카카오톡 채팅 채널 입장
     * @interface 8109 NXToy.joinKakaoGuildChat()
     */
    JoinKakaoGuildChat(8109),

    /**
     * @abstract 카카오톡 채팅 채널 퇴장
     * @interface 8110 NXToy.leaveKakaoGuildChat()
     */
    LeaveKakaoGuildChat(8110),

    /**
     * @abstract 카카오톡 채팅 채널 삭제
     * @interface 8111 NXToy.deleteKakaoGuildChat()
     */
    DeleteKakaoGuildChat(8111),

    /**
     * @abstract 카카오톡 채팅 프로필 업데이트
     * @interface 8112 NXToy.updateKakaoGuildChatProfile()
     */
    UpdateKakaoGuildChatProfile(8112),

    /**
     * @abstract 카카오톡 메시지 전송
     * @interface 8113 NXToy.sendKakaoGuildChatFeedMessage(feedTemplateObject)
     */
    SendKakaoGuildChatFeedMessage(8113),

    /**
     * @abstract 카카오톡 메시지 전송
     * @interface 8114 NXToy.sendKakaoGuildChatTemplateMessage(templateId, templateArgsMap)
     */
    SendKakaoGuildChatTemplateMessage(8114),

    /**
     * @abstract 카카오톡 채널 사용자 강퇴
     * @interface 8115 NXToy.removeKakaoGuildChatUser(feedTemplateObject)
     */
    RemoveKakaoGuildChatUser(8115),

    /**
     * @abstract 카카오톡 채팅 채널 탭 열기
     * @interface 8116 NXToy.openKakaoTalkChattingTab()
     */
    OpenKakaoTalkChattingTab(8116),

    /**
     * This is the generic login code. getCodeFromLoginType falls back to it for default,
     * not-logged-in, deprecated and unknown login types.
     */
    Login(9000),
    /**
     * This shares 9001 with NXToyLoginType.LoginTypeKakao. Tag codes and login type values are
     * separate number spaces, and a tag code passed to convertIntLoginTypeToEnumLoginType yields
     * an unrelated login type.
     */
    LoginWithNexonSN(9001),
    /**
     * The per-provider login codes run from 9973 up to 9999, and 9986 and 9994 are unused.
     */
    LoginWithNintendo(9973),
    LoginWithXbox(9974),
    LoginWithSteam(9975),
    LoginWithPSN(9976),
    LoginWithBeanfun(9977),
    LoginWithPlayNow(9978),
    LoginWithMapleUniverse(9979),
    LoginWithLine(9980),
    LoginWithNXJapan(9981),
    LoginWithApple(9982),
    LoginWithNXArena(9983),
    /**
     * @deprecated 사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     */
    @Deprecated
    LoginWithVKontakte(9984),

    /**
     * @deprecated 사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     */
    @Deprecated
    LoginWithGameCenter(9985),

    /**
     * @deprecated 사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     */
    @Deprecated
    LoginWithNXNet(9987),

    LoginWithPlayPark(9988),
    LoginWithMapleId(9989),
    LoginWithNXOneId(9990),
    LoginWithNaver(9991),
    LoginWithTwitter(9992),
    LoginWithEmail(9993),
    LoginWithNaverChannel(9995),
    /**
     * 9996 is also NXToyLoginType.LoginTypePlayNow, but that login type maps to LoginWithPlayNow
     * (9978), not here.
     */
    LoginWithKakao(9996),

    LoginWithGoogleSignIn(9997),
    /**
     * 9998 is also NXToyLoginType.LoginTypeGameCenter, which maps to 9985, not here.
     */
    LoginWithFB(9998),
    /**
     * This is the only LoginWith* code equal to the login type value it is mapped from, since
     * LoginTypeGuest is also 9999.
     */
    LoginWithGuest(9999),

    /**
     * @abstract 사용된 로그인의 종류를 가져온다.
     * @interface 1~8: NXToy.getLoginType()
     * @interface 20: NXToy.getLoginType()
     *
     */
    GetLoginType(10000),

    /**
     * @abstract 캐쉬 과금
     * @interface 20000~
     */
    BillingPayment(20000),

    /**
     * @abstract 캐쉬 과금 완료 보고
     * @interface 20200~
     */
    BillingFinish(20001),

    /**
     * @abstract 과금 복원 요청
     * @interface 20001~
     */
    BillingRestore(20002),

    /**
     * @abstract 상품 정보 요청
     * @interface 20300~
     */
    BillingRequestProduct(20003),

    /**
     * @abstract 상품을 구매해도 되는지 확인
     * @interface 20300~
     */
    BillingCheckPurchasableItem(20004),

    /**
     * @abstract PromotionOrder Fetch
     * @interface 20300~
     */
    BillingStoreFetchPromotionOrder(20100),

    /**
     * @abstract Promotion Order Update
     * @interface 20300~
     */
    BillingStoreUpdatePromotionOrder(20101),

    /**
     * @abstract Promotion Visibility Fetch
     * @interface 20300~
     */
    BillingStoreFetchPromotionVisibility(20102),

    /**
     * @abstract Promotion Visibility Update
     * @interface 20300~
     */
    BillingStoreUpdatePromotionVisibility(20103),

    /**
     * @abstract Pre-ordered 오퍼를 구매하여 리워드 받음
     * @interface 20200~
     */
    BillingStorePreOrderReward(20200);

    /**
     * This is an alias, not a separate constant. It is LoginWithNX itself, so it compares equal to
     * it, returns 0 from getValue() and takes the LoginWithNX case in a switch.
     */
    public static final NXToyRequestTag NotUsedRequestTag = LoginWithNX;
    /**
     * The field is public and final, so reading it gives the same number as getValue().
     */
    public final int value;

    NXToyRequestTag(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * This maps an NXToyLoginType int to its LoginWith* code. For example, 103 resolves to
     * LoginTypeGoogle and returns 9997. The value 2 has no login type, so it resolves to
     * LoginTypeNotLogined and returns 9000.
     */
    public static int getCodeFromLoginType(final int LoginType) {
        NXToyLoginType tempLoginType = NXToyLoginType.convertIntLoginTypeToEnumLoginType(LoginType);

        switch (tempLoginType) {
            case LoginTypeFaceBook:
                return LoginWithFB.getValue();
            case LoginTypeGoogle:
                return LoginWithGoogleSignIn.getValue();
            case LoginTypeGuest:
                return LoginWithGuest.getValue();
            case LoginTypeNXCom:
                // LoginTypeNXCom maps to code 0, which is also what NotUsedRequestTag reports. A
                // caller cannot tell the two apart by value.
                return LoginWithNX.getValue();
            case LoginTypeKakao:
                return LoginWithKakao.getValue();
            case LoginTypeTwitter:
                return LoginWithTwitter.getValue();
            case LoginTypeNaverChannel:
                return LoginWithNaverChannel.getValue();
            case LoginTypeNaver:
                return LoginWithNaver.getValue();

            case LoginTypeNXOneId:
                return LoginWithNXOneId.getValue();
            case LoginTypeMapleId:
                return LoginWithMapleId.getValue();
            case LoginTypePlayPark:
                return LoginWithPlayPark.getValue();
            // This returns the deprecated LoginWithGameCenter code (9985), while
            // NXToyLoginType.isValidLoginType still accepts LoginTypeGameCenter.
            case LoginTypeGameCenter:
                return LoginWithGameCenter.getValue();
            case LoginTypeNXArena:
                return LoginWithNXArena.getValue();
            case LoginTypeApple:
                return LoginWithApple.getValue();
            case LoginTypeNXJapan:
                return LoginWithNXJapan.getValue();
            case LoginTypeLine:
                return LoginWithLine.getValue();
            // LoginTypePlayNow has the value 9996 and maps to 9978. Its own value equals
            // LoginWithKakao, so the two number spaces must not be mixed.
            case LoginTypePlayNow:
                return LoginWithPlayNow.getValue();
            case LoginTypeBeanfun:
                return LoginWithBeanfun.getValue();

            case LoginTypePSN:
                return LoginWithPSN.getValue();
            case LoginTypeSteam:
                return LoginWithSteam.getValue();
            case LoginTypeXbox:
                return LoginWithXbox.getValue();
            case LoginTypeNintendo:
                return LoginWithNintendo.getValue();
            case LoginTypeMapleUniverse:
                return LoginWithMapleUniverse.getValue();

            case LoginTypeNotLogined: // 기본값 아래로 그대로 초기화
            case LoginTypeDefault: // 0으로 설정되어 있는 이전 로그인값 그대로 초기화

            case LoginTypeEmail: // Email Id 는 이제 사용하지 않는다.
            case LoginTypeNXNet: // 이전 로그인타입인 NXNet또한 사용하지 않음
            case LoginTypeVKontakte:
            case LoginTypeAmazon:
            // The default also catches any NXToyLoginType constant added later without a case
            // here. Such a type silently yields Login (9000) instead of a dedicated code.
            default:
                return Login.getValue();
        }
    }

    /**
     * Only LoginTypeFaceBook (101) and LoginTypeTwitter (102) have a code: 101 gives 7051 and 102
     * gives 7052. Every other input, including unknown ints, gives -1, which is no tag's code, so
     * callers must check for it before use.
     */
    public static int getSNSDisconnectCodeFromSnsType(final int snsType) {
        NXToyLoginType tempLoginType = NXToyLoginType.convertIntLoginTypeToEnumLoginType(snsType);

        switch (tempLoginType) {
            case LoginTypeFaceBook:
                return SNSDisconnectWithFacebook.getValue();
            case LoginTypeTwitter:
                return SNSDisconnectWithTwitter.getValue();
            // These cases are listed but take the same -1 path as default.
            case LoginTypeGoogle:
            case LoginTypeKakao:
            default:
                return -1;
        }
    }

    /**
     * This has the same shape as getSNSDisconnectCodeFromSnsType. 101 gives 7001, 102 gives 7002,
     * and anything else gives -1.
     */
    public static int getSnsConnectCodeFromSnsType (final int snsType) {
        NXToyLoginType tempLoginType = NXToyLoginType.convertIntLoginTypeToEnumLoginType(snsType);

        switch (tempLoginType) {
            case LoginTypeFaceBook:
                return SNSConnectWithFacebook.getValue();
            case LoginTypeTwitter:
                return SNSConnectWithTwitter.getValue();
            case LoginTypeGoogle:
            case LoginTypeKakao:
            default:
                return -1;
        }
    }

    /**
     * 101 gives 7100, 102 gives 7101, and anything else gives -1.
     */
    public static int getSnsUserInfoCodeFromSnsType (final int snsType) {
        NXToyLoginType tempLoginType = NXToyLoginType.convertIntLoginTypeToEnumLoginType(snsType);

        switch (tempLoginType) {
            case LoginTypeFaceBook:
                return SNSGetUserInfoWithFacebook.getValue();
            case LoginTypeTwitter:
                return SNSGetUserInfoWithTwitter.getValue();
            case LoginTypeGoogle:
            case LoginTypeKakao:
            default:
                return -1;
        }
    }
}
