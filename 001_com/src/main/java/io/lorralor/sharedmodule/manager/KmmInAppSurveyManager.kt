/*
 * Keeps the in-app survey as a list of section-and-questions pairs built from a JSON array.
 * initSurveyData resets KmmSurveyDataManager, then feeds each element through it and reads back
 * its section and dataObjects. That read-back relies on those fields reflecting the element just
 * processed. updateQuestionObject swaps answered questions in by objectId, and
 * getAllInAppSurveyAnswers collects the non-empty answers per section.
 */
package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.model.KmmSurveyQuestion
import io.lorralor.sharedmodule.model.KmmSurveySection
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

object KmmInAppSurveyManager {
    private var inAppStructures: List<_inAppStructure>? = null

    /**
     * Public pass-through to the private list, so callers can replace it wholesale.
     */
    var inAppSurveyObjects: List<_inAppStructure>?
        get() = inAppStructures
        set(objects) { inAppStructures = objects }

    /**
     * Result shape is section objectId → question objectId → answers. Example: section "s1" with
     * q1 answered ["a"] and q2 unanswered gives {"s1": {"q1": ["a"]}}. No answers at all gives
     * null instead of an empty map.
     */
    fun getAllInAppSurveyAnswers(): Map<String, Map<String, List<Any>>>? {
        val surveys = mutableMapOf<String, Map<String, List<Any>>>()

        inAppStructures?.forEach { data ->
            val section = data.section
            val id = section?.objectId
            val answers = mutableMapOf<String, List<Any>>()
            data.questions?.forEach { question ->
                question.answers?.let {
                    // Empty answer lists count as unanswered and are skipped.
                    if (it.isEmpty()) {
                        null
                    } else {
                        it
                    }
                }?.let {
                    // Any question with answers must have an objectId, since the non-null
                    // assertion throws on null.
                    answers[question.objectId!!] = it as List<Any>
                }
            }
            // Sections without an objectId, or with no answered questions, are left out.
            if (answers.isNotEmpty() && id != null) {
                surveys[id] = answers
            }
        }

        if (surveys.isEmpty()) {
            return null
        }

        return surveys
    }

    /**
     * A null id returns the first structure; an id that matches no section returns null.
     */
    fun getSectionAndQuestions(sectionId: String?): _inAppStructure? {
        return if (sectionId != null) {
            inAppStructures?.firstOrNull { it.section?.objectId == sectionId }
        } else {
            inAppStructures?.firstOrNull()
        }
    }

    fun initSurveyData(payload: JsonArray?) {
        KmmSurveyDataManager.resetSurveyData()

        // A null or empty payload clears the list after the reset above.
        if (payload.isNullOrEmpty()) {
            this.inAppStructures = null
            return
        }

        // Elements that are not JSON objects are dropped; every object element yields one
        // structure.
        this.inAppStructures = payload.mapNotNull {
            (it as? JsonObject)?.let { sections ->
                sections["section"]?.let {
                    // The section read below is whatever KmmSurveyDataManager.section holds after
                    // this call, or before it when the element has no "section" key.
                    KmmSurveyDataManager.buildSectionFromPayload(it)
                }

                val section = KmmSurveyDataManager.section
                (sections["questions"] as? JsonArray)?.let { questions ->
                    KmmSurveyDataManager.buildDataObjectsFromPayload(
                        questions,
                        (sections["assets"] as? JsonArray)
                    )
                }
                // Only the KmmSurveyQuestion entries of dataObjects are kept as questions.
                _inAppStructure(
                    section,
                    KmmSurveyDataManager.dataObjects?.filterIsInstance<KmmSurveyQuestion>()
                )
            }
        }
    }

    fun resetInAppSurveyData() {
        inAppStructures = null
    }

    fun updateQuestionObject(question: KmmSurveyQuestion?) {
        // Every question with a matching objectId is replaced, in every section; new lists are
        // built rather than the old ones mutated.
        question ?: return
        this.inAppStructures = this.inAppStructures?.map {
            val questions = it.questions?.map {
                if (it.objectId == question.objectId) {
                    question
                } else {
                    it
                }
            }
            _inAppStructure(it.section, questions)
        }
    }

    data class _inAppStructure(
        val section: KmmSurveySection? = null,
        val questions: List<KmmSurveyQuestion>? = null,
    )
}
