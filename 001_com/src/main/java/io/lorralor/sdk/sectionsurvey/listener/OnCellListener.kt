package io.lorralor.sdk.sectionsurvey.listener

import io.lorralor.sharedmodule.model.KmmSurveyQuestion

/**
 * What a survey cell asks of its screen: a grid question's answers are given apart from the cell (the
 * section screen opens a dialog for them).
 */
interface OnCellListener {
    fun startGridAnswers(question: KmmSurveyQuestion, position: Int)
}
