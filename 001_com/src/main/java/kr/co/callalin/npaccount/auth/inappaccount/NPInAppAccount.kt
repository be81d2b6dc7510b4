/*
 * Keeps one process-wide instance that wraps an NUIInAppAccount and exposes switching between
 * cached accounts, showing the account-switch dialog, and reading or editing the account cache.
 * Results from the UI layer's ChangeAccountCallback become ToyLoginResult values for the caller,
 * with an NUIError's code, message and detail copied over. Before handing off, the switch and
 * dialog paths check the current valid session. An unknown guid or the already-logged-in user is
 * rejected here, and a guest session gets a link-account alert instead of the dialog. Cache
 * changes reported by NUIInAppAccount are sent on the main dispatcher to every registered
 * observer, along with a freshly built info list.
 */
package kr.co.callalin.npaccount.auth.inappaccount

import android.app.Activity
import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.session.NXToySession
import com.callalin.core.session.NXToySessionManager
import com.callalin.core.util.NXStringUtil
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.inappaccount.NUIInAppAccount
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.util.NUILocaleManager
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kr.co.callalin.npaccount.auth.NXPLoginViewDelegateImpl
import kr.co.callalin.npaccount.auth.NXToyAuthManager
import kr.co.callalin.npaccount.auth.account.NPInAppAccountInfo
import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult
import kr.co.callalin.toy.listener.NPListener

@ExcludeFromDocs
class NPInAppAccount {

    companion object {

        /**
         * Volatile makes an instance published inside the synchronized block visible to threads
         * that read it on the unlocked fast path in getInstance.
         */
        @Volatile
        private var instance: NPInAppAccount? = null

        @JvmStatic
        fun getInstance(): NPInAppAccount {
            // Double-checked locking: the outer read skips the lock once the instance exists, and
            // the inner read stops two threads that both saw null from each building an instance.
            return instance ?: synchronized(this) {
                instance ?: NPInAppAccount().also { instance = it }
            }
        }
    }

    private val nuiInAppAccount = NUIInAppAccount()

    /**
     * A copy-on-write list lets forEach walk a snapshot while other threads add or remove
     * observers. Being internal, it is also reachable from code in the same module.
     */
    internal val observerList = CopyOnWriteArrayList<NPInAppAccountObserver>()

    /**
     * SupervisorJob stops one failing notification coroutine from cancelling the scope, so later
     * cache changes are still delivered. Nothing here cancels the scope.
     */
    private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    init {
        nuiInAppAccount.addInAppAccountObserver {
            // getInAppAccountInfoList is called inside the forEach lambda, so each observer gets
            // its own newly built list, converted on the main thread.
            mainScope.launch {
                observerList.forEach { it.didChangeCache(getInAppAccountInfoList()) }
            }
        }
    }

    /**
     * 인앱계정 정보를 변경합니다.
     * @param activity - Activity
     * @param guid - GUID (NPInAppAccountInfo.id)
     * @param listener - ToyLoginResult 결과 콜백
     */
    fun changeInAppAccount(activity: Activity, guid: String, listener: (ToyLoginResult) -> Unit) {
        // An unknown guid ends the call here with INVALID_NPSN and a localized message. Detail is
        // empty, the last field is 0, and no UI is shown.
        val nxToySession = nuiInAppAccount.getCachedAccount(guid) ?: run {
            val errorCode = NXToyErrorCode.INVALID_NPSN
            listener(
                ToyLoginResult(
                    errorCode.value,
                    NUILocaleManager.localizedContext(activity)
                        .getString(R.string.npres_inapp_change_account_invalid_npsn),
                    "",
                    0
                )
            )
            return
        }

        // If the cached session's userId matches the valid session's, the call ends with
        // ALREADY_LOGIN and the UI layer is not called. For example, a cached userId of 123 while
        // 123 is logged in. With no valid session, the check passes.
        val currentSession = NXToySessionManager.getInstance().validSession
        if (currentSession != null && currentSession.userId == nxToySession.userId) {
            val errorCode = NXToyErrorCode.ALREADY_LOGIN
            listener(
                ToyLoginResult(
                    errorCode.value,
                    NUILocaleManager.localizedContext(activity).getString(R.string.npres_already_login),
                    "",
                    0
                )
            )
            return
        }

        // Reached only for a cached session of a different user. Each callback path calls
        // listener, and failures are rebuilt with 0 as the last field.
        nuiInAppAccount.changeInAppAccount(
            activity,
            nxToySession,
            NXPLoginViewDelegateImpl(),
            object : NUIInAppAccount.ChangeAccountCallback {
                override fun onFailure(error: NUIError) {
                    listener(
                        ToyLoginResult(error.code, error.message, error.detail, 0)
                    )
                }

                override fun onSuccess(loginResult: ToyLoginResult) {
                    listener(loginResult)
                }
            }
        )
    }

    /**
     * 인앱계정변경 화면을 출력합니다.
     * @param activity - Activity
     * @param callback - NPListener
     */
    fun showInAppAccountDialog(activity: Activity, callback: NPListener) {
        val currentSession = NXToySessionManager.getInstance().validSession
        // A guest session, whose type equals the LoginTypeGuest value, never opens the switch
        // dialog. An alert offers closing (user-canceled result) or opening the account menu.
        if (currentSession != null && currentSession.type == NXToyLoginType.LoginTypeGuest.value) {
            ToyLog.dd("[NPInAppAccount] showInAppAccountDialog - guest account not supported")
            showGuestLinkAccountAlert(
                activity,
                onClose = {
                    dispatchGuestUserCanceled(callback)
                },
                onLinkAccount = {
                    NXToyAuthManager.getInstance().showAccountMenu(activity) { result ->
                        if (result.errorCode == NXToyErrorCode.SUCCESS.value) {
                            // Only a successful link saves the now-linked valid session into the
                            // cache. The menu's result goes to callback in every case.
                            nuiInAppAccount.saveValidSessionForInAppAccountCache()
                        }
                        callback.onResult(result)
                    }
                }
            )
            // Returning here keeps the switch dialog from opening on top of the guest alert.
            return
        }

        nuiInAppAccount.showInAppAccountDialog(
            activity,
            NXPLoginViewDelegateImpl(),
            object : NUIInAppAccount.ChangeAccountCallback {
                override fun onFailure(error: NUIError) {
                    callback.onResult(
                        ToyLoginResult(error.code, error.message, error.detail, 0)
                    )
                }

                override fun onSuccess(loginResult: ToyLoginResult) {
                    callback.onResult(loginResult)
                }
            },
        )
    }

    /**
     * 변경ID(nickname)를 반영합니다.
     * @param displayName - 변경ID
     * @return true(성공) [false(실패)]
     */
    fun setInAppAccountDisplayName(displayName: String): Boolean {
        // This and the cache methods below pass straight to nuiInAppAccount, so their behavior and
        // return values come from there.
        return nuiInAppAccount.setInAppAccountDisplayName(displayName)
    }

    /**
     * 인앱계정정보의 변경을 감지할 수 있는 Observer를 추가합니다.
     * @param observer - NPInAppAccountObserver
     * @return true [false(이미등록되어있는 경우)]
     */
    fun addInAppAccountChangeObserver(observer: NPInAppAccountObserver): Boolean {
        // A duplicate observer is refused with false, so it cannot be notified twice for one
        // change.
        if (observer in observerList) return false

        return observerList.add(observer)
    }

    /**
     * 인앱계정정보의 변경을 감지할 수 있는 Observer를 삭제합니다.
     * @param observer - NPInAppAccountObserver
     * @return true [false(미등록된 경우)]
     */
    fun removeInAppAccountChangeObserver(observer: NPInAppAccountObserver): Boolean {
        // Returns false when the observer was not registered.
        return observerList.remove(observer)
    }

    fun getInAppAccountInfoList(): List<NPInAppAccountInfo> {
        // The result keeps the order of getCachedAccountList, one info per cached session.
        return inAppAccountInfoListWithSession(this.nuiInAppAccount.getCachedAccountList())
    }

    private fun inAppAccountInfoListWithSession(sessions: List<NXToySession>): List<NPInAppAccountInfo> {
        return sessions.map { nxToySession ->
            ToyLog.dd("[NPInAppAccount] inAppAccountInfoListWithSession: $nxToySession")
            // A null email becomes an empty string before masking, so getMaskedEmail always gets a
            // non-null argument. A null nptoken becomes an empty string the same way.
            val emailId = nxToySession.emailId ?: ""
            NPInAppAccountInfo(
                guid = nxToySession.userId,
                npToken = nxToySession.nptoken ?: "",
                email = emailId,
                maskedEmail = NXStringUtil.getMaskedEmail(emailId),
                loginType = nxToySession.type,
                platformUserID = findPlatformUserId(nxToySession)
            )
        }
    }

    /**
     * 인앱계정변경을 위한 사전 저장된 계정리스트를 삭제합니다.
     */
    fun removeAllInAppAccountInfo() {
        nuiInAppAccount.removeAllCachedAccounts()
    }

    /**
     * 특정 인앱계정정보를 삭제합니다.
     * @param guid - GUID (NPInAppAccountInfo.id)
     * @return  true(성공) / false(실패)
     */
    fun removeInAppAccountInfo(guid: String): Boolean {
        // The guid is resolved to a cached session first. An unknown guid returns false without
        // touching the cache.
        val session = nuiInAppAccount.getCachedAccount(guid)
        if (session == null) {
            ToyLog.dd("[NPInAppAccount] removeInAppAccountInfo - not found session to guid: $guid")
            return false
        } else {
            return nuiInAppAccount.removeCachedAccount(session)
        }
    }

    fun migrateCurrentUserToInAppAccountCache() {
        nuiInAppAccount.migrateCurrentUserToInAppAccountCache()
    }

    fun clearCurrentUser() {
        nuiInAppAccount.clearCurrentUser()
    }

    fun saveValidSessionForInAppAccountCache() {
        nuiInAppAccount.saveValidSessionForInAppAccountCache()
    }

    fun saveValidSessionForInAppAccountCacheIfAutoCacheEnabled() {
        nuiInAppAccount.saveValidSessionForInAppAccountCacheIfAutoCacheEnabled()
    }

    fun checkCacheable(): Boolean {
        return nuiInAppAccount.checkCacheable()
    }

    private fun findPlatformUserId(session: NXToySession): String {
        val nexonSn = session.nexonSn
        // memberSNForAutoSignIn wins only when nexonSn is positive. For example, nexonSn 10 and
        // memberSNForAutoSignIn 20 give "20". nexonSn 10 with 0 gives "10". nexonSn 0 gives ""
        // whatever the other value is.
        if (nexonSn > 0) {
            if (session.memberSNForAutoSignIn > 0) {
                return session.memberSNForAutoSignIn.toString()
            }
            return nexonSn.toString()
        }

        return ""
    }

    private fun dispatchGuestUserCanceled(callback: NPListener) {
        // Builds the cancel result reported when the guest alert's close button is pressed, using
        // the InAppAccountUserCanceled code and an empty detail.
        callback.onResult(
            ToyLoginResult(
                AuthErrorCode.InAppAccountUserCanceled.value,
                "inAppAccount user canceled",
                "",
                0
            )
        )
    }

    private fun showGuestLinkAccountAlert(
        activity: Activity,
        onClose: () -> Unit,
        onLinkAccount: () -> Unit
    ) {
        // Button and message strings come from the localized context, while the dialog itself is
        // built on the activity.
        val localeContext = NUILocaleManager.localizedContext(activity)
        val alertDialog = NUIAlertDialog(activity).apply {
            setMessage(localeContext.getString(R.string.npres_guest_account_link_required))
            setNegativeButton(
                localeContext.getString(R.string.nplogin_close_btn)
            ) {
                onClose.invoke()
            }
            setPositiveButton(
                localeContext.getString(R.string.npres_account_menu_link_account_btn)
            ) {
                onLinkAccount.invoke()
            }
        }
        alertDialog.show()
    }
}
