package com.callalin.core_ktx.localization

import java.util.Locale

/**
 * The countries and locales the platform knows, each with its letter code and the number the
 * engine passes for it (a country's number is its ISO 3166 numeric code).
 */
object NXPLocale {

    enum class COUNTRY(val countryCode: String, val countryCodeNumber: Int) {
        Unknown("", 0),
        Argentina("AR", 32),
        Australia("AU", 36),
        Belgium("BE", 56),
        Bolivia("BO", 68),
        Brazil("BR", 76),
        BruneiDarussalam("BN", 96),
        Cambodia("KH", 116),
        Canada("CA", 124),
        Chile("CL", 152),
        China("CN", 156),
        Colombia("CO", 170),
        DominicanRepublic("DO", 214),
        Egypt("EG", 818),
        Finland("FI", 246),
        France("FR", 250),
        Germany("DE", 276),
        Greece("GR", 300),
        HongKong("HK", 344),
        Hungary("HU", 348),
        India("IN", 356),
        Indonesia("ID", 360),
        Iran("IR", 364),
        Ireland("IE", 372),
        Italy("IT", 380),
        Japan("JP", 392),
        Korea("KR", 410),
        Macao("MO", 446),
        Malaysia("MY", 458),
        Netherlands("NL", 528),
        NewZealand("NZ", 554),
        Norway("NO", 578),
        Peru("PE", 604),
        Philippines("PH", 608),
        Poland("PL", 616),
        Portugal("PT", 620),
        Romania("RO", 642),
        Russia("RU", 643),
        SaudiArabia("SA", 682),
        Singapore("SG", 702),
        VietNam("VN", 704),
        SouthAfrica("ZA", 710),
        Spain("ES", 724),
        Sweden("SE", 752),
        Taiwan("TW", 158),
        Thailand("TH", 764),
        UnitedArabEmirates("AE", 784),
        Turkey("TR", 792),
        Ukraine("UA", 804),
        UnitedKingdomofGreatBritainandNorthernIreland("GB", 826),
        UnitedStatesofAmerica("US", 840),
        Venezuela("VE", 862),
    }

    enum class LOCALE(val localeCode: String, val localeCodeNumber: Int) {
        KO_KR("ko_KR", 0),
        EN_US("en_US", 1),
        JA_JP("ja_JP", 2),
        ZH_CN("zh_CN", 3),
        ZH_TW("zh_TW", 4),
        DE_DE("de_DE", 5),
        FR_FR("fr_FR", 6),
        ES_ES("es_ES", 7),
        PT_BR("pt_BR", 8),
        RU_RU("ru_RU", 9),
        TH_TH("th_TH", 10),
        ID_ID("id_ID", 11),
        VI_VN("vi_VN", 12),
        IT_IT("it_IT", 13),
        TR_TR("tr_TR", 14),
        AR_EG("ar_EG", 15),
        PT_PT("pt_PT", 16),
        HI_IN("hi_IN", 17),
    }

    /**
     * Unknown when the letter code names no listed country.
     */
    @JvmStatic
    fun getCountryCode(countryCode: String?): COUNTRY =
        COUNTRY.values().firstOrNull { it != COUNTRY.Unknown && it.countryCode.equals(countryCode, ignoreCase = true) }
            ?: COUNTRY.Unknown

    @JvmStatic
    fun getCountryFromCodeNumber(codeNumber: Int): COUNTRY =
        COUNTRY.values().firstOrNull { it.countryCodeNumber == codeNumber } ?: COUNTRY.Unknown

    /**
     * Reads "ko_KR", "ko-KR" or a device locale string such as "zh_TW_#Hant": the exact language
     * and country first, then the language alone; English when neither is listed.
     */
    @JvmStatic
    fun getLocaleCode(locale: String?): LOCALE {
        val parts = locale.orEmpty().replace('-', '_').split('_')
        val language = parts.getOrNull(0).orEmpty().lowercase(Locale.ROOT)
        val country = parts.getOrNull(1).orEmpty().uppercase(Locale.ROOT)
        return LOCALE.values().firstOrNull { it.localeCode == "${language}_$country" }
            ?: LOCALE.values().firstOrNull { it.localeCode.substringBefore('_') == language }
            ?: LOCALE.EN_US
    }

    @JvmStatic
    fun getLocaleFromCodeNumber(codeNumber: Int): LOCALE =
        LOCALE.values().firstOrNull { it.localeCodeNumber == codeNumber } ?: LOCALE.EN_US
}
