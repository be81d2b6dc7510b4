/*
 * Forwards an event builder request to the platform board UI and turns the callback's values into
 * an NPEventBuilderResult for the optional listener.
 */
package kr.co.callalin.npaccount.promotion

import android.app.Activity
import com.callalin.platform.ui.board.NUIEventBuilder
import kr.co.callalin.npaccount.listener.NPEventBuilderListener
import kr.co.callalin.npaccount.promotion.model.NPEventBuilderInfo
import kr.co.callalin.npaccount.promotion.result.NPEventBuilderResult

object NPEventBuilder {
    /**
     * EventBuilder 를 호출할 지면을 보여주는 함수
     *
     * @param activity activity
     * @param eventBuilderInfo NPEventBuilderInfo
     * @param listener NPEventBuilderListener
     */
    fun showEventBuilder(activity: Activity, eventBuilderInfo: NPEventBuilderInfo, listener: NPEventBuilderListener?) {
        NUIEventBuilder.showEventBuilder(activity, eventBuilderInfo) { resultCode, resultDescription, meta, pid, linkType ->

            val resultSet = if (
                meta?.isNotEmpty() == true ||
                pid?.isNotEmpty() == true ||
                linkType != 0
            ) {
                // A result set is built only when meta or pid is non-empty or linkType is
                // non-zero, so null meta, empty pid and linkType 0 give a null result.
                NPEventBuilderResult.ResultSet().apply {
                    this.meta = meta
                    this.pid = pid
                    this.linkType = linkType
                }
            } else null

            // A null description becomes an empty string.
            val result = NPEventBuilderResult(resultCode, resultDescription ?: "", result = resultSet)

            listener?.onResult(result)
        }
    }
}
