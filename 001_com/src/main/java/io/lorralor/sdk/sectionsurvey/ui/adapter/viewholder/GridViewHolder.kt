/*
 * Binds a grid-style survey question into a recycled list row. After the base class fills the
 * header, attachments and number, the grid container is cleared and rebuilt. It gets one header
 * row of numbered column bullets, plus one row per grid question with a lettered label and a
 * choice icon per column. The answer button is then styled by whether answers exist and, on tap,
 * hands the question and its adapter position to the listener.
 */
package io.lorralor.sdk.sectionsurvey.ui.adapter.viewholder

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.content.res.AppCompatResources
import io.lorralor.sdk.common.custom.widget.MTKRoundBullet
import io.lorralor.sdk.common.util.Util
import io.lorralor.sdk.sectionsurvey.R
import io.lorralor.sdk.common.R as CommonR
import io.lorralor.sdk.sectionsurvey.databinding.ItemGridViewHolderBinding
import io.lorralor.sdk.sectionsurvey.listener.OnCellListener
import io.lorralor.sharedmodule.model.KmmSurveyQuestion

class GridViewHolder(val binding: ItemGridViewHolderBinding) : BaseScrollSurveyViewHolder(binding.root) {
    fun onBind(context: Context, otherListener: OnCellListener?, question: KmmSurveyQuestion, position: Int) {
        setHeaderArea(question)
        setAttachmentInteractions(question)
        setQuestionNumberAndGuideText(context, question)

        /**
         * Grid Area
         */
        // Clearing first keeps a recycled holder from adding this question's rows to the previous
        // one's, or from keeping the previous rows and answer action when gridQuestions is null.
        binding.gridsContainer.removeAllViews()
        binding.btnOpenGridAnswer.setOnClickListener(null)
        // With no grid questions the bind stops here, leaving the grid empty and the button
        // without a listener, while its styling and the completed marker keep whatever the
        // previous bind set.
        question.gridQuestions ?: return
        // Puts 4dp gaps between the stacked rows.
        Util.setDivider(binding.gridsContainer, true, Util.convertDpToPixel(context, 4.0f).toInt())
        buildGridViews(context, question)

        val selectedAnswers = question.gridAnswers
        // Any non-null answers map counts as answered, even an empty one: the outline style, the
        // answer-again text and the completed marker are shown.
        if(selectedAnswers != null) {
            binding.btnOpenGridAnswer.background = AppCompatResources.getDrawable(context, R.drawable.bg_stroke_bluey_grey_two_radius_28)
            binding.btnOpenGridAnswer.setTextColor(getColor(CommonR.color.mtk_common_base2TextColor, context))
            binding.btnOpenGridAnswer.setText(CommonR.string.common_text_tap_to_answer_again)
            binding.llCompletedContainer.visibility = View.VISIBLE
        } else {
            binding.btnOpenGridAnswer.background = AppCompatResources.getDrawable(context, R.drawable.bg_clear_blue_radius_28)
            binding.btnOpenGridAnswer.setTextColor(getColor(CommonR.color.mtk_common_lightTextColor, context))
            binding.btnOpenGridAnswer.setText(CommonR.string.common_text_tap_to_answer)
            binding.llCompletedContainer.visibility = View.GONE
        }
        binding.btnOpenGridAnswer.setOnClickListener { view ->
            Util.addHaptic(view)
            // The position passed is the one given at bind time; with a null listener the tap only
            // triggers haptics.
            otherListener?.startGridAnswers(question, position)
        }
    }

    private fun buildGridViews(context: Context, question: KmmSurveyQuestion) {
        val rule = question.gridRule
        val columns = rule?.labels
        // A null rule gives zero columns, so every row holds only its leading cell.
        val numberOfColumns = columns?.size ?: 0
        val curRows = question.gridQuestions
        val numberOfRows = curRows?.size ?: 0
        val allowMultipleSelection = rule?.allowMultipleSelection ?: false

        // Each cell is a 24dp square.
        val colSize = Util.convertDpToPixel(context, 24.0f).toInt()

        val itemLayoutParams = LinearLayout.LayoutParams(
            colSize,
            colSize).also{
            it.gravity = Gravity.CENTER
        }
        // The range is inclusive: row 0 is the header and rows 1..n map to gridQuestions[row - 1].
        // With 3 questions and 4 labels this builds 4 rows of 5 cells each.
        for (row in 0..numberOfRows) {
            val gridViewLayout = LinearLayout(context).apply {
                Util.setDivider(
                    linearLayout = this,
                    isVertical = false,
                    dividerSize = Util.convertDpToPixel(context, 4.0f).toInt()
                )
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).also {
                    it.gravity = Gravity.CENTER
                }
            }
            binding.gridsContainer.addView(gridViewLayout)

            if(row == 0) {
                // Column 0 is an empty spacer so the numbered bullets line up over the answer
                // columns; each bullet shows its column number, from 1 to the label count.
                for (col in 0..numberOfColumns) {
                    if (col == 0) {
                        gridViewLayout.addView(View(context).apply {
                            layoutParams = itemLayoutParams
                        })
                    } else {
                        gridViewLayout.addView(MTKRoundBullet(context, null).apply {
                            setBullet(colSize, getColor(CommonR.color.mtk_common_primaryColor, context), "$col")
                            layoutParams = itemLayoutParams
                        })
                    }
                }
            } else {
                for(col in 0..numberOfColumns) {
                    if(col == 0) {
                        gridViewLayout.addView(MTKRoundBullet(context, null).apply {
                            val labels = listOf<String>("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P")
                            // Row labels come from this list by row - 1; rows past its end get a blank label.
                            setBullet(colSize, getColor(CommonR.color.mtk_common_base3GrayColor, context), labels.getOrElse(row - 1) { "" })
                        })
                    } else {
                        // Answers are keyed by the row question's objectId; an entry that is
                        // missing or not a list leaves the whole row unselected.
                        question.gridAnswers?.let { gridAnswer ->
                            val curAnswers = gridAnswer[curRows?.get(row - 1)?.objectId] as? List<*>
                            val columnName = columns?.get(col - 1)
                            // A cell is selected when the row's answer list contains that column's
                            // label: with labels [Bad, Good] and answers {id1: [Good]}, row A
                            // shows its second icon selected.
                            gridViewLayout.addView(iconImageView(context, allowMultipleSelection, (curAnswers?.contains(columnName) == true), colSize).also {
                                it.layoutParams = itemLayoutParams
                            })
                        } ?: gridViewLayout.addView(iconImageView(context, allowMultipleSelection, false, colSize).also {
                            it.layoutParams = itemLayoutParams
                        })
                    }
                }
            }
        }
    }

    /**
     * Wraps the icon in a RelativeLayout so it can be centred in the cell; checkbox drawables are
     * used for multiple selection, single-choice drawables otherwise.
     */
    private fun iconImageView(context: Context, allowMultipleSelection: Boolean, selected: Boolean, size: Int): RelativeLayout {
        return RelativeLayout(context).apply {
            addView(ImageView(context).apply {
                // The icon is 2px smaller than its cell and centred.
                layoutParams = RelativeLayout.LayoutParams(size - 2, size - 2).also {
                    it.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                }
                if(allowMultipleSelection) {
                    if(selected) {
                        setImageResource(R.drawable.btn_checkbox_choice_selected)
                    } else {
                        setImageResource(R.drawable.btn_checkbox_choice_normal)
                    }
                } else {
                    if(selected) {
                        setImageResource(CommonR.drawable.btn_single_choice_selected)
                    } else {
                        setImageResource(CommonR.drawable.btn_single_choice_normal)
                    }
                }
            })
        }
    }

    private fun getColor(colorId: Int, context: Context): Int {
        // Resolves the color against the context's theme, so themed color resources take the
        // current theme's value.
        return context.resources.getColor(colorId, context.theme)
    }

    companion object {
        fun from(parent: ViewGroup): GridViewHolder {
            val inflater: LayoutInflater = LayoutInflater.from(parent.context)
            // Inflated against the parent for its layout params but not attached; the caller
            // attaches the row itself.
            val binding = ItemGridViewHolderBinding.inflate(inflater, parent, false)
            return GridViewHolder(binding)
        }
    }
}
