/*
 * Renders one Likert-scale survey question in a scrolling survey list and records the respondent's
 * choice. The layout holds two alternative sections: a scale of 7 fills a vertical list of
 * MTKMultipleChoiceBox rows, and a scale of 5 fills a row of text labels above a matching row of
 * radio buttons. On a pick, the label is stored as the question's sole answer, the sibling
 * controls are refreshed so only that one shows as chosen, the question goes to
 * KmmSurveyDataManager, and then the caller's callback runs. Every bind empties the containers
 * first, so a reused holder never keeps rows from an earlier question.
 */
package io.lorralor.sdk.sectionsurvey.ui.adapter.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.LinearLayout

import androidx.core.widget.TextViewCompat

import com.google.android.material.radiobutton.MaterialRadioButton

import io.lorralor.sdk.common.util.Util
import io.lorralor.sdk.sectionsurvey.databinding.ItemLikertViewHolderBinding
import io.lorralor.sdk.sectionsurvey.widget.MTKMultipleChoiceBox
import io.lorralor.sharedmodule.manager.KmmSurveyDataManager
import io.lorralor.sharedmodule.model.KmmChoice
import io.lorralor.sharedmodule.model.KmmSurveyQuestion

class LikertViewHolder(private val binding: ItemLikertViewHolderBinding) : BaseScrollSurveyViewHolder(binding.root){

    companion object {
        /**
         * Inflates with attachToRoot false, so the view is not added to parent here and the owning
         * list attaches it.
         */
        fun from(parent: ViewGroup) : LikertViewHolder {
            ItemLikertViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false).run {
                return LikertViewHolder(this)
            }
        }
    }

    /**
     * The header, attachments and numbering are set even when the question body is null; only the
     * scale controls are skipped in that case.
     */
    fun onBind(context: Context, question: KmmSurveyQuestion, callback: (KmmSurveyQuestion) -> Unit) {
        setHeaderArea(question)
        setAttachmentInteractions(question)
        setQuestionNumberAndGuideText(context, question)

        if(question.question == null) {
            return
        }

        question.question?.let { kmmQuestion ->
            val scale = kmmQuestion.rangeRule?.scale ?: 5
            // The number of cells comes from the label count, not from scale; null labels build no
            // cells.
            val labels = kmmQuestion.rangeRule?._localizedLabels

            when(scale){
                7 -> {
                    binding.fiveScaleLayout?.visibility = View.GONE
                    binding.sevenScaleLayout?.visibility = View.VISIBLE
                    // Cleared because the holder is recycled and would otherwise append to rows
                    // from a previous bind.
                    binding.likertContainerSeven?.removeAllViews()
                    binding.likertContainerSeven?.let { Util.setDivider(it, true, 32) }

                    // The stored answer is compared to each label by text, so a row is shown as
                    // chosen only when its label equals the first saved answer.
                    val selectedAnswer = question.answers?.get(0) as? String

                    labels?.forEachIndexed { index, label ->
                        val isSelected = selectedAnswer == label
                        val answerView = MTKMultipleChoiceBox(context, null).apply {
                            tag = index
                            // The click order is: store the label, redraw the boxes, persist, and
                            // then notify the caller, so the caller sees the updated answer.
                            setMultipleChoiceBox(
                                choice = KmmChoice(label),
                                type = MTKMultipleChoiceBox.Companion.BoxType.radioButton,
                                selected = isSelected,
                                callback = { _ ->
                                    question.answers = listOf(label)
                                    updateChoiceCells(index)
                                    KmmSurveyDataManager.updateSurveyQuestionWith(question)
                                    callback(question)
                                }
                            )
                        }
                        binding.likertContainerSeven?.addView(answerView)
                    }
                }
                5 -> {
                    binding.fiveScaleLayout?.visibility = View.VISIBLE
                    binding.sevenScaleLayout?.visibility = View.GONE

                    // The dividers are switched off here, whereas the seven-point list gets
                    // dividers with a value of 32.
                    binding.labelContainerFive?.let{ Util.setDivider(it, false, 0) }
                    binding.radioButtonContainerFive?.let{ Util.setDivider(it, false, 0) }

                    binding.labelContainerFive?.removeAllViews()
                    binding.radioButtonContainerFive?.removeAllViews()

                    val selectedAnswer = question.answers?.get(0) as? String

                    labels?.forEachIndexed { index, label ->
                        val labelCell = RelativeLayout(context).apply {
                            addView(
                                TextView(context).apply {
                                    breakStrategy = 2 // breakStrategy property exists on API 23 or higher
                                    layoutParams = RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT
                                    ).apply {
                                        setMargins(2, 0, 2, 0)
                                        addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                                    }
                                    text = label
                                    maxLines = 3
                                    setTextColor(context.resources.getColor(io.lorralor.sdk.common.R.color.mtk_common_baseTextColor))
                                    textAlignment = View.TEXT_ALIGNMENT_CENTER
                                    // The text shrinks in steps of 1 from 15 down to 11 to fit the
                                    // label within three lines.
                                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 11, 15, 1, 1)
                                })
                            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT).apply{
                                // Each cell has width 0 and weight 1/scale, so five cells of
                                // weight 0.2 each take a fifth of the row. Labels and buttons use
                                // the same weight, so every label sits above its button.
                                weight = 1f.div(scale)
                            }
                        }
                        binding.labelContainerFive?.addView(labelCell)

                        val radioButtonCell = RelativeLayout(context).apply {
                            addView(MaterialRadioButton(context).apply {
                                layoutParams = RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT
                                ).apply {
                                    addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                                    setMargins(0, 10, 0, 10)
                                }
                            })
                            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT).apply{
                                weight = 1f.div(scale)
                            }
                            // The tag holds the position that updateRadioButtons compares with the
                            // selected index.
                            tag = index
                            contentDescription = "$index button"
                            // The checked state is restored before the change listener is attached
                            // below, so rebinding does not save or report the answer again.
                            if (label == selectedAnswer) {
                                (getChildAt(0) as MaterialRadioButton).isChecked = true
                            }
                        }
                        binding.radioButtonContainerFive?.addView(radioButtonCell)

                        (radioButtonCell.getChildAt(0) as MaterialRadioButton).setOnCheckedChangeListener { compoundButton, b ->
                            if (b) {

                                // Only a change to checked is handled; the unchecks made by
                                // updateRadioButtons reach this listener with false and are
                                // ignored.
                                Util.addHaptic(compoundButton)

                                question.answers = listOf(label)
                                // Each button lives in its own RelativeLayout rather than a shared
                                // group, so making the choice exclusive has to be done by hand.
                                updateRadioButtons(index)
                                question.answers = listOf(label)
                                KmmSurveyDataManager.updateSurveyQuestionWith(question)
                                callback(question)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the child position as the index, which matches the label index because the container is
     * cleared and refilled in label order.
     */
    fun updateChoiceCells(selectedIdx: Int){
        binding.likertContainerSeven?.let {
            for(i in 0 until it.childCount){
                (it.getChildAt(i) as? MTKMultipleChoiceBox)?.run{
                    setMultipleChoiceBox(i.equals(selectedIdx))
                }
            }
        }
    }

    /**
     * Matches on the cell's tag instead of its position, checking the button whose tag equals
     * selectedIdx and unchecking all others.
     */
    private fun updateRadioButtons(selectedIdx: Int){
        binding.radioButtonContainerFive?.let {
            for(i in 0 until it.childCount){
                (it.getChildAt(i) as? RelativeLayout)?.run {
                    (this.getChildAt(0) as? MaterialRadioButton)?.isChecked = (this.tag == selectedIdx)
                }
            }
        }
    }
}
