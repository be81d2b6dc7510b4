/*
 * Keeps an in-memory tree of forum sections, their posts and each post's comments, and syncs it
 * with the backend. Suspend methods pick a transport from `KmmIdentityManager.systemType`: the
 * cloud-function call for `APP`, or the HTTP test endpoint otherwise. They decode the JSON with
 * `KmmNetworkManager.json` and then merge the result into the cache through the private helpers.
 * Most helpers build a new list and pass it to `setSections`, which fires the single registered
 * listener. Because the `ForumSectionAndPosts` and `ForumPostAndComments` objects are also mutated
 * in place, the old and new lists share the same entries.
 */
package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.enum_.KmmParseResponseType
import io.lorralor.sharedmodule.enum_.KmmSystemType
import io.lorralor.sharedmodule.model.ForumAttachedFile
import io.lorralor.sharedmodule.model.ForumPostAndComments
import io.lorralor.sharedmodule.model.ForumSectionAndPosts
import io.lorralor.sharedmodule.model.KmmCampaign
import io.lorralor.sharedmodule.model.KmmCampaignParticipant
import io.lorralor.sharedmodule.model.KmmForumComment
import io.lorralor.sharedmodule.model.KmmForumPost
import io.lorralor.sharedmodule.model.KmmForumSection
import io.lorralor.sharedmodule.utils.KmmUploader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

object KmmForumManager {
    /**
     * Public scope on the default dispatcher. Its `SupervisorJob` keeps one failed child coroutine
     * from cancelling the others launched in it.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Whole cached forum tree. It is replaced as a list, but its entries are shared objects that
     * several methods mutate directly.
     */
    private var sections = listOf<ForumSectionAndPosts>()

    /**
     * Only one listener is held at a time. Registering another through `setData` replaces it.
     */
    private var dataListener: (() -> Unit)? = null

    /**
     * A null list clears the cache. Every call notifies the listener, even when the content did
     * not change.
     */
    private fun setSections(data: List<ForumSectionAndPosts>?) {
        sections = data ?: listOf()

        dataListener?.invoke()
    }

    private fun getSections(): List<ForumSectionAndPosts> {
        return sections
    }

    /**
     * A null id returns null without scanning. Otherwise the first section with a matching
     * `objectId` is returned.
     */
    private fun findSectionAndPosts(sectionId: String?): ForumSectionAndPosts? {
        sectionId ?: return null
        return getSections().find { it.section?.objectId == sectionId }
    }

    private fun getSectionPosts(sectionId: String?): List<ForumPostAndComments>? {
        return findSectionAndPosts(sectionId)?.posts
    }

    /**
     * Yields null when the section is not cached. A null `postId` matches the first entry whose
     * post or post id is null.
     */
    private fun findPostAndComments(sectionId: String?, postId: String?): ForumPostAndComments? {
        return getSectionPosts(sectionId)?.firstOrNull { it.post?.objectId == postId }
    }

    private fun getPostComments(section: KmmForumSection?, post: KmmForumPost?): List<KmmForumComment> {
        return findPostAndComments(section?.objectId, post?.objectId)?.comments ?: listOf()
    }

    /**
     * Replaces a section's posts with freshly fetched ones and drops the posts the current
     * participant may not see. Comments loaded earlier for those posts are discarded, because each
     * post is wrapped with an empty comment list.
     */
    private fun setSectionPosts(section: KmmForumSection?, data: List<KmmForumPost>) {
        section ?: return

        val newSections = getSections().toMutableList()
        val targetIndex = newSections.indexOfFirst { it.section?.objectId == section.objectId }

        if (targetIndex > -1) {
            val targetSectionAndPosts = newSections[targetIndex]
            // Example: in a private section, with posts by participants p1 and p2 and the current
            // participant p1, only p1's post is kept. Posts without a participant are kept too.
            val newPosts = data.mapNotNull {
                if (isPostVisible(section, it)) ForumPostAndComments(it, listOf()) else null
            }

            // The stored entry object itself is changed, so anything still holding it sees the new
            // posts before the listener fires.
            targetSectionAndPosts.posts = newPosts
            newSections[targetIndex] = targetSectionAndPosts
            setSections(newSections.toList())
        } else {
            // A section that is not stored yet is appended with the visible posts in data.
            setSections(newSections.toList() + ForumSectionAndPosts(section, data.filter { isPostVisible(section, it) }.map { ForumPostAndComments(it, listOf()) }))
        }
    }

    // Replaces the comments of the post, adding the post or the section when they are not stored yet
    private fun setPostCommentsWithList(section: KmmForumSection?, post: KmmForumPost?, list: List<KmmForumComment>) {
        // Both arguments are required. Unlike `setPostComments`, the section is not taken from the
        // post.
        section ?: return
        post ?: return

        val newSections = getSections().toMutableList()
        val sectionIndex = newSections.indexOfFirst { it.section?.objectId == section.objectId }

        if (sectionIndex > -1) {
            val targetSectionAndPosts = newSections[sectionIndex]
            // A section with null posts starts from an empty list, so the post is added as its
            // only entry.
            val newPosts = targetSectionAndPosts.posts?.toMutableList() ?: mutableListOf()
            val postIndex = newPosts.indexOfFirst { it.post?.objectId == post.objectId }

            if (postIndex > -1) {
                val targetPostAndComments = newPosts[postIndex]
                // The given list replaces the old comments even when it is empty.
                targetPostAndComments.comments = list
                newPosts[postIndex] = targetPostAndComments
            } else {
                // An uncached post is appended at the end of the section's posts.
                newPosts.add(ForumPostAndComments(post, list))
            }

            targetSectionAndPosts.posts = newPosts.toList()
            newSections[sectionIndex] = targetSectionAndPosts
            setSections(newSections.toList())
        } else {
            // An uncached section is appended with this single post and its comments.
            setSections(newSections.toList() + ForumSectionAndPosts(section, listOf(ForumPostAndComments(post, list))))
        }
    }

    /**
     * Updates a cached post and optionally its comments. It never adds a missing post or section.
     * The section falls back to `post.section`, and a post with no resolvable section leaves the
     * cache untouched.
     */
    @Suppress("NAME_SHADOWING")
    private fun setPostComments(section: KmmForumSection?, post: KmmForumPost?, data: List<KmmForumComment>?) {
        post ?: return
        val section = section ?: post.section ?: return

        val newSections = getSections().map { sectionAndPosts ->
            if (sectionAndPosts.section?.objectId == section.objectId) {
                val newPosts = sectionAndPosts.posts?.map { postAndComments ->
                    if (postAndComments.post?.objectId == post.objectId) {
                        // A null or empty `data` keeps the existing comments, so callers passing
                        // null only refresh the post object.
                        data?.takeIf { it.isNotEmpty() }?.let {
                            postAndComments.comments = it
                        }
                        // The cached post object is swapped for the given one, for example a
                        // server response carrying new likes or attachments.
                        postAndComments.post = post
                    }

                    postAndComments
                }

                sectionAndPosts.posts = newPosts
            }

            sectionAndPosts
        }

        setSections(newSections)
    }

    /**
     * Appends a new post, wrapped with no comments, to the end of its cached section. If that
     * section is not cached, the map changes nothing, although listeners are still notified.
     */
    private fun addPostToSection(section: KmmForumSection?, post: KmmForumPost?) {
        post ?: return
        val targetSection = section ?: post.section ?: return
        val newSections = getSections().map {
            if (it.section?.objectId == targetSection.objectId) {
                val data = it.posts ?: listOf()
                // When an explicit section is passed, it also replaces the stored section object,
                // for example to pick up a fresh post count.
                section?.let { newSection -> it.section = newSection }
                it.posts = data + ForumPostAndComments(post, listOf())
            }

            it
        }

        setSections(newSections)
    }

    /**
     * Drops every post with the given id from its section. The section comes from the argument or
     * else from `post.section`; if neither exists, nothing happens.
     */
    @Suppress("NAME_SHADOWING")
    private fun removePost(section: KmmForumSection?, post: KmmForumPost?) {
        post ?: return
        val section = section ?: post.section ?: return

        val newSections = getSections().map {
            if (it.section?.objectId == section.objectId) {
                // The inner `it` shadows the section entry. Posts whose id matches become null,
                // and `mapNotNull` filters them out.
                it.posts = it.posts?.mapNotNull {
                    if (it.post?.objectId == post.objectId) null else it
                }
            }

            it
        }

        setSections(newSections)
    }

    /**
     * A null post is never visible. In a private section, a post with an author is visible only to
     * that author. Every other case is visible.
     */
    private fun isPostVisible(section: KmmForumSection?, post: KmmForumPost?): Boolean {
        post ?: return false
        return if (section?.isPrivate == true && post.participant != null) post.participant?.objectId == KmmIdentityManager.participant?.objectId else true
    }

    /**
     * Used with an explicit `participantId` rather than the identity manager.
     */
    private fun isCommentVisible(participantId: String?, section: KmmForumSection?, data: KmmForumComment?): Boolean {
        data ?: return false
        return if (section?.isPrivate == true) {
            // In a private section, visibility follows the comment's author. If there is none, it
            // follows the author of the comment it replies to; if that is also missing, the
            // comment is shown.
            if (data.participant != null) data.participant?.objectId == participantId
            else if (data.toComment?.participant != null) data.toComment?.participant?.objectId == participantId
            else true
        } else true
    }

    /**
     * Follows `toComment` links upward within the given list until it reaches a comment with no
     * parent. It returns null as soon as a parent id is missing from the list, for example because
     * that parent was filtered out as invisible.
     */
    private fun findRootComment(comment: KmmForumComment, comments: List<KmmForumComment>): KmmForumComment? {
        if (comment.toComment == null) return comment
        val item = comments.find { it.objectId == comment.toComment?.objectId } ?: return null
        return findRootComment(item, comments)
    }

    /* *******************************************************************************
     *  Forum Post Functions
     * ******************************************************************************* */

    fun getForumPost(sectionId: String?, postId: String?): KmmForumPost? {
        // Works only on cached data and makes no network call.
        return findPostAndComments(sectionId, postId)?.post
    }

    fun getForumPosts(sectionId: String?): List<KmmForumPost>? {
        return getSectionPosts(sectionId)?.mapNotNull { it.post }
    }

    fun getForumPosts(section: KmmForumSection?): List<KmmForumPost>? {
        return getForumPosts(section?.objectId)
    }

    /**
     * Compares author ids with the current participant. When both ids are null, for example a null
     * post and no current participant, the comparison yields true.
     */
    fun isMy(post: KmmForumPost?): Boolean {
        return post?.participant?.objectId == KmmIdentityManager.participant?.objectId
    }

    fun isMy(comment: KmmForumComment?): Boolean {
        return comment?.participant?.objectId == KmmIdentityManager.participant?.objectId
    }

    /**
     * A null post or a null `likedUsers` list gives false.
     */
    fun didILike(post: KmmForumPost?): Boolean {
        return post?.likedUsers?.contains(KmmIdentityManager.userId) ?: false
    }

    /**
     * Returns null when the section is null or not cached. Otherwise the posts are ordered by
     * `objectId` descending, as string comparison, since both sorts use the same key.
     */
    fun sortedForumPosts(section: KmmForumSection?): List<KmmForumPost>? {
        section ?: return null
        val posts = getForumPosts(section.objectId) ?: return null
        return posts.sortedByDescending { it.objectId }.sortedByDescending { it.objectId }
    }

    /* *******************************************************************************
     *  Forum Section Functions
     * ******************************************************************************* */

    fun setData(listener: () -> Unit) {
        // Replaces any previous listener. It is called synchronously from `setSections` on
        // whatever thread mutates the cache.
        dataListener = listener
    }

    fun removeDataListener() {
        dataListener = null
    }

    fun getForumSection(sectionId: String?): KmmForumSection? {
        return findSectionAndPosts(sectionId)?.section
    }

    fun getForumSections(): List<KmmForumSection> {
        return getSections().mapNotNull { it.section }
    }

    /**
     * Rebuilds the cache from the sections alone, so any cached posts and comments are not carried
     * over.
     */
    private fun setSectionsFromSections(data: List<KmmForumSection>) {
        val newSections = data.map { ForumSectionAndPosts(it) }
        setSections(newSections)
    }

    /* *******************************************************************************
     *  Forum Comment Functions
     * ******************************************************************************* */

    fun getForumComment(sectionId: String?, postId: String?, commentId: String?): KmmForumComment? {
        val comments = findPostAndComments(sectionId, postId)?.comments ?: return null
        return comments.find { it.objectId == commentId }
    }

    /**
     * Flattens a comment tree into display order. Top-level comments are sorted by `objectId`, and
     * each is followed by all replies in its thread, also in `objectId` order.
     */
    fun sortedCommentInOrders(section: KmmForumSection?, post: KmmForumPost?): List<KmmForumComment>? {
        section ?: return null
        post ?: return null

        val commentList = getPostComments(section, post).sortedBy { it.objectId }
        // Replies are collected per root comment and inserted right after it
        val listMap = mutableMapOf<String, List<KmmForumComment>>()
        val newCommentList = mutableListOf<KmmForumComment>()

        // Example with ids A, B→A, C→B, D: roots go to the list, giving [A, D], and B and C
        // collect under A. The final order is A, B, C, D.
        commentList.forEach { comment ->
            var data: KmmForumComment? = comment
            // A null root, from a broken reply chain, leaves the comment in the top-level list.
            val parent = findRootComment(comment, commentList)

            // A comment whose root is itself is a top-level comment. Any other comment with a
            // resolvable root is grouped under that root.
            if (parent?.objectId != comment.objectId && parent != null) {
                val existingComments = listMap[parent.objectId]
                if (existingComments != null) listMap[parent.objectId!!] = existingComments + comment
                else {
                    if (comment.toComment != null) {
                        listMap[parent.objectId!!] = listOf(comment)
                    }
                }
                // Grouped replies are removed here, so they appear only once, after their root.
                data = null
            }

            data?.let { newCommentList.add(it) }
        }

        val newComments = newCommentList.toMutableList()
        // The map keeps insertion order. The index is looked up again for each key because earlier
        // insertions shift later positions.
        listMap.forEach { (key, value) ->
            val index = newComments.indexOfFirst { it.objectId == key }
            // A root with replies always has `toComment == null`, so it is in `newComments` and
            // `index` is never -1 here.
            newComments.addAll(index + 1, value)
        }

        return newComments.toList()
    }

    /* *******************************************************************************
     *  Functions for App
     * ******************************************************************************* */

    fun paramsWithUserCode(userCode: String?, params: Map<String, Any>?): Map<String, Any> {
        // Returns a new map. A non-null `userCode` overwrites any existing "userCode" entry, and a
        // null one leaves the params unchanged.
        val mutableParams = params?.toMutableMap() ?: mutableMapOf()
        userCode?.let { mutableParams["userCode"] = it }
        return mutableParams.toMap()
    }

    /**
     * Fetches the current user's participation, stores it in `KmmIdentityManager.participant`,
     * then reports it through `callback`. Every path invokes `callback` exactly once, with either
     * a participant or an error.
     */
    suspend fun getCampaignParticipationOfUser(params: Map<String, Any?>?,
                                               participantId: String?,
                                               callback: (KmmCampaignParticipant?, Throwable?) -> Unit) {
        try {
            // Only the `APP` path sends `params`. The other path calls a fixed endpoint without
            // them.
            val data = when(KmmIdentityManager.systemType) {
                KmmSystemType.APP -> KmmNetworkManager.parseCloudKMM("getCampaignParticipationOfUser", KmmParseCloud.notNullParams(params), KmmParseResponseType.JSON_OBJECT)
                else -> KmmRemoteAppTestNetwork.sendHttpRequest("getMyParticipant")
            }

            if (data != null) {
                // The result may already be a parsed `JsonObject` or a raw JSON string, so both
                // forms are decoded.
                val participation = if (data is JsonObject) KmmNetworkManager.json.decodeFromJsonElement(KmmCampaignParticipant.serializer(), data)
                else KmmNetworkManager.json.decodeFromString(KmmCampaignParticipant.serializer(), data as String)

                // The identity is updated before the callback runs, so the callback sees the new
                // participant.
                KmmIdentityManager.participant = participation

                callback(participation, null)
            } else {
                callback(null, Throwable("getCampaignParticipationOfUser - no result"))
            }
        } catch (error: Throwable) {
            KmmParseCloud.printError(error)
            callback(null, error)
        }
    }

    /**
     * Returns without calling `onError` when `campaignId` is null. Otherwise it replaces the whole
     * cache with the filtered sections, dropping cached posts, then calls `onError(null)` on
     * success.
     */
    suspend fun getForumSections(campaignId: String?, participantId: String?, userCode: String?, onError: (Throwable?) -> Unit) {
        campaignId ?: return

        try {
            val parsedSections = when(KmmIdentityManager.systemType) {
                KmmSystemType.APP -> KmmNetworkManager.parseCloudKMM("getForumSections", paramsWithUserCode(userCode, mapOf("campaignId" to campaignId)), KmmParseResponseType.JSON_ARRAY) as? JsonArray
                else -> KmmNetworkManager.json.decodeFromString(KmmRemoteAppTestNetwork.AppTestResultJsonArrayResponse.serializer(), KmmRemoteAppTestNetwork.sendHttpRequest("getForumSections", mapOf("campaignId" to campaignId))).result
            }

            if (parsedSections != null) {
                val parsedParticipant = getKmmParticipant(participantId)
                // A participant that cannot be found counts as not suspended.
                val isParticipantSuspended = parsedParticipant?.isSuspended ?: false

                val newSections = parsedSections.map {
                    KmmNetworkManager.json.decodeFromJsonElement(KmmForumSection.serializer(), it)
                }.filter {
                    // A suspended participant sees only suspended sections. Other participants see
                    // sections that are not suspended and are available now, and only those whose
                    // `toParticipants` list includes them or is absent.
                    if (isParticipantSuspended) it.isSuspended
                    else if (it.isSuspended || !it.isAvailableNow) false
                    else if (participantId != null) it.toParticipants?.contains(participantId) ?: true
                    else true
                }

                setSectionsFromSections(newSections)

                onError(null)
            } else {
                onError(Throwable("getForumSections - no forum section"))
            }
        } catch (error: Throwable) {
            error.printStackTrace()
            onError(error)
        }
    }

    /**
     * Loads one section's posts into the cache. Here `sessionSupervisorId` is sent as the
     * "userCode" parameter. Null section or campaign returns silently, and a null
     * `section.objectId` throws inside the try block, so it is reported through `onError`.
     */
    suspend fun getForumPosts(section: KmmForumSection?, campaignId: String?, sessionSupervisorId: String?, onError: (Throwable?) -> Unit) {
        section ?: return
        campaignId ?: return

        try {
            val parsedSectionsAndPosts = when(KmmIdentityManager.systemType) {
                KmmSystemType.APP -> KmmNetworkManager.parseCloudKMM("getForumPosts", paramsWithUserCode(sessionSupervisorId, mapOf("campaignId" to campaignId, "sectionId" to section.objectId!!)), KmmParseResponseType.JSON_ARRAY) as? JsonArray
                else -> KmmNetworkManager.json.decodeFromString(KmmRemoteAppTestNetwork.AppTestResultJsonArrayResponse.serializer(), KmmRemoteAppTestNetwork.sendHttpRequest("getForumPosts", mapOf("campaignId" to campaignId, "sectionId" to section.objectId!!))).result
            }

            if (parsedSectionsAndPosts != null) {
                // Each array element must be an object. Elements without a "post" key are skipped,
                // and a non-object element throws, which the catch passes to `onError`.
                val newPosts = parsedSectionsAndPosts.mapNotNull {
                    (it as JsonObject)["post"]?.let { obj -> KmmNetworkManager.json.decodeFromJsonElement(KmmForumPost.serializer(), obj) }
                }

                setSectionPosts(section, newPosts)

                onError(null)
            } else {
                onError(Throwable("getForumPosts - no result"))
            }
        } catch (error: Throwable) {
            error.printStackTrace()
            onError(error)
        }
    }

    /**
     * Prefers the participant from `KmmThinkerDataManager` and falls back to the identity's
     * current participant. A null id returns null.
     */
    fun getKmmParticipant(participantId: String?): KmmCampaignParticipant? {
        participantId ?: return null
        return KmmThinkerDataManager.getParticipant(participantId) ?: KmmIdentityManager.participant
    }

    /**
     * A null participant, or no campaign from either the argument or the participant, means not
     * excluded. A campaign without the "DiscussionBoard" feature excludes everyone, and otherwise
     * a participant lacking the "forum" feature is excluded.
     */
    fun excludedFromForum(campaign: KmmCampaign?, participant: KmmCampaignParticipant?): Boolean {
        participant ?: return false
        val targetCampaign = campaign ?: participant.campaign ?: return false
        // A null `additionalFeature` list also counts as missing the feature.
        if (targetCampaign.additionalFeature?.contains("DiscussionBoard") != true) return true
        return participant.features?.contains("forum") != true
    }

    /**
     * Unlike the overload above, a null participant is excluded here.
     */
    fun excludedFromForum(participant: KmmCampaignParticipant?): Boolean {
        return !(participant != null && participant.features?.contains("forum") == true)
    }

    /**
     * Fetches a post's comments, keeps those visible to `participantId`, and stores them with
     * `setPostCommentsWithList`. That call adds the post or section to the cache if they are
     * missing. Null section, post or campaign returns without calling `onError`.
     */
    suspend fun getForumComments(participantId: String?, section: KmmForumSection?, post: KmmForumPost?, campaignId: String?, userCode: String?, onError: (Throwable?) -> Unit) {
        section ?: return
        post ?: return
        campaignId ?: return

        try {
            // A null `post.objectId` throws here, inside the try, so the error reaches `onError`.
            val params = mapOf("campaignId" to campaignId, "postId" to post.objectId!!)
            val postsAndComments = when(KmmIdentityManager.systemType) {
                KmmSystemType.APP -> KmmNetworkManager.parseCloudKMM("getForumComments", paramsWithUserCode(userCode, params), KmmParseResponseType.JSON_ARRAY) as? JsonArray
                else -> KmmNetworkManager.json.decodeFromString(KmmRemoteAppTestNetwork.AppTestResultJsonArrayResponse.serializer(), KmmRemoteAppTestNetwork.sendHttpRequest("getPostComments", params)).result
            }

            // When the response is not an array, nothing is stored and onError receives an error.
            if (postsAndComments != null) {
                val comments = postsAndComments.mapNotNull {
                    (it as JsonObject)["comment"]?.let { obj -> KmmNetworkManager.json.decodeFromJsonElement(KmmForumComment.serializer(), obj) }
                }

                // Visibility depends on the section's `isPrivate` flag (see `isCommentVisible`).
                val finalComments = comments.filter { isCommentVisible(participantId, section, it) }

                setPostCommentsWithList(section, post, finalComments)

                onError(null)
            } else {
                onError(Throwable("getForumComments - no result"))
            }
        } catch (error: Throwable) {
            error.printStackTrace()
            onError(error)
        }
    }

    /**
     * Always calls the cloud function, whatever the system type, and does not touch the cache. A
     * response that is not a `JsonObject` fails the cast and throws.
     */
    suspend fun getForumPostWithObjectId(postId: String?, commentId: String?): KmmForumPost {
        val params = KmmParseCloud.notNullParams(mapOf("postId" to postId, "commentId" to commentId))
        val data = KmmNetworkManager.parseCloudKMM("getForumPostWithObjectId", params, KmmParseResponseType.JSON_OBJECT)

        return KmmNetworkManager.json.decodeFromJsonElement(KmmForumPost.serializer(), data as JsonObject)
    }

    /**
     * Sends only the non-null fields. The returned participant is pushed to both managers and then
     * into every cached post and comment written by that participant. The cache is changed in
     * place without calling `setSections`, so the listener is not notified.
     */
    suspend fun setForumProfile(forumName: String?, forumEmoji: String?, participantId: String?, userCode: String?): KmmCampaignParticipant {
        val mutableParams = mutableMapOf<String, Any>()
        forumName?.let { mutableParams["forumNickName"] = it }
        forumEmoji?.let { mutableParams["forumEmoji"] = it }
        participantId?.let { mutableParams["participantId"] = it }
        userCode?.let { mutableParams["userCode"] = it }

        val kmmData = when(KmmIdentityManager.systemType) {
            KmmSystemType.APP -> KmmNetworkManager.parseCloudKMM("setForumProfile", mutableParams.toMap(), KmmParseResponseType.JSON_OBJECT) as? JsonObject
            else -> KmmNetworkManager.json.decodeFromString(KmmRemoteAppTestNetwork.AppTestResultJsonObjectResponse.serializer(), KmmRemoteAppTestNetwork.sendHttpRequest("setForumProfile", mutableParams.toMap())).result
        } ?: throw Throwable("setForumProfile - no result")

        val participant = KmmNetworkManager.json.decodeFromJsonElement(KmmCampaignParticipant.serializer(), kmmData)

        // The order lets the thinker data and the identity hold the new profile before the cache
        // is patched.
        KmmThinkerDataManager.updateParticipant(participant)

        KmmIdentityManager.updateParticipant(participant)

        // The comments are remapped only to reassign the same list; the matching comment objects
        // are changed in place.
        sections.forEach { sectionsAndPosts ->
            sectionsAndPosts.posts?.forEach { postsAndComments ->
                if (postsAndComments.post?.participant?.objectId == participant.objectId) postsAndComments.post?.participant = participant

                postsAndComments.comments = postsAndComments.comments.map { comment ->
                    if (comment.participant?.objectId == participant.objectId) comment.participant = participant

                    comment
                }
            }
        }

        return participant
    }

    /**
     * Uploads the attachments first, then sends the post update with their upload results. It
     * refreshes the cached post object but not its comments. Missing server data throws.
     */
    suspend fun updateForumPostWithImages(forumAttachedFile: List<ForumAttachedFile>, campaignId: String?, participantId: String?, postId: String?, postTitle: String?, postText: String?, sectionId: String?, userCode: String?, onProgress: (Long, Long) -> Unit = { _, _ -> }): KmmForumPost {
        val mutableParams = mutableMapOf<String, Any>()
        campaignId?.let { mutableParams["campaignId"] = it }
        participantId?.let { mutableParams["participantId"] = it }
        postId?.let { mutableParams["postId"] = it }
        postText?.let { mutableParams["postText"] = it }
        postTitle?.let { mutableParams["postTitle"] = it }
        sectionId?.let { mutableParams["sectionId"] = it }
        userCode?.let { mutableParams["userCode"] = it }

        // Results are paired with files by position, and each map gains the file's "size". With
        // two files, two result maps get sizes one and two respectively; `zip` stops at the
        // shorter list.
        mutableParams["s3Images"] = KmmUploader.uploadFilesToS3(forumAttachedFile.map { it.path }, "forumPost", onProgress = onProgress).zip(forumAttachedFile).map { it.first + mapOf("size" to it.second.size) }

        val kmmData = when(KmmIdentityManager.systemType) {
            KmmSystemType.APP -> KmmNetworkManager.parseCloudKMM("updateForumPostWithS3Images", mutableParams.toMap(), KmmParseResponseType.JSON_OBJECT) as? JsonObject
            else -> KmmNetworkManager.json.decodeFromString(KmmRemoteAppTestNetwork.AppTestResultJsonObjectResponse.serializer(), KmmRemoteAppTestNetwork.sendHttpRequest("updateForumPostWithS3Images", mutableParams.toMap())).result
        } ?: throw Throwable("updateForumPostWithImages - no result")

        val post = KmmNetworkManager.json.decodeFromJsonElement(KmmForumPost.serializer(), kmmData)

        // The section is resolved from the returned post, and an uncached post is not added.
        setPostComments(null, post, null)

        return post
    }

    /**
     * Merges a post received from a push notification. With a non-empty cache it only refreshes an
     * existing post.
     */
    fun setDataFromPushNotification(section: KmmForumSection?, post: KmmForumPost?) {
        section ?: return
        post ?: return

        if (sections.isNotEmpty()) {
            setPostComments(section, post, null)
        } else {
            // An empty cache is seeded with this one section and post by direct assignment, so the
            // listener is not invoked.
            sections = listOf<ForumSectionAndPosts>(ForumSectionAndPosts(section, listOf(ForumPostAndComments(post, listOf()))))
        }
    }

    /**
     * Same upload and parameter flow as `updateForumPostWithImages`, but it creates the post on
     * the server.
     */
    suspend fun createForumPostWithImages(forumAttachedFile: List<ForumAttachedFile>, campaignId: String?, participantId: String?, postId: String?, postTitle: String?, postText: String?, sectionId: String?, userCode: String?, onProgress: (Long, Long) -> Unit = { _, _ -> }): KmmForumPost {
        val mutableParams = mutableMapOf<String, Any>()
        campaignId?.let { mutableParams["campaignId"] = it }
        participantId?.let { mutableParams["participantId"] = it }
        postId?.let { mutableParams["postId"] = it }
        postText?.let { mutableParams["postText"] = it }
        postTitle?.let { mutableParams["postTitle"] = it }
        sectionId?.let { mutableParams["sectionId"] = it }
        userCode?.let { mutableParams["userCode"] = it }

        mutableParams["s3Images"] = KmmUploader.uploadFilesToS3(forumAttachedFile.map { it.path }, "forumPost", onProgress = onProgress).zip(forumAttachedFile).map { it.first + mapOf("size" to it.second.size) }

        val kmmData = when(KmmIdentityManager.systemType) {
            KmmSystemType.APP -> KmmNetworkManager.parseCloudKMM("createForumPostWithS3Images", mutableParams.toMap(), KmmParseResponseType.JSON_OBJECT) as? JsonObject
            else -> KmmNetworkManager.json.decodeFromString(KmmRemoteAppTestNetwork.AppTestResultJsonObjectResponse.serializer(), KmmRemoteAppTestNetwork.sendHttpRequest("createForumPostWithS3Images", mutableParams.toMap())).result
        } ?: throw Throwable("createForumPostWithImages - no result")

        val post = KmmNetworkManager.json.decodeFromJsonElement(KmmForumPost.serializer(), kmmData)

        // The post is appended only if its returned section is cached, and that returned section
        // replaces the stored section object.
        addPostToSection(post.section, post)

        return post
    }

    /**
     * Replaces a cached comment by id within the given section and post. All three arguments must
     * be non-null. A comment whose id is not cached is not added, although the listener still
     * fires.
     */
    fun updateForumComment(sectionId: String?, postId: String?, comment: KmmForumComment?) {
        postId ?: return
        sectionId ?: return
        comment ?: return

        val newSections = getSections().map { sectionsAndPosts ->
            if (sectionsAndPosts.section?.objectId == sectionId) {
                sectionsAndPosts.posts = sectionsAndPosts.posts?.map { postsAndComments ->
                    if (postsAndComments.post?.objectId == postId) {
                        val newComments = postsAndComments.comments.map {
                            // Every entry with the same id is replaced by the new object.
                            if (comment.objectId == it.objectId) comment else it
                        }

                        postsAndComments.comments = newComments
                    }

                    postsAndComments
                }
            }

            sectionsAndPosts
        }

        setSections(newSections)
    }

    /**
     * Deletes on the server, then removes the returned post from the cache. Missing server data
     * throws.
     */
    suspend fun deleteForumPost(postId: String?, campaignId: String?, userCode: String?): KmmForumPost {
        val params = mutableMapOf<String, Any>()
        postId?.let { params["postId"] = it }
        campaignId?.let { params["campaignId"] = it }
        userCode?.let { params["userCode"] = it }

        val kmmData = when(KmmIdentityManager.systemType) {
            KmmSystemType.APP -> KmmNetworkManager.parseCloudKMM("deleteForumPost", params.toMap(), KmmParseResponseType.JSON_OBJECT) as? JsonObject
            else -> KmmNetworkManager.json.decodeFromString(KmmRemoteAppTestNetwork.AppTestResultJsonObjectResponse.serializer(), KmmRemoteAppTestNetwork.sendHttpRequest("deleteForumPost", params.toMap())).result
        } ?: throw Throwable("deleteForumPost - no result")

        val post = KmmNetworkManager.json.decodeFromJsonElement(KmmForumPost.serializer(), kmmData)

        // Removal uses the section from the returned post, so a post with no section is not
        // removed locally.
        removePost(null, post)

        return post
    }

    /**
     * The updated post comes back without the attachment, and only the cached post object is
     * refreshed.
     */
    suspend fun deleteForumPostAttachment(attachmentId: String?, postId: String?, participantId: String?, userCode: String?): KmmForumPost {
        val params = mutableMapOf<String, Any>()
        attachmentId?.let { params["attachmentId"] = it }
        postId?.let { params["postId"] = it }
        participantId?.let { params["participantId"] = it }
        userCode?.let { params["userCode"] = it }

        val kmmData = when(KmmIdentityManager.systemType) {
            KmmSystemType.APP -> KmmNetworkManager.parseCloudKMM("deleteForumPostAttachment", params.toMap(), KmmParseResponseType.JSON_OBJECT) as? JsonObject
            else -> KmmNetworkManager.json.decodeFromString(KmmRemoteAppTestNetwork.AppTestResultJsonObjectResponse.serializer(), KmmRemoteAppTestNetwork.sendHttpRequest("deleteForumPostAttachment", params.toMap())).result
        } ?: throw Throwable("deleteForumPostAttachment - no result")

        val post = KmmNetworkManager.json.decodeFromJsonElement(KmmForumPost.serializer(), kmmData)

        // The comments stay as they are because null data is passed.
        setPostComments(null, post, null)

        return post
    }

    /**
     * `isLike` is always sent. The cache keeps the returned post, which carries the server's like
     * state.
     */
    suspend fun likeForumPost(participantId: String?, postId: String?, campaignId: String?, isLike: Boolean, userCode: String?): KmmForumPost {
        val params = mutableMapOf<String, Any>()
        postId?.let { params["postId"] = it }
        campaignId?.let { params["campaignId"] = it }
        participantId?.let { params["participantId"] = it }
        params["isLike"] = isLike
        userCode?.let { params["userCode"] = it }

        val kmmData = when(KmmIdentityManager.systemType) {
            KmmSystemType.APP -> KmmNetworkManager.parseCloudKMM("likeForumPost", params.toMap(), KmmParseResponseType.JSON_OBJECT) as? JsonObject
            else -> KmmNetworkManager.json.decodeFromString(KmmRemoteAppTestNetwork.AppTestResultJsonObjectResponse.serializer(), KmmRemoteAppTestNetwork.sendHttpRequest("likeForumPost", params.toMap())).result
        } ?: throw Throwable("likeForumPost - no result")

        val post = KmmNetworkManager.json.decodeFromJsonElement(KmmForumPost.serializer(), kmmData)

        // `didILike` reads the refreshed `likedUsers` from this cached post.
        setPostComments(null, post, null)

        return post
    }

    /**
     * Uploads the images, creates the comment, then updates the cached post's comment count and
     * appends the new comment to the post's cached comments.
     */
    suspend fun createForumCommentWithImages(commentText: String?, participantId: String?, postId: String?, toCommentId: String?, sectionId: String?, images: List<ForumAttachedFile>, userCode: String?, onProgress: (Long, Long) -> Unit = { _, _ -> }): KmmForumComment {
        val mutableParams = mutableMapOf<String, Any>()
        commentText?.let { mutableParams["commentText"] = it }
        postId?.let { mutableParams["postId"] = it }
        toCommentId?.let { mutableParams["toCommentId"] = it }
        participantId?.let { mutableParams["participantId"] = it }
        sectionId?.let { mutableParams["sectionId"] = it }
        userCode?.let { mutableParams["userCode"] = it }

        val uploadImages = KmmUploader.uploadFilesToS3(images.map { it.path }, "forumComment", onProgress = onProgress)
        val newImages = uploadImages.zip(images).map { it.first + mapOf("size" to it.second.size) }
        mutableParams["s3Images"] = newImages

        val kmmData = when(KmmIdentityManager.systemType) {
            KmmSystemType.APP -> KmmNetworkManager.parseCloudKMM("createForumCommentWithS3Images", mutableParams.toMap(), KmmParseResponseType.JSON_OBJECT) as? JsonObject
            else -> KmmNetworkManager.json.decodeFromString(KmmRemoteAppTestNetwork.AppTestResultJsonObjectResponse.serializer(), KmmRemoteAppTestNetwork.sendHttpRequest("createForumCommentWithS3Images", mutableParams.toMap())).result
        } ?: throw Throwable("createForumCommentWithImages - no result")

        val newComment = KmmNetworkManager.json.decodeFromJsonElement(KmmForumComment.serializer(), kmmData)

        // The server's count is taken from the post embedded in the new comment.
        val newCount = newComment.post?.commentCount
        val newSection = getForumSection(sectionId)
        val newPost = getForumPost(newSection?.objectId, newComment.post?.objectId)

        // The cached post object is mutated directly, and a missing count becomes 0. If the post
        // is not cached, nothing is set.
        newPost?.commentCount = newCount ?: 0

        // An uncached section or post yields an empty list here.
        val existingComments = getPostComments(newSection, newPost)

        // The list is never empty, so it replaces the cached comments. A null `newPost` makes the
        // call return without storing anything.
        setPostComments(newSection, newPost, existingComments + newComment)

        return newComment
    }

    /**
     * Uploads the images, updates the comment, and swaps the returned comment into the cache by
     * id.
     */
    suspend fun updateForumCommentWithImages(commentId: String?, commentText: String?, participantId: String?, postId: String?, sectionId: String?, images: List<ForumAttachedFile>, userCode: String?, onProgress: (Long, Long) -> Unit = { _, _ -> }): KmmForumComment {
        val mutableParams = mutableMapOf<String, Any>()
        commentText?.let { mutableParams["commentText"] = it }
        postId?.let { mutableParams["postId"] = it }
        commentId?.let { mutableParams["commentId"] = it }
        participantId?.let { mutableParams["participantId"] = it }
        sectionId?.let { mutableParams["sectionId"] = it }
        userCode?.let { mutableParams["userCode"] = it }

        val uploadImages = KmmUploader.uploadFilesToS3(images.map { it.path }, "forumComment", onProgress = onProgress)
        val newImages = uploadImages.zip(images).map { it.first + mapOf("size" to it.second.size) }
        mutableParams["s3Images"] = newImages

        val kmmData = when(KmmIdentityManager.systemType) {
            KmmSystemType.APP -> KmmNetworkManager.parseCloudKMM("updateForumCommentWithS3Images", mutableParams.toMap(), KmmParseResponseType.JSON_OBJECT) as? JsonObject
            else -> KmmNetworkManager.json.decodeFromString(KmmRemoteAppTestNetwork.AppTestResultJsonObjectResponse.serializer(), KmmRemoteAppTestNetwork.sendHttpRequest("updateForumCommentWithS3Images", mutableParams.toMap())).result
        } ?: throw Throwable("updateForumCommentWithImages - no result")

        val comment = KmmNetworkManager.json.decodeFromJsonElement(KmmForumComment.serializer(), kmmData)

        // Nothing is cached when `sectionId` or `postId` is null, but the comment is still
        // returned.
        updateForumComment(sectionId, postId, comment)

        return comment
    }

    /**
     * Only the comment id, the like flag and `userCode` are sent. The section and post ids serve
     * only to locate the cached comment.
     */
    suspend fun likePostComment(sectionId: String?, postId: String?, commentId: String?, isLike: Boolean, userCode: String?): KmmForumComment {
        val mutableParams = mutableMapOf<String, Any>()
        commentId?.let { mutableParams["commentId"] = it }
        mutableParams["isLike"] = isLike
        userCode?.let { mutableParams["userCode"] = it }

        val kmmData = when(KmmIdentityManager.systemType) {
            KmmSystemType.APP -> KmmNetworkManager.parseCloudKMM("likePostComment", mutableParams.toMap(), KmmParseResponseType.JSON_OBJECT) as? JsonObject
            else -> KmmNetworkManager.json.decodeFromString(KmmRemoteAppTestNetwork.AppTestResultJsonObjectResponse.serializer(), KmmRemoteAppTestNetwork.sendHttpRequest("likePostComment", mutableParams.toMap())).result
        } ?: throw Throwable("likePostComment - no result")

        val comment = KmmNetworkManager.json.decodeFromJsonElement(KmmForumComment.serializer(), kmmData)

        updateForumComment(sectionId, postId, comment)

        return comment
    }

    /**
     * Removes an attachment on the server and caches the returned comment in place of the old one.
     */
    suspend fun deleteForumCommentAttachment(attachmentId: String?, sectionId: String?, postId: String?, commentId: String?, participantId: String?, userCode: String?): KmmForumComment {
        val params = mutableMapOf<String, Any>()
        attachmentId?.let { params["attachmentId"] = it }
        commentId?.let { params["commentId"] = it }
        participantId?.let { params["participantId"] = it }
        userCode?.let { params["userCode"] = it }

        val kmmData = when(KmmIdentityManager.systemType) {
            KmmSystemType.APP -> KmmNetworkManager.parseCloudKMM("deleteForumCommentAttachment", params.toMap(), KmmParseResponseType.JSON_OBJECT) as? JsonObject
            else -> KmmNetworkManager.json.decodeFromString(KmmRemoteAppTestNetwork.AppTestResultJsonObjectResponse.serializer(), KmmRemoteAppTestNetwork.sendHttpRequest("deleteForumCommentAttachment", params.toMap())).result
        } ?: throw Throwable("deleteForumCommentAttachment - no result")

        val comment = KmmNetworkManager.json.decodeFromJsonElement(KmmForumComment.serializer(), kmmData)

        updateForumComment(sectionId, postId, comment)

        return comment
    }

    /**
     * The comment returned by the server replaces the cached entry with the same id rather than
     * being removed from the list.
     */
    suspend fun deletePostComment(sectionId: String?, postId: String?, commentId: String?, participantId: String?, userCode: String?): KmmForumComment {
        val params = mutableMapOf<String, Any>()
        commentId?.let { params["commentId"] = it }
        participantId?.let { params["participantId"] = it }
        userCode?.let { params["userCode"] = it }

        val kmmData = when(KmmIdentityManager.systemType) {
            KmmSystemType.APP -> KmmNetworkManager.parseCloudKMM("deletePostComment", params.toMap(), KmmParseResponseType.JSON_OBJECT) as? JsonObject
            else -> KmmNetworkManager.json.decodeFromString(KmmRemoteAppTestNetwork.AppTestResultJsonObjectResponse.serializer(), KmmRemoteAppTestNetwork.sendHttpRequest("deletePostComment", params.toMap())).result
        } ?: throw Throwable("deletePostComment - no result")

        val comment = KmmNetworkManager.json.decodeFromJsonElement(KmmForumComment.serializer(), kmmData)

        // Replies that point to this comment keep their link, so `sortedCommentInOrders` still
        // groups them under it.
        updateForumComment(sectionId, postId, comment)

        return comment
    }
}
