/*
 * Builds the short instruction shown with a survey question, and reports whether the current
 * section has anything to display. getGuideDescription looks only at the question passed in: it
 * picks a localized message from the question type and that type's rule, and passes the dictionary
 * straight to KmmStrings.get or KmmStrings.format. hasSectionInfo instead reads the shared section
 * held by KmmSurveyDataManager, so its answer depends on what that manager holds at the moment of
 * the call.
 */
package io.lorralor.sharedmodule.utils

import io.lorralor.sharedmodule.manager.KmmSurveyDataManager
import io.lorralor.sharedmodule.model.KmmSurveyQuestion

object KmmSurveyUtil {
    /**
     * Returns an empty string when questionType is null or not one of the listed types. The
     * openEnd and rank-order branches first set a default message and replace it only when their
     * rule supplies more detail.
     */
    fun getGuideDescription(localizedStringDict: Any?, surveyQuestion: KmmSurveyQuestion): String {
        var description = ""
        surveyQuestion.questionType?.let { questionType ->
            when (questionType) {
                "openEnd" -> {
                    description = KmmStrings.get(localizedStringDict, "common_msg_type_your_answer")

                    val openEndRule = surveyQuestion.question?.openEndRule
                    openEndRule?.let {
                        // Only short-form rules refine the text, so long-form questions keep the
                        // generic prompt. Missing counts become 0, so the single-answer case needs
                        // both counts to be exactly 1.
                        if (it.isShortForm) {
                            val min = it.minShortFormCount ?: 0
                            val max = it.maxShortFormCount ?: 0
                            val from = it.numericMin
                            val to = it.numericMax
                            val keyboardType  = it.keyboardType

                            // When both numeric bounds are present they take priority over the
                            // email check. For example, counts 1 and 1 with numericMin 0 and
                            // numericMax 10 give the single-answer "between" message filled with
                            // "0" and "10".
                            description = if (min == 1 && max == 1) {
                                if (to != null && from != null) {
                                    KmmStrings.format(localizedStringDict, "android_msg_single_line_answer_number_between", listOf(from.toString(), to.toString()))
                                } else {
                                    if (keyboardType == "email") {
                                        KmmStrings.get(localizedStringDict, "common_msg_enter_valid_email")
                                    } else {
                                        KmmStrings.get(localizedStringDict, "common_msg_single_line_answer")
                                    }
                                }
                            } else {
                                if (to != null && from != null) {
                                    KmmStrings.format(localizedStringDict, "android_msg_single_line_answers_numbers_between", listOf(from.toString(), to.toString()))
                                } else {
                                    // This branch covers multiple answers with no numeric range. A
                                    // minimum of 3 gives the plural "at least" message with "3",
                                    // while a minimum of 0 or 1 falls back to the singular message
                                    // with the literal "1".
                                    if (min > 1) {
                                        if (keyboardType == "email") {
                                            KmmStrings.get(localizedStringDict, "common_msg_enter_valid_email")
                                        } else {
                                            KmmStrings.format(localizedStringDict, "android_msg_enter_at_least_answers", listOf(min.toString()))
                                        }
                                    } else {
                                        if (keyboardType == "email") {
                                            KmmStrings.get(localizedStringDict, "common_msg_enter_valid_email")
                                        } else {
                                            KmmStrings.format(localizedStringDict, "android_msg_enter_at_least_answer", listOf("1"))
                                        }
                                    }
                                }
                            }

                            // The note about duplicates is appended on a new line only when more
                            // than one answer is allowed, so single-answer fields never show it.
                            if (!it.allowDuplicate && max > 1) {
                                val tmp = KmmStrings.get(localizedStringDict, "common_msg_no_duplicate_allowed")
                                description += "\n${tmp}"
                            }
                        }
                    }
                }
                "imageRankOrder", "rankOrder" -> {
                    description = KmmStrings.get(localizedStringDict, "common_msg_tap_in_order")

                    val rankOrderRule = surveyQuestion.question?.rankOrderRule
                    rankOrderRule?.let {
                        // Both partial-rank bounds must be non-null to replace the tap-in-order
                        // text. Bounds of 3 and 3 give the exact-number message, and bounds of 1
                        // and 3 give the at-least/up-to message.
                        it.partialRankMax?.let { max ->
                            it.partialRankMin?.let { min ->
                                description = if (max != min) {
                                    KmmStrings.format(localizedStringDict, "android_msg_rank_atleast_upto", listOf(min.toString(), max.toString()))
                                } else {
                                    KmmStrings.format(localizedStringDict, "android_msg_rank_exact_num", listOf(max.toString()))
                                }
                            }
                        }
                    }
                }
                "imageUpload" -> description = KmmStrings.get(localizedStringDict, "common_msg_upload_from_device")
                "fillBlank" -> {
                    // For decimal answers the total is shown as a Double, so 100 appears as
                    // "100.0". Other answer types truncate it to an Int and show "100". A missing
                    // total shows as 0.
                    description = if (surveyQuestion.question?.fillBlankRule?.answerType == "decimal") {
                        val total = surveyQuestion.question?.fillBlankRule?.totalNumber?.toDouble() ?: 0.0
                        KmmStrings.format(localizedStringDict, "common_aos_msg_constant_sum", listOf(total.toString()))
                    } else {
                        val total = surveyQuestion.question?.fillBlankRule?.totalNumber?.toInt() ?: 0
                        KmmStrings.format(localizedStringDict, "common_aos_msg_constant_sum", listOf(total.toString()))
                    }
                }
                "likert" -> description = KmmStrings.get(localizedStringDict, "common_msg_tap_to_select")
                "smiley" -> description = KmmStrings.get(localizedStringDict, "common_msg_tap_to_select")
                "grid" -> {
                    // This rule is read from surveyQuestion itself rather than from question. A
                    // missing grid rule is treated as one selection per row.
                    val gridRule = surveyQuestion.gridRule
                    description = if (gridRule != null && gridRule.allowMultipleSelection) {
                        KmmStrings.get(localizedStringDict, "common_msg_select_all_per_row")
                    } else {
                        KmmStrings.get(localizedStringDict, "common_msg_select_1_per_row")
                    }
                }
                "range" -> description = KmmStrings.get(localizedStringDict, "common_msg_move_head_to_rate")
                "video" -> {
                    // Without a recording rule or length, the duration is 30. A fractional length
                    // is truncated by toInt.
                    val duration = surveyQuestion.question?.recordingRule?.length?.toInt() ?: 30
                    description = KmmStrings.format(localizedStringDict, "common_msg_video_record_response", listOf("${duration}"))
                }
                "voice" -> {
                    val duration = surveyQuestion.question?.recordingRule?.length?.toInt() ?: 30
                    description = KmmStrings.format(localizedStringDict, "common_msg_audio_record_response", listOf("${duration}"))
                }
                "multipleChoice" -> {
                    val multipleChoiceRule = surveyQuestion.question?.multipleChoiceRule
                    if (multipleChoiceRule != null && multipleChoiceRule.allowMultipleSelection) {
                        val selectionRule = multipleChoiceRule.selectionRule
                        print(selectionRule)
                        // The bounds come from the "at least" and "up to" keys, and an absent key
                        // leaves its bound at 0. Only when both bounds are positive does the text
                        // name numbers: 2 and 2 give the exact message, 1 and 3 give the range
                        // message, and anything else gives "select all that apply".
                        var min = 0
                        var max = 0
                        selectionRule?.let {
                            min = it.get("at least") ?: min
                            max = it.get("up to") ?: max
                        }
                        var selectionString: String

                        if (min > 0 && max > 0) {
                            if (min == max) {
                                selectionString = KmmStrings.format(localizedStringDict, "android_msg_select_exact_num_answers", listOf("${min}"))
                            } else {
                                selectionString = KmmStrings.format(localizedStringDict, "android_msg_select_atleast_upto_answers", listOf("${min}", "${max}"))
                            }
                        } else {
                            selectionString = KmmStrings.get(localizedStringDict, "common_msg_select_all_that_apply")
                        }
                        print(selectionString)
                        description = selectionString
                    } else {
                        // This message is used when the rule is missing or does not allow multiple
                        // selection.
                        description = KmmStrings.get(localizedStringDict, "common_text_select_one_answer")
                    }
                }
            }
        }
        return description
    }
    
    fun hasSectionInfo(): Boolean {
        val section = KmmSurveyDataManager.section ?: return false
        
        // Returns false when no section is set. A title or description counts only when it is
        // non-empty and not the literal text "null". An attached image or video URL is enough on
        // its own.
        val sectionTitle = section.title?.isNotEmpty() == true && section.title != "null"
        val sectionDesc = section.desc?.isNotEmpty() == true && section.desc != "null"
        val isAttachedMedia = section.attachedImageURL != null || section.attachedVideoURL != null
        
        return sectionTitle || sectionDesc || isAttachedMedia
    }
}
