/*
 * Pairs each event builder failure with a numeric code and resolves a localized message for it.
 * Codes in the 190000 range sit under the web bridge group and codes in the 191000 range under the
 * app group. `from` turns a raw code back into an entry, and `errorMessage` picks a string
 * resource and reads it through the locale-adjusted context.
 */
package com.callalin.platform.ui.board

import android.content.Context
import com.callalin.platform.ui.R
import com.callalin.platform.ui.util.NUILocaleManager

enum class EventBuilderErrorCode(val code: Int) {
    // 웹 브릿지 에러
    CLOSE_BY_WEB(190000),
    INVALID_WEB_PARAMETERS(190001),
    INVALID_WEB_HEADERS(190002),
    FAILURE_WEB_AUTH(190003),
    FAILURE_WEB_FRONT(190004),

    // 이벤트 빌더 앱 에러
    EMPTY_PARAMETERS(191000),
    DO_NOT_SHOW_TODAY(191001),
    EMPTY_URL(191002),
    INVALID_LINK_TYPE(191003),
    FAILURE_PARSE(191004),
    NO_BROWSER_FOUND(191005);

    companion object {
        /**
         * Because this extension is declared inside the companion, callers must bring the
         * companion into scope, e.g. with(EventBuilderErrorCode) { ... }, as NUIEventBuilder does.
         * Several entries share a message: EMPTY_PARAMETERS reuses the invalid-parameters text,
         * and the three link failures share one string.
         */
        fun EventBuilderErrorCode.errorMessage(context: Context): String {
            return NUILocaleManager.localizedContext(context).getString(
                when (this) {
                    CLOSE_BY_WEB -> R.string.npres_eventbuilder_closed
                    INVALID_WEB_PARAMETERS -> R.string.npres_eventbuilder_invalid_parameters
                    INVALID_WEB_HEADERS -> R.string.npres_eventbuilder_invalid_headers
                    FAILURE_WEB_AUTH -> R.string.npres_eventbuilder_failure_auth
                    FAILURE_WEB_FRONT -> R.string.npres_eventbuilder_failure_front
                    EMPTY_PARAMETERS -> R.string.npres_eventbuilder_invalid_parameters
                    DO_NOT_SHOW_TODAY -> R.string.npres_eventbuilder_do_not_show_today
                    EMPTY_URL,
                    INVALID_LINK_TYPE,
                    FAILURE_PARSE -> R.string.npres_eventbuilder_failure_weblink
                    NO_BROWSER_FOUND -> R.string.npres_eventbuilder_not_found_browser
                }
            )
        }

        /**
         * An unknown code falls back to FAILURE_WEB_FRONT instead of throwing; for example,
         * from(190002) gives INVALID_WEB_HEADERS, while from(5) gives FAILURE_WEB_FRONT.
         */
        fun from(code:Int): EventBuilderErrorCode = EventBuilderErrorCode.entries.find { it.code == code } ?: FAILURE_WEB_FRONT
    }
}
