/*
 * Adapts the NidOAuth SDK to this app's auth plugin, sign-in and OAuth interfaces. The constructor
 * starts SDK initialization. Each public entry point first checks the shared isInitialized flag.
 * If it is false, the entry point reruns initialization and calls itself again on success, or
 * reports a not-connected result on failure. login opens the SDK's bridge activity through
 * requestLogin, then calls getUserInfo to build a Bundle with KEY_ACCESSTOKEN, KEY_ID and
 * KEY_EMAIL; signIn turns that Bundle into an NXPProviderAuthenticationInfo. login and
 * refreshAccessToken post their results through mainScope; the other methods answer on whatever
 * thread the caller or SDK callback runs on.
 */
package com.callalin.platform.ui.auth.provider.naver

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.navercorp.nid.NidOAuth
import com.navercorp.nid.oauth.NidOAuthInitializingCallback
import com.navercorp.nid.oauth.NidOAuthLoginState
import com.navercorp.nid.oauth.OAuthLoginCallback
import com.navercorp.nid.oauth.activity.NidOAuthBridgeActivity
import com.navercorp.nid.profile.NidProfileCallback
import com.navercorp.nid.profile.data.NidProfileResponse
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.util.NXStringUtil
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.constant.NXPIntegrationTestCode
import com.callalin.core_ktx.core.log.model.Authentication
import com.callalin.platform.auth.NXPOAuth
import com.callalin.platform.auth.NXPProviderAuthenticationListener
import com.callalin.platform.auth.NXPSignIn
import com.callalin.platform.auth.model.NXPAuthError
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kr.co.callalin.android.sns.NPAuthFriendsListener
import kr.co.callalin.android.sns.NPAuthListener
import kr.co.callalin.android.sns.NPAuthPlugin

/**
 * One instance serves as the NPAuthPlugin, NXPSignIn and NXPOAuth provider for this login type. It
 * is usable as soon as it is constructed, even though SDK setup finishes asynchronously.
 */
class NUINaver(applicationContext: Context) : NPAuthPlugin(applicationContext), NXPSignIn, NXPOAuth {
    @Volatile
    private var isInitialized = false

    // results are delivered to listeners and callbacks on the main thread
    private val mainScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Starts initialization with no-op listeners, so the constructor returns before the SDK is
     * ready. Calls made before then find isInitialized false and take the retry path.
     */
    init {
        initialize(applicationContext, {}, {})
    }

    /**
     * A null context stops here: the error is logged, the fail listener runs and the SDK is never
     * called. Otherwise the result of initializeNaverSDK selects which of the two listeners runs.
     */
    private fun initialize(
        applicationContext: Context?,
        initailizeFailListener: () -> Unit,
        initailizeSuccessListener: () -> Unit
    ) {

        if (applicationContext == null) {
            ToyLog.e(
                Authentication.AUTHENTICATION,
                "awaitInitialize: cannot retry NidOAuth.initialize because context is null."
            )
            initailizeFailListener.invoke()
            return
        }

        // Passes the application context rather than the caller's context, so an Activity passed
        // to login is not the one given to the SDK.
        initializeNaverSDK(applicationContext.applicationContext) { isSuccess ->
            if (isSuccess) {
                initailizeSuccessListener.invoke()
            } else {
                initailizeFailListener.invoke()
            }
        }
    }

    /**
     * Client id, secret and name come from the shared config singleton on every call. The log line
     * is prepared up front with the id and name but not the secret, and is emitted only on
     * success.
     */
    private fun initializeNaverSDK(applicationContext: Context, onResult: (Boolean) -> Unit) {
        val appConfig = NXPApplicationConfigManager.getInstance()
        val log =
            "NUINaver(), clientID:${appConfig.naverOAuthClientId}, clientName:${appConfig.naverOAuthClientName}"
        val naverOAuthClientId = appConfig.naverOAuthClientId
        val naverOAuthClientSecret = appConfig.naverOAuthClientSecret
        val naverOAuthClientName = appConfig.naverOAuthClientName

        val callback = object : NidOAuthInitializingCallback {
            override fun onSuccess() {
                // The flag is set before onResult runs. A retrying entry point re-enters itself
                // from that result, so it now passes its isInitialized check instead of starting
                // initialization again. For example, getAccessToken → initialize → onSuccess →
                // getAccessToken then reads the token.
                isInitialized = true
                ToyLog.it(
                    Authentication.AUTHENTICATION,
                    NXPIntegrationTestCode.ActivateNaverLogin,
                    log
                )
                onResult(true)
            }

            override fun onFailure(throwable: Exception) {
                ToyLog.e(Authentication.AUTHENTICATION, "NidOAuth initialize failed. ${throwable.message}")
                onResult(false)
            }
        }

        // the SDK keeps the application context and runs its setup in its own scope
        val sdkContext = applicationContext.applicationContext
        NidOAuth.initialize(
            sdkContext!!,
            naverOAuthClientId,
            naverOAuthClientSecret,
            naverOAuthClientName,
            callback
        )
    }

    /**
     * Rejects NEED_INIT and INITIALIZING by calling the callback with SDK-style error codes, and
     * does not open any screen. Any other state installs the callback and launches the bridge
     * activity, which drives the interactive login.
     */
    private fun requestLogin(
        applicationContext: Context,
        callback: OAuthLoginCallback,
    ) {

        val currentState = NidOAuth.getState()
        when (currentState) {
            NidOAuthLoginState.NEED_INIT -> {
                callback.onFailure(
                    "sdk_is_not_initialized",
                    "Need to call NidOAuth.initialize(context, clientId, clientSecret, clientName, callback) first."
                )
                return
            }

            NidOAuthLoginState.INITIALIZING -> {
                callback.onFailure("sdk_execution_error", "SDK is initializing. Please wait a moment.")
                return
            }

            else -> {
                when (NidOAuth.getState()) {
                    NidOAuthLoginState.NEED_INIT,
                    NidOAuthLoginState.INITIALIZING -> return

                    else -> {
                    }
                }

                // the bridge activity reports the login result to this callback
                NidOAuth.oauthLoginCallback = callback

                // Sends the caller's current orientation as an extra. The context must be able to
                // start an activity, which is why login passes its Activity.
                val intent = Intent(applicationContext, NidOAuthBridgeActivity::class.java).apply {
                    putExtra("orientation", applicationContext.resources.configuration.orientation)
                }

                applicationContext.startActivity(intent)
            }
        }
    }


    /**
     * A non-empty token is returned with the Bearer prefix, e.g. "abc" becomes "Bearer abc" under
     * KEY_ACCESSTOKEN. A null or empty token gives NAVERCHN_GET_TOKEN_FAILED with no Bundle.
     */
    override fun getAccessToken(applicationContext: Context?, listener: NPAuthListener?) {
        if (!isInitialized) {
            this.initialize(
                applicationContext,
                { listener?.onResult(NXToyErrorCode.NAVERCHN_NOT_CONNECTED.code, "", null) }
            ) {
                this.getAccessToken(applicationContext, listener)
            }
            return
        }
        val accessToken = NidOAuth.getAccessToken()
        if (accessToken.isNullOrEmpty()) {
            listener?.onResult(NXToyErrorCode.NAVERCHN_GET_TOKEN_FAILED.code, "", null)
        } else {
            listener?.onResult(
                NXToyErrorCode.SUCCESS.code,
                "",
                Bundle().apply { putString("KEY_ACCESSTOKEN", "Bearer $accessToken") }
            )
        }
    }

    override fun getFriends(
        applicationContext: Context?,
        nextPage: Boolean,
        listener: NPAuthFriendsListener?,
    ) {
        // Friend lists are not offered; every call answers with this fixed code, false and no
        // data.
        listener?.onResult(90200, "not supported", false, null)
    }

    override fun getProviderCode(): Int = NXToyLoginType.LoginTypeNaver.value

    override fun getServiceName(): String = SERVICE_NAME

    /**
     * Fetches the profile only when isConnected() holds, meaning initialized and state OK;
     * otherwise it answers NAVERCHN_TOKEN_EXPIRED without a network call. login depends on this
     * method to build its success Bundle.
     */
    override fun getUserInfo(applicationContext: Context?, listener: NPAuthListener?) {
        if (!isInitialized) {
            this.initialize(
                applicationContext,
                { listener?.onResult(NXToyErrorCode.NAVERCHN_NOT_CONNECTED.code, "", null) }
            ) {
                this.getUserInfo(applicationContext, listener)
            }
            return
        }
        if (!isConnected()) {
            listener?.onResult(NXToyErrorCode.NAVERCHN_TOKEN_EXPIRED.code, "", null)
            return
        }
        val callback = object : NidProfileCallback<NidProfileResponse> {
            override fun onSuccess(result: NidProfileResponse) {
                ToyLog.dd("NidOAuth getUserProfile onSuccess result:$result")
                val profile = result.profile
                // An empty profile id counts as a failure even though the request succeeded. The
                // SDK result code and message are then passed along as the error detail.
                if (profile.id.isNotEmpty()) {
                    listener?.onResult(
                        NXToyErrorCode.SUCCESS.code,
                        "",
                        Bundle().apply {
                            // The token is read again when the profile arrives. A null token
                            // becomes an empty string, so the value stored is just "Bearer ".
                            val accessToken = NidOAuth.getAccessToken()
                            putString("KEY_ACCESSTOKEN", "$BEARER_AUTHENTICATION_PREFIX${accessToken ?: ""}")
                            putString("KEY_ID", profile.id)
                            putString("KEY_EMAIL", profile.email)
                        }
                    )
                } else {
                    listener?.onResult(
                        NXToyErrorCode.NAVERCHN_TOKEN_EXPIRED.code,
                        "${result.resultCode} ${result.message}",
                        null
                    )
                }
            }

            override fun onFailure(errorCode: String, errorDescription: String) {
                listener?.onResult(NXToyErrorCode.NAVERCHN_TOKEN_EXPIRED.code, "$errorCode $errorDescription", null)
            }

        }
        NidOAuth.getUserProfile(callback)
    }

    /**
     * The asynchronous form of isConnected. Unlike isConnected, which simply returns false before
     * setup, it retries initialization first.
     */
    override fun isConnect(applicationContext: Context?, listener: NPAuthListener?) {
        if (!isInitialized) {
            this.initialize(
                applicationContext,
                { listener?.onResult(NXToyErrorCode.NAVERCHN_NOT_CONNECTED.code, "", null) }
            ) {
                this.isConnect(applicationContext, listener)
            }
            return
        }
        if (NidOAuth.getState() == NidOAuthLoginState.OK) {
            listener?.onResult(NXToyErrorCode.SUCCESS.code, "", null)
        } else {
            listener?.onResult(NXToyErrorCode.NAVERCHN_NOT_CONNECTED.code, "", null)
        }
    }

    /**
     * Never triggers initialization, so it can return false while SDK setup is still in progress.
     */
    override fun isConnected(): Boolean {
        return isInitialized && NidOAuth.getState() == NidOAuthLoginState.OK
    }


    /**
     * The SDK's string error codes are mapped to app error codes. A successful SDK login is only
     * reported as success once the profile fetch also succeeds.
     */
    override fun login(activity: Activity, listener: NPAuthListener?) {
        if (!isInitialized) {
            this.initialize(
                activity,
                { listener?.onResult(NXToyErrorCode.NAVERCHN_NOT_CONNECTED.code, "", null) }
            ) {
                this.login(activity, listener)
            }
            return
        }

        requestLogin(activity, object : OAuthLoginCallback {
            // Every login outcome goes through this helper, so the listener is invoked from a
            // coroutine on the main dispatcher rather than directly from the SDK callback.
            fun dispatchResult(resultCode: Int, errorDetail: String, bundle: Bundle?) {
                mainScope.launch {
                    listener?.onResult(resultCode, errorDetail, bundle)
                }
            }

            fun handleErrorResult(errorCode: String, errorDescription: String) {
                ToyLog.dd("NidOAuth requestLogin onFailure errorCode:$errorCode, errorDesc:$errorDescription")
                val nErrCode = "naver errcode: $errorCode, errdesc: $errorDescription"
                // "user_cancel" and "access_denied" both become USER_CANCELED,
                // "activity_is_single_task" becomes FORCE_DESTROYED, and any other code becomes
                // LOGIN_FAILED. The raw code and description are always kept in the detail text.
                when (errorCode) {
                    "user_cancel",
                    "access_denied" -> {
                        dispatchResult(NXToyErrorCode.NAVERCHN_LOGIN_USER_CANCELED.code, nErrCode, null)
                    }

                    "activity_is_single_task" -> {
                        dispatchResult(NXToyErrorCode.NAVERCHN_FORCE_DESTROYED.code, nErrCode, null)
                    }

                    else -> {
                        dispatchResult(NXToyErrorCode.NAVERCHN_LOGIN_FAILED.code, nErrCode, null)
                    }
                }
            }

            override fun onSuccess() {
                ToyLog.dd("NidOAuth requestLogin onSuccess")
                // A failed profile fetch is reported as LOGIN_FAILED with an empty detail. The
                // original result code appears only in the error log.
                getUserInfo(activity, NPAuthListener { resultCode, errorDetail, bundle ->
                    if (NXToyErrorCode.SUCCESS.code != resultCode) {
                        ToyLog.e(
                            Authentication.AUTHENTICATION,
                            "Naver getUserInfo failed when login. resultCode: $resultCode, errorDetail: $errorDetail"
                        )
                        dispatchResult(NXToyErrorCode.NAVERCHN_LOGIN_FAILED.code, "", null)
                    } else {
                        dispatchResult(NXToyErrorCode.SUCCESS.code, "", bundle)
                    }
                })
            }

            override fun onFailure(errorCode: String, errorDesc: String) {
                handleErrorResult(errorCode, errorDesc)
            }
        })
    }

    /**
     * Always reports SUCCESS to the listener, including when initialization fails and when the SDK
     * logout fails; those failures are only logged.
     */
    override fun logout(applicationContext: Context?, listener: NPAuthListener?) {
        if (!isInitialized) {
            initialize(applicationContext, {
                ToyLog.e(Authentication.AUTHENTICATION, "NidOAuth logout: skipped, initialization not ready.")
                listener?.onResult(NXToyErrorCode.SUCCESS.code, "", null)
            }) {
              this.logout(applicationContext, listener)
            }
            return
        }
        val callback = object : OAuthLoginCallback {
            override fun onSuccess() {
                listener?.onResult(NXToyErrorCode.SUCCESS.code, "", null)
            }

            override fun onFailure(errorCode: String, errorDesc: String) {
                ToyLog.e(Authentication.AUTHENTICATION, "NidOAuth logout onFailure errorCode:$errorCode, errorDesc:$errorDesc")
                listener?.onResult(NXToyErrorCode.SUCCESS.code, "", null)
            }
        }

        NidOAuth.logout(callback)
    }

    /**
     * No new token is requested here. In state OK the current stored token is returned with the
     * Bearer prefix, and every other state answers with a failure. All outcomes, including an
     * initialization failure, are posted through mainScope.
     */
    override fun refreshAccessToken(
        applicationContext: Context,
        callback: NXPOAuth.RefreshAccessTokenCallback,
    ) {
        if (!isInitialized) {
            initialize(applicationContext, {
                mainScope.launch {
                    callback.onFailure(
                        NXToyErrorCode.NAVERCHN_NOT_CONNECTED.code,
                        "sdk_is_not_initialized",
                        "NidOAuth initialization failed."
                    )
                }
            }) {
                refreshAccessToken(applicationContext, callback)
            }
            return
        }

        val currentState = NidOAuth.getState()
        when (currentState) {
            // These states can still occur after isInitialized is true, since the flag only
            // records that setup once succeeded. They are reported as not connected rather than as
            // a refresh failure.
            NidOAuthLoginState.NEED_INIT,
            NidOAuthLoginState.INITIALIZING -> {
                mainScope.launch { callback.onFailure(
                    NXToyErrorCode.NAVERCHN_NOT_CONNECTED.code,
                    "sdk_is_not_initialized",
                    "NidOAuth is not ready. " +
                            "state=$currentState"
                ) }
                return
            }

            // Both NEED_REFRESH_TOKEN and NEED_LOGIN fail right away with
            // NAVERCHN_REFRESH_TOKEN_FAILED; the caller must send the user back through login.
            NidOAuthLoginState.NEED_REFRESH_TOKEN -> {
                mainScope.launch {
                    callback.onFailure(
                        NXToyErrorCode.NAVERCHN_REFRESH_TOKEN_FAILED.code,
                        "sdk_execution_error",
                        "NidOAuth state is NEED_REFRESH_TOKEN."
                    )
                }
                return
            }

            NidOAuthLoginState.NEED_LOGIN -> {
                mainScope.launch {
                    callback.onFailure(
                        NXToyErrorCode.NAVERCHN_REFRESH_TOKEN_FAILED.code,
                        "sdk_execution_error",
                        "NidOAuth state is NEED_LOGIN."
                    )
                }
                return
            }

            NidOAuthLoginState.OK -> {
                val currentAccessToken = NidOAuth.getAccessToken()
                ToyLog.dd("NidOAuth refreshAccessToken currentAccessToken exists:${!currentAccessToken.isNullOrEmpty()}")
                // State OK alone is not trusted: an empty token still fails, so onSuccess never
                // receives a bare "Bearer ".
                if (currentAccessToken.isNullOrEmpty()) {
                    mainScope.launch {
                        callback.onFailure(
                            NXToyErrorCode.NAVERCHN_REFRESH_TOKEN_FAILED.code,
                            "sdk_execution_error",
                            "NidOAuth state is OK but access token is empty."
                        )
                    }
                    return
                }

                mainScope.launch {
                    callback.onSuccess("$BEARER_AUTHENTICATION_PREFIX$currentAccessToken")
                }
            }
        }
    }

    /**
     * Builds on login, so it goes through the same initialization retry, bridge activity and
     * profile fetch. A non-success code becomes an NXPAuthError that carries the same code and
     * detail.
     */
    override fun signIn(activity: Activity, listener: NXPProviderAuthenticationListener) {
        login(activity, NPAuthListener { resultCode, errorDetail, bundle ->
            if (NXToyErrorCode.SUCCESS.code != resultCode) {
                listener.onFailure(NXPAuthError(resultCode, errorDetail, ""))
            } else {
                val id = bundle?.getString("KEY_ID")
                // A missing key gives "", but a null Bundle gives null, and then the token passed
                // on is null rather than an empty char array.
                val accessToken = bundle?.getString("KEY_ACCESSTOKEN", "")
                val email = bundle?.getString("KEY_EMAIL")
                // The log shows the id and the email masked by NXStringUtil, with a literal "pw"
                // in place of any credential. The token is not logged.
                ToyLog.d(
                    Authentication.AUTHENTICATION,
                    "naver id:$id , pw:pw, email:${NXStringUtil.getMaskedEmail(email)}"
                )
                listener.onSuccess(
                    NXPProviderAuthenticationInfo(
                        NXToyLoginType.LoginTypeNaver.value,
                        id,
                        accessToken?.toCharArray(),
                        email
                    )
                )
            }
        })
    }

    /**
     * SERVICE_NAME is what getServiceName reports. BEARER_AUTHENTICATION_PREFIX, trailing space
     * included, is put before every token this class hands out, except in getAccessToken, which
     * writes the same text inline.
     */
    companion object {
        private const val SERVICE_NAME = "naver"
        private const val BEARER_AUTHENTICATION_PREFIX = "Bearer "
    }
}
