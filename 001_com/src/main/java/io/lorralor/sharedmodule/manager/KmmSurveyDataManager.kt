/*
 * Holds the state of the survey section being answered, and calls the backend to load a section,
 * step back, complete a section and upload answer media. Each network call picks a transport from
 * KmmIdentityManager.systemType, reads a JsonObject reply and passes its parts to
 * buildSectionFromPayload, buildDataObjectsFromPayload and buildCompletionObjectFromPayload. Those
 * fill the shared section, dataObjects and completion fields. The section must be decoded before
 * the questions, because item order comes from its sectionLayout. The answer helpers replace
 * entries in dataObjects by objectId, and nextSectionIdOn reads those answers back through
 * getFinalAnswersFromQuestionObjects to choose the next section.
 */
package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.Platform
import kotlinx.datetime.Clock
import io.lorralor.sharedmodule.enum_.KmmParseResponseType
import io.lorralor.sharedmodule.enum_.KmmSurveyScrollType
import io.lorralor.sharedmodule.enum_.KmmSystemType
import io.lorralor.sharedmodule.model.KmmLocalRecording
import io.lorralor.sharedmodule.model.KmmQuestion
import io.lorralor.sharedmodule.model.KmmRecording
import io.lorralor.sharedmodule.model.KmmSectionAsset
import io.lorralor.sharedmodule.model.KmmSurveyCompletion
import io.lorralor.sharedmodule.model.KmmSurveyPack
import io.lorralor.sharedmodule.model.KmmSurveyQuestion
import io.lorralor.sharedmodule.model.KmmSurveySection
import io.lorralor.sharedmodule.model.KmmUserImageUpload
import io.lorralor.sharedmodule.model.ParseCloudCallObjectResponse
import io.lorralor.sharedmodule.utils.KmmStrings
import io.lorralor.sharedmodule.utils.KmmUploader
import io.lorralor.sharedmodule.utils.KmmUtility
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/**
 * A single shared instance, so every caller reads and writes the same section, dataObjects,
 * completion and timer state; loading a new section overwrites what the previous one left.
 */
object KmmSurveyDataManager {

    /**
     * Loads a section and reports success or failure only through onComplete. The error is caught
     * and never thrown to the caller.
     */
    suspend fun getSurveySection(
        params: Map<String, Any?>?,
        apiKey: String?,
        onComplete: (Throwable?) -> Unit
    ) {
        try {
            // Ordinal 0 is KmmSystemType.APP
            val x: Any? = when (KmmIdentityManager.systemType.ordinal) {
                // The app path sends params with null values removed and does not add a locale;
                // both SDK paths add the locale key to the params.
                0 -> KmmNetworkManager.parseCloudKMM(
                    "getSurveySection",
                    KmmParseCloud.notNullParams(params),
                    KmmParseResponseType.JSON_OBJECT
                )
                // These ordinals get a wrapper reply whose result field carries the payload; the
                // other branch receives the payload as the whole reply.
                1, 2 -> KmmNetworkManager.sdkCall<ParseCloudCallObjectResponse>(
                    "/getSurveySection",
                    (params ?: emptyMap()) + mapOf("locale" to KmmIdentityManager.nexon_toy_locale)
                ).result
                else -> KmmNetworkManager.sdkCall<JsonElement>(
                    "/getSurveySection",
                    (params ?: emptyMap()) + mapOf("locale" to KmmIdentityManager.nexon_toy_locale)
                )
            }
            // A reply that is not a JSON object, including null, falls through to the error
            // callback.
            val result = x as? JsonObject
            if (result != null) {
                (result["section"] as? JsonObject)?.also {
                    // The section is decoded before the questions, so buildDataObjectsFromPayload
                    // below lays them out with this section's sectionLayout.
                    buildSectionFromPayload(it)
                    // Starts timing the new section in epoch seconds; surveySectionCompletion
                    // closes this timer and sends its duration.
                    currentSectionTimeDuration = SurveyTimeDuration(section?.objectId, Clock.System.now().epochSeconds)
                }
                (result["questions"] as? JsonArray)?.also {
                    // Any part missing from the reply is skipped, so the fields it would fill keep
                    // their previous values.
                    buildDataObjectsFromPayload(it, result["assets"] as? JsonArray)
                }
                (result["completion"] as? JsonObject)?.also { buildCompletionObjectFromPayload(it) }
                // Success is reported for any JSON object, even one without section, questions or
                // completion.
                onComplete(null)
            }
            else {
                onComplete(Throwable("getSurveySection - no result"))
            }
        } catch (e: Throwable) {
            KmmParseCloud.printError(e)
            onComplete(e)
        }
    }

    /**
     * Same flow as getSurveySection, except the reply nests section, questions, assets and
     * completion under a goTo object.
     */
    suspend fun getPrevSection(
        params: Map<String, Any?>?,
        apiKey: String?,
        onComplete: (Throwable?) -> Unit
    ) {
        try {
            // Ordinal 0 is KmmSystemType.APP
            val x: Any? = when (KmmIdentityManager.systemType.ordinal) {
                0 -> KmmNetworkManager.parseCloudKMM(
                    "getPrevSection",
                    KmmParseCloud.notNullParams(params),
                    KmmParseResponseType.JSON_OBJECT
                )
                1, 2 -> KmmNetworkManager.sdkCall<ParseCloudCallObjectResponse>(
                    "/getPrevSection",
                    (params ?: emptyMap()) + mapOf("locale" to KmmIdentityManager.nexon_toy_locale)
                ).result
                else -> KmmNetworkManager.sdkCall<JsonElement>(
                    "/getPrevSection",
                    (params ?: emptyMap()) + mapOf("locale" to KmmIdentityManager.nexon_toy_locale)
                )
            }
            val result = x as? JsonObject
            // A reply with no goTo object still reports success and leaves the current state
            // unchanged.
            if (result != null) {
                (result["goTo"] as? JsonObject)?.also { goTo ->
                    (goTo["section"] as? JsonObject)?.also {
                        buildSectionFromPayload(it)
                        currentSectionTimeDuration = SurveyTimeDuration(section?.objectId, Clock.System.now().epochSeconds)
                    }
                    (goTo["questions"] as? JsonArray)?.also {
                        buildDataObjectsFromPayload(it, goTo["assets"] as? JsonArray)
                    }
                    (goTo["completion"] as? JsonObject)?.also {
                        buildCompletionObjectFromPayload(it)
                    }
                }
                onComplete(null)
            }
            else {
                onComplete(Throwable("getPrevSection - no result"))
            }
        } catch (e: Throwable) {
            KmmParseCloud.printError(e)
            onComplete(e)
        }
    }

    /**
     * Closes the current section's timer, submits the section and reports the resulting
     * completion, if any, through onComplete. Errors are caught and passed to the callback.
     */
    suspend fun surveySectionCompletion(
        params: Map<String, Any?>?,
        apiKey: String?,
        onComplete: (KmmSurveyCompletion?, Throwable?) -> Unit
    ) {
        try {
            // A mutable copy, so sectionDuration can be added without touching the caller's map.
            val mutableParams: MutableMap<String, Any?> = params?.toMutableMap() ?: LinkedHashMap()

            // Set section duration
            currentSectionTimeDuration?.also {
                // The timer is stopped before the request. For example, a start of 1000 and an end
                // of 1090 give a sectionDuration of 90.
                it.setEnd()
                mutableParams["sectionDuration"] = it.duration
            }
            // Read before the call so that a finished survey can refresh this participant
            // afterwards.
            val participantId = params?.get("participantId") as? String

            // Ordinal 0 is KmmSystemType.APP
            val x: Any? = when (KmmIdentityManager.systemType.ordinal) {
                // Only this branch sends mutableParams, which holds sectionDuration; the SDK
                // branches build their body from params plus locale and convert it to JSON.
                0 -> KmmNetworkManager.parseCloudKMM(
                    "surveySectionCompletion",
                    KmmParseCloud.notNullParams(mutableParams),
                    KmmParseResponseType.JSON_OBJECT
                )
                1, 2 -> KmmNetworkManager.sdkCall<ParseCloudCallObjectResponse>(
                    "/surveySectionCompletion",
                    KmmNetworkManager.convertMapToJson(KmmParseCloud.notNullParams(
                        (params ?: emptyMap()) + mapOf("locale" to KmmIdentityManager.nexon_toy_locale)
                    ))
                ).result
                else -> KmmNetworkManager.sdkCall<JsonElement>(
                    "/surveySectionCompletion",
                    KmmNetworkManager.convertMapToJson(KmmParseCloud.notNullParams(
                        (params ?: emptyMap()) + mapOf("locale" to KmmIdentityManager.nexon_toy_locale)
                    ))
                )
            }
            val result = x as? JsonObject
            if (result == null) {
                onComplete(null, Throwable("surveySectionCompletion - no result"))
                return
            }
            // The next section is taken as sent without a type check, and its timer starts at once
            // so the following completion can measure it.
            result["section"]?.also {
                buildSectionFromPayload(it)
                currentSectionTimeDuration = SurveyTimeDuration(section?.objectId, Clock.System.now().epochSeconds)
            }
            // Called even when questions is missing, in which case the layout is rebuilt with no
            // questions.
            buildDataObjectsFromPayload(result["questions"] as? JsonArray, result["assets"] as? JsonArray)
            result["completion"]?.also {
                // Decoded with KmmNetworkManager.json rather than this object's private json
                // instance.
                val completionObject = KmmNetworkManager.json.decodeFromJsonElement(KmmSurveyCompletion.serializer(), it)
                completion = completionObject
                // In this branch the participant is refreshed only on the app system type; the
                // className branch below has no such limit.
                if (completionObject.isFinished && KmmIdentityManager.systemType == KmmSystemType.APP && participantId != null) {
                    try {
                        KmmParseCloud.getCampaignParticipantObject(participantId) {
                            KmmThinkerDataManager.updateParticipant(it)
                        }
                    }
                    catch (e: Throwable) {
                        // A failed participant refresh does not fail the section completion
                    }
                }
            }
            // A reply carrying className at top level is treated as a completion object in itself
            // and decoded whole.
            if (result["className"] != null) {
                val completionObject = KmmNetworkManager.json.decodeFromJsonElement(KmmSurveyCompletion.serializer(), result)
                completion = completionObject
                if (completionObject.isFinished && participantId != null) {
                    try {
                        KmmParseCloud.getCampaignParticipantObject(participantId) {
                            KmmThinkerDataManager.updateParticipant(it)
                        }
                    }
                    catch (e: Throwable) {
                        // A failed participant refresh does not fail the section completion
                    }
                }
            }
            // Reports the completion field, which keeps its earlier value when the reply had
            // neither a completion nor a className.
            onComplete(completion, null)
        } catch (e: Throwable) {
            KmmParseCloud.printError(e)
            onComplete(null, e)
        }
    }

    /**
     * Uploads a file to S3, then registers it as an image answer for the question. A null
     * questionId returns null before any upload happens. Errors are not caught here and reach the
     * caller.
     */
    suspend fun makeUserUploadImage(
        questionId: String?,
        mediaType: String?,
        filePath: String,
        size: List<Int>?,
        exifData: Map<String, String>?,
        sequence: Int,
        s3Prefix: String = "",
        onProgress: (Long, Long) -> Unit = { _, _ -> }
    ): KmmUserImageUpload? {
        if (questionId == null) return null

        // The upload must finish first, because its s3Info is part of the registration params.
        val s3Info = KmmUploader.uploadFileToS3(filePath, "surveyAnswer", onProgress = onProgress)
        // Null-valued entries are dropped, so a missing mediaType, size or EXIF map is simply left
        // out.
        val nullCheckedParams = KmmParseCloud.filterNotNullValues(mapOf(
            "questionId" to questionId,
            "mediaType" to mediaType,
            "s3Info" to s3Info,
            "size" to size,
            "EXIFData" to exifData,
            "sequence" to sequence
        ))
        val uploadRes = when (KmmIdentityManager.systemType) {
            KmmSystemType.APP -> KmmNetworkManager.parseCloudKMM(
                "makeUserUploadS3Image",
                nullCheckedParams,
                KmmParseResponseType.JSON_OBJECT
            ) as? JsonObject
            // This branch parses the raw HTTP response as a JSON object, while the branch below
            // unwraps the result field of a wrapper response. In both, a response that is not a
            // String throws on the cast.
            KmmSystemType.TOY_SDK -> KmmNetworkManager.json.parseToJsonElement(
                KmmRemoteAppTestNetwork.sendHttpRequest(
                    "makeUserUploadS3Image",
                    nullCheckedParams
                ) as String
            ).jsonObject
            else -> KmmNetworkManager.json.decodeFromString(
                KmmRemoteAppTestNetwork.AppTestResultJsonObjectResponse.serializer(),
                KmmRemoteAppTestNetwork.sendHttpRequest(
                    "makeUserUploadS3Image",
                    nullCheckedParams
                ) as String
            ).result
        }

        if (uploadRes == null) {
            // A missing response yields null, still resumed through Platform.runOnUiThread like
            // the success path.
            return suspendCoroutine<KmmUserImageUpload?> { continuation ->
                Platform.runOnUiThread { continuation.resume(null) }
            }
        }
        return suspendCoroutine<KmmUserImageUpload?> { continuation ->
            Platform.runOnUiThread {
                // Decoded inside the posted block, so a decoding error is raised there and not in
                // the surrounding suspend function.
                continuation.resume(json.decodeFromJsonElement(KmmUserImageUpload.serializer(), uploadRes))
            }
        }
    }

    /**
     * Uploads a recording file and creates its recording object. Any failure is logged and then
     * rethrown to the caller through the continuation.
     */
    suspend fun makeRecordingObject(
        questionId: String?,
        type: String?,
        filePath: String,
        duration: Double,
        deviceType: String?,
        transcription: String?,
        extraInfo: String?,
        onProgress: (Long, Long) -> Unit = { _, _ -> }
    ): KmmRecording? {
        return try {
            // The third argument passed here is not passed by makeUserUploadImage.
            val s3Info = KmmUploader.uploadFileToS3(filePath, "surveyAnswer", true, onProgress = onProgress)
            val nullCheckedParams = KmmParseCloud.filterNotNullValues(mapOf(
                "questionId" to questionId,
                "type" to type,
                "duration" to duration,
                "deviceType" to deviceType,
                "transcription" to (if (transcription.isNullOrEmpty()) {
                    "NO TRANSCRIPTION AVAILABLE"
                } else {
                    "(Transcription) $transcription"
                }),
                "s3Info" to s3Info
            ))
            val x = when (KmmIdentityManager.systemType) {
                KmmSystemType.APP -> KmmNetworkManager.parseCloudKMM(
                    "makeRecordingS3Object",
                    KmmParseCloud.notNullParams(nullCheckedParams),
                    KmmParseResponseType.JSON_OBJECT
                ) as? JsonObject
                else -> (KmmRemoteAppTestNetwork.sendHttpRequest(
                    "makeRecordingS3Object",
                    nullCheckedParams
                ) as? String)?.let {
                    KmmNetworkManager.json.decodeFromString(
                        KmmRemoteAppTestNetwork.AppTestResultJsonObjectResponse.serializer(),
                        it
                    ).result
                }
            } ?: throw Throwable("makeUserUploadImage - no result")

            // Resumes from inside Platform.runOnUiThread, so the caller continues only after that
            // block runs.
            suspendCoroutine<KmmRecording?> { continuation ->
                Platform.runOnUiThread {
                    continuation.resume(json.decodeFromJsonElement(KmmRecording.serializer(), x))
                }
            }
        } catch (e: Throwable) {
            KmmParseCloud.printError(e)
            // The exception is rethrown to the caller after being logged, so unlike the section
            // calls this method does not swallow errors.
            suspendCoroutine<KmmRecording?> { continuation ->
                Platform.runOnUiThread {
                    continuation.resumeWithException(e)
                }
            }
        }
    }

    /**
     * The section currently shown. Its sectionLayout decides the order of dataObjects, and its
     * nextSectionId is the fallback in getNextSectionId.
     */
    var section: KmmSurveySection? = null
    fun buildSectionFromPayload(rawSection: JsonElement) {
        section = json.decodeFromJsonElement(KmmSurveySection.serializer(), rawSection)
        // Any new section turns invalid-question check mode off.
        invalidQuestionCheck = false
    }

    /**
     * Items of the current section in display order: KmmSurveyQuestion wrappers, each holding one
     * question or a grid, and KmmSectionAsset entries. Answer helpers replace its entries by
     * objectId.
     */
    var dataObjects: List<Any>? = null
    /**
     * Builds dataObjects by walking sectionLayout and looking up each referenced question or asset
     * by objectId. When section or its layout is null, nothing is built and dataObjects keeps its
     * old value.
     */
    fun buildDataObjectsFromPayload(
        questions: JsonArray?,
        assets: JsonArray?
    ) {
        invalidQuestionCheck = false
        val importedQuestions = questions?.map { json.decodeFromJsonElement(KmmQuestion.serializer(), it) }
        val importedAssets = assets?.map { json.decodeFromJsonElement(KmmSectionAsset.serializer(), it) }

        section?.sectionLayout?.also { layout ->
            val arrangedItems = mutableListOf<Any>()
            // One layout entry can add up to three items, in this order: a single question, a grid
            // group and an asset. Ids not found in the payload are skipped.
            layout.forEach { section ->
                section.question?.also { questionId ->
                    importedQuestions?.find { it.objectId == questionId }?.also { question ->
                        if (question.shouldShowProfileQuestionToUser()) {
                            // Questions failing shouldShowProfileQuestionToUser are left out, so
                            // they receive neither an index nor a number.
                            arrangedItems.add(KmmSurveyQuestion(question, null))
                        }
                    }
                }
                section.grids?.also { gridIds ->
                    val gridQuestions = gridIds.mapNotNull {
                        importedQuestions?.find { question ->
                            question.objectId == it && question.shouldShowProfileQuestionToUser()
                        }
                    }.ifEmpty { null }
                    gridQuestions?.also { arrangedItems.add(KmmSurveyQuestion(null, it)) }
                }
                section.item?.also { assetId ->
                    importedAssets?.find { it.objectId == assetId }?.also {
                        arrangedItems.add(
                            it
                        )
                    }
                }
            }

            // A fresh list, so the list that was built above is not shared with dataObjects.
            dataObjects = arrangedItems.toMutableList()
            KmmUtility.printLog("!!!DATA OBJECTS UPDATED: ${dataObjects?.size ?: 0}")

            // Assign question numbers / asset order (if applicable)
            dataObjects?.also { items ->
                var questionNumberToApply = 1
                // Only questions take a number, and a grid group counts as one. For the items
                // question, asset, grid, question, the indexes are 0 to 3 and the numbers are 1, 2
                // and 3. The items are changed in place.
                dataObjects = items.mapIndexed { index, value ->
                    if (value is KmmSurveyQuestion) {
                        value.indexInDataObjects = index
                        value.questionNumber = questionNumberToApply
                        questionNumberToApply++
                    }
                    else if (value is KmmSectionAsset) {
                        value.indexInDataObjects = index
                    }
                    value
                }
            }
        }
    }

    /**
     * The last completion seen from a load or a completion call. It is cleared by
     * resetCompletionClass and resetSurveyData.
     */
    var completion: KmmSurveyCompletion? = null
    fun buildCompletionObjectFromPayload(surveyCompletion: JsonElement) {
        completion = json.decodeFromJsonElement(KmmSurveyCompletion.serializer(), surveyCompletion)
    }

    /**
     * Returns an empty list when dataObjects is null, while getAllQuestionsOnly returns null in
     * that case.
     */
    fun getSurveyQuestionsOnly(): List<KmmSurveyQuestion> {
        return dataObjects?.filterIsInstance<KmmSurveyQuestion>() ?: listOf()
    }

    fun getAllQuestionsOnly(): List<KmmSurveyQuestion>? {
        return dataObjects?.filterIsInstance<KmmSurveyQuestion>()
    }

    /**
     * A grid group counts as one question here.
     */
    fun getAllQuestionCount(): Int {
        return dataObjects?.filter { it is KmmSurveyQuestion }?.size ?: 0
    }

    /**
     * Returns the item itself if it is a question. Otherwise it searches backwards for the nearest
     * earlier question, then forwards for the next one, and returns null if neither exists.
     */
    fun getClosestQuestion(dataObject: Any): KmmSurveyQuestion? {
        if (dataObject is KmmSurveyQuestion) return dataObject

        // Backtrack to find question
        var backTrackIndex = dataObjects?.indexOf(dataObject) ?: 0
        while (backTrackIndex > 0) {
            backTrackIndex--
            dataObjects?.get(backTrackIndex)?.also {
                if (it is KmmSurveyQuestion) return it
            }
        }

        // Forward track
        var forwardTrackIndex = dataObjects?.indexOf(dataObject) ?: 0
        while (true) {
            forwardTrackIndex++
            if (forwardTrackIndex >= (dataObjects?.size ?: 0)) return null
            dataObjects?.get(forwardTrackIndex)?.also {
                if (it is KmmSurveyQuestion) return it
            }
        }
    }

    fun didEngageAnyQuestions(): Boolean {
        // Only single-answer data counts; a question with just gridAnswers set does not.
        return dataObjects?.any { it is KmmSurveyQuestion && it.answers != null } ?: false
    }

    var allowBackToPreviousSection = false
    var currentSurveyPack: KmmSurveyPack? = null
    /**
     * Resets before storing the pack, because resetSurveyData also clears currentSurveyPack; the
     * other order would lose the new pack.
     */
    fun setSurveyPack(pack: KmmSurveyPack?) {
        resetSurveyData()
        currentSurveyPack = pack
        allowBackToPreviousSection = pack?.allowPrev ?: false
    }

    /**
     * Clears every answer and local media first, so no answer in the old type's shape is kept
     * under openEnd.
     */
    fun changeQuestionTypeToOpenEnd(question: KmmSurveyQuestion?): KmmSurveyQuestion? {
        resetAllTempAnswersOnQuestion(question)
        question?.questionType = "openEnd"
        updateSurveyQuestionWith(question)
        return question
    }

    /**
     * True only when the pack has an endDate whose epoch is earlier than the current epoch
     * seconds. A null pack or endDate gives false.
     */
    fun checkSurveyExpired(pack: KmmSurveyPack?): Boolean {
        return pack?.let {
            it.endDate?.let {
                Clock.System.now().epochSeconds > it.epoch
            }
        } ?: false
    }

    /**
     * Maps an ordinal back to a scroll type; null or any unknown number falls back to
     * HORIZONTAL_PAGING.
     */
    fun surveyScrollTypeForIntent(integer: Int?): KmmSurveyScrollType {
        return when (integer) {
            KmmSurveyScrollType.HORIZONTAL_PAGING.ordinal -> KmmSurveyScrollType.HORIZONTAL_PAGING
            KmmSurveyScrollType.VERTICAL_SCROLL.ordinal -> KmmSurveyScrollType.VERTICAL_SCROLL
            KmmSurveyScrollType.SINGLE.ordinal -> KmmSurveyScrollType.SINGLE
            else -> KmmSurveyScrollType.HORIZONTAL_PAGING
        }
    }

/////////////////////////////////////////////////////////////////////////////////////////// Answer

    fun addAnswerToDataStore(question: KmmSurveyQuestion?, answers: List<Any>?): KmmSurveyQuestion? {
        // Sets the answers on the given object, then puts that same object in place of the entry
        // with the same objectId. With no such entry, the list is left unchanged.
        return question?.apply {

            this.answers = answers

            // Update data store
            dataObjects = dataObjects?.map {
                when (it) {
                    is KmmSurveyQuestion -> if (it.objectId == objectId) this else it
                    else -> it
                }
            }
        }
    }

    /**
     * Same replacement as addAnswerToDataStore, but for the answers of a grid question.
     */
    fun addGridAnswersToDataStore(question: KmmSurveyQuestion?, gridAnswers: Map<String, List<Any>>?): KmmSurveyQuestion? {
        return question?.apply {

            this.gridAnswers = gridAnswers

            // Update data store
            dataObjects = dataObjects?.map {
                when (it) {
                    is KmmSurveyQuestion -> if (it.objectId == objectId) this else it
                    else -> it
                }
            }
        }
    }

    fun addLocalImagesToQuestion(question: KmmSurveyQuestion?, localImages: List<Map<String, Any>>?): KmmSurveyQuestion? {
        return question?.apply {
            // Null is stored as an empty list, so later code can read localImages without a null
            // check.
            this.localImages = localImages ?: listOf()
            updateSurveyQuestionWith(this)
        }
    }

    fun addLocalRecordingToQuestion(question: KmmSurveyQuestion?, localPath: String?, duration: Any?): KmmSurveyQuestion? {
        return question?.apply {
            // Only an Int duration is kept; a duration of any other type, such as a Double, is
            // stored as null.
            localRecording = KmmLocalRecording(duration as? Int, localPath)
            updateSurveyQuestionWith(this)
        }
    }

    fun resetAllTempAnswersOnQuestion(question: KmmSurveyQuestion?): KmmSurveyQuestion? {
        return question?.apply {
            // removeAnswer also stores the cleared question back into dataObjects.
            removeAnswer(question)
            localRecording = null
            localImages = listOf()
        }
    }

    fun removeAnswer(question: KmmSurveyQuestion?) {
        question?.apply {
            answers = null
            gridAnswers = null
            localRecording = null
            localImages = listOf()
            updateSurveyQuestionWith(question)
        }
    }

    /**
     * Removes from the given list every answer that is not one of the question's predefined
     * choices, and returns that same list. A null question or list gives a new empty list.
     */
    fun removeCustomAnswerFromTempAnswers(answers: MutableList<String>?, question: KmmSurveyQuestion?): MutableList<String> {
        if (question == null) return ArrayList()
        if (answers == null) return ArrayList()

        // Keep only answers that are one of the predefined choices
        for (answer in answers.toMutableList()) {
            if (question.question?.choiceTextArray?.contains(answer) == true) continue
            // remove drops one matching entry per pass, and the copy holds every duplicate, so
            // each unknown duplicate is removed too.
            answers.remove(answer)
        }
        return answers
    }

    /**
     * A flag for callers, turned off again by every section or layout rebuild and by
     * resetSurveyData.
     */
    private var invalidQuestionCheck = false
    fun setInvalidQuestionCheckMode(value: Boolean) {
        invalidQuestionCheck = value
    }
    fun isInvalidQuestionCheckMode(): Boolean {
        return invalidQuestionCheck
    }

    fun resetCompletionClass() {
        completion = null
    }

    /**
     * Clears every field of the survey state except the section timer, allowBackToPreviousSection
     * and the device-stored in-progress entry.
     */
    fun resetSurveyData() {
        dataObjects = null
        invalidQuestionCheck = false
        currentSurveyPack = null
        section = null
        completion = null
        nextQuestionId = null
    }

    var nextQuestionId: String? = null

    /**
     * Asks nextSectionIdOn for each question in order. Each result replaces the previous one, even
     * a null one, so only the last question decides. The section's nextSectionId is used when that
     * result is null.
     */
    fun getNextSectionId(): String? {
        var nextSectionIdComputed: String? = null
        dataObjects?.forEach {
            if (it is KmmSurveyQuestion) {
                nextSectionIdComputed = nextSectionIdOn(it)
            }
        }

        if (nextSectionIdComputed != null) return nextSectionIdComputed
        return section?.nextSectionId
    }

    /**
     * Chooses a target section from the question's branch logic and its final answers. It returns
     * null when there is no branch logic, no answer, a question type that is not handled, or no
     * matching rule.
     */
    fun nextSectionIdOn(question: KmmSurveyQuestion?): String? {
        if (question == null) return null
        val qType = question.questionType
        // Answers come from getFinalAnswersFromQuestionObjects, so blank strings are removed and
        // autocomplete answers are reduced to their key.
        val answers = question.objectId?.let { getFinalAnswersFromQuestionObjects()[it] }
        val surveyQuestion = question.question
        if (surveyQuestion?.sectionBranchLogic != null && !answers.isNullOrEmpty()) {

            // Multiple selection
            if (qType == "multipleChoice" &&
                (surveyQuestion.multipleChoiceRule?.allowMultipleSelection == true)) {

                // Only the first branch logic pack is used for multiple selection.
                val secBranchLogicPacks = surveyQuestion.sectionBranchLogic.ifEmpty { null }
                secBranchLogicPacks?.also { packs ->
                    val (_, items, operator, sectionIfTrue, sectionIfFalse) = packs[0]
                    // Keeps the pack's items that appear among the answers. With items a and b and
                    // the answer a, answers2 holds a alone.
                    val answers2 = items?.filter { a -> answers.any { it == a } } ?: listOf()
                    if (operator == "and") {
                        // For "and", every item must be chosen. In the example above, 1 is not 2,
                        // so sectionIfFalse is returned.
                        if ((items?.size ?: 0) == answers2.size) {
                            return sectionIfTrue
                        }
                        else {
                            return sectionIfFalse
                        }
                    }
                    else if (operator == "or") {
                        // For "or", one chosen item is enough to return sectionIfTrue.
                        if (answers2.size > 0) {
                            return sectionIfTrue
                        }
                        else {
                            return sectionIfFalse
                        }
                    }
                    else {
                        // Any other operator returns null, so getNextSectionId falls back to the
                        // section's nextSectionId.
                        return null
                    }
                }
            }

            // Single selection
            else if (qType == "multipleChoice" &&
                (surveyQuestion.multipleChoiceRule?.allowMultipleSelection == false)) {

                // For single selection only the first answer is checked, and the first pack
                // listing it wins.
                val secBranchLogicPacks = surveyQuestion.sectionBranchLogic.ifEmpty { null }
                secBranchLogicPacks?.forEach {
                    if (it.items?.any { it == answers[0] } == true) {
                        return it.sectionId
                    }
                }
            }
            else if (qType == "range" || qType == "smiley") {
                // Range and smiley questions use the same rule as single selection.
                val secBranchLogicPacks = surveyQuestion.sectionBranchLogic.ifEmpty { null }
                secBranchLogicPacks?.forEach {
                    if (it.items?.any { it == answers[0] } == true) {
                        return it.sectionId
                    }
                }
            }
        }

        return null
    }

    /**
     * Builds a three-point smiley sample question, using the localized text for the given context.
     */
    fun precallTestSampleQuestion(context: Any): KmmSurveyQuestion {
        val sampleJson = KmmNetworkManager.convertMapToJson(mapOf(
            "objectId" to "sample",
            "questionType" to "smiley",
            "rangeRule" to mapOf("scale" to 3),
            "text" to KmmStrings.get(context, "common_msg_sample_smiley_question_text")
        ))
        // Throws if convertMapToJson returns null.
        val question = KmmNetworkManager.json.decodeFromJsonElement(KmmQuestion.serializer(), sampleJson!!)
        val surveyQuestion = KmmSurveyQuestion(question, null)
        surveyQuestion.questionNumber = 1
        // Replaces dataObjects with this one item and clears section, so the previous section's
        // state is lost. completion is left as it was.
        dataObjects = listOf(surveyQuestion)
        section = null
        return surveyQuestion
    }

    /**
     * Timer for the section being shown. It is replaced on every section load and read by
     * surveySectionCompletion.
     */
    var currentSectionTimeDuration: SurveyTimeDuration? = null
    @Serializable
    data class SurveyTimeDuration(val sectionId: String? = null, val startTime: Long = -1) {
        var endTime: Long = 0
        val duration: Int get() {
            val result = endTime - startTime
            // Returns 0 unless both times are positive and the end is after the start. For
            // example, end 1090 and start 1000 give 90, and a timer with no end gives 0.
            return if (endTime>0 && result>0 && startTime>0) result.toInt()
            else 0 // do not make negative number
        }
        fun setEnd() {
            this.endTime = Clock.System.now().epochSeconds
        }
    }

/////////////////////////////////////////////////////////////////////////////////////////// UI

    fun canShowBackToPrevSectionButtonOnScrollSurvey(): Boolean {
        // Shown only past the first section, and only when the pack allows going back.
        return (section?.sectionSequence ?: 0) > 1 && allowBackToPreviousSection
    }

    /**
     * Only the last required question that is not of the info type decides. If there is none, or
     * dataObjects is null, the button shows. Otherwise it shows when that question has answers or
     * grid answers.
     */
    fun canShowConfirmButtonOnScrollSurvey(): Boolean {
        val requiredQuestions = dataObjects?.filter {
            it is KmmSurveyQuestion && it.questionType != "info" && it.isRequired
        }?.filterIsInstance<KmmSurveyQuestion>() ?: return true

        // Only the last required question decides
        val question = requiredQuestions.lastOrNull() ?: return true
        if (question.answers?.isNotEmpty() == true) {
            return true
        }
        return question.gridAnswers?.isNotEmpty() == true
    }

    /**
     * First looks for a question with this objectId. Failing that, it returns the grid item whose
     * gridQuestions holds that id, not the inner question.
     */
    fun getSurveyQuestionWithId(questionId: String?): KmmSurveyQuestion? {
        if (questionId == null) return null

        // Simple check
        dataObjects?.forEach {
            if (it is KmmSurveyQuestion && it.objectId == questionId) {
                return it
            }
        }

        // Advanced check
        dataObjects?.forEach { question ->
            if (question is KmmSurveyQuestion && question.gridQuestions?.any { it.objectId == questionId } == true) {
                return question
            }
        }
        return null
    }

    fun isLastSurveyItem(item: Any?): Boolean {
        if (item == null) return false
        // A section object is never treated as the last item.
        if (item is KmmSurveySection) return false
        return dataObjects?.lastOrNull() == item
    }

    /**
     * Replaces each entry whose objectId matches with the given object, building a new list. A
     * question absent from dataObjects changes nothing.
     */
    fun updateSurveyQuestionWith(question: KmmSurveyQuestion?) {
        question?.also {
            dataObjects = dataObjects?.map {

                if (it is KmmSurveyQuestion && (it.objectId == question.objectId)) {
                    question
                }
                else it
            }
        }
    }

    /**
     * Collects the answers of every question, keyed by id. Grid questions contribute the entries
     * of their gridAnswers map, so a grid adds the map's own keys.
     */
    fun getFinalAnswersFromQuestionObjects(): Map<String, List<Any?>> {

        val result = mutableMapOf<String, List<Any?>>()
        dataObjects?.forEach {

            when (it) {
                is KmmSurveyQuestion -> {
                    if (it.answers != null || it.gridAnswers != null) {
                        if (it.questionType == "grid") {
                            it.gridAnswers?.also { result.putAll(it) }
                        }
                        else {
                            // Blank strings are dropped, but the entry is still stored even when
                            // the filtered list is empty.
                            it.answers?.filter { if (it is String) it.isNotBlank() else true }?.also { answers ->

                                if (it.question?.shouldShowAutoCompleteDropdown() == true) {
                                    val filteredAnswers = answers.map { answer ->
                                        if (answer is String) {
                                            getKeyOnlyValueFromAutocompleteAnswer(answer)
                                        }
                                        else answer
                                    }
                                    // Throws if an answered question has a null objectId.
                                    result[it.objectId!!] = filteredAnswers
                                }
                                else {
                                    result[it.objectId!!] = answers
                                }
                            }
                        }
                    }
                }
            }
        }
        return result.toMap()
    }

    /**
     * Returns the text between the first "(" and the first ")". For example, "City (13)" gives
     * "13". Without both brackets, or with ")" before "(", as in "a)b(c", the answer comes back
     * unchanged.
     */
    fun getKeyOnlyValueFromAutocompleteAnswer(answer: String): String {
        val firstBracket = answer.indexOf("(")
        val secondBracket = answer.indexOf(")")
        if (firstBracket > -1 && secondBracket > -1 && firstBracket < secondBracket) {
            return answer.substring(firstBracket + 1, secondBracket)
        }
        else return answer
    }

    fun getCurrentQuestionNumber(question: KmmSurveyQuestion?): String {
        // A custom number takes priority. Otherwise the layout number is used, and a null question
        // gives the text "null".
        return if (question?.customQuestionNumber != null) {
            question.customQuestionNumber!!
        }
        else {
            question?.questionNumber.toString()
        }
    }

    /**
     * Records on the device, per user, the one section in progress. Nothing is stored when packId
     * is null. The sequence is stored as text.
     */
    fun setSectionInProgress(context: Any?, packId: String?, sectionId: String, sectionSequence: Int) {
        if (packId == null) return

        // The stored entry is cleared first when it belongs to this pack; the write below then
        // replaces the entry either way.
        removeSectionInProgress(context, packId)

        val sectionInProgress = mapOf(
            "packId" to packId,
            "sectionId" to sectionId,
            "sequence" to sectionSequence.toString())
        Platform.setPersistentStringObjectOnDevice(context, "MTK_SURVEY_SECTION_IN_PROGRESS", KmmIdentityManager.getMyUserId(), sectionInProgress)
    }

    fun removeSectionInProgress(context: Any?, packId: String?) {
        if (packId == null) return
        // An entry for another pack is written back unchanged. The stored entry is deleted only
        // when it belongs to this pack, or when it is already empty.
        Platform.getPersistentStringObjectOnDevice(context, "MTK_SURVEY_SECTION_IN_PROGRESS", KmmIdentityManager.getMyUserId())?.also {
            val copy = it.toMutableMap()
            if (copy["packId"] == packId) copy.clear()
            if (copy.isNotEmpty()) {
                Platform.setPersistentStringObjectOnDevice(context, "MTK_SURVEY_SECTION_IN_PROGRESS", KmmIdentityManager.getMyUserId(), copy)
            }
            else {
                Platform.removePersistentDataOnDevice(context, "MTK_SURVEY_SECTION_IN_PROGRESS", KmmIdentityManager.getMyUserId())
            }
        }
    }

    /**
     * Unknown keys are ignored and lenient parsing is allowed, so fields added by the server do
     * not break decoding.
     */
    private fun configureJson(json: JsonBuilder) {
        json.ignoreUnknownKeys = true
        json.isLenient = true
    }
    /**
     * Used by the build helpers and the media calls; a few other paths decode with
     * KmmNetworkManager.json instead.
     */
    private val json = Json { configureJson(this) }
}
