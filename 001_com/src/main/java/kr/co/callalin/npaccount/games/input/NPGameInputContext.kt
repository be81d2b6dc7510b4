/*
 * Immutable input context with an id, a label and a list of active group ids that is empty by
 * default.
 */
package kr.co.callalin.npaccount.games.input

import com.callalin.platform.ui.support.input.NUIGameInputContext

data class NPGameInputContext(
    override val id: Long,
    override val label: String,
    override val activeGroupIds: List<Long> = emptyList()
) : NUIGameInputContext
