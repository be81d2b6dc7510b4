package io.lorralor.sdk.sectionsurvey.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.lorralor.sdk.sectionsurvey.listener.OnCellListener
import io.lorralor.sdk.sectionsurvey.ui.adapter.viewholder.BaseScrollSurveyViewHolder
import io.lorralor.sdk.sectionsurvey.ui.adapter.viewholder.GridViewHolder
import io.lorralor.sdk.sectionsurvey.ui.adapter.viewholder.LikertViewHolder
import io.lorralor.sharedmodule.model.KmmConstants
import io.lorralor.sharedmodule.model.KmmSurveyQuestion

/**
 * The scroll survey's question cells: a likert or grid question gets its view holder, which
 * stores the answer on the question. A question of another type has no cell (view type -1).
 */
class ScrollSurveyAdapter(
    private val questions: List<KmmSurveyQuestion>,
    private val cellListener: OnCellListener?,
    private val onAnswered: (KmmSurveyQuestion) -> Unit
) : RecyclerView.Adapter<BaseScrollSurveyViewHolder>() {

    companion object {
        private val CELL_TYPES = listOf(KmmConstants.TYPE_LIKERT, KmmConstants.TYPE_GRID)

        fun hasCellFor(question: KmmSurveyQuestion): Boolean = question.questionType in CELL_TYPES
    }

    override fun getItemCount(): Int = questions.size

    override fun getItemViewType(position: Int): Int = CELL_TYPES.indexOf(questions[position].questionType)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseScrollSurveyViewHolder =
        if (CELL_TYPES[viewType] == KmmConstants.TYPE_GRID) GridViewHolder.from(parent) else LikertViewHolder.from(parent)

    override fun onBindViewHolder(holder: BaseScrollSurveyViewHolder, position: Int) {
        val question = questions[position]
        when (holder) {
            is LikertViewHolder -> holder.onBind(holder.itemView.context, question, onAnswered)
            is GridViewHolder -> holder.onBind(holder.itemView.context, cellListener, question, position)
        }
    }
}
