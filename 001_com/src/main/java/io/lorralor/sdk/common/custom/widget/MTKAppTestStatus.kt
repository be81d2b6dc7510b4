/*
 * Shows an app-test progress card: a line naming the current project day with its time window,
 * plus items for a description, today's time, total time and the required time. set fills every
 * child in one pass. The completion flag decides which of today and total gets the caller's color,
 * with the other taking the primary color. It also decides whether the required label names a
 * daily or a total requirement.
 */
package io.lorralor.sdk.common.custom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import io.lorralor.sdk.common.util.Util
import io.lorralor.sharedmodule.R
import io.lorralor.sharedmodule.databinding.MtkApptestStatusBinding
import java.text.SimpleDateFormat
import java.util.Date

class MTKAppTestStatus @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
): LinearLayout(context, attrs, defStyle) {

    private val binding = MtkApptestStatusBinding.inflate(LayoutInflater.from(context), this, true)

    private fun getDateString(startTime: Long): String {
        // SimpleDateFormat built from a pattern alone formats in the device's default locale.
        val dateFormat = SimpleDateFormat(Util.getDateFormat("MMM dd hh:mm a"))
        val nowTime = Date().time
        val dayDifference = ((nowTime - startTime) / 1000 / 24 / 60 / 60).toDouble()
        val dayIndex = Math.rint(dayDifference).toLong()
        // Days are counted from startTime, not from midnight. With dayIndex 2, the window runs
        // from startTime plus 2 days to startTime plus 3 days minus one minute, and the label
        // shows day 3.
        val todayStartTime = Date((dayIndex * 24 * 60 * 60 * 1000) + startTime)
        val todayEndTime = Date(((dayIndex + 1) * 24 * 60 * 60 * 1000) + startTime - 60 * 1000)
        return context.getString(
            R.string.android_project_period_day_from_time_to_time,
            dayDifference.toInt() + 1,
            dateFormat.format(todayStartTime),
            dateFormat.format(todayEndTime)
        )
    }

    private fun getRequireText(isCompletedToday: Boolean): Int {
        return when(isCompletedToday) {
            true -> R.string.common_text_required_playtime_daily
            false -> R.string.common_text_required_playtime_total
        }
    }

    /**
     * Exactly one of today and total shows the caller's color, and the other falls back to the
     * primary color; getTotalColor below is the mirror image.
     */
    private fun getTodayColor(color: Int, isCompletedToday: Boolean): Int = when(isCompletedToday) {
        true -> color
        false -> context.getColor(R.color.mtk_common_primaryColor)
    }

    private fun getTotalColor(color: Int, isCompletedToday: Boolean): Int = when(isCompletedToday) {
        true -> context.getColor(R.color.mtk_common_primaryColor)
        false -> color
    }

    fun set(projectStartedTime: Long, detailColor: Int, desc: String, today: String, total: String, required:String, isCompleteToday: Boolean) {
        binding.run {
            apptestStatusDate.text = getDateString(projectStartedTime)
            apptestStatusDesc.detail = desc
            apptestStatusDesc.detailColor = detailColor

            apptestStatusToday.detail = today
            apptestStatusToday.detailColor = getTodayColor(detailColor, isCompleteToday)
            apptestStatusTotal.detail = total
            apptestStatusTotal.detailColor = getTotalColor(detailColor, isCompleteToday)

            apptestStatusRequired.title = apptestStatusRequired.context.getString(getRequireText(isCompleteToday))

            apptestStatusRequired.detail = required
        }
    }
}
