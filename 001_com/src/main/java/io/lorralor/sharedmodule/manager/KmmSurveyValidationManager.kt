/*
 * Checks whether survey questions have acceptable answers and decides whether a participant may
 * open a survey pack. The question checks read the shared question list in
 * KmmSurveyDataManager.dataObjects. validateOnSurveyQuestion judges one question by its type and
 * rule, hasNonBlankAnswers tells whether an optional question was touched at all, and the two list
 * methods apply both to every question in that list. canProceedToSurvey runs a fixed order of
 * gates (expiry, required profile packs, start time, session time, earlier packs, prior
 * completion, saved progress) and reports through a callback, showing a toast or alert on the way.
 * Paths that stop early call the handler directly, while the alert paths leave that call to the
 * alert's button callbacks.
 */
package io.lorralor.sharedmodule.manager

import kotlinx.datetime.Clock
import io.lorralor.sharedmodule.model.KmmCampaignParticipant
import io.lorralor.sharedmodule.model.KmmSurveyPack
import io.lorralor.sharedmodule.model.KmmSurveyQuestion
import io.lorralor.sharedmodule.utils.KmmStrings
import io.lorralor.sharedmodule.utils.KmmUtility

object KmmSurveyValidationManager {

    /**
     * Counts a question as answered when at least one answer is filled: a non-blank string, a
     * number above zero, or any value of another type. For example, answers ["", 0, " "] give
     * false, while ["", 3] gives true. Grid questions skip this test and only need a non-null
     * gridAnswers, even an empty one.
     */
    private fun hasNonBlankAnswers(question: KmmSurveyQuestion?): Boolean {
        if (question == null) return false

        // if grid, check gridAnswers instead
        if (question.gridQuestions != null) {
            return question.gridAnswers != null
        }

        val answers = question.answers ?: return false

        val nonBlank = answers.filter { value ->
            when (value) {
                is String -> !value.isBlank()
                is Number -> value.toFloat() > 0f
                else -> true
            }
        }

        return nonBlank.isNotEmpty()
    }

    /**
     * Returns each question in the shared list that fails validateOnSurveyQuestion, or null when
     * that list is null. The check-mode flag is switched on before filtering and is not switched
     * off here.
     */
    fun invalidQuestionObjects(): List<KmmSurveyQuestion>? {
        KmmSurveyDataManager.setInvalidQuestionCheckMode(true)

        val list = KmmSurveyDataManager.dataObjects
            ?.filterIsInstance<KmmSurveyQuestion>()

        val invalidList = list?.filterNot { validateOnSurveyQuestion(it) }
        return invalidList
    }

    /**
     * Optional questions must also have a non-blank answer, because validateOnSurveyQuestion
     * returns true for an untouched optional question. Without this extra test every blank
     * optional question would be counted. The method returns 0 when the shared list is null.
     */
    fun validAnswerObjectCount(): Int {
        val questionObjects = KmmSurveyDataManager.dataObjects
            ?.filterIsInstance<KmmSurveyQuestion>()
            ?: return 0

        val validObjects = questionObjects.filter { obj ->
            if (obj.isRequired) {
                validateOnSurveyQuestion(obj)
            } else {
                hasNonBlankAnswers(obj) && validateOnSurveyQuestion(obj)
            }
        }

        return validObjects.size
    }

    /**
     * Works through the cases in order. A null question is invalid, an untouched optional question
     * is valid, a grid question needs every row answered, and any other question is judged by the
     * rule for its type.
     */
    fun validateOnSurveyQuestion(question: KmmSurveyQuestion?): Boolean {
        if (question == null) return false
        if (!question.isRequired && !hasNonBlankAnswers(question)) return true

        // Special case: grid questions (sub-question + answers structure)
        if (question.gridQuestions != null) {
            val gridAnswers = question.gridAnswers ?: return false
            // A grid is complete only with one answer entry per sub-question and no empty entry.
            // For example, 3 sub-questions with only 2 entries fail.
            val completed = gridAnswers.size == question.gridQuestions!!.size
                && gridAnswers.all { it.value.isNotEmpty() }
            return completed
        }

        val q = question.question ?: return false
        val answers = question.answers
        // A question with no answers passes only when its type is info.
        if (answers == null || answers.isEmpty()) {
            return question.questionType == "info"
        }

        // With no type set, the answer list alone decides, and it is already known to be non-empty
        // here, so this returns true.
        val type = question.questionType ?: return answers.isNotEmpty()

        val result = when (type) {
            "openEnd" -> {
                val rule = q.openEndRule

                // check email format
                if (rule?.keyboardType == "email" && answers.isNotEmpty()) {
                    for (ansStr in answers) {
                        if (ansStr is String && !ansStr.isBlank() && !KmmUtility.isValidEmail(ansStr)) {
                            return false
                        }
                    }
                }

                // check if numeric value is not below the minimum
                rule?.numericMin?.let { numericMin ->
                    val minValue = numericMin.toInt()
                    for (ansStr in answers) {
                        val answerStr: String? = (ansStr as String).takeIf { !it.isBlank() }
                        if (answerStr != null) {
                            val actualValue = answerStr.toFloatOrNull()
                            if (actualValue != null && actualValue.toInt() < minValue) {
                                return false
                            }
                        }
                    }
                }

                // check if numeric value is not above the maximum
                rule?.numericMax?.let { numericMax ->
                    val maxValue = numericMax.toInt()
                    for (ansStr in answers) {
                        val answerStr: String? = (ansStr as String).takeIf { !it.isBlank() }
                        if (answerStr != null) {
                            val actualValue = answerStr.toFloatOrNull()
                            if (actualValue != null && actualValue.toInt() > maxValue) {
                                return false
                            }
                        }
                    }
                }

                // reject if not allowDuplicate
                if (rule?.allowDuplicate == false) {
                    // Blank strings are removed first, so several empty fields are not counted as
                    // duplicates of each other.
                    val answerList =
                        answers.filter { it !is String || !it.isBlank() }

                    // For autocomplete dropdowns, answers are compared after mapping each one
                    // through getKeyOnlyValueFromAutocompleteAnswer. Two answers that map to the
                    // same value therefore count as duplicates even if their full text differs.
                    val isDuplicate = if (q.shouldShowAutoCompleteDropdown()) {
                        answerList.map { answer ->
                            answer as String
                            KmmSurveyDataManager.getKeyOnlyValueFromAutocompleteAnswer(answer)
                        }.toSet().size != answerList.size
                    } else {
                        answerList.toSet().size != answerList.size
                    }

                    if (isDuplicate) {
                        return false
                    }
                }

                // check if minimum short form count matches rule
                if (rule?.minShortFormCount != null) {
                    val actualShortformCount = answers.filter { !(it as String).isBlank() }.size
                    return actualShortformCount >= (rule.minShortFormCount as? Number)?.toInt() ?: 0
                }

                // check if short form count matches rule
                if (rule?.shortFormCount != null) {
                    val actualShortformCount = answers.filter { !(it as String).isBlank() }.size
                    return actualShortformCount >= (rule.shortFormCount as? Number)?.toInt() ?: 0
                }

                // When no count rule is set, one non-blank answer is enough.
                answers.any { !(it as String).isBlank() }
            }

            "fillBlank" -> {
                // the sum of values has to equal total number
                var sum = 0f
                // Only Float and Int values add to the sum; values of any other type are skipped.
                for (ansDict in answers) {
                    val valueAny = (ansDict as Map<*, *>)["value"]
                    when (valueAny) {
                        is Float -> sum += valueAny
                        is Int -> sum += valueAny.toFloat()
                        else -> {}
                    }
                }

                val total =
                    q.fillBlankRule?.totalNumber?.toFloat() ?: 0f
                // A missing or zero total turns the check off. Otherwise the sum must match
                // exactly: with a total of 100, values 60 and 40 pass, while 60 and 39.5 fail.
                if (total > 0f) {
                    sum == total
                } else {
                    true
                }
            }

            "multipleChoice" -> {
                // Choosing the none-of-above option passes at once, before any minimum selection
                // count is applied.
                if (q.multipleChoiceRule?.localizedNoneOfAbove != null) {
                    if (answers.contains(q.multipleChoiceRule!!.localizedNoneOfAbove!!)) return true
                }

                // With "at least" set to 2, answers ["a"] fail and ["a", "b"] pass. Either result
                // returns directly, without the info check at the end.
                if (q.multipleChoiceRule?.selectionRule?.containsKey("at least") == true) {
                    val minimumSelectionCount =
                        q.multipleChoiceRule!!.selectionRule!!["at least"] ?: 0
                    return answers.size >= minimumSelectionCount
                }

                answers.isNotEmpty()
            }

            "rankOrder" -> {
                // With partial ranking allowed, the answer count must reach partialRankMin, and a
                // missing partialRankMin makes the question fail. Otherwise every choice must be
                // ranked; for example, 5 choices need at least 5 answers.
                if (q.rankOrderRule?.allowPartialRank == true) {
                    q.rankOrderRule?.partialRankMin?.let { answers.size >= it.toInt() } ?: false
                } else {
                    answers.size >= (q.choices?.size ?: 0)
                }
            }

            else -> answers.isNotEmpty()
        }

        // An info question passes whatever result the type rules gave.
        return result == true || question.questionType == "info"
    }

    /**
     * Reports through the handler whether the pack may be opened. The second flag is true only
     * after the user picks redo or start over in an alert. nextSectionId is set only when the user
     * continues saved progress, and error is set only when an exception escapes the checks.
     */
    suspend fun canProceedToSurvey(
        context: Any?,
        pack: KmmSurveyPack?,
        sessionPackIds: List<String>?,
        participant: KmmCampaignParticipant?,
        handler: (
            success: Boolean,
            requiresUserInteraction: Boolean,
            nextSectionId: String?,
            error: Throwable?
        ) -> Unit
    ) {
        try {
            // A missing pack or context fails without a toast, because every toast needs the
            // context.
            if (pack == null || context == null) {
                handler(false, false, null, null)
                return
            }

            if (KmmSurveyDataManager.checkSurveyExpired(pack)) {
                KmmUtility.showToast(
                    context, KmmStrings.get(context, "common_msg_survey_expired"),
                    2
                )
                handler(false, false, null, null)
                return
            }

            val campaignObject = KmmThinkerDataManager.getCampaignObject(participant?.objectId)

            // check if there is any profile item that needs to be filled
            val unfinishedRequiredProfilePacks =
                KmmProfileSurveyManager.getUnfinishedRequiredProfilePacksFor(campaignObject)
            if (unfinishedRequiredProfilePacks.isNotEmpty() && pack.packType != "profile") {
                KmmUtility.showToast(
                    context,
                    KmmStrings.get(context, "common_msg_profile_required_for_participation"),
                    3
                )
                handler(false, false, null, null)
                return
            }

            // not yet available, except for internal testers
            if ((pack.startAvailable?.epoch ?: 0L) > Clock.System.now().epochSeconds &&
                participant != null && !participant.isInternalTester
            ) {
                val readableStartAvailable =
                    KmmUtility.getFormattedTimeStringFromKmmDate("dMMM EEE h:mm a", pack.startAvailable) as String
                val msg = KmmStrings.format(
                    context,
                    "survey_msg_complete_profile_survey_first",
                    listOf(readableStartAvailable)
                )
                KmmUtility.showToast(context, msg, 3)
                handler(false, false, null, null)
                return
            }

            if (!sessionPackIds.isNullOrEmpty()) {
                // The participant may jump when the pack is in the session list or the participant
                // is a tester. A null participant also passes, because null != false. Without a
                // jump, the pack is blocked only if it unlocks by session time.
                val canJump = sessionPackIds.contains(pack.objectId) || participant?.isInternalTester != false

                if (!canJump && pack.unlockBySessionTime) {
                    KmmUtility.showToast(
                        context,
                        KmmStrings.get(context, "survey_msg_survey_will_be_available_session_time"),
                        3
                    )
                    handler(false, false, null, null)
                    return
                }
            }

            // Any unexpired fetched pack that starts earlier than this one blocks it, unless this
            // pack ignores the survey sequence.
            participant?.objectId?.let { participantId ->
                val fetchedPacks = KmmThinkerDataManager.getSurveyItems(participantId, false)

                // any unexpired pack that starts earlier than this one
                val previousUncompletedPacks = fetchedPacks.filterNot { KmmSurveyDataManager.checkSurveyExpired(it) }
                    .any { (it.startAvailable?.epoch ?: 0L) < (pack.startAvailable?.epoch ?: 0L) }

                if (previousUncompletedPacks && !pack.ignoreSurveySequence) {
                    KmmUtility.showToast(
                        context,
                        KmmStrings.get(context, "survey_warning_msg_not_completed_previous_survey"),
                        3
                    )
                    handler(false, false, null, null)
                    return
                }
            }

            if (participant?.surveyCompleted?.contains(pack.objectId) == true) {
                if (pack.blockRedo) {
                    KmmUtility.showToast(
                        context,
                        KmmStrings.get(context, "common_msg_you_finished_survey_thank"),
                        3
                    )
                    handler(false, false, null, null)
                    return
                } else {
                    // The method returns right after showing this alert, and the handler runs
                    // later from the cancel or confirm callback.
                    KmmUtility.showAlert(
                        context,
                        null,
                        KmmStrings.get(context, "android_survey_msg_already_completed_re_do"),
                        KmmStrings.cancel(context),
                        KmmStrings.confirm(context),
                        null,
                        {
                            // cancel
                            handler(false, false, null, null)
                        },
                        {
                            // confirm
                            handler(true, true, null, null)
                        },
                        null
                    )

                    return
                }
            }

            // Saved progress is offered only when a completion record exists, is not finished, and
            // names a next section.
            participant?.objectId?.let { participantId ->
                try {
                    val completionObject = KmmParseCloud.getSurveyPackCompletionObjectWithParticipant(
                        pack.objectId, participantId
                    )

                    if (completionObject != null && !completionObject.isFinished && completionObject.nextSectionId != null) {
                        KmmUtility.showAlert(
                            context,
                            KmmStrings.get(context, "common_text_continue_questionmark"),
                            KmmStrings.get(context, "survey_msg_progress_found"),
                            null,
                            KmmStrings.get(context, "common_text_continue"),
                            KmmStrings.get(context, "common_text_start_over"),
                            null,
                            {
                                // resume from the section after the last answered one
                                handler(true, false, completionObject.nextSectionId, null)
                            },
                            {
                                // start over from the first section
                                handler(true, true, null, null)
                            }
                        )

                        return
                    }

                    handler(true, false, null, null)
                } catch (e: Throwable) {
                    // proceed without a saved progress when it can't be fetched
                    handler(true, false, null, null)
                }
                // Returning here stops the final handler call below from running a second time for
                // a participant with an id.
                return
            }

            // Reached only when the participant or its id is null, so no saved progress is looked
            // up.
            handler(true, false, null, null)
        } catch (e: Throwable) {
            // Any exception thrown by the checks above reports failure with the error attached.
            handler(false, false, null, e)
        }
    }
}
