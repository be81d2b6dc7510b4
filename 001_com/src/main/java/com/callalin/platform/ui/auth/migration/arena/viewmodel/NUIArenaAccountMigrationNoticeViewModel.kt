/*
 * Loads details of the earlier account that conflicts with the current sign-in, for the migration
 * notice screen. fetchMigrationNoticeInfo starts a coroutine on the main thread and posts
 * NXPConflictUserInfoRequest on the IO dispatcher, with isLoading set during the call. It then
 * sets either error or migrationNoticeInfo. The current user's provider code comes from the
 * caller, and the email, last access date and notice link come from the response.
 */
package com.callalin.platform.ui.auth.migration.arena.viewmodel

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.requestpostman.NXToyRequestPostman
import com.callalin.platform.ui.auth.migration.arena.NUIMigrationNoticeInfo
import com.callalin.platform.ui.model.NUIError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.callalin.npaccount.auth.request.NXPConflictUserInfoRequest
import kr.co.callalin.npaccount.auth.result.NXPConflictUserInfoResponse

internal class NUIArenaAccountMigrationNoticeViewModel {
    val isLoading = ObservableBoolean(false)
    val error = ObservableField<NUIError?>()
    val migrationNoticeInfo =
        ObservableField<NUIMigrationNoticeInfo?>()

    fun fetchMigrationNoticeInfo(
        prevGuid: String,
        prevMemberType: Int,
        currentProviderCode: Int,
        token: String
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            isLoading.set(true)

            val response =
                withContext(Dispatchers.IO) {
                    val request =
                        NXPConflictUserInfoRequest(prevMemberType, prevGuid, token)
                    NXToyRequestPostman.getInstance().postSyncRequest(request)
                }

            isLoading.set(false)

            // A success code with a response of another type is also treated as a failure. After
            // this check the compiler treats response as NXPConflictUserInfoResponse, which lets
            // the lines below read response.result.
            if (response.errorCode != AuthErrorCode.Success.value || response !is NXPConflictUserInfoResponse) {
                error.set(NUIError(response.errorCode, response.errorText))
                return@launch
            }

            val preUser = NUIMigrationNoticeInfo.NUIPrevUser(
                lastAccessDate = response.result.lastAccessedAt.orEmpty()
            )
            val currentUser = NUIMigrationNoticeInfo.NUICurrentUser(
                providerCode = currentProviderCode,
                email = response.result.email.orEmpty()
            )
            migrationNoticeInfo.set(
                NUIMigrationNoticeInfo(
                    currentUser = currentUser,
                    prevUser = preUser,
                    migrationNoticeLinkUrlString = response.result.noticeUrl.orEmpty()
                )
            )
        }
    }
}
