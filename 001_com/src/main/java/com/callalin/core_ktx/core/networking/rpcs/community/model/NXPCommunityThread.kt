/*
 * Holds one community thread as an immutable data record: its ids, text, flags, counters, dates,
 * author, emotion and attached files. prevThread and nextThread are themselves threads, so one
 * record can carry its neighbouring threads. A nested Type enum turns a name string into NORMAL or
 * SURVEY.
 */
package com.callalin.core_ktx.core.networking.rpcs.community.model

/**
 * The generated equals and hashCode use every property, including the nested prev and next
 * threads, so comparing two records also compares their neighbours.
 */
data class NXPCommunityThread(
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
    val user: NXPCommunityUser?,
    val threadEmotion: NXPCommunityEmotion?,
    val files: List<NXPCommunityThreadFile>?,
    val prevThread: NXPCommunityThread?,
    val nextThread: NXPCommunityThread?,
    val commentAuthority: String?,
    val externalLink: String? = "",
    val isAosHide: Boolean
) {
    /**
     * userId defaults to 0L when the caller leaves it out.
     */
    data class NXPCommunityEmotion(val threadId: Long,
                                   val emotion: String?,
                                   val userId: Long = 0L )
    data class NXPCommunityThreadFile(val fileId: Long,
                                      val threadId: Long,
                                      val url: String?,
                                      val filePath: String?,
                                      val orgFilename: String?,
                                      val fileSize: String?
                                      )

    enum class Type {
        NORMAL,
        SURVEY;

        companion object {
            fun valueOrNullOf(name: String?): Type? {
                // Matching is exact and case-sensitive, and a null or unknown name returns null;
                // for example, "SURVEY" gives SURVEY, but "survey" gives null.
                return entries.firstOrNull { it.name == name }
            }
        }
    }
}
