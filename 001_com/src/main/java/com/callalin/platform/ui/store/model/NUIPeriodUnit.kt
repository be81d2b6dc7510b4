package com.callalin.platform.ui.store.model

/** 기간 단위를 나타내는 [NUIPeriodUnit] */
enum class NUIPeriodUnit {
    Day,
    Week,
    Month,
    Year,
    ;

    companion object {
        /** 문자열 접두사와 일치하는 [NUIPeriodUnit]을 반환합니다. 없으면 [Day]를 반환합니다. */
        fun valueOfPrefix(prefix: String): NUIPeriodUnit {
            // Matching is case-sensitive and follows declaration order: "M" gives Month, while "m"
            // falls back to Day.
            return NUIPeriodUnit.values().find {
                it.name.startsWith(prefix)
            } ?: Day
        }
    }
}
