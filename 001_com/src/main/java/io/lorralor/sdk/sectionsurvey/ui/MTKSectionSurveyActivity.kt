package io.lorralor.sdk.sectionsurvey.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import io.lorralor.sdk.sectionsurvey.listener.OnCellListener
import io.lorralor.sdk.sectionsurvey.ui.adapter.ScrollSurveyAdapter
import io.lorralor.sdk.sectionsurvey.ui.adapter.viewholder.BaseScrollSurveyViewHolder
import io.lorralor.sdk.sectionsurvey.widget.MTKMultipleChoiceBox
import io.lorralor.sharedmodule.enum_.KmmSurveyScrollType
import io.lorralor.sharedmodule.manager.KmmSurveyDataManager
import io.lorralor.sharedmodule.model.KmmChoice
import io.lorralor.sharedmodule.model.KmmSurveyQuestion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The section survey screen: loads the pack's current section from the server, lists its
 * questions (likert and grid ones in their adapter's cells, the others with an answer field each),
 * and posts the answers as the section's completion. A completion that is not finished brings the
 * next section. A grid question's rows are answered in a dialog opened from its cell.
 */
class MTKSectionSurveyActivity : Activity(), OnCellListener {

    companion object {
        const val EXTRA_SOURCE = "source"
        const val EXTRA_SURVEY_ID = "surveyId"
        const val EXTRA_PARTICIPANT_ID = "participantId"
        const val EXTRA_SCROLL_TYPE = "scrollType"

        fun getIntent(
            context: Context,
            source: String,
            surveyId: String?,
            participantId: String?,
            scrollType: KmmSurveyScrollType
        ): Intent = Intent(context, MTKSectionSurveyActivity::class.java)
            .putExtra(EXTRA_SOURCE, source)
            .putExtra(EXTRA_SURVEY_ID, surveyId)
            .putExtra(EXTRA_PARTICIPANT_ID, participantId)
            .putExtra(EXTRA_SCROLL_TYPE, scrollType.ordinal)
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private lateinit var container: LinearLayout
    private val answerFields = mutableMapOf<String, EditText>()
    private val cells = mutableMapOf<Int, BaseScrollSurveyViewHolder>()
    private lateinit var adapter: ScrollSurveyAdapter

    private val surveyId: String? get() = intent.getStringExtra(EXTRA_SURVEY_ID)
    private val participantId: String? get() = intent.getStringExtra(EXTRA_PARTICIPANT_ID)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        container = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(ScrollView(this).apply { addView(container) })
        KmmSurveyDataManager.resetSurveyData()
        scope.launch {
            KmmSurveyDataManager.getSurveySection(params(), null) { error -> showSection(error) }
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    private fun params(): Map<String, Any?> = mapOf(
        "surveyPackId" to surveyId,
        "participantId" to participantId
    )

    private fun showSection(error: Throwable?) {
        container.removeAllViews()
        answerFields.clear()
        cells.clear()
        if (error != null) {
            container.addView(TextView(this).apply { text = error.message })
            return
        }
        val questions = KmmSurveyDataManager.getSurveyQuestionsOnly()
        adapter = ScrollSurveyAdapter(questions, this) {}
        questions.forEachIndexed { position, question ->
            if (ScrollSurveyAdapter.hasCellFor(question)) addCell(position) else addQuestion(question)
        }
        container.addView(Button(this).apply {
            text = "OK"
            setOnClickListener { submit() }
        })
    }

    // The cell stores its answer on the question in KmmSurveyDataManager, which the completion reads.
    private fun addCell(position: Int) {
        val holder = adapter.createViewHolder(container, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        cells[position] = holder
        container.addView(holder.itemView)
    }

    // Each grid row picks from the grid's labels (several when the rule allows); OK stores the
    // rows' picks as the question's grid answers and binds its cell again to show them.
    override fun startGridAnswers(question: KmmSurveyQuestion, position: Int) {
        val labels = question.gridRule?.labels ?: return
        val multiple = question.gridRule?.allowMultipleSelection ?: false
        val picks = mutableMapOf<String, MutableList<Any>>()
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        question.gridQuestions?.forEach { row ->
            val id = row.objectId ?: return@forEach
            val picked = question.gridAnswers?.get(id).orEmpty().toMutableList().also { picks[id] = it }
            list.addView(TextView(this).apply { text = row.rowText ?: row.text })
            val boxes = mutableListOf<MTKMultipleChoiceBox>()
            labels.forEach { label ->
                boxes += MTKMultipleChoiceBox(this, null).apply {
                    val type = if (multiple) MTKMultipleChoiceBox.Companion.BoxType.checkBox else MTKMultipleChoiceBox.Companion.BoxType.radioButton
                    setMultipleChoiceBox(KmmChoice(label), type, label in picked) { selected ->
                        if (!multiple) {
                            picked.clear()
                            boxes.forEach { if (it !== this) it.setMultipleChoiceBox(false) }
                        }
                        if (selected) picked.add(label) else picked.remove(label)
                    }
                }
                list.addView(boxes.last())
            }
        }
        AlertDialog.Builder(this)
            .setView(ScrollView(this).apply { addView(list) })
            .setPositiveButton("OK") { _, _ ->
                KmmSurveyDataManager.addGridAnswersToDataStore(question, picks.filterValues { it.isNotEmpty() })
                cells[position]?.let { adapter.bindViewHolder(it, position) }
            }
            .show()
    }

    private fun addQuestion(question: KmmSurveyQuestion) {
        val text = question.question?.localizedText?.getLocalizedString() ?: question.question?.text
        container.addView(TextView(this).apply { this.text = text })
        val id = question.objectId ?: return
        val field = EditText(this)
        answerFields[id] = field
        container.addView(field)
    }

    private fun submit() {
        answerFields.forEach { (id, field) ->
            val answer = field.text.toString()
            if (answer.isNotEmpty()) {
                KmmSurveyDataManager.addAnswerToDataStore(KmmSurveyDataManager.getSurveyQuestionWithId(id), listOf(answer))
            }
        }
        val params = params() + mapOf(
            "sectionId" to KmmSurveyDataManager.section?.objectId,
            "answers" to KmmSurveyDataManager.getFinalAnswersFromQuestionObjects()
        )
        scope.launch {
            KmmSurveyDataManager.surveySectionCompletion(params, null) { completion, error ->
                if (error == null && completion?.isFinished != false) finish()
                else if (error != null) AlertDialog.Builder(this@MTKSectionSurveyActivity).setMessage(error.message).setPositiveButton("OK", null).show()
                else showSection(null)
            }
        }
    }
}
