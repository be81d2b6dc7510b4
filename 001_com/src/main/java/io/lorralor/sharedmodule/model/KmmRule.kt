/*
 * Holds a flat set of optional settings as a kotlinx-serializable data class, where every
 * constructor property has a default, so decoding still succeeds when any key is missing. Five
 * computed properties at the end expose the labels, none-of-above text, prefixes, suffixes and
 * placeholder.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

/**
 * The generated serializer covers only constructor properties, so the getter-only properties below
 * are neither written nor read.
 */
@Serializable
data class KmmRule(
    val allowMultipleSelection: Boolean = false,
    val allowLastTextEntry: Boolean = false,
    val shuffleOrder: Boolean = false,
    val partialRankMin: Int? = null,
    val partialRankMax: Int? = null,
    val allowPartialRank: Boolean = false,
    val selectionRule: Map<String, Int>? = null,
    val keyboardType: String? = null,
    val isShortForm: Boolean = false,
    val shortFormCount: Int? = null,
    val allowDuplicate: Boolean = false,
    val autoCompleteOpt: _AutocompleteOptions? = null,
    val minShortFormCount: Int? = null,
    val maxShortFormCount: Int? = null,
    val numericMax: Int? = null,
    val numericMin: Int? = null,
    val scale: Int? = null,
    val length: Int? = null,
    val isZeroScale: Boolean = false,
    val hideNumber: Boolean = false,
    val wheelType: Boolean = false,
    val allowEmptyAnswer: Boolean = false,
    val totalNumber: String? = null,
    val labels: List<String>? = null,
    val localizedLabels: _LocalizedStringsArray? = null,
    val prefixes: List<String>? = null,
    val localizedPrefixes: _LocalizedStringsArray? = null,
    val suffixes: List<String>? = null,
    val localizedSuffixes: _LocalizedStringsArray? = null,
    val locale: String? = null,
    val userInputPlaceHolder: String? = null,
    val localizedUserInputPlaceHolder: _LocalizedStrings? = null,
    val noneOfAbove: String? = null,
    val localizedNoneOfAbove: _LocalizedStrings? = null,
    val answerType: String? = null,
    val spellCheck: List<KmmSpellCheck>? = null,
    val textLimit: Int = 0,
    val othersTextLimit: Int = 0
) {
    // These accessors currently return the plain, non-localized values.
    val _localizedLabels: List<String>?
        get() {
            // Gives null whenever labels is null, even if localizedLabels holds values.
            return labels
        }
    val _localizedNoneOfAbove: String?
        get() {
            // Reads only noneOfAbove, so a value set in localizedNoneOfAbove alone never reaches
            // callers.
            return noneOfAbove
        }
    val _localizedPrefixes: List<String>?
        get() {
            return prefixes
        }
    val _localizedSuffixes: List<String>?
        get() {
            // Like the other accessors, this has no backing field, so each read returns the
            // current suffixes list.
            return suffixes
        }
    val _localizedUserInputPlaceHolder: String?
        get() {
            // Gives null whenever userInputPlaceHolder is null, regardless of
            // localizedUserInputPlaceHolder.
            return userInputPlaceHolder
        }
}
