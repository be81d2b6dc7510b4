/*
 * Shared helpers for screen names, error messages, push payloads and random strings, with a random
 * generator as the object's only state. isValidScreenName gives a yes/no answer and
 * showScreenNameValidationError shows a toast. Both are built on the private length, digits-only
 * and punctuation checks. Error helpers read a Throwable's message as JSON and fall back to fixed
 * text or code 400. Display text comes from the KmmStrings get extension, which returns the key
 * when no resource matches.
 */
package io.lorralor.sharedmodule.utils

import io.lorralor.sharedmodule.Platform
import io.lorralor.sharedmodule.enum_.KmmSystemType
import io.lorralor.sharedmodule.manager.KmmIdentityManager
import io.lorralor.sharedmodule.manager.KmmNetworkManager
import io.lorralor.sharedmodule.manager.KmmThinkerDataManager
import io.lorralor.sharedmodule.model.KmmPushNotification
import io.lorralor.sharedmodule.model.KmmUser
import io.lorralor.sharedmodule.model._ParseError
import io.lorralor.sharedmodule.utils.KmmStrings.get
import kotlinx.serialization.builtins.nullable

object KmmCommonUtil {

    private val randomGenerator = Platform.getRandomGenerator()

    /**
     * A null name counts as length 0, so it is too short (under 2) but never too long (over 30).
     */
    private fun isNameTooLong(name: String?): Boolean {
        return (name?.length ?: 0) > 30
    }

    private fun isNameTooShort(name: String?): Boolean {
        return (name?.length ?: 0) < 2
    }

    /**
     * A null map gives null. Otherwise the call throws when the JSON conversion gives null or the
     * JSON decodes to null.
     */
    fun convertMapToPushObject(object_: Map<String, Any?>?): KmmPushNotification? {
        return object_?.let {
            KmmNetworkManager.convertMapToJson(it as Map<String, Any>)?.let { json ->
                KmmNetworkManager.json.decodeFromJsonElement(KmmPushNotification.serializer().nullable, json)
            } ?: throw Throwable("Json error")
        }
    }

    /**
     * Zero or a negative length gives an empty string because the range is empty.
     */
    fun generateRandomString(length: Int): String {
        val builder = StringBuilder()
        val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"

        for (index in 0..<length) {
            val randomIndex = randomGenerator.nextInt(0, chars.length)
            val randomChar = chars.substring(randomIndex, randomIndex + 1)
            builder.append(randomChar)
        }

        return builder.toString()
    }

    @JvmName("displayMessageOf")
    fun getDisplayMessage(error: Throwable): String = error.getDisplayMessage()

    /**
     * Uses the error field of a _ParseError JSON message. It returns the raw message when that
     * field is null or the text does not parse, and fixed text when the message is null.
     */
    fun Throwable.getDisplayMessage(): String {
        message?.let { message ->
            return try {
                KmmNetworkManager.json.decodeFromString(_ParseError.serializer(), message).error ?: message
            } catch (_: Throwable) {
                this.message ?: "No error message found."
            }
        } ?: return "No error message found."
    }

    /**
     * Any null message or parse failure gives 400.
     */
    fun Throwable.getErrorCode(): Int {
        message?.let { message ->
            try {
                return KmmNetworkManager.json.decodeFromString(_ParseError.serializer(), message).code
            } catch (_: Throwable) {
                return 400
            }
        } ?: return 400
    }

    /**
     * A null error is ignored. firebaseCallback is read when the UI-thread block runs, not when
     * this is called.
     */
    fun invokeFirebaseErrorCallback(error: Throwable?) {
        error?.let { throwable ->
            Platform.runOnUiThread {
                KmmIdentityManager.firebaseCallback?.invoke(throwable)
            }
        }
    }

    fun isAppTest(): Boolean {
        return when (KmmIdentityManager.systemType) {
            KmmSystemType.APP_TEST_PATCHER -> true
            KmmSystemType.APP_TEST_SDK -> true
            else -> false
        }
    }

    /**
     * The first failing check rejects: under 2 characters (null included), over 30, digits only,
     * then any listed punctuation. For example, "ab" passes, while "a" and "12345" fail.
     */
    fun isValidScreenName(name: String?): Boolean {
        if (isNameTooShort(name)) {
            return false
        } else if (isNameTooLong(name)) {
            return false
        } else if (isNumericOnly(name)) {
            return false
        } else if (hasSpecialCharacter(name)) {
            return false
        }
        return true
    }

    fun safeURLForNEXONMedia(urlString: String?): String? {
        if (urlString != null) {
            return if (urlString.startsWith("https://media-admin.example")) {
                urlString.replace("https://media-admin.example", "https://media.example")
            } else {
                urlString
            }
        }
        return null
    }

    /**
     * A user with neither screenName nor initialRole is swapped for the chat user looked up by
     * objectId; if that lookup gives null, the unknown text is shown. A "business" role shows the
     * manager label before any name.
     */
    fun screenNameOf(context: Any?, user: KmmUser?): String {
        val targetUser =
            if (user == null) {
                null
            } else if (user.screenName == null && user.initialRole == null) {
                KmmThinkerDataManager.getChatUser(user.objectId)
            } else {
                user
            }

        return if (targetUser == null) {
            context.get("common_text_unknown")
        } else if (targetUser.initialRole == "business") {
            context.get("common_text_nexon_manager")
        } else {
            targetUser.getUnHashedScreenName() ?: targetUser.screenName ?: context.get("common_text_unknown")
        }
    }

    /**
     * This skips the too-short check and tests punctuation before digits-only. The callback runs
     * in every case, after the toast when one is shown; the early return stops it running twice.
     */
    suspend fun showScreenNameValidationError(context: Any?, screenName: String?, callback: (() -> Unit)?) {
        if (isNameTooLong(screenName)) {
            KmmUtility.showToast(context, context.get("common_msg_enter_name_length_guide"), 2)
        } else if (hasSpecialCharacter(screenName)) {
            KmmUtility.showToast(context, context.get("common_msg_special_character_not_allowed"), 2)
        } else if (isNumericOnly(screenName)) {
            KmmUtility.showToast(context, context.get("common_msg_only_number_not_allowed"), 2)
        } else {
            callback?.invoke()
            return
        }
        callback?.invoke()
    }

    /**
     * matches needs the whole string to be digits, so "123" is true, while "12a" and "" are false.
     */
    private fun isNumericOnly(string: String?): Boolean {
        return string?.let {
            val pattern = "^[0-9]+"
            Regex(pattern).matches(it)
        } ?: false
    }

    /**
     * The in operator finds a match anywhere, so a single listed character is enough.
     */
    private fun hasSpecialCharacter(string: String?): Boolean {
        return string?.let {
            val pattern = "[\\{\\}\\[\\]\\/?.,;:|\\)*~`!^\\-_+<>@\\#\$%&\\\\\\=\\(\\'\\\"]"
            pattern.toRegex() in it
        } ?: false
    }

}
