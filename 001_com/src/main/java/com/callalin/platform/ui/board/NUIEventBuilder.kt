/*
 * Opens the event builder dialog after a chain of checks, and clears the stored do-not-show-today
 * data on logout. showEventBuilder checks, in order, a valid session, a non-negative numeric
 * project id, a non-empty placement slug, network availability and the do-not-show-today date
 * stored for the placement. The first failed check is reported once through the optional listener
 * with a code, a message, null meta and payload, and 0, and no dialog is shown. When every check
 * passes, the URL is built from the server config and the ids, and the dialog's results go to the
 * same listener.
 */
package com.callalin.platform.ui.board

import android.app.Activity
import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.session.NXPToySessionObserver
import com.callalin.core.session.NXToySession
import com.callalin.core.session.NXToySessionManager
import com.callalin.core.util.NXDateUtil
import com.callalin.core_ktx.core.android.NXPDevice
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Promotion
import com.callalin.core_ktx.core.utils.NXPNetworkUtil
import com.callalin.platform.ui.R
import com.callalin.platform.ui.util.NUILocaleManager
import java.net.URLDecoder

class NUIEventBuilder {

    companion object {
        /**
         * This init block runs once, when the companion is first used, so the logout observer is
         * registered on the first call into this object and not before.
         */
        init {
            NXToySessionManager.getInstance().addToySessionObserver(object : NXPToySessionObserver {
                override fun onChange(session: NXToySession?) {
                    // 로그아웃 시 오늘하루 보지않기 정보 초기화
                    if (session == null) {
                        NXToyCommonPreferenceController.getInstance()
                            .setEventBuilderDoNotShowToday("{}")
                    }
                }

                override fun onUpdate(session: NXToySession) {
                    ToyLog.dd("NUIEventBuilder NXPToySessionObserver onUpdate called - no action defined")
                }
            })
        }

        private fun getEventBuilderUrl(eventBuilderInfo: INUIEventBuilderInfo): String {
            // The URL has the form
            // server/projectId/serviceId[-pre]/placementSlug?serverRegion="region"; for example,
            // project 12, service 34 in the pre environment with slug main gives
            // .../12/34-pre/main?serverRegion="...", with the quotes kept literally.
            val eventBuilderUrl = NXPApplicationConfigManager.getInstance()
                .getServerURL(NXPApplicationConfigInterface.ServerType.EventBuilder)
            val projectId = eventBuilderInfo.projectId
            val serviceId = NXPApplicationConfigManager.getInstance().serviceId
            val preEnv = if (eventBuilderInfo.isPreEnvironment) "-pre" else ""
            val placementSlug = eventBuilderInfo.placementSlug
            val serverRegion = eventBuilderInfo.serverRegion
            // The whole string is URL-decoded as UTF-8, so percent escapes in any piece become
            // literal characters and a '+' becomes a space.
            return URLDecoder.decode(
                "$eventBuilderUrl/$projectId/$serviceId${preEnv}/$placementSlug?serverRegion=\"${serverRegion}\"",
                "UTF-8"
            )
        }

        fun showEventBuilder(
            activity: Activity,
            eventBuilderInfo: INUIEventBuilderInfo,
            listener: ((Int, String?, String?, String?, Int) -> Unit)? = null,
        ) {
            // 세션 확인
            val session = NXToySessionManager.getInstance().validSession
            if (session == null) {
                ToyLog.e(
                    Promotion.EventBuilder,
                    "[EventBuilder] showEventBuilder failed: no valid session"
                )

                listener?.invoke(
                    NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.code,
                    NUILocaleManager.localizedContext(activity)
                        .getString(R.string.npres_get_userinfo_fail),
                    null,
                    null,
                    0
                )
                return
            }

            // 프로젝트 Id 확인
            val projectId = eventBuilderInfo.projectId?.toIntOrNull()
            if (projectId == null || projectId < 0) {
                ToyLog.e(
                    Promotion.EventBuilder,
                    "[EventBuilder] showEventBuilder failed: invalid parameters"
                )

                listener?.invoke(
                    EventBuilderErrorCode.EMPTY_PARAMETERS.code,
                    with(EventBuilderErrorCode) {
                        EventBuilderErrorCode.EMPTY_PARAMETERS.errorMessage(activity)
                    },
                    null,
                    null,
                    0
                )
                return
            }

            // 플레이스먼트 확인
            if (eventBuilderInfo.placementSlug.isNullOrEmpty()) {
                ToyLog.e(
                    Promotion.EventBuilder,
                    "[EventBuilder] showEventBuilder failed: invalid parameters"
                )

                listener?.invoke(
                    EventBuilderErrorCode.EMPTY_PARAMETERS.code,
                    with(EventBuilderErrorCode) {
                        EventBuilderErrorCode.EMPTY_PARAMETERS.errorMessage(activity)
                    },
                    null,
                    null,
                    0
                )
                return
            }

            // 네트워크 확인
            if (!NXPDevice.isAvailableNetwork(activity)) {
                // Unlike the other failures, this one is not logged, and its message is looked up
                // by the device locale code through NXPNetworkUtil rather than through the
                // localized context.
                listener?.invoke(
                    NXToyErrorCode.NETWORK_UNAVAILABLE.code,
                    NXPNetworkUtil.getLocaleText(
                        NXPDevice.getLocale().localeCode,
                        NXPNetworkUtil.ResourceId.check_network
                    ),
                    null,
                    null,
                    0
                )
                return
            }

            // 오늘하루 보지않기 유무 확인
            val currentTimeStamp = NXDateUtil.getCurrentTimeWithTimeZoneFormat(
                "yyyyMMdd",
                "UTC"
            )
            // The stored data is looked up by placement slug. A null result becomes "", which
            // never equals an eight-digit date, so only a stored date equal to today's blocks the
            // dialog.
            val doNotShowTodayTimestamp =
                NXToyCommonPreferenceController.getInstance().eventBuilderDoNotShowToday
                    .get(eventBuilderInfo.placementSlug) as String? ?: ""
            if (currentTimeStamp == doNotShowTodayTimestamp) {
                listener?.invoke(
                    EventBuilderErrorCode.DO_NOT_SHOW_TODAY.code,
                    with(EventBuilderErrorCode) {
                        EventBuilderErrorCode.DO_NOT_SHOW_TODAY.errorMessage(activity)
                    },
                    null,
                    null,
                    0
                )
                return
            }

            // 준비 완료
            val eventBuilderDialog = NUIEventBuilderDialog.newInstance(
                activity,
                eventBuilderInfo,
                getEventBuilderUrl(eventBuilderInfo),
                { errorCode, errorMessage, meta, payload, doNotShowToday ->
                    listener?.invoke(
                        errorCode.toInt(),
                        errorMessage,
                        meta,
                        payload,
                        doNotShowToday
                    )
                }
            )
            eventBuilderDialog.show(activity.fragmentManager, "EventBuilder")
        }
    }
}
