/*
 * Picks the single status badge shown for a project participant, as a text key, theme colour, text
 * colour and importance number. It reads cached project data from KmmThinkerDataManager:
 * announcements, surveys, interviews, the app test build setting, mobile UX tasks and invite
 * settings. The checks run in a fixed order from least to most urgent, and each matching check
 * overwrites all four values, so the last match decides the result. Suspension is the exception:
 * it returns at once, and a null participant gets the no-event defaults.
 */
package io.lorralor.sharedmodule

import kotlinx.datetime.Clock
import io.lorralor.sharedmodule.enum_.KmmInterviewStatus
import io.lorralor.sharedmodule.manager.KmmIdentityManager
import io.lorralor.sharedmodule.manager.KmmThinkerDataManager
import io.lorralor.sharedmodule.model.KmmAppTestBuildSetting
import io.lorralor.sharedmodule.model.KmmCampaignParticipant
import io.lorralor.sharedmodule.model.KmmInterviewRequest
import io.lorralor.sharedmodule.model.KmmMobileUX
import io.lorralor.sharedmodule.model.KmmMobileUXTaskComplete
import io.lorralor.sharedmodule.utils.KmmUtility

class KmmProjectParser {

	/**
	 * Packs the four display values into a map keyed by field name, so callers read them by the
	 * strings "statusString", "themeColor", "textColor" and "importance".
	 */
	private fun actionStatus(statusString: String, themeColor: String, textColor: String, importance: Int): Map<String, Any> {
		return mapOf(
			"statusString" to statusString,
			"themeColor" to themeColor,
			"textColor" to textColor,
			"importance" to importance
		)
	}

	/* Project status (a lower importance wins):
	 * No event (null participant or no condition applies)
	 * Suspended (suspended)
	 * Rate your Experience (unrated participation)
	 * App Test (active app test)
	 * Upcoming Interview (upcoming or waiting for confirmation)
	 * New Announcement (unread announcement exists)
	 * New Survey (unread survey exists)
	 * Action Required (task exists or interview invitation needs to be accepted)
	 * Project Invitation (non-participating project)
	 * Join Interview Now
	 */
	fun participantActionStatusFor(participant: KmmCampaignParticipant?): Map<String, Any> {
		// These defaults equal the no-event result and are returned unchanged when none of the
		// checks below match.
		var statusString: String = "common_text_no_event"
		var themeColor: String = "base3GrayColor"
		var textColor: String = "base2TextColor"
		var importance: Int = 9

		if (participant != null) {
			// A participant without objectId throws NullPointerException here.
			val projectId = participant.objectId!!
			val completedSurvey = participant.surveyCompleted
			val unreadAnnouncementCount = KmmThinkerDataManager.uncheckedAnnouncementsCount(projectId)

			val unreadSurveyList = KmmThinkerDataManager.getSurveyItems(projectId, false)
			val canAnswerSurveyNow: Boolean = !unreadSurveyList.isNullOrEmpty()

			val interviews: List<KmmInterviewRequest>? = KmmThinkerDataManager.getItems(projectId, "interviews") as? List<KmmInterviewRequest>
			// Each interview maps to a status. When there is no user id, or the parser returns
			// null, the status becomes INTERVIEW_UNKNOWN_STATUS, which none of the later checks
			// look for.
			val interviewStatusList: List<KmmInterviewStatus>? = interviews?.map {
				val myUserId = KmmIdentityManager.getMyUserId()
				val statusEnum: KmmInterviewStatus?
				if (myUserId != null) {
					statusEnum = KmmInterviewParser().parseInterviewStatus(it, projectId, myUserId)
				} else {
					statusEnum = null
				}
				statusEnum ?: KmmInterviewStatus.INTERVIEW_UNKNOWN_STATUS
			}

			// This check comes after the data lookups but returns immediately, so nothing below
			// can override it; its importance of 9 matches the no-event value.
			if (participant.isSuspended) {
				KmmUtility.printLog("SUSPENDED!!!")
				return actionStatus("common_text_suspended", "baseRedColor", "whiteColor", 9)
			}

			if (interviewStatusList?.contains(KmmInterviewStatus.INTERVIEW_UNRATED) == true) {
				statusString = "common_text_rate_your_experience"
				importance = 8
				themeColor = "baseOrangeColor"
				textColor = "whiteColor"
			}

			val buildSetting = KmmThinkerDataManager.getItems(projectId, "buildSetting")?.firstOrNull() as? KmmAppTestBuildSetting
			val requiredSessionInfo = buildSetting?.requiredSessionInfo
			// An app test is active until the session's end time (milliseconds)
			if (requiredSessionInfo != null && requiredSessionInfo.endTime > 0L
				&& Clock.System.now().epochSeconds < requiredSessionInfo.endTime / 1000) {
				statusString = "common_text_app_test"
				themeColor = "baseOrangeColor"
				textColor = "baseTextColor"
				importance = 7
			}

			// The intersection is non-empty when at least one interview is upcoming or waiting for
			// confirmation.
			val hasUpcomingInterview = interviewStatusList?.intersect(
				listOf(
					KmmInterviewStatus.INTERVIEW_UPCOMING,
					KmmInterviewStatus.INTERVIEW_UPCOMING_WAITING_FOR_CONFIRMATION
				)
			)?.isNotEmpty() == true
			if (hasUpcomingInterview) {
				importance = 6
				themeColor = "baseIndigoColor"
				textColor = "whiteColor"
				statusString = "common_text_upcoming_interviews"
			}

			if (unreadAnnouncementCount > 0) {
				statusString = "common_text_new_announcement"
				importance = 5
				themeColor = "baseIndigoColor"
				textColor = "whiteColor"
			}

			if (canAnswerSurveyNow) {
				themeColor = Platform().primaryColorString
				statusString = "common_text_new_survey"
				textColor = "whiteColor"
				importance = 4
			}

			// takeIf turns an empty task list into null, so projects without tasks skip this whole
			// block.
			val mobileUxTasks = KmmThinkerDataManager.getItems(projectId, "mobileUx")?.takeIf { it.isNotEmpty() } as? List<KmmMobileUX>
			if (mobileUxTasks != null) {
				val completedMobileUxTasks =
					KmmThinkerDataManager.getItems(projectId, "mobileUxTaskComplete") as? List<KmmMobileUXTaskComplete>
				val completedMobileUxIds = completedMobileUxTasks?.mapNotNull { it.mobileUx?.objectId }

				// A task is pending when it or one of its surveys is not completed yet
				var actionRequired = false
				for (mobileUx in mobileUxTasks) {
					// A task counts as done only when its objectId appears among the completion
					// records' mobileUx ids, and a null completion list means none are done. A
					// task whose objectId is null throws here.
					if (completedMobileUxIds == null || !completedMobileUxIds.contains(mobileUx.objectId!!)) {
						actionRequired = true
					}
					// Pre- and post-survey ids must appear in participant.surveyCompleted; a null
					// list counts as nothing completed.
					mobileUx.preSurvey?.objectId?.let {
						if (completedSurvey == null || !completedSurvey.contains(it)) {
							actionRequired = true
						}
					}
					mobileUx.postSurvey?.objectId?.let {
						if (completedSurvey == null || !completedSurvey.contains(it)) {
							actionRequired = true
						}
					}
					// One pending task is enough to require action, so the loop stops at the first
					// one.
					if (actionRequired) {
						break
					}
				}

				// This has the same importance 4 as a new survey, but it is applied later. A
				// project with both an unread survey and a pending task therefore shows
				// action_required.
				if (actionRequired) {
					themeColor = Platform().primaryColorString
					statusString = "common_text_action_required"
					textColor = "whiteColor"
					importance = 4
				}
			}

			if (participant.status == "asked") {
				themeColor = Platform().primaryColorString
				statusString = "common_text_project_invitation"
				importance = 3
				textColor = "whiteColor"
			}

			// Any non-empty inviteSettings list gives importance 2 with the upcoming-interviews
			// key and overrides the invitation status.
			val inviteSettings = KmmThinkerDataManager.getItems(projectId, "inviteSettings")
			if (!inviteSettings.isNullOrEmpty()) {
				themeColor = Platform().primaryColorString
				textColor = "whiteColor"
				importance = 2
				statusString = "common_text_upcoming_interviews"
			}

			// Interviews that need acceptance also get importance 2, but with the action_required
			// key. Because this check runs after the invite settings, it replaces them when both
			// apply.
			if (interviewStatusList != null
				&& (interviewStatusList.contains(KmmInterviewStatus.INTERVIEW_UPCOMING_NEED_ACCEPT)
						|| interviewStatusList.contains(KmmInterviewStatus.INTERVIEW_UPCOMING_NEGOTIATION_NEED_ACCEPT))) {
				themeColor = Platform().primaryColorString
				textColor = "whiteColor"
				importance = 2
				statusString = "common_text_action_required"
			}

			// A joinable interview is checked last with importance 1, so it overrides every
			// earlier status except suspension.
			if (interviewStatusList?.contains(KmmInterviewStatus.INTERVIEW_UPCOMING_JOIN_INTERVIEW) == true) {
				themeColor = Platform().primaryColorString
				statusString = "common_text_join_interview_now"
				importance = 1
				textColor = "whiteColor"
			}

			return actionStatus(statusString, themeColor, textColor, importance)
		}
		// Only a null participant reaches this line.
		return actionStatus("common_text_no_event", "base3GrayColor", "base2TextColor", 9)
	}
}
