/*
 * Builds in-memory placeholder models: an open-ended question without a pack, a reference object
 * from id and type, a level-0 business admin user, and a chat with an empty instance id.
 */
package io.lorralor.sharedmodule.model

import io.lorralor.sharedmodule.utils.KmmStrings

object KmmParseObjectCreation {
    fun createTempQuestionObjectForTextInput(text: String) : KmmSurveyQuestion {
        return KmmSurveyQuestion(
            question = KmmQuestion(questionType = "openEnd", text = text),
            surveyQuestionPack = null
        )
    }

    fun createWith(targetId: String?, targetType: String?) : KmmParseObject? {
        // Returns null unless both values are given; otherwise a KmmUser instance receives
        // modify(targetType, targetId) and is returned typed as KmmParseObject.
        if(targetId != null && targetType != null) {
            val dummy: KmmParseObject = KmmUser()
            dummy.modify(targetType, targetId)
            return dummy
        }
        return null
    }

    fun tempAdminUser(context: Any) : KmmUser {
        return KmmUser(name = KmmStrings.get(context, "common_text_admin"), accountType = "business", level = 0)
    }

    fun tempChatObject() : KmmChatObject {
        return KmmChatObject(instanceId = "")
    }
}
