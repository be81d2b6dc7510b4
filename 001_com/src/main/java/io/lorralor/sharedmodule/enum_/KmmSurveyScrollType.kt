package io.lorralor.sharedmodule.enum_

enum class KmmSurveyScrollType {
    SINGLE,
    VERTICAL_SCROLL,
    HORIZONTAL_PAGING
}
