/*
 * Runs an invitation-driven onboarding flow against cloud functions. It maps deep links and
 * invited users to destinations, resolves an invited user from an id or invite code, checks
 * screener answers and creates campaign participants, and confirms the user's identity by server
 * status checks, emailed verification codes or invite codes. Verification is driven through two
 * callbacks held in this singleton. validateBYOUUser installs the result callback first, and the
 * status check, the prompts and the code-verification helpers report into it later, so a second
 * call replaces whatever completion was still pending. Dialogs are shown inside
 * withContext(Dispatchers.Main), while network calls run on the caller's context.
 */
package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.Platform
import kotlinx.datetime.TimeZone
import io.lorralor.sharedmodule.enum_.KmmBYOUDestination
import io.lorralor.sharedmodule.enum_.KmmParseResponseType
import io.lorralor.sharedmodule.model.KmmCampaignParticipant
import io.lorralor.sharedmodule.model.KmmInvitedUser
import io.lorralor.sharedmodule.model.KmmTaskApplication
import io.lorralor.sharedmodule.model._ParseError
import io.lorralor.sharedmodule.utils.KmmCommonUtil
import io.lorralor.sharedmodule.utils.KmmStrings
import io.lorralor.sharedmodule.utils.KmmUtility
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * KmmBYOUManager
 * 
 * Manages BYOU authentication and participant creation flow.
 * This includes email verification, user validation, and invitation handling.
 */
object KmmBYOUManager {
    
    // MARK: - Constants
    private const val ERROR_CODE_1 = 1
    /**
     * These are the values of the code field in the decoded server error that checkBYOUUserStatus
     * branches on. 2 and 51 reopen the email prompt, 3 and 6 start code verification, 9 shows a
     * not-matched alert, 40, 41, 5, 7 and 8 show an action alert, and any other code fails the
     * flow.
     */
    private const val ERROR_CODE_2 = 2
    private const val ERROR_CODE_3 = 3
    private const val ERROR_CODE_5 = 5
    private const val ERROR_CODE_6 = 6
    private const val ERROR_CODE_7 = 7
    private const val ERROR_CODE_8 = 8
    private const val ERROR_CODE_9 = 9
    private const val ERROR_CODE_40 = 40
    private const val ERROR_CODE_41 = 41
    private const val ERROR_CODE_51 = 51
    
    // MARK: - State
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    
    /**
     * Takes success, showSplash and an optional token. Every invocation in this object passes
     * false for showSplash. Some paths clear it after invoking it, and others leave it set so that
     * a later prompt or code step can still report through it.
     */
    private var verificationResultCallback: ((success: Boolean, showSplash: Boolean, token: String?) -> Unit)? = null
    /**
     * Set only by requestBYOUVerificationCode when it is given a non-null completion, and reset to
     * null at the start of validateBYOUUser. It is consumed when the code input is cancelled, when
     * a code request fails, and when a code validates without a token.
     */
    private var verificationCodeCallback: ((success: Boolean, token: String?) -> Unit)? = null
    /**
     * Written by startBYOUProcess on each call, and set to null when the response carries no
     * invitedUser.
     */
    private var currentInvitedUser: KmmInvitedUser? = null
    
    // MARK: - Properties
    
    /**
     * Check if the forced login flow is required
     */
    val forceNexonLogIn: Boolean by lazy {
        // The lazy block runs once, on first access. If the config or its flag is null at that
        // moment the result is true, and that value is cached even if the config loads later.
        KmmThinkerDataManager.kmmConfig?.forceNEXONLogin ?: true
    }
    
    // MARK: - Participant Creation
    
    /**
     * Create BYOU participant
     */
    suspend fun createBYOUParticipant(
        invitedUserId: String?,
        applicationId: String?,
        campaignGigId: String?,
        campaignId: String?
    ): KmmCampaignParticipant {
        // The four ids are forwarded as given, and every one of them may be null.
        val params = KmmParseCloud.notNullParams(mapOf(
            "invitedUserId" to invitedUserId,
            "applicationId" to applicationId,
            "campaignGigId" to campaignGigId,
            "campaignId" to campaignId
        ))
        
        // The response is cast to JsonObject. A null response or any other shape becomes the "no
        // participant created" throwable below, which validateBYOUScreener catches and shows as a
        // popup.
        val response = KmmNetworkManager.parseCloudKMM(
            "handleNEXONBYOUParticipant",
            params,
            KmmParseResponseType.JSON_OBJECT
        ) as? JsonObject
        val participantJson = response ?: throw Throwable("no participant created")
        
        // A decode failure throws out of this method just like a missing response does. The
        // participant is only stored in the shared data after decoding succeeds.
        val participant = KmmNetworkManager.json.decodeFromJsonElement<KmmCampaignParticipant>(participantJson)
        
        // Update the participant in the thinker data
        KmmThinkerDataManager.updateParticipant(participant)
        
        return participant
    }
    
    // MARK: - Deep Link Handling
    
    /**
     * Determine deep link destination based on deep link string or invited user
     */
    fun deepLinkDestination(deepLink: String?, invitedUser: KmmInvitedUser?): KmmBYOUDestination {
        // A non-null deep link takes priority, and invitedUser is then ignored entirely. For
        // example, "byouPublic" gives GIG even for an invited user of type "accept", and an
        // unknown string gives NONE with no fallback to the invited user.
        return if (deepLink != null) {
            // Handle deep link
            when (deepLink) {
                "applicationInvitation" -> KmmBYOUDestination.GIG
                "participationInvitation" -> KmmBYOUDestination.PROJECT
                "participationInvitationAll" -> KmmBYOUDestination.PROJECT
                "byouPublic" -> KmmBYOUDestination.GIG
                else -> KmmBYOUDestination.NONE
            }
        } else {
            // Handle invited user
            val invitedUserType = invitedUser?.invitationType
            // A null invited user or a null type gives NONE. For "apply", an attached
            // campaignParticipant means the user already participates, so the destination is
            // PROJECT instead of GIG.
            when (invitedUserType) {
                "apply" -> {
                    if (invitedUser?.campaignParticipant != null) {
                        KmmBYOUDestination.PROJECT
                    } else {
                        KmmBYOUDestination.GIG
                    }
                }
                "accept" -> KmmBYOUDestination.PROJECT
                "publicAccept" -> KmmBYOUDestination.PROJECT
                else -> KmmBYOUDestination.NONE
            }
        }
    }
    
    /**
     * Check if user already applied to BYOU gig
     */
    suspend fun didIAppliedBYOUGig(campaignGigId: String?): Boolean {
        // A null gig id returns false without any network call.
        if (campaignGigId == null) return false
        
        val params = mapOf("campaignGigId" to campaignGigId)
        
        val response = KmmNetworkManager.parseCloudKMM("checkGigApplicationHistory", params, KmmParseResponseType.JSON_OBJECT) as? JsonObject
        // The result is true only when "result" decodes to exactly "existing". A missing key or a
        // non-object response gives false, and a non-string value makes the decode throw.
        val resultJson = response?.get("result")
        
        return if (resultJson != null) {
            val result = KmmNetworkManager.json.decodeFromJsonElement<String>(resultJson)
            result == "existing"
        } else {
            false
        }
    }
    
    fun getCurrentInvitedUser(): KmmInvitedUser? = currentInvitedUser
    fun setCurrentInvitedUser(value: KmmInvitedUser?) {
        currentInvitedUser = value
    }
    
    // MARK: - BYOU Process Initiation
    
    /**
     * Start BYOU process with invited user validation
     */
    suspend fun startBYOUProcess(
        navController: Any?,
        invitedUserId: String?,
        email: String?,
        inviteCode: String?
    ): Map<String, Any?> {
        // At least one identifier is required, so a call carrying only an email throws.
        if (inviteCode == null && invitedUserId == null) {
            throw IllegalArgumentException("Missing Params")
        }
        
        val params = mutableMapOf<String, String>()
        
        if (invitedUserId != null) {
            params["invitedUserId"] = invitedUserId
        }
        
        if (email != null) {
            params["email"] = email
        }
        
        if (inviteCode != null) {
            params["inviteCode"] = inviteCode
        }
        
        val response = KmmNetworkManager.parseCloudKMM("validateAndGetInvitedUser", params, KmmParseResponseType.JSON_OBJECT) as? JsonObject
        
        // Each field is decoded on its own, so a missing key yields null for that field, while a
        // present but mistyped value throws.
        val invitedUser = response?.get("invitedUser")?.let { 
            KmmNetworkManager.json.decodeFromJsonElement<KmmInvitedUser>(it) 
        }
        val sessionToken = response?.get("sessionToken")?.let { 
            KmmNetworkManager.json.decodeFromJsonElement<String>(it) 
        }
        
        // This replaces any previously stored invited user, even when the new value is null.
        setCurrentInvitedUser(invitedUser)
        
        // The map is built from the decoded values, and an empty map is returned when the helper
        // yields null.
        return KmmParseCloud.notNullParams(mapOf(
            "invitedUser" to invitedUser,
            "sessionToken" to sessionToken
        )) ?: emptyMap()
    }
    
    // MARK: - Screener Validation
    
    /**
     * Validate BYOU screener responses
     */
    suspend fun validateBYOUScreener(
        navController: Any?,
        invitedUser: KmmInvitedUser?,
        participantType: String?,
        campaignGigId: String?,
        surveyPackId: String?,
        completionId: String?,
        campaignId: String?,
        successMessage: String?
    ): Any? {
        // The gig, survey pack and completion ids are mandatory. The campaign id and the invited
        // user are added only when present.
        if (campaignGigId == null || surveyPackId == null || completionId == null) {
            throw IllegalArgumentException("Missing Params")
        }
        
        val params = mutableMapOf<String, String>()
        params["campaignGigId"] = campaignGigId
        params["surveyPackId"] = surveyPackId
        params["completionId"] = completionId
        // A null participantType is sent as "manual". Only the literal "auto" leads to participant
        // creation below.
        params["participantType"] = participantType ?: "manual"
        
        if (campaignId != null) {
            params["campaignId"] = campaignId
        }
        
        if (invitedUser != null) {
            val invitedUserId = invitedUser.objectId
            if (invitedUserId != null) {
                params["invitedUserId"] = invitedUserId
            }
        }
        
        val response = KmmNetworkManager.parseCloudKMM("validateBYOUScreener", params, KmmParseResponseType.JSON_OBJECT) as? JsonObject
        
        val screenerResult = response?.get("screenerResult")?.let { 
            KmmNetworkManager.json.decodeFromJsonElement<String>(it) 
        }
        val responseApplicationId = response?.get("applicationId")?.let { 
            KmmNetworkManager.json.decodeFromJsonElement<String>(it) 
        }
        val application = response?.get("application")?.let { 
            KmmNetworkManager.json.decodeFromJsonElement<KmmTaskApplication>(it) 
        }
        
        // Screener passed: create the participant right away for auto participation
        if (screenerResult == "accepted" && application != null && application.isQualified) {
            // Any participant type other than "auto" just shows the applied popup and stops,
            // without creating a participant.
            if (participantType != "auto") {
                showSuccessfullyAppliedPopup(navController, successMessage)
                return null
            }
            
            params["applicationId"] = responseApplicationId ?: application.objectId!!
            // A failure to create the participant does not propagate from here. It is turned into
            // a popup, and the method still returns null.
            try {
                createBYOUParticipant(
                    invitedUser?.objectId,
                    responseApplicationId ?: application.objectId,
                    campaignGigId,
                    campaignId
                )
                withContext(Dispatchers.Main) {
                    showBYOUApplicationSuccess(navController)
                }
            } catch (error: Throwable) {
                val errorMessage = KmmCommonUtil.getDisplayMessage(error)
                // The cap is detected by the substring "Max participants" in the display message.
                // In that case the user sees the success title with the contact-later text, while
                // any other error shows its raw message with no title.
                val isMaxParticipantError = errorMessage.contains("Max participants")
                
                val title = if (isMaxParticipantError) KmmStrings.get(navController, "common_text_successfully_applied") else null
                val message = if (isMaxParticipantError) KmmStrings.get(navController, "common_msg_application_completed_contact_later") else errorMessage
                
                withContext(Dispatchers.Main) {
                    showApplicationResultPopup(navController, title, message)
                }
            }
            // Every path of this method returns null or throws, so callers get no value from it.
            return null
        }
        
        // Handle different screener results
        when (screenerResult) {
            "rejected" -> {
                // A rejected user still sees the success popup when an invited user exists or
                // forced login is on. The cancel confirmation appears only when neither holds.
                if (invitedUser != null || forceNexonLogIn) {
                    showSuccessfullyAppliedPopup(navController, successMessage)
                } else {
                    confirmUserCancelProcess(navController)
                }
            }
            "partially accepted", "undecided" -> {
                showSuccessfullyAppliedPopup(navController, successMessage)
            }
            else -> {
                // Any other value lands here and throws, including null from a missing key or a
                // non-object response.
                throw IllegalArgumentException("Wrong Screener result")
            }
        }
        return null
    }
    
    // MARK: - BYOU User Validation
    
    /**
     * Validate BYOU user with email and other criteria
     */
    suspend fun validateBYOUUser(
        navController: Any?,
        email: String?,
        screenName: String?,
        invitedUser: KmmInvitedUser?,
        completion: ((success: Boolean, showSplash: Boolean, token: String?) -> Unit)?
    ) {
        // The completion is stored before anything else, replacing any pending one. Clearing the
        // code callback stops a completion left over from an earlier code flow from firing.
        verificationResultCallback = completion
        verificationCodeCallback = null
        // An explicit screen name wins over the invited user's stored userName.
        val userName = screenName ?: invitedUser?.userName
        
        // Handle forced login flow
        if (forceNexonLogIn) {
            if (invitedUser == null) {
                verificationResultCallback?.invoke(true, false, null)
                verificationResultCallback = null
                return
            }
            val completedUser = invitedUser.completedUser
            if (completedUser != null) {
                // The ids are compared directly. If both the completed user's id and the current
                // user's id are null they count as equal, and the flow succeeds.
                val isSameUser = completedUser.objectId == KmmIdentityManager.myKmmUser?.objectId
                if (isSameUser) {
                    verificationResultCallback?.invoke(true, false, null)
                    verificationResultCallback = null
                } else {
                    confirmUserCancelProcess(navController)
                    verificationResultCallback?.invoke(false, false, null)
                    verificationResultCallback = null
                }
            } else {
                // Cancelling the first prompt gives false. Otherwise checkInviteCode keeps
                // re-prompting until the server answers "match" or the user cancels.
                val inviteCode = showInviteCodeInput(navController)
                val isValidCode = if (inviteCode != null) {
                    checkInviteCode(navController, invitedUser.objectId, inviteCode)
                } else false
                verificationResultCallback?.invoke(isValidCode, false, null)
                verificationResultCallback = null
            }
            return
        }
        
        // Handle standard email flow
        if (!email.isNullOrBlank() && KmmUtility.isValidEmail(email)) {
            checkBYOUUserStatus(navController, email, userName, invitedUser)
            return
        }
        
        // Null when the invited user could not settle the flow
        val handled: Unit? = if (invitedUser != null) {
            val currentUser = KmmIdentityManager.myKmmUser
            // The anonymous check comes before skipEmailCheck, so an anonymous invited user is
            // always prompted, even when the email check is meant to be skipped.
            if (currentUser != null && currentUser.isAnonymous) {
                // Anonymous user: Ask for email and screen name
                showEmailAndScreenNamePrompt(navController, invitedUser, userName)
                Unit
            } else if (invitedUser.skipEmailCheck) {
                verificationResultCallback?.invoke(true, false, null)
                verificationResultCallback = null
                Unit
            } else {
                // Check if email verification is required
                val invitedEmail = invitedUser.email
                if (invitedEmail != null) {
                    if (invitedEmail == KmmIdentityManager.myKmmUser?.email) {
                        verificationResultCallback?.invoke(true, false, null)
                        verificationResultCallback = null
                    } else {
                        showEmailAndScreenNamePrompt(navController, invitedUser, userName)
                    }
                    Unit
                } else {
                    verificationResultCallback?.invoke(true, false, null)
                }
            }
        } else {
            null
        }
        if (handled != null) return
        
        // This runs when no invited user settled the flow. Having no user, or a non-anonymous one,
        // succeeds without clearing the callback, while an anonymous user is prompted.
        val currentUser = KmmIdentityManager.myKmmUser
        if (currentUser == null || !currentUser.isAnonymous) {
            verificationResultCallback?.invoke(true, false, null)
            return
        }
        showEmailAndScreenNamePrompt(navController, invitedUser, userName)
    }
    
    /**
     * Validate BYOU verification code
     */
    private suspend fun validateBYOUVerificationCode(
        navController: Any?,
        accountEmail: String?,
        verificationCode: String?
    ) {
        try {
            // A returned token ends the flow through the result callback. A response without a
            // token reports success with a null token through the code callback instead.
            val response = KmmParseCloud.validateBYOUAccountVerificationCode(accountEmail, verificationCode)
            val token = response?.token
            
            if (token != null) {
                verificationResultCallback?.invoke(true, false, token)
                verificationCodeCallback = null
            } else {
                verificationCodeCallback?.invoke(true, null)
                verificationCodeCallback = null
            }
        } catch (error: Throwable) {
            val errorMessage = KmmCommonUtil.getDisplayMessage(error)
            // Errors are routed by exact display-message text. Any message other than the three
            // known ones shows the generic error with a retry path.
            when (errorMessage) {
                "code not matched", "user not found" -> {
                    withContext(Dispatchers.Main) {
                        showVerificationCodeNotMatched(navController, accountEmail)
                    }
                }
                "expired" -> {
                    withContext(Dispatchers.Main) {
                        showVerificationCodeExpired(navController, accountEmail)
                    }
                }
                else -> {
                    withContext(Dispatchers.Main) {
                        showVerificationError(navController, errorMessage, accountEmail)
                    }
                }
            }
        }
    }
    
    /**
     * Check BYOU user status via cloud function
     */
    private suspend fun checkBYOUUserStatus(
        navController: Any?,
        email: String?,
        screenName: String?,
        invitedUser: KmmInvitedUser?
    ) {
        // A map with Any? values lets the optional fields be skipped. The device locale and the
        // system time-zone id are always sent.
        val params = hashMapOf<String, Any?>()
        
        if (invitedUser != null) {
            val invitedUserId = invitedUser.objectId
            if (invitedUserId != null) {
                params["invitedUserId"] = invitedUserId
            }
        }
        
        if (email != null) {
            params["email"] = email
        }
        
        if (screenName != null) {
            params["screenName"] = screenName
        }
        
        params["deviceLocale"] = Platform.locale
        params["timeZoneStr"] = TimeZone.currentSystemDefault().id
        
        try {
            // With response type NONE there is nothing to read, so success means only that no
            // exception was thrown.
            KmmNetworkManager.parseCloudKMM("validateBYOUUser", params, KmmParseResponseType.NONE)
            verificationResultCallback?.invoke(true, false, null)
        } catch (error: Throwable) {
            // Parse the error message into _ParseError structure
            val errorMessage = error.message ?: run {
                withContext(Dispatchers.Main) {
                    showUnexpectedError(navController, error)
                }
                verificationResultCallback?.invoke(false, false, null)
                return
            }
            try {
                // The error message is expected to be JSON carrying a code and an error text. If
                // the message is not in that form, decoding throws into the inner catch, which
                // shows the unexpected-error alert and reports failure.
                val parseError = KmmNetworkManager.json.decodeFromString<_ParseError>(errorMessage)
                val errorText = parseError.error
                
                when (parseError.code) {
                    ERROR_CODE_1 -> {
                        withContext(Dispatchers.Main) {
                            showAccountError(navController, errorText)
                        }
                        verificationResultCallback?.invoke(false, false, null)
                    }
                    // These codes do not report here. After the alert, the reopened prompt reports
                    // later, with false on cancel or a fresh status check on confirm.
                    ERROR_CODE_2, ERROR_CODE_51 -> {
                        withContext(Dispatchers.Main) {
                            showAccountErrorWithUser(navController, errorText, invitedUser, screenName)
                        }
                    }
                    // For these codes the code callback forwards its result into the result
                    // callback, and showSplash is pinned to false. Without an email the flow fails
                    // at once.
                    ERROR_CODE_3, ERROR_CODE_6 -> {
                        if (email != null) {
                            requestBYOUVerificationCode(navController, email) { success, token ->
                                verificationResultCallback?.invoke(success, false, token)
                            }
                        } else {
                            verificationResultCallback?.invoke(false, false, null)
                        }
                    }
                    // Code 9 shows the not-matched alert and then reopens the prompt, which
                    // decides the later outcome.
                    ERROR_CODE_9 -> {
                        withContext(Dispatchers.Main) {
                            showAccountErrorNine(navController, invitedUser, screenName)
                        }
                    }
                    // The action label depends on the current user: "log in" when anonymous,
                    // otherwise "logout". The result callback is not invoked on this branch.
                    ERROR_CODE_40, ERROR_CODE_41, ERROR_CODE_5, ERROR_CODE_7, ERROR_CODE_8 -> {
                        val currentUser = KmmIdentityManager.myKmmUser
                        val actionText = if (currentUser != null && currentUser.isAnonymous) {
                            KmmStrings.get(navController, "common_text_log_in")
                        } else {
                            KmmStrings.get(navController, "common_text_logout")
                        }
                        withContext(Dispatchers.Main) {
                            showAccountErrorWithAction(navController, errorText, actionText)
                        }
                    }
                    else -> {
                        withContext(Dispatchers.Main) {
                            showAccountErrorDefault(navController, errorText)
                        }
                        verificationResultCallback?.invoke(false, false, null)
                    }
                }
            } catch (unexpectedError: Throwable) {
                withContext(Dispatchers.Main) {
                    showUnexpectedError(navController, unexpectedError)
                }
                verificationResultCallback?.invoke(false, false, null)
            }
        }
    }
    
    // MARK: - Platform-Specific UI Methods
    
    private suspend fun showSuccessfullyAppliedPopup(navController: Any?, message: String?): Boolean {
        // With a custom message the title is empty and the body is that message. Without one, both
        // the title and the body come from localized strings.
        val titleMessage = if (message != null) "" else KmmStrings.get(navController, "common_text_successfully_applied")
        val bodyMessage = if (message != null) message else KmmStrings.get(navController, "common_msg_application_completed_contact_later")
        
        // Returns the Boolean produced by the alert.
        return kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
            showAppliedPopup(navController, titleMessage, bodyMessage)
        }
    }
    
    private suspend fun showInviteCodeInput(navController: Any?): String? {
        return kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
            showInviteCodeDialog(navController)
        }
    }
    
    /**
     * The placeholders are ordered email then name. They must line up with the initial values
     * passed in showEmailAndScreenNameInputs, which are an empty email and the given screen name.
     */
    private suspend fun showEmailAndScreenNamePrompt(navController: Any?, invitedUser: KmmInvitedUser?, screenName: String?) {
        val placeHolders = listOf(
            KmmStrings.get(navController, "common_text_email"),
            KmmStrings.get(navController, "common_text_name")
        )
        
        val result = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
            showEmailAndScreenNameInputs(navController, placeHolders, screenName)
        }
        
        if (result != null) {
            // With two input fields, first and last are the email and the name respectively.
            val email = result.first()
            val newScreenName = result.last()
            
            // An invalid email shows a toast and re-prompts recursively, and a blank name shows a
            // validation error. Each retry uses the original screenName argument, not the value
            // just typed.
            if (KmmUtility.isValidEmail(email)) {
                if (newScreenName.isNotBlank()) {
                    checkBYOUUserStatus(navController, email, newScreenName, invitedUser)
                } else {
                    KmmCommonUtil.showScreenNameValidationError(navController, newScreenName) {
                        // The retry is launched on the object's scope, which uses
                        // Dispatchers.Default with a SupervisorJob, so a failure there does not
                        // cancel other work launched in the same scope.
                        scope.launch {
                            showEmailAndScreenNamePrompt(navController, invitedUser, screenName)
                        }
                    }
                }
            } else {
                val filteredErrorString = KmmStrings.get(navController, "common_text_invalid_email")
                KmmUtility.showToast(navController, filteredErrorString, 2)
                showEmailAndScreenNamePrompt(navController, invitedUser, screenName)
            }
        } else {
            // User cancelled
            verificationResultCallback?.invoke(false, false, null)
        }
    }
    
    /**
     * A null completion keeps the previously stored code callback. That is how the status-check
     * path's forwarding completion survives later code retries.
     */
    internal suspend fun requestBYOUVerificationCode(navController: Any?, email: String, completion: ((success: Boolean, token: String?) -> Unit)?) {
        if (completion != null) {
            verificationCodeCallback = completion
        }
        
        try {
            // The code input is shown only after the request succeeds. A failure instead reports
            // the error callback, shows an alert, and sends false to the code callback, then
            // clears it.
            KmmParseCloud.requestBYOUAccountVerificationCode(email)
            showBYOUVerificationCodeInput(navController, email)
        } catch (error: Throwable) {
            KmmCommonUtil.invokeFirebaseErrorCallback(error)
            withContext(Dispatchers.Main) {
                showVerificationRequestError(navController, error)
            }
            verificationCodeCallback?.invoke(false, null)
            verificationCodeCallback = null
        }
    }
    
    internal suspend fun showBYOUVerificationCodeInput(navController: Any?, email: String) {
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
            showVerificationCodeInput(navController, email)
        }
    }
    
    private suspend fun confirmUserCancelProcess(navController: Any?): Boolean {
        return kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
            showCancelConfirmation(navController)
        }
    }
    
    private suspend fun checkInviteCode(navController: Any?, invitedUserId: String?, inviteCode: String?): Boolean {
        // Each wrong answer or error re-prompts and recurses, so the loop ends only on "match"
        // (true) or a cancelled prompt (false).
        try {
            val params = mapOf(
                "code" to inviteCode,
                "invitedUserId" to invitedUserId!!
            )
            
            // Only the exact string "match" is accepted. Any other string, or a non-string
            // response, counts as a wrong code and re-prompts.
            val response = KmmNetworkManager.parseCloudKMM("validateNEXONBYOUInviteCode", params, KmmParseResponseType.STRING) as? String
            return if (response == "match") {
                true
            } else {
                val retryInviteCode = showInviteCodeInput(navController)
                if (retryInviteCode != null) {
                    checkInviteCode(navController, invitedUserId, retryInviteCode)
                } else {
                    false
                }
            }
        } catch (error: Throwable) {
            // Every thrown error is treated like an invalid code. The user sees a toast and is
            // asked for the code again.
            val toastMessage = KmmStrings.get(navController, "common_text_invalid_code")
            KmmUtility.showToast(navController, toastMessage, 3)
            
            val retryInviteCode = showInviteCodeInput(navController)
            return if (retryInviteCode != null) {
                checkInviteCode(navController, invitedUserId, retryInviteCode)
            } else {
                false
            }
        }
    }
    
    private suspend fun showBYOUApplicationSuccess(navController: Any?) {
        showSuccessfullyAppliedPopup(navController, null)
    }

    private suspend fun showApplicationResultPopup(navController: Any?, title: String?, message: String?) {
        // The title may be null, as it is for non-cap creation errors. The alert's result is
        // ignored here.
        KmmUtility.showAlert(navController, title, message, null, KmmStrings.ok(navController))
    }

    private suspend fun showAppliedPopup(navController: Any?, title: String?, message: String?): Boolean =
        KmmUtility.showAlert(navController, title, message, null, KmmStrings.ok(navController))

    /**
     * With an email the user gets another chance to enter the code, and without one only the
     * not-matched alert is shown.
     */
    private suspend fun showVerificationCodeNotMatched(navController: Any?, email: String?) {
        if (email != null) showInvalidCodeThenInput(navController, email) else showUserNotMatchedAlert(navController)
    }

    /**
     * With a null email an expired code produces no UI and no callback.
     */
    private suspend fun showVerificationCodeExpired(navController: Any?, email: String?) {
        if (email != null) sendNewCodeAndRequest(navController, email)
    }

    private suspend fun showVerificationError(navController: Any?, errorMessage: String, email: String?) {
        // With an email the error is shown as a toast and the code input follows. Without one the
        // toast is the only feedback.
        if (email != null) showToastThenCodeInput(navController, errorMessage, email)
        else KmmUtility.showToast(navController, errorMessage, 3)
    }

    private suspend fun showVerificationRequestError(navController: Any?, error: Throwable) {
        KmmUtility.showAlert(navController, null, KmmCommonUtil.getDisplayMessage(error), null, KmmStrings.ok(navController))
    }

    private suspend fun showVerificationCodeInput(navController: Any?, email: String) {
        // The email is shown as the dialog's message, so the user sees where the code was sent.
        val code = KmmUtility.showSingleInputAlert(navController, null, email,
            placeholder = KmmStrings.get(navController, "common_text_verification_code"),
            cancelBtnText = KmmStrings.cancel(navController), btnText = KmmStrings.confirm(navController))
        // Entering a code validates it, while cancelling sends false to the code callback without
        // clearing it.
        if (code != null) validateBYOUVerificationCode(navController, email, code)
        else verificationCodeCallback?.invoke(false, null)
    }

    private suspend fun showAccountError(navController: Any?, errorText: String?) {
        KmmUtility.showAlert(navController, null, errorText, null, KmmStrings.ok(navController))
    }

    private suspend fun showAccountErrorWithUser(navController: Any?, errorText: String?, invitedUser: KmmInvitedUser?, screenName: String?) {
        showAccountError(navController, errorText)
        showEmailAndScreenNamePrompt(navController, invitedUser, screenName)
    }

    private suspend fun showAccountErrorNine(navController: Any?, invitedUser: KmmInvitedUser?, screenName: String?) {
        showUserNotMatchedAlert(navController)
        showEmailAndScreenNamePrompt(navController, invitedUser, screenName)
    }

    private suspend fun showAccountErrorWithAction(navController: Any?, errorText: String?, actionText: String) {
        // The alert offers a cancel and an action button, and its result is discarded.
        KmmUtility.showAlert(navController, null, errorText, KmmStrings.cancel(navController), actionText)
    }

    private suspend fun showAccountErrorDefault(navController: Any?, errorText: String?) {
        showAccountError(navController, errorText)
    }

    private suspend fun showUnexpectedError(navController: Any?, error: Throwable) {
        showAccountError(navController, KmmCommonUtil.getDisplayMessage(error))
    }

    private suspend fun showInviteCodeDialog(navController: Any?): String? =
        KmmUtility.showSingleInputAlert(navController, null, KmmStrings.get(navController, "common_text_invite_code"),
            cancelBtnText = KmmStrings.cancel(navController), btnText = KmmStrings.confirm(navController))

    /**
     * The initial values are an empty email field and the known screen name, or an empty one when
     * it is null.
     */
    private suspend fun showEmailAndScreenNameInputs(navController: Any?, placeHolders: List<String>, screenName: String?): List<String>? =
        KmmUtility.showMultiInputAlert(navController, null, null, placeHolders, listOf("", screenName ?: ""),
            cancelBtnText = KmmStrings.cancel(navController), btnText = KmmStrings.confirm(navController))

    /**
     * Returns whether the user confirmed. Callers in this object do not read the value.
     */
    private suspend fun showCancelConfirmation(navController: Any?): Boolean =
        KmmUtility.showAlert(navController, null, KmmStrings.get(navController, "common_msg_cancel_process"),
            KmmStrings.cancel(navController), KmmStrings.confirm(navController))

    // MARK: - Inner Classes
    
    @Serializable
    data class EmailCodeVerificationResponse(
        val message: String? = null,
        val token: String? = null
    )
}
