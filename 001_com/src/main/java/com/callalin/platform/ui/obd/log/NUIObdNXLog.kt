/*
 * Builds key-value maps for OBD download and local push events, serializes them to JSON and sends
 * them through NXPNXLog; the completion event also goes to NUIEventKeys tracking.
 * sendDownloadStartLog stores the start time in the singleton's shared state, and the failure and
 * completion logs compute their speed from it. For that reason, the start log must be sent before
 * either of the other two for the speed to reflect the current download. Timestamps are formatted
 * in UTC to match the literal 'Z' in the pattern.
 */
package com.callalin.platform.ui.obd.log

import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.OBD
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.stat.NXPNXLog
import com.callalin.platform.ui.analytics.eventkeys.NUIEventKeys
import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@ExcludeFromDocs
internal object NUIObdNXLog {
    private const val TOY_PUSH_LOG = "TOY_PushLog"
    private const val TOY_DOWNLOAD_START = "TOY_DownloadStart"
    private const val TOY_DOWNLOAD_FAILED = "TOY_DownloadFailed"
    private const val TOY_DOWNLOAD_COMPLETE = "TOY_DownloadComplete"
    private const val EVENT_KEYS_DOWNLOAD_COMPLETE = "DownloadComplete"

    /**
     * Written only by sendDownloadStartLog, and each call replaces it. While it is still 0,
     * getDownloadSpeed measures elapsed time from the epoch, so the speed comes out near zero.
     */
    private var downloadStartTime: Long = 0

    /**
     * 다운로드 속도를 계산합니다.
     * @param totalSize 다운로드한 총 크기
     * @return 다운로드 속도 (Byte/ms)
     */
    private fun getDownloadSpeed(totalSize: Long): Double {
        // Speed is in bytes per millisecond: 5,000,000 bytes over 2,000 ms gives 2500.0.
        val downloadTime = System.currentTimeMillis() - downloadStartTime
        // A zero elapsed time returns 0.0 instead of dividing by zero, which would give Infinity.
        return if (downloadTime != 0L) {
            totalSize.toDouble() / downloadTime.toDouble()
        } else {
            0.0
        }
    }

    /**
     * Sets the caller's format object to UTC as a side effect. Returns null if formatting throws
     * IllegalArgumentException, after logging the error.
     */
    fun convertTimeToFormatString(time: Long, dateFormat: SimpleDateFormat): String? {
        try {
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            return dateFormat.format(Date(time))
        } catch (e: IllegalArgumentException) {
            ToyLog.e(OBD.OBD, e.toString())
            return null
        }
    }

    /**
     * 다운로드 완료 로그를 전송합니다.
     * @param applicationContext 호출된 context
     * @param errorCode 오류 코드
     * @param downloadedBytes 다운로드 크기 (바이트)
     * @param isAppForeground 포그라운드 여부
     */
    fun sendDownloadCompleteLog(
        applicationContext: Context,
        errorCode: Int,
        downloadedBytes: Long,
        isAppForeground: Boolean
    ) {
        val downloadSpeed = getDownloadSpeed(downloadedBytes)
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())

        // The NXLog completion event is sent only in the background; the tracking event below is
        // sent in both cases.
        if (!isAppForeground) {
            val whoop = mapOf(
                "pushsendingtime" to convertTimeToFormatString(System.currentTimeMillis(), dateFormat),
                "patchertype" to "obd",
            )
            NXPNXLog.sendNXLog(TOY_DOWNLOAD_COMPLETE, NXPJsonUtil.toJsonString(whoop))
        }

        val trackingLog = mapOf(
            "downloadfinishtime" to (convertTimeToFormatString(System.currentTimeMillis(), dateFormat) ?: ""),
            "errorcode" to errorCode,
            "downloadspeed" to (Math.rint(downloadSpeed * 100) / 100),
            "patchertype" to "obd",
        )
        NUIEventKeys.trackingEvent(applicationContext, EVENT_KEYS_DOWNLOAD_COMPLETE, trackingLog)
    }

    /**
     * 다운로드 실패 로그를 전송합니다.
     * @param errorCode 오류 코드
     * @param downloadedBytes 다운로드 크기 (바이트)
     */
    fun sendDownloadFailureLog(errorCode: Int, downloadedBytes: Long) {
        val downloadSpeed = getDownloadSpeed(downloadedBytes)
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())

        val whoop = mapOf(
            "time" to convertTimeToFormatString(System.currentTimeMillis(), dateFormat),
            "errorcode" to errorCode,
            "downloadspeed" to  (Math.rint(downloadSpeed * 100) / 100),
            "patchertype" to "obd",
        )
        NXPNXLog.sendNXLog(TOY_DOWNLOAD_FAILED, NXPJsonUtil.toJsonString(whoop))
    }

    /**
     * 다운로드 시작 로그를 전송합니다.
     * @param downloadSize 다운로드 크기 (바이트)
     * @param downloadCount 다운로드 카운트
     * @param freeSpace 여유 공간 (바이트)
     * @param downloadGroup 다운로드 그룹
     */
    fun sendDownloadStartLog(
        downloadSize: Long,
        downloadCount: Int,
        freeSpace: Long,
        downloadGroup: Set<String>
    ) {
        // Must run before the failure or completion log so that their speed uses this download's
        // start.
        downloadStartTime = System.currentTimeMillis()
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())

        val whoop = mapOf(
            "downloadstarttime" to convertTimeToFormatString(downloadStartTime, dateFormat),
            "downloadsize" to downloadSize,
            "downloadcount" to downloadCount,
            "freespace" to freeSpace,
            "downloadgroup" to downloadGroup,
            "patchertype" to "obd",
        )
        NXPNXLog.sendNXLog(TOY_DOWNLOAD_START, NXPJsonUtil.toJsonString(whoop))
    }

    /**
     * 로컬 푸시 로그를 전송합니다.
     * @param title 푸시 제목
     * @param message 푸시 내용
     */
    fun sendLocalPushLog(title: String, message: String) {
        val whoop = mapOf(
            "pushlogtype" to "0",
            "ostype" to "1",
            "localpushflag" to "1",
            "pushsourcetype" to "obd",
            "subject" to title,
            "body" to message,
        )
        NXPNXLog.sendNXLog(TOY_PUSH_LOG, NXPJsonUtil.toJsonString(whoop))
    }
}
