/*
 * Merges a single question or a grid of questions into one survey item, taking its identity fields
 * from the single question or else from the first grid question. The init block copies type,
 * required flag, branching, section and attachments, and a nonempty grid overrides whatever the
 * single question set. The number, answers, recording and image fields are not set here.
 */
package io.lorralor.sharedmodule.model

/**
 * If the question is null and the grid is null or empty, objectId and the other identity fields
 * end up null.
 */
data class KmmSurveyQuestion(val question: KmmQuestion?,
                             val gridQuestions: List<KmmQuestion>?) : KmmParseObject(
		objectId = question?.objectId
			?: gridQuestions?.firstOrNull()?.objectId,
		createdAt = question?.createdAt
			?: gridQuestions?.firstOrNull()?.createdAt,
		updatedAt = question?.updatedAt
			?: gridQuestions?.firstOrNull()?.updatedAt,
		className = question?.className
			?: gridQuestions?.firstOrNull()?.className
) {

	//가상의 questionNumber & answer이 추가되어야 함
	//recording 관련한 로컬에 있는 녹화본이 있어야 함
	var questionNumber: Int? = null
	var indexInDataObjects: Int? = null

	var answers: List<Any?>? = null
	var gridAnswers: Map<String, List<Any>>? = null
	var localRecording: KmmLocalRecording? = null
	/**
	 * Stays true when neither a question nor a nonempty grid is supplied.
	 */
	var isRequired: Boolean = true
	var localImages: List<Map<String, Any>> = listOf()

	var questionType: String? = null
	var branchLogic: List<KmmBranchLogic>? = null

	var sectionId: String? = null
	var customQuestionNumber: String? = null
	var attachedImageURL: String? = null
	var attachedImageSize: List<Int>? = null
	var attachedVideoURL: String? = null

	//grid question
	var gridRule: KmmRule? = null
	var gridLastQuestionId: String? = null

	/**
	 * The grid block runs second, so its values win when both a question and a grid are given.
	 */
	init {
		if (question != null) {
			questionType = question.questionType
			isRequired = question.required
			branchLogic = question.branchLogic
			sectionId = question.section?.objectId
			customQuestionNumber = question.customQuestionNumber
			attachedImageURL = question.attachedImageURL
			attachedImageSize = question.attachedImageSize
			attachedVideoURL = question.attachedVideoURL
		}
		// an empty grid list is treated like no grid
		val nonEmptyGridQuestions = if (gridQuestions?.isEmpty() == true) null else gridQuestions
		if (nonEmptyGridQuestions != null) {
			questionType = nonEmptyGridQuestions.first().questionType
			isRequired = nonEmptyGridQuestions.first().required
			// The first grid question must have a section; a null section throws here, whereas the
			// single-question path leaves sectionId null.
			sectionId = nonEmptyGridQuestions.first().section!!.objectId
			gridRule = nonEmptyGridQuestions.first().gridRule
			customQuestionNumber = nonEmptyGridQuestions.first().customQuestionNumber
			// In a three-row grid, branchLogic and gridLastQuestionId come from row three, while
			// type, rule and number come from row one.
			branchLogic = nonEmptyGridQuestions.last().branchLogic
			gridLastQuestionId = nonEmptyGridQuestions.last().objectId
			attachedImageURL = nonEmptyGridQuestions.first().attachedImageURL
			attachedImageSize = nonEmptyGridQuestions.first().attachedImageSize
			attachedVideoURL = nonEmptyGridQuestions.first().attachedVideoURL
		}
	}

}
