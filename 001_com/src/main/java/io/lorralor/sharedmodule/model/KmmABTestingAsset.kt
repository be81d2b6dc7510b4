/*
 * Serializable record grouping an id, a survey question, an image and an integer size list, each
 * nullable and null by default.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class KmmABTestingAsset(
    var objectId: String? = null,
    var surveyQuestion: SurveyQuestion? = null,
    var image: ABTestImage? = null,
    var size: List<Int>? = null
)
