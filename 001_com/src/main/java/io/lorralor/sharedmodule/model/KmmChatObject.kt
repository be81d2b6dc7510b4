/*
 * Holds one serializable chat message: sender and recipient, original and edited text, session,
 * token, profile name and optional media with its type.
 */
package io.lorralor.sharedmodule.model

/**
 * Every property defaults to null, so decoding succeeds with any key absent.
 */
@kotlinx.serialization.Serializable
data class KmmChatObject (
    val fromUser: KmmUser? = null,
    val toUser: KmmUser? = null,
    val text: String? = null,
    val editedText : String? = null,
    val originalCreatedAt: KmmParseDate? = null,
    val chatSession: KmmChatSession? = null,
    val token: String? = null,
    val profileName: String? = null,
    val media: KmmParseFile? = null,
    val mediaType: String? = null
        ) :KmmParseObject() {
    /**
     * Prints only the ten constructor properties, in declaration order, and nothing from
     * KmmParseObject.
     */
    override fun toString(): String {
        return "KmmChatObject(fromUser=$fromUser, toUser=$toUser, text=$text, editedText=$editedText, originalCreatedAt=$originalCreatedAt, chatSession=$chatSession, token=$token, profileName=$profileName, media=$media, mediaType=$mediaType)"
    }
}
