/*
 * Maps integer login-type codes to enum constants and classifies them.
 * convertIntLoginTypeToEnumLoginType resolves an int by scanning all constants and falls back to
 * LoginTypeNotLogined. Both predicates resolve through it, so an unknown code is treated like
 * NotLogined.
 */
package com.callalin.core.requestpostman.constants;

import com.callalin.core_ktx.core.utils.ExcludeFromDocs;

/**
 * 회원의 로그인 타입을 정의한 값입니다.
 * 회원의 로그인 타입에 따라, 선택 또는 추가적인 행위가 필요한 경우 사용합니다.
 *
 * @see "MainProvider Type"
 * @see "Guest Login Type"
 */
@ExcludeFromDocs
public enum NXToyLoginType
{
    LoginTypeNotLogined(-1),
    LoginTypeDefault(0),
    LoginTypeNXCom(1),
    LoginTypeNaverChannel(3),
    /**
     * @deprecated 사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     */
    @Deprecated
    LoginTypeEmail(4),
    LoginTypeNXOneId(6),
    LoginTypeMapleId(7),
    /**
     * @deprecated 사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     */
    @Deprecated
    LoginTypeNXNet(8),
    LoginTypeNXJapan(9),
    LoginTypeMapleUniverse(10),
    LoginTypeFaceBook(101),
    LoginTypeTwitter(102),
    LoginTypeGoogle(103),
    LoginTypeNaver(104),
    LoginTypeNXArena(107),
    LoginTypePSN(108),
    LoginTypeSteam(109),
    LoginTypeApple(110),
    LoginTypeXbox(111),
    LoginTypeNintendo(112),
    LoginTypeBeanfun(113),
    LoginTypeNexonPlay(114),

    LoginTypeKakao(9001),
    LoginTypePlayPark(9002),
    LoginTypeLine(9003),
    /**
     * @deprecated 사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     */
    @Deprecated
    LoginTypeVKontakte(9004),
    /**
     * @deprecated 사용중지 되었습니다, 해당 Enum 값이 사용되지 않습니다.
     */
    @Deprecated
    LoginTypeAmazon(9005),


    /**
     * Casual Guest 값을 추가함
     */
    LoginTypePlayNow(9996),
    LoginTypeGameCenter(9998),

    /**
     * Guest Default 값을 추가함
     */
    LoginTypeGuest(9999);
    /**
     * Integer code matched by Compare; codes are non-contiguous, such as 10 followed by 101.
     */
    public final int value;

    NXToyLoginType(final int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    public boolean Compare(int Value)
    {
        return value == Value;
    }

    public static NXToyLoginType convertIntLoginTypeToEnumLoginType(int loginType)
    {
        // Linear scan in declaration order, returning the first constant whose code equals the
        // argument.
        for (NXToyLoginType tempLoginType : NXToyLoginType.values())
        {
            if (tempLoginType.Compare(loginType))
            {
                return tempLoginType;
            }
        }
        // Unmatched codes such as 5 or 105 return LoginTypeNotLogined instead of null, so the
        // switches below always receive a constant.
        return NXToyLoginType.LoginTypeNotLogined;
    }

    /**
     * False only for NotLogined, Default, Guest and PlayNow, and therefore for unknown codes as
     * well; for example 103 resolves to Google and gives true, 9999 gives false, and 42 gives
     * false.
     */
    public static boolean isMainProviderType (int loginType) {
        NXToyLoginType type = convertIntLoginTypeToEnumLoginType(loginType);
        switch (type) {
            case LoginTypeNotLogined:
            case LoginTypeDefault:
            case LoginTypeGuest:
            case LoginTypePlayNow:
                return false;

            default:
                return true;
        }
    }

    /**
     * Guest and PlayNow are valid here though not main providers, while NotLogined, Default,
     * unknown codes and the deprecated Email, NXNet, VKontakte and Amazon fall to false; for
     * example 4 gives false and 9996 gives true.
     */
    public static boolean isValidLoginType(int loginType) {
        NXToyLoginType type = convertIntLoginTypeToEnumLoginType(loginType);

        switch (type) {
            case LoginTypeGuest:
            case LoginTypePlayNow:
            case LoginTypeNXCom:
            case LoginTypeNaverChannel:
            case LoginTypeNXOneId:
            case LoginTypeMapleId:
            case LoginTypeFaceBook:
            case LoginTypeTwitter:
            case LoginTypeGoogle:
            case LoginTypeNaver:
            case LoginTypeKakao:
            case LoginTypePlayPark:
            case LoginTypeGameCenter:
            case LoginTypeNXArena:
            case LoginTypeApple:
            case LoginTypeNXJapan:
            case LoginTypeLine:
            case LoginTypeBeanfun:
            case LoginTypeNexonPlay:
            case LoginTypePSN:
            case LoginTypeSteam:
            case LoginTypeXbox:
            case LoginTypeNintendo:
            case LoginTypeMapleUniverse:
                return true;
            default:
                return false;
        }
    }
}
