package com.callalin.datasdk.core

import com.callalin.datasdk.NXDUserInfo
import com.callalin.datasdk.util.NXDErrorUtil
import java.util.concurrent.ConcurrentHashMap

/**
 * The signed-in user's info and extra fields, put into every log header by NXPLog.createLogHeader.
 */
object NPAUserManager {
    @Volatile
    private var currentUserInfo: NXDUserInfo? = null

    val userInfo: NXDUserInfo?
        get() = currentUserInfo

    @Volatile
    var userExtraInfo: MutableMap<String, Any?>? = null
        private set

    @JvmStatic
    fun getInstance(): NPAUserManager = this

    fun setUserInfo(userInfo: NXDUserInfo) {
        // A copy is kept, so later changes to the caller's object do not reach the headers.
        currentUserInfo = NXDUserInfo(userInfo)
    }

    fun clearUserInfo() {
        currentUserInfo = null
        userExtraInfo = null
    }

    /**
     * Extra fields belong to a signed-in user; without user info they are refused.
     */
    fun setUserExtraInfo(key: String, value: String): Boolean {
        if (currentUserInfo == null) {
            return false
        }
        val extraInfo = userExtraInfo ?: synchronized(this) {
            userExtraInfo ?: ConcurrentHashMap<String, Any?>().also { userExtraInfo = it }
        }
        extraInfo[key] = value
        return true
    }

    fun setUserExtraInfo(key: String, value: String, callback: NXDCallbackManager.Callback?) {
        val result = if (setUserExtraInfo(key, value)) NXDErrorUtil.SUCCESS else NXDErrorUtil.NXLOG_USER_NOT_LOGIN
        NXDCallbackManager.callbackHandler(callback, result)
    }
}
