/*
 * Holds shared string and integer constants in a companion object, so callers read them as
 * KmmConstants.NAME without creating an instance. The values fall into text keys, map keys,
 * deep-link types, invitation types, question types and project feature keys, plus a server
 * address and request codes. Every member is a const except the server address, which is a
 * function returning a fixed literal. Nothing here holds state or needs a call order.
 */
package io.lorralor.sharedmodule.model

class KmmConstants {

    companion object {
        const val ACTION_REQUIRED = "common_text_action_required"
        const val APP_TEST = "common_text_app_test"
        const val JOIN_INTERVIEW_NOW = "common_text_join_ai_interview"
        const val NEW_ANNOUNCEMENT = "common_text_new_announcement"
        const val NEW_SURVEY = "common_text_new_survey"
        const val NO_EVENT = "common_text_no_event"
        const val PROJECT_INVITATION = "common_text_project_invitation"
        const val RATE_EXPERIENCE = "common_text_rate_your_experience"
        const val SUSPENDED = "common_text_suspended"

        /**
         * Key names used as map or payload keys; lookups against them are exact and
         * case-sensitive.
         */
        const val KEY_TITLE = "title"
        const val KEY_STATUS_STRING = "statusString"
        const val KEY_BG_COLOR = "bgColor"
        const val KEY_TEXT_COLOR = "textColor"
        const val KEY_THEME_COLOR = "themeColor"
        const val KEY_ENABLED = "enabled"
        const val KEY_IMPORTANCE = "importance"

        /**
         * Deep-link type values; matching needs the exact string, so "participationInvitationAll"
         * and "participationInvitation" are separate types.
         */
        const val DEEPLINK_TYPE_REFERRAL_CODE = "referralCode"
        const val DEEPLINK_TYPE_SHARED_TASK = "sharedTask"
        const val DEEPLINK_TYPE_ADMIN_SHARED_GIG = "adminSharedGig"
        const val DEEPLINK_TYPE_PARTICIPATION_INVITATION = "participationInvitation"
        const val DEEPLINK_TYPE_PARTICIPATION_ALL_INVITATION = "participationInvitationAll"
        const val DEEPLINK_TYPE_BYOU_PUBLIC = "byouPublic"
        const val DEEPLINK_TYPE_APPLICATION_INVITATION = "applicationInvitation"

        const val INVITATION_TYPE_ACCEPT = "accept"
        const val INVITATION_TYPE_APPLY = "apply"
        const val INVITATION_TYPE_PUBLIC_ACCEPT = "publicAccept"

        const val TYPE_INFO = "info"
        const val TYPE_OPENEND = "openEnd"
        const val TYPE_VIDEO = "video"
        const val TYPE_VOICE = "voice"
        /**
         * The value "fillBlank" differs from the constant's name, so data of this type carries the
         * string "fillBlank".
         */
        const val TYPE_CONSTANT_SUM = "fillBlank"
        const val TYPE_MULTIPLE_CHOICE = "multipleChoice"
        const val TYPE_SMILEY = "smiley"
        const val TYPE_GRID = "grid"
        const val TYPE_RANK_ORDER = "rankOrder"
        const val TYPE_IMAGE_RANK_ORDER = "imageRankOrder"
        const val TYPE_IMAGE_UPLOAD = "imageUpload"
        const val TYPE_LIKERT = "likert"
        const val TYPE_RANGE = "range"

        const val PROJECT_FEATURE_KEY_APP_TEST = "appTest"
        const val PROJECT_FEATURE_KEY_SURVEY = "survey"
        const val PROJECT_FEATURE_KEY_OTHER = "other"

        fun appTestServerURLStr() = "https://apptest-api.example"

        // request code
        const val IN_APP_UPDATE_REQUEST_CODE = 23456
        /**
         * Three consecutive, distinct codes, so a result callback can tell which permission
         * request it answers.
         */
        const val ALL_MEDIA_UPLOAD_PERMISSION_REQUEST_CODE = 99921
        const val MEDIA_VIDEO_UPLOAD_PERMISSION_REQUEST_CODE = 99922
        const val MEDIA_IMAGE_UPLOAD_PERMISSION_REQUEST_CODE = 99923


    }

}
