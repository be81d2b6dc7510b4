/*
 * Holds one survey question as a serializable data object with its text, choices and per-type
 * rules. Construction fills derived fields: a shuffled copy of the choices when the rank-order or
 * multiple-choice rule sets shuffleOrder, and the localized choice texts. The open-end rule's
 * auto-complete options feed the dropdown helpers, and the visibility check reads the current pack
 * and user locale from the shared data managers.
 */
package io.lorralor.sharedmodule.model

import io.lorralor.sharedmodule.manager.KmmSurveyDataManager
import io.lorralor.sharedmodule.manager.KmmThinkerDataManager
import kotlinx.serialization.Serializable

@Serializable
data class KmmQuestion(
    val section: KmmSurveySection? = null,
    val required: Boolean = true,
    var questionType: String? = null,

    val text: String? = null,
    val localizedText: _LocalizedStrings? = null,
    val rowText: String? = null,
    val localizedRowText: _LocalizedStrings? = null,
    val choices: List<KmmChoice>? = null,
    var shuffledChoices: List<KmmChoice>? = null,
    val surveyPack: KmmSurveyPack? = null,
    val multipleChoiceRule: KmmRule? = null,
    val rangeRule: KmmRule? = null,
    val rankOrderRule: KmmRule? = null,
    val openEndRule: KmmRule? = null,
    val gridRule: KmmRule? = null,
    val recordingRule: KmmRule? = null,
    val fillBlankRule: KmmRule? = null,
    val createAt: String? = null,
    val dependency: KmmDependency? = null,
    val branchLogic: List<KmmBranchLogic>? = null,
    val customQuestionNumber: String? = null,
    // Image and Video
    val attachedImageURL: String? = null,
    val attachedImageSize: List<Int>? = null,
    val attachedVideoURL: String? = null,
    val attachedVideoThumbnailURL: String? = null,
    var choiceTextArray: List<String>? = null,
    val sectionBranchLogic: List<KmmSectionSequence>? = null,
    val internalUse: Boolean = false
) : KmmParseObject() {
    val rawText: String?
        get() = text

    init {
        // Shuffle the choices only when the rank-order or multiple-choice rule asks for it
        choices?.let {
            if (rankOrderRule?.shuffleOrder == true || multipleChoiceRule?.shuffleOrder == true) {
                // Shuffles a copy, so choices keeps its order; a shuffledChoices passed in stays
                // unchanged when neither rule asks for shuffling.
                val shuffledList = it.toMutableList()
                shuffledList.shuffle()
                this.shuffledChoices = shuffledList
            }
        }

        // Replaces any choiceTextArray passed in; choices without localized text are dropped, so
        // indexes may not match choices.
        choices?.let { choiceList ->
            this.choiceTextArray = choiceList.mapNotNull { it.localizedChoiceText }
        }
    }

    val allAutoCompleteDropdownList: List<String>
        get() {
            val autoCompleteDropdown = mutableListOf<String>()
            openEndRule?.autoCompleteOpt?.options?.forEach { option ->
                option.related.forEach { related ->
                    if (related != option.key) {
                        // Example: key "NY" with related ["NY", "New York"] yields "NY" and "New
                        // York (NY)".
                        autoCompleteDropdown.add("$related (${option.key})")
                    } else {
                        autoCompleteDropdown.add(related)
                    }
                }
            }
            return autoCompleteDropdown
        }

    fun shouldShowAutoCompleteDropdown(): Boolean =
        openEndRule?.autoCompleteOpt?.options?.isNotEmpty() ?: false

    fun shouldShowProfileQuestionToUser(): Boolean {
        // Hides the question only when the current pack is a profile pack with localized locales,
        // the user's locale is localized, and this question lacks text for it; a null current pack
        // counts as not profile.
        return KmmSurveyDataManager.currentSurveyPack?.packType != "profile"
                || KmmSurveyDataManager.currentSurveyPack?.localizedLocales == null
                || !KmmThinkerDataManager.isMyLocaleLocalized()
                || localizedText?.hasMyLocaleLocalization() == true
    }
}
