/*
 * Immutable model of one community thread, with nested records for the reader's emotion and
 * attached files and an enum for the thread type. prevThread and nextThread are of the same type,
 * so neighbouring threads nest inside each other. threadType arrives as a plain string, and
 * Type.valueOrNullOf turns it into an enum value without throwing.
 */
package com.callalin.platform.ui.community.models

/**
 * 스레드 개별 조회
 */
data class NUICommunityThread(
    val threadId: Long,
    val communityId: Long,
    val boardId: Long,
    val headlineId: Long,
    val headlineName: String?,
    val boardTitle: String?,
    val userId: Long,
    val threadType: String?,
    val title: String?,
    val content: String?,
    val tags: List<String>?,
    val summary: String?,
    val thumbnailImageUrl: String?,
    val release: String?,
    val isSticky: Boolean,
    val isDelete: Boolean,
    val isComment: Boolean,
    val isAdopt: Boolean,
    val isCommentArea: Boolean,
    val pictureCount: Int,
    val videoCount: Int,
    val readCount: Int,
    val likeCount: Int,
    val reportCount: Int,
    val commentCount: Int,
    val safeStatus: String?,
    val surveyStartDate: Long,
    val surveyEndDate: Long,
    val responseCount: Int,
    val createDate: String,
    val modifyDate: String,
    val threadModifyDate: String,
    val user: NUICommunityUser?,
    val threadEmotion: NXPCommunityEmotion?,
    val files: List<NXPCommunityThreadFile>?,
    val prevThread: NUICommunityThread?,
    val nextThread: NUICommunityThread?,
    val commentAuthority: String?,
    val externalLink: String? = "",
    val isAosHide: Boolean
) {
    /**
     * Reaction record for the thread; userId falls back to 0 when it is not supplied.
     */
    data class NXPCommunityEmotion(
        /**
         * 스레드 ID
         */
        val threadId: Long,
        /**
         * 내 감정
         */
        val emotion: String?,
        /**
         * 유저 ID
         */
        val userId: Long = 0,
    )

    /**
     * Attachment record; fileSize is kept as a String, so callers must parse it before doing
     * arithmetic.
     */
    data class NXPCommunityThreadFile(
        /**
         * 파일 ID
         */
        val fileId: Long,

        /**
         * 스레드 ID
         */
        val threadId: Long,

        /**
         * 파일 URL
         */
        val url: String?,

        /**
         * 파일 경로
         */
        val filePath: String?,

        /**
         * 유저가 업로드한 파일의 제목
         */
        val orgFilename: String?,

        /**
         * 파일 사이즈
         */
        val fileSize: String?,


        )

    /**
     * Known values of threadType.
     */
    enum class Type {
        NORMAL, SURVEY,
        ;

        companion object {
            /**
             * Case-sensitive exact match on name: "SURVEY" gives SURVEY, while "survey" or null
             * gives null, whereas Type.valueOf would throw.
             */
            fun valueOrNullOf(name: String?): Type? {
                for (e in Type.entries) {
                    if (e.name == name) {
                        return e
                    }
                }
                // Reached when no entry matches, including null input.
                return null
            }
        }
    }
}
