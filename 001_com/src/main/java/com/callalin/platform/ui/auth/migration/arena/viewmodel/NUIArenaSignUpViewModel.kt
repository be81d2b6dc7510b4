/*
 * Runs a sign-up-or-link flow for an email/password account and publishes every outcome through
 * observable fields for data binding. Two text listeners enable the request button, and three
 * request methods run blocking network calls on the IO dispatcher. createOrGet first tries to
 * register and falls back to the same lookup as fetchUserInfo only when the ID already exists.
 * That lookup yields either an already linked guid or a pending user, which linkAccount then links
 * before setting didCompleteMigration. Each request method clears error, raises isLoading, and
 * lowers it again on every exit path.
 */
package com.callalin.platform.ui.auth.migration.arena.viewmodel

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.requestpostman.NXToyRequestPostman
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.toylog.ToyLog
import com.callalin.platform.ui.listener.NUITextViewChangeListener
import com.callalin.platform.ui.model.NUIError

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kr.co.callalin.npaccount.auth.request.NXPArenaSignUpRequest
import kr.co.callalin.npaccount.auth.request.NXPGetGlobalUserNoByArenaLoginRequest
import kr.co.callalin.npaccount.auth.request.NXPLinkMembershipRequest
import kr.co.callalin.npaccount.auth.result.NXPArenaSignUpResponse
import kr.co.callalin.npaccount.auth.result.NXPGetGlobalUserNoByArenaLoginResponse

internal class NUIArenaSignUpViewModel {
    val isLoading = ObservableBoolean(false)
    val canRequest = ObservableBoolean(false)
    /**
     * Set only when the lookup returns a non-empty guid; createOrGet and fetchUserInfo clear it
     * before each run.
     */
    val arenaAccountLinkedGuid = ObservableField<String?>()
    val error = ObservableField<NUIError?>()
    val pendingSignUpUser = ObservableField<NUIPendingSignUpUser?>()
    val didCompleteMigration = ObservableBoolean(false)

    /**
     * Both listeners keep the latest text of their own field here, so either one can recompute
     * canRequest from both values.
     */
    private var emailCache: CharSequence = ""
    private var passwordCache: CharSequence = ""

    val emailTextChangeListener: NUITextViewChangeListener = object : NUITextViewChangeListener {
        override fun onTextViewChanged(sequence: CharSequence) {
            emailCache = sequence
            // The password must have at least 8 characters: a 7-character password with any email
            // keeps canRequest false.
            canRequest.set(emailCache.isNotEmpty() && passwordCache.length > 7)
        }
    }
    val passwordTextChangeListener: NUITextViewChangeListener = object : NUITextViewChangeListener {
        override fun onTextViewChanged(sequence: CharSequence) {
            passwordCache = sequence
            canRequest.set(emailCache.isNotEmpty() && (passwordCache.length > 7))
        }
    }

    /**
     * Returns success only when the error code is Success and the response has the expected type.
     * A missing globalUserNo becomes an empty memberID.
     */
    private suspend fun requestSignUp(
        emailID: String,
        encryptedPassword: String,
        locale: String,
        uuid: String,
    ): Result<NUIPendingSignUpUser> = withContext(Dispatchers.IO) {
        val request = NXPArenaSignUpRequest(
            emailID,
            encryptedPassword,
            locale,
            uuid,
        )
        NXToyRequestPostman.getInstance().postSyncRequest(request).let {
            // A Success code paired with an unexpected response type still takes the failure
            // branch, carrying the Success code.
            if (it.errorCode == AuthErrorCode.Success.value && it is NXPArenaSignUpResponse) {
                Result.success(NUIPendingSignUpUser(
                    email = emailID,
                    memberID = it.result.globalUserNo ?: ""
                ))
            } else {
                Result.failure(NUIError(it.errorCode, it.errorText))
            }
        }
    }

    /**
     * Uses the same success test as requestSignUp, but hands back the raw response so
     * updateUserInfoResult can inspect both guid and globalUserNo.
     */
    private suspend fun requestUserInfo(
        emailID: String,
        encryptedPassword: String,
        uuid: String,
        uuid2: String,
    ): Result<NXPGetGlobalUserNoByArenaLoginResponse> = withContext(Dispatchers.IO) {
        NXPGetGlobalUserNoByArenaLoginRequest(
            emailID,
            encryptedPassword,
            uuid,
            uuid2,
        ).let {
            NXToyRequestPostman.getInstance().postSyncRequest(it).let { result ->
                if (result.errorCode == AuthErrorCode.Success.value
                    && result is NXPGetGlobalUserNoByArenaLoginResponse) {
                    return@withContext Result.success(result)
                } else {
                    return@withContext Result.failure(NUIError(result.errorCode, result.errorText))
                }
            }
        }
    }

    /**
     * A non-empty guid means the account is already linked, so only arenaAccountLinkedGuid is set.
     * A null or empty guid instead produces a pending user to confirm.
     */
    private fun updateUserInfoResult(
        emailID: String,
        result: Result<NXPGetGlobalUserNoByArenaLoginResponse>,
    ) {
        if (result.isSuccess) {
            val successResult = result.getOrThrow()
            successResult.result.guid?.let { guid ->
                if (guid.isNotEmpty()) {
                    arenaAccountLinkedGuid.set(guid)
                    return@updateUserInfoResult
                }
            }
            pendingSignUpUser.set(
                NUIPendingSignUpUser(
                    email = emailID,
                    memberID = successResult.result.globalUserNo ?: ""
                )
            )
        }

        // Only NUIError failures reach the error field, republished as a new NUIError with the
        // same code and message.
        result.exceptionOrNull()?.let {
            if (it is NUIError) {
                error.set(NUIError(it.code, it.message))
            }
        }
    }

    fun createOrGet(
        emailID: String,
        encryptedPassword: String,
        uuid: String,
        uuid2: String,
        locale: String,
    ) {
        // The coroutine runs on Main, so the observable fields are written on the main thread
        // while the requests themselves move to IO.
        CoroutineScope(Dispatchers.Main).launch {
            error.set(null)
            isLoading.set(true)
            arenaAccountLinkedGuid.set(null)
            val arenaSignUpResult = requestSignUp(
                emailID = emailID,
                encryptedPassword = encryptedPassword,
                locale = locale,
                uuid = uuid,
            )
            // The verification requirement goes out through the error field with an empty message,
            // and no pending user is set.
            if (arenaSignUpResult.isSuccess) {
                // A new account still has to verify its email address.
                error.set(
                    NUIError(
                        AuthErrorCode.ArenaAuthNeedEmailVerification.value,
                        ""
                    )
                )
                isLoading.set(false)
                return@launch
            }

            // A failure that is not an NUIError is only logged, so loading ends with error still
            // null.
            val signUpException = arenaSignUpResult.exceptionOrNull() as? NUIError
            if (signUpException == null) {
                ToyLog.e("unexpected arenaSignUpResult. original:$arenaSignUpResult")
                isLoading.set(false)
                return@launch
            }
            // Only the already-exists code continues to the lookup; any other sign-up error is
            // shown as it is.
            if (signUpException.code != AuthErrorCode.ArenaAuthAlreadyExistID.value) {
                error.set(signUpException)
                isLoading.set(false)
                return@launch
            }

            // uuid2 is used only by this lookup, and locale only by the sign-up request.
            val userInfoResult = requestUserInfo(
                emailID,
                encryptedPassword,
                uuid,
                uuid2
            )
            updateUserInfoResult(emailID, userInfoResult)
            isLoading.set(false)
        }
    }

    fun fetchUserInfo(
        emailID: String,
        encryptedPassword: String,
        uuid: String,
        uuid2: String,
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            error.set(null)
            isLoading.set(true)
            arenaAccountLinkedGuid.set(null)

            val userInfoResult = requestUserInfo(
                emailID = emailID,
                encryptedPassword = encryptedPassword,
                uuid = uuid,
                uuid2 = uuid2
            )
            updateUserInfoResult(emailID, userInfoResult)
            isLoading.set(false)
        }
    }

    /**
     * Links memberID under the NXArena login type, together with the previous guid and member ID.
     * Only the error code is checked, not the response type.
     */
    fun linkAccount(memberID: String, prevGuid: String, prevMemberID: String) {
        CoroutineScope(Dispatchers.Main).launch {
            error.set(null)
            isLoading.set(true)

            val request = NXPLinkMembershipRequest(
                memberID,
                NXToyLoginType.LoginTypeNXArena.value,
                prevGuid,
                prevMemberID
            )
            val linkResult = withContext(Dispatchers.IO) {
                NXToyRequestPostman.getInstance().postSyncRequest(request)
            }
            // isLoading is cleared before branching, so the spinner stops whether the link
            // succeeds or fails.
            isLoading.set(false)

            if (linkResult.errorCode == AuthErrorCode.Success.value) {
                didCompleteMigration.set(true)
                return@launch
            } else {
                error.set(NUIError(linkResult.errorCode, linkResult.errorText))
            }
        }
    }
}
