/*
 * Connects the Facebook Android SDK to the platform's sign-in, OAuth and SNS plugin interfaces,
 * covering login, token access, Graph profile and friends queries, invites, sharing, deferred app
 * links and app event logging. Each dialog flow registers a callback with NPActivityResultManager
 * under its own request code, and that callback feeds the result into the single shared
 * callbackManager, which then fires the FacebookCallback registered with LoginManager or the
 * dialog. Successful logins pass through UserInfoQueryDecorator, which calls getUserInfo to add
 * the email and business token to the result before the caller's listener sees it. State shared
 * across calls is the callbackManager, the event logger, the last shareDialog, the friends paging
 * cursor and the inherited applicationContext. Graph requests run asynchronously on the main
 * looper and block the calling thread on any other thread.
 */
package com.callalin.platform.ui.auth.provider.facebook







import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.HttpMethod
import com.facebook.LoggingBehavior
import com.facebook.applinks.AppLinkData
import com.facebook.internal.BundleJSONConverter
import com.facebook.internal.FacebookDialogBase
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.share.Sharer
import com.facebook.share.model.GameRequestContent
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.GameRequestDialog
import com.facebook.share.widget.ShareDialog
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Looper

import com.facebook.appevents.AppEventsLogger
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.toylog.ToyLog
import com.callalin.core.toylog.constant.NXToyIntegrationTestCode
import com.callalin.core.util.NXApplicationUtil
import com.callalin.core.util.NXByteUtil
import com.callalin.core.util.NXStringUtil
import com.callalin.platform.auth.NXPOAuth
import com.callalin.platform.auth.NXPProviderAuthenticationListener
import com.callalin.platform.auth.NXPSignIn
import com.callalin.platform.auth.model.NXPAuthError
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo
import com.callalin.platform.ui.R
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener
import com.callalin.platform.ui.util.NUILocaleManager

import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Currency
import java.util.Date
import java.util.HashSet
import java.util.UUID

import kr.co.callalin.android.sns.NPAuthFriendsListener
import kr.co.callalin.android.sns.NPAuthListener
import kr.co.callalin.android.sns.NPAuthPlugin
import kr.co.callalin.android.sns.NPAuthUser
import kr.co.callalin.mdev.android.activity.NPActivityResultManager



import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject


/**
 * Providers that support Facebook.
 */
open class NPFacebook(context: Context) : NPAuthPlugin(context), NXPSignIn, NXPOAuth {

    /**
     * One CallbackManager serves login, reauthorization, permission requests, invite and both
     * share flows; SDK callbacks registered on it fire only after the host's activity result has
     * been routed into it through the NPActivityResultManager callbacks below.
     */
    private val callbackManager: CallbackManager = CallbackManager.Factory.create()
    /**
     * Created from the constructor context and used by every logEvent and logPurchase overload,
     * each of which catches and logs any exception the logger throws.
     */
    private var logger: AppEventsLogger = AppEventsLogger.newLogger(context)

    /**
     * Holds the dialog from the latest share or shareImage call; each call builds a new dialog and
     * replaces this one before showing it.
     */
    private var shareDialog: ShareDialog? = null
    /**
     * Paging cursor for getFriends: parsed from the "after=" part of the previous response's next
     * link, sent back as the "after" parameter, and cleared when a first page is requested or
     * getFriendsAll starts; null means there is no further page.
     */
    private var friendsNextPageOffset: String? = null

    override fun getServiceName(): String {
        return SERVICE_NAME
    }

    override fun getProviderCode(): Int {
        return NXToyLoginType.LoginTypeFaceBook.value
    }

    /**
     * Logs an integration-test entry with the app id and client token read from FacebookSdk at
     * construction time; the SDK version in the text is a literal in this code, not read from the
     * SDK.
     */
    init {
        val debugInfo = "facebookSdkVersion:15.0.2, " +
                "facebookAppId:" + FacebookSdk.getApplicationId() + ", facebookClientToken:" + FacebookSdk.getClientToken()
        ToyLog.it(NXToyIntegrationTestCode.ActivateFacebook, debugInfo)
    }

    /**
     * Reports to the listener whether a current Facebook access token exists.
     */
    override fun isConnect(applicationContext: Context, listener: NPAuthListener) {
        // Stored in the inherited field so later callbacks, such as the decorator's getUserInfo
        // call, can use it.
        this.applicationContext = applicationContext
        // A null from AccessToken.getCurrentAccessToken() counts as not connected, as it does in isConnected.
        if (AccessToken.getCurrentAccessToken() == null) {
            listener.onResult(NXToyErrorCode.FACEBOOK_NOT_CONNECT.code, "not connected", null)
        } else {
            listener.onResult(0, "", null)
        }
    }

    /**
     * Whether Facebook is connected.
     */
    override fun isConnected(): Boolean {
        return AccessToken.getCurrentAccessToken() != null
    }

    /**
     * Try to login to Facebook.
     *
     * @param activity
     * @param listener
     */
    override fun login(activity: Activity, listener: NPAuthListener?) {
        // Only success results reach the decorator, which looks up user info and adds KEY_EMAIL
        // and KEY_FB_BIZ_TOKEN; the cancel and error callbacks below call the caller's listener
        // directly instead.
        val listenerWrapper = UserInfoQueryDecorator(this, listener)
        // With a current token the login dialog is skipped and the token's user id and token
        // string are reported, still enriched by the decorator.
        if (isConnected()) {
            val retBundle = Bundle().apply {
                AccessToken.getCurrentAccessToken()!!.let {
                    putString("KEY_ID", it.userId)
                    putString("KEY_ACCESSTOKEN", it.token)
                }
            }
            listenerWrapper.onResult(NXToyErrorCode.SUCCESS.code, "", retBundle)
            return
        }

        // handle activity result
        NPActivityResultManager.getInstance().registerActivityResultCallback(
            REQ_FACEBOOK_LOGIN,
            object : NPActivityResultManager.ActivityResultCallback {
                override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    // Results carrying another request code are ignored, so results of other flows
                    // are not fed into this callbackManager from here.
                    if (requestCode != REQ_FACEBOOK_LOGIN) {
                        return
                    }
                    ToyLog.d("OnActivityResult $resultCode")
                    // The SDK then calls the FacebookCallback registered on LoginManager further
                    // down in this method.
                    callbackManager.onActivityResult(requestCode, resultCode, data)
                }
            })

        // Set before the meta-data lookup and before the decorator calls getUserInfo, which passes
        // this field along.
        applicationContext = activity.applicationContext
        // 기본 읽기 권한으로 email을 추가한다.
        val readPerms = mutableListOf("email")

        // 인증할때 기본권한외에 추가 정보를 담기위해 해당 meta-data 사용.
        // ex) <meta-data android:name="FacebookAdditionalReadPermissions" android:resource="@array/facebook_permissions"/>
        // res/values/arrays.xml에 facebook_permissions이름으로 아래와 같은 권한 리스트가 정의되어 있어야함.
        // <array name="facebook_permissions">
        // <item>user_friends</item>
        // <item>user_birthday</item>
        // </array>
        val resourceId: Int =
            NXApplicationUtil.getAppMetaDataTypeInteger(applicationContext, FACEBOOK_META_DATA)
        // A resource id of 0 is taken as no extra permissions configured; only a non-zero id is
        // resolved to a string array.
        if (resourceId != 0) {
            try {
                val additionalPermission = activity.resources.getStringArray(resourceId)
                if (additionalPermission.isNotEmpty()) {
                    // Example: with the array holding user_friends and user_birthday, the
                    // requested permissions become email, user_friends, user_birthday in that
                    // order.
                    readPerms.addAll(listOf(*additionalPermission))
                }
            } catch (e: Resources.NotFoundException) {
                // A meta-data value that does not resolve to a string array ends the login before
                // any dialog opens; the decorator forwards this failure code unchanged.
                listenerWrapper.onResult(
                    NXToyErrorCode.FACEBOOK_INVALID_META_DATA.code,
                    "Please check Facebook meta-data setting in AndroidManifest.", null
                )
                ToyLog.e("failed facebook invalid meta-data. exceptionMessage:" + e.message)
                return
            }
        }

        // The callback is registered before logInWithReadPermissions starts the dialog, so the
        // result arriving through onActivityResult finds it.
        LoginManager.getInstance().run {
            registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    // The id and token come from AccessToken.getCurrentAccessToken(), not from the result object passed
                    // in.
                    AccessToken.getCurrentAccessToken()!!.let {
                        val loginId = it.userId
                        ToyLog.dd("Login success and callback at facebook. UserID :$loginId")
                        val retBundle = Bundle().apply {
                            putString("KEY_ID", loginId)
                            putString("KEY_ACCESSTOKEN", it.token)
                        }
                        // Goes through the decorator, so the caller receives this bundle only
                        // after the user-info lookup has added its fields.
                        listenerWrapper.onResult(NXToyErrorCode.SUCCESS.code, "", retBundle)
                    }
                }

                override fun onCancel() {
                    ToyLog.d("facebookCallback<LoginResult> onCancel")
                    // Cancel is reported as 90201 with "user cancel" straight to the original
                    // listener, which may be null, in which case nothing is reported.
                    listener?.run {
                        onResult(90201, "user cancel", null)
                    }
                }

                override fun onError(e: FacebookException) {
                    ToyLog.e("Facebook Exception" + if (e == null) "null" else " ${e.javaClass.name} $e")

                    // FacebookAuthorizationException maps to FACEBOOK_INVALID_APPID_OR_HASHKEY. Every other error,
                    // including a null one, maps to FACEBOOK_UNKNOWN_ERR.
                    if (e is FacebookAuthorizationException) {
                        listener?.run {
                            onResult(
                                NXToyErrorCode.FACEBOOK_INVALID_APPID_OR_HASHKEY.code,
                                e.toString(), null
                            )
                        }
                    } else {
                        listener?.onResult(NXToyErrorCode.FACEBOOK_UNKNOWN_ERR.code, "$e", null)
                    }
                }
            })
            // Opens the SDK login UI; its outcome comes back through the host activity's
            // onActivityResult and the REQ_FACEBOOK_LOGIN callback registered above.
            logInWithReadPermissions(activity, readPerms)
        }
    }

    /**
     * Adapts the listener-based login to the provider authentication interface, turning the result
     * bundle into NXPProviderAuthenticationInfo or an NXPAuthError.
     */
    override fun signIn(activity: Activity, listener: NXPProviderAuthenticationListener) {
        login(activity, object : NPAuthListener {
            override fun onResult(errorCode: Int, errorDetail: String?, response: Bundle?) {
                // Any non-success code becomes an NXPAuthError carrying the same code and detail
                // and an empty third argument.
                if (errorCode != NXToyErrorCode.SUCCESS.code) {
                    listener.onFailure(NXPAuthError(errorCode, errorDetail, ""))
                    return
                }
                // On success the bundle is non-null, because both the already-connected branch and
                // onSuccess build one and the decorator forwards it; KEY_EMAIL and
                // KEY_FB_BIZ_TOKEN are present only because the decorator copied them in.
                val id = response!!.getString("KEY_ID")
                // Defaults to an empty string so toCharArray below always gets a string even if
                // the token key were absent.
                val accessToken = response.getString("KEY_ACCESSTOKEN", "")
                val email = response.getString("KEY_EMAIL")
                val fbBizToken = response.getString("KEY_FB_BIZ_TOKEN")
                // The email is masked and the literal text "pw" is printed in place of the token.
                ToyLog.d(
                    "facebook id:$id , pw:pw , email:" + NXStringUtil.getMaskedEmail(email) +
                            " fbBizToken:" + fbBizToken
                )
                // The token is handed over as a CharArray built from the bundle string.
                val info = NXPProviderAuthenticationInfo(
                    getProviderCode(), id, accessToken.toCharArray(), email, fbBizToken
                )
                listener.onSuccess(info)
            }
        })
    }

    /**
     * Wraps a login listener so that a successful login is enriched with user info before
     * delivery, and a failure is forwarded as is. The plugin is held only weakly, and both the
     * plugin reference and the wrapped listener are cleared when the first result is dispatched.
     */
    open class UserInfoQueryDecorator(facebook: NPFacebook, listener: NPAuthListener?) :
        NPAuthListener {
        /**
         * Weak so the pending login callback does not keep the plugin alive; it is cleared and set
         * to null in dispatchResult.
         */
        private var authProvider: WeakReference<NPFacebook>? = WeakReference(facebook)
        /**
         * Cleared by the first dispatch so the wrapped listener is called at most once.
         */
        private var listener: NPAuthListener? = listener

        /**
         * Synchronized so the read and clearing of the listener and plugin reference happen as one
         * step when results arrive on different threads.
         */
        @Synchronized
        private fun dispatchResult(errorCode: Int, errorDetail: String?, response: Bundle?) {
            // let captures the current listener before the field is nulled, so the captured value
            // is the one invoked below.
            listener.let {
                listener = null
                authProvider!!.clear()
                authProvider = null
                it?.onResult(errorCode, errorDetail, response)
            }
        }

        override fun onResult(errorCode: Int, errorDetail: String?, response: Bundle?) {
            // Failed logins skip the user-info lookup and go straight to the wrapped listener.
            if (errorCode != NXToyErrorCode.SUCCESS.code) {
                dispatchResult(errorCode, errorDetail, response)
                return
            }
            // If the plugin has already been collected, get returns null and the caller receives
            // 90201 "user cancel" instead of the login result.
            authProvider!!.get()?.run {
                getUserInfo(applicationContext, object : NPAuthListener {
                    override fun onResult(userInfoCode: Int, userInfoDetail: String?, userInfo: Bundle?) {
                        // A failed lookup reports the lookup's code and detail but passes the
                        // original login bundle, without email or business token.
                        if (userInfoCode != NXToyErrorCode.SUCCESS.code) {
                            dispatchResult(userInfoCode, userInfoDetail, response)
                            return
                        }
                        // Only the email and business token are copied from the user info into the
                        // login bundle; the other profile fields are dropped.
                        response!!.putString(
                            "KEY_EMAIL",
                            userInfo!!.getString("KEY_EMAIL")
                        )
                        response.putString(
                            "KEY_FB_BIZ_TOKEN",
                            userInfo.getString("KEY_FB_BIZ_TOKEN")
                        )

                        // errorCode here is still the login's success code, so the enriched bundle
                        // is delivered as a success.
                        dispatchResult(errorCode, errorDetail, response)
                    }
                })
            } ?: dispatchResult(90201, "user cancel", null)
        }
    }

    /**
     * Logout Facebook.
     *
     * @param applicationContext
     * @param listener
     */
    override fun logout(applicationContext: Context, listener: NPAuthListener?) {
        // Records the context in the inherited field before resetting the SDK login state.
        this.applicationContext = applicationContext
        try {
            // Any exception from the SDK logout is caught and logged, and the listener below still
            // runs.
            LoginManager.getInstance().run {
                // Reset the SDK login state and disable express login.
                logOut()
            }
        } catch (e: Exception) {
            ToyLog.i("Exception has been occurred while facebook logout : ${e.message}")
            e.printStackTrace()
        }
        // The listener always receives 0 with an empty detail, including when logOut threw.
        listener?.let {
            it.onResult(0, "", null)
        }
    }

    /**
     * Get the accesstoken of the logged in facebook.
     *
     * @param context
     * @return
     */
    fun getAccessToken(context: Context): String? {
        // Returns null when there is no current token; otherwise logs the token's permissions and
        // returns the token string.
        return AccessToken.getCurrentAccessToken()?.let { token ->
            ToyLog.d("Get facebook accesss token. fbPerms ${token.permissions}")
            token.token
        }
    }

    /**
     * Wraps the token string in a bundle with KEY_SNS_NAME "facebook"; a missing token gives
     * FACEBOOK_GET_ACCESSTOKEN_FAILED and no bundle.
     */
    override fun getAccessToken(context: Context, listener: NPAuthListener) {
        val accessToken = getAccessToken(context)
        if (accessToken == null) {
            listener.onResult(NXToyErrorCode.FACEBOOK_GET_ACCESSTOKEN_FAILED.code, "get accesstoken failed", null)
            return
        }
        val retBundle = Bundle()
        retBundle.putString("KEY_SNS_NAME", "facebook")
        retBundle.putString("KEY_ACCESSTOKEN", accessToken)
        listener.onResult(0, "", retBundle)
    }

    /**
     * Request the re-authorization of Facebook's DataAccess.
     */
    fun reauthorizeDataAccess(activity: Activity?, listener: NPAuthListener?) {
        // A null token skips the not-expired branch below and goes on to reauthorization.
        val currentToken = AccessToken.getCurrentAccessToken()
        // The dialog is skipped while the current time is not after the data access expiration time, and the
        // current token is returned instead. A null token always goes on to reauthorization.
        if (currentToken != null && !Date().after(currentToken.dataAccessExpirationTime)) {
            ToyLog.d("Facebook's DataAccess is not expired.")
            listener?.run {
                val returnBundle = Bundle().apply {
                    putString(
                        "KEY_ACCESSTOKEN",
                        AccessToken.getCurrentAccessToken()!!.token
                    )
                }
                this.onResult(
                    NXToyErrorCode.SUCCESS.code,
                    "Facebook's DataAccess is not expired.", returnBundle
                )
            }
            return
        }

        ToyLog.d("Facebook's DataAccess is expired.")
        // Without an activity the dialog cannot open, so an expired or missing token fails here
        // with FACEBOOK_UNKNOWN_ERR.
        if (activity == null) {
            ToyLog.d("Activity is null. Fail to re-authorization.")
            listener?.onResult(
                NXToyErrorCode.FACEBOOK_UNKNOWN_ERR.code,
                "Activity is null. Fail to re-authorization.", null
            )
            return
        }

        // handle activity result
        NPActivityResultManager.getInstance().registerActivityResultCallback(
            REQ_FACEBOOK_LOGIN,
            object : NPActivityResultManager.ActivityResultCallback {
                override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    // Unlike the login flow, a result with another request code is reported to the
                    // listener as FACEBOOK_UNKNOWN_ERR instead of being ignored silently.
                    if (requestCode != REQ_FACEBOOK_LOGIN) {
                        ToyLog.d("REQ_FACEBOOK_LOGIN is small than requestCode.")
                        listener?.onResult(
                            NXToyErrorCode.FACEBOOK_UNKNOWN_ERR.code,
                            "Unknown error, requestCode != REQ_FACEBOOK_LOGIN.", null
                        )
                        return
                    }

                    // Passes the result to the SDK, which calls the LoginResult callback
                    // registered just below.
                    callbackManager?.run {
                        ToyLog.d("OnActivityResult $resultCode")
                        this.onActivityResult(requestCode, resultCode, data)
                    } ?: run {
                        ToyLog.d("CallbackManager is null")
                        listener?.onResult(
                            NXToyErrorCode.FACEBOOK_UNKNOWN_ERR.code,
                            "Unknown error, callbackManager == null.", null
                        )
                    }
                }
            })

        // Try re-authorization.
        LoginManager.getInstance().run {
            // Registered before reauthorizeDataAccess starts the dialog, so the routed activity
            // result finds it.
            registerCallback(
                callbackManager,
                object : FacebookCallback<LoginResult> {

                    override fun onCancel() {
                        ToyLog.d("Cancel to reauthorize Data Access.")
                        listener?.onResult(
                            90201,
                            "User cancel.", null
                        )
                    }

                    override fun onError(e: FacebookException) {
                        ToyLog.e(
                            "Facebook Exception" + if (e == null) {
                                "null"
                            } else {
                                " ${e.javaClass.name} $e"
                            }
                        )
                        // As in login, FacebookAuthorizationException maps to
                        // FACEBOOK_INVALID_APPID_OR_HASHKEY and every other error to
                        // FACEBOOK_UNKNOWN_ERR, both with the exception text.
                        if (e is FacebookAuthorizationException) {
                            listener?.onResult(
                                NXToyErrorCode.FACEBOOK_INVALID_APPID_OR_HASHKEY.code,
                                "$e", null
                            )
                        } else {
                            listener?.onResult(NXToyErrorCode.FACEBOOK_UNKNOWN_ERR.code, "$e", null)
                        }
                    }

                    // Reports the token that is current after reauthorization rather than anything
                    // taken from result.
                    override fun onSuccess(result: LoginResult) {
                        ToyLog.d("onSuccess to reauthorize Data Access.")
                        listener?.run {
                            val returnBundle = Bundle().apply {
                                putString(
                                    "KEY_ACCESSTOKEN",
                                    AccessToken.getCurrentAccessToken()!!.token
                                )
                            }
                            onResult(
                                NXToyErrorCode.SUCCESS.code,
                                "Success reauthorize DataAccess.", returnBundle
                            )
                        }
                    }
                })

            // Starts the SDK's data access reauthorization dialog from the given activity.
            reauthorizeDataAccess(activity)
        }
    }

    /**
     * Refreshes the current token asynchronously; success hands over the new token string, which
     * is null when the SDK passes a null token.
     */
    override fun refreshAccessToken(
        context: Context,
        callback: NXPOAuth.RefreshAccessTokenCallback
    ) {
        AccessToken.refreshCurrentAccessTokenAsync(object : AccessToken.AccessTokenRefreshCallback {
            override fun OnTokenRefreshed(accessToken: AccessToken?) {
                callback.onSuccess(accessToken?.token)
            }

            override fun OnTokenRefreshFailed(exception: FacebookException?) {
                // The exception message is used as both the detail and the third argument, and is
                // null when the SDK passes no exception.
                val message = exception?.message
                callback.onFailure(
                    NXToyErrorCode.FACEBOOK_GET_ACCESSTOKEN_FAILED.code,
                    message,
                    message
                )
            }
        })
    }

    /**
     * Get facebook's basic information.
     *
     * @param applicationContext
     * @param listener
     */
    override fun getUserInfo(applicationContext: Context, listener: NPAuthListener?) {
        // Stored in the inherited field; the error branch below also uses this context for logout
        // and for the localized message.
        this.applicationContext = applicationContext
        // Without a current token no Graph call is made and the listener gets
        // FACEBOOK_GET_ACCESSTOKEN_FAILED.
        if (!isConnected()) {
            ToyLog.d("Facebook is not connected. Fail to getUserInfo.")
            listener?.onResult(
                NXToyErrorCode.FACEBOOK_GET_ACCESSTOKEN_FAILED.code,
                "Get AccessToken failed. Facebook is not connected.", null
            )
            return
        }

        // One "me" request asks for a 100 by 100 picture, the profile fields and
        // token_for_business together.
        val parameters = Bundle().apply {
            putString(
                "fields",
                "picture.height(100).width(100),id,first_name,middle_name,last_name,birthday,email,name,gender,age_range,token_for_business"
            )
        }

        val request = GraphRequest(AccessToken.getCurrentAccessToken(), "me", parameters, HttpMethod.GET)
        request.callback = (object : GraphRequest.Callback {
            override fun onCompleted(response: GraphResponse) {
                // The success branch needs both a JSON body and no error; any other combination
                // goes to the error branch.
                val me = response.getJSONObject()
                val error = response.error
                if (me != null && error == null) {
                    ToyLog.d("Request graph api and callback facebook. graphObject : " + me.toString())
                    val returnBundle = Bundle()
                    // A missing picture, data or url key leaves KEY_PICTURE_URL as an empty
                    // string.
                    try {
                        returnBundle.putString(
                            "KEY_PICTURE_URL",
                            me.getJSONObject("picture")
                                .getJSONObject("data")
                                .getString("url")
                        )
                    } catch (e: Exception) {
                        returnBundle.putString("KEY_PICTURE_URL", "")
                    }
                    try {
                        // Gender mapping: "male" gives 0, "female" gives 1, any other string gives
                        // 2, and a missing gender field makes getString throw, giving 3.
                        val userGender = me.getString("gender")
                        when (userGender) {
                            "male" -> returnBundle.putInt("KEY_GENDER", 0)

                            "female" -> returnBundle.putInt("KEY_GENDER", 1)

                            else -> returnBundle.putInt("KEY_GENDER", 2)
                        }
                    } catch (e: JSONException) {
                        returnBundle.putInt("KEY_GENDER", 3)
                    }
                    try {
                        // A missing age_range object throws and stores 0; an age_range without min
                        // stores nothing. Example: {"min":21} gives KEY_AGERANGE_MIN 21 and, in
                        // the next block, no KEY_AGERANGE_MAX.
                        if (me.getJSONObject("age_range").has("min")) {
                            returnBundle.putInt(
                                "KEY_AGERANGE_MIN",
                                me.getJSONObject("age_range").getInt("min")
                            )
                        }
                    } catch (e: JSONException) {
                        returnBundle.putInt("KEY_AGERANGE_MIN", 0)
                    }

                    try {
                        if (me.getJSONObject("age_range").has("max")) {
                            returnBundle.putInt(
                                "KEY_AGERANGE_MAX",
                                me.getJSONObject("age_range").getInt("max")
                            )
                        }
                    } catch (e: JSONException) {
                        returnBundle.putInt("KEY_AGERANGE_MAX", 0)
                    }

                    // optString returns an empty string for missing fields, so each of these keys
                    // always holds a string.
                    returnBundle.putString("KEY_EMAIL", me.optString("email"))
                    returnBundle.putString("KEY_ID", me.optString("id"))
                    returnBundle.putString("KEY_PERSON_NAME", me.optString("name"))
                    returnBundle.putString("KEY_BIRTHDAY", me.optString("birthday"))
                    returnBundle.putString("KEY_FIRSTNAME", me.optString("first_name"))
                    returnBundle.putString("KEY_MIDDLENAME", me.optString("middle_name"))
                    returnBundle.putString("KEY_LASTNAME", me.optString("last_name"))
                    // The token is read again from the current AccessToken, not from the Graph
                    // response.
                    returnBundle.putString(
                        "KEY_ACCESSTOKEN",
                        getAccessToken(applicationContext)
                    )
                    returnBundle.putString(
                        "KEY_FB_BIZ_TOKEN",
                        me.optString("token_for_business")
                    )
                    listener?.onResult(NXToyErrorCode.SUCCESS.code, "", returnBundle)
                } else {
                    // With a null listener the whole error branch is skipped, including the logout
                    // calls.
                    listener?.run {
                        val error = error!!
                        val exception = error.exception
                        // Code 190 with subcode 434 maps to FACEBOOK_WITHDRAWAL_USER, any other
                        // 190 to FACEBOOK_GRAPHAPI_FAIL and 200 to
                        // FACEBOOK_NOT_ASSOCIATED_BUSINESS; these three also log out, so
                        // isConnected returns false afterwards.
                        if (error.errorCode == 190 && error.subErrorCode == 434) {
                            // Called with a null listener so only the SDK login state is reset and
                            // no second result is reported.
                            logout(applicationContext, null)
                            onResult(
                                NXToyErrorCode.FACEBOOK_WITHDRAWAL_USER.code,
                                if (exception == null) "190:434 error" else exception.toString(), null
                            )
                            return
                        } else if (error.errorCode == 190) {
                            logout(applicationContext, null)
                            onResult(
                                NXToyErrorCode.FACEBOOK_GRAPHAPI_FAIL.code,
                                if (exception == null) "190 error" else exception.toString(), null
                            )
                            return
                        } else if (error.errorCode == 200) {
                            ToyLog.e(
                                "Facebook graph request failed, errorCode : 200(FACEBOOK_NOT_ASSOCIATED_BUSINESS), errorDetail : " +
                                        if (exception == null) "200 error" else exception.toString()
                            )
                            logout(applicationContext, null)
                            // The detail is a localized string resource resolved through
                            // NUILocaleManager, not the exception text.
                            onResult(
                                NXToyErrorCode.FACEBOOK_NOT_ASSOCIATED_BUSINESS.code,
                                NUILocaleManager.localizedContext(applicationContext)
                                    .getString(R.string.npres_fbnot_associated_business),
                                null
                            )
                            return
                        } else {
                            // Other codes are only reported, without logout. Example: code 100
                            // with no exception gives FACEBOOK_UNKNOWN_ERR and the detail "100
                            // error".
                            onResult(
                                NXToyErrorCode.FACEBOOK_UNKNOWN_ERR.code,
                                if (exception == null) "${error.errorCode} error" else exception.toString(),
                                null
                            )
                        }
                    }
                }
            }
        })
        with(request) {
            // On the main looper the request runs asynchronously; on any other thread
            // executeAndWait blocks the caller until the request has finished.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                executeAsync()
            } else {
                executeAndWait()
            }
        }
    }

    /**
     * Get the Friends list of Facebook.
     *
     * @param applicationContext
     * @param nextPage
     * @param listener
     */
    override fun getFriends(
        applicationContext: Context,
        nextPage: Boolean,
        listener: NPAuthFriendsListener
    ) {
        // Stored in the inherited field; the friends callbacks below use the parameter for logout.
        this.applicationContext = applicationContext
        if (!isConnected()) {
            listener.onResult(
                NXToyErrorCode.FACEBOOK_GET_ACCESSTOKEN_FAILED.code,
                "Get AccessToken failed. Facebook is not connected.",
                false, null
            )
        } else {

            ToyLog.d("Get Friends. nextPage : $nextPage")
            // A first-page request drops any stored cursor so the query starts from the beginning
            // of the list.
            if (!nextPage) {
                friendsNextPageOffset = null
            }

            // Friends are requested only after me/permissions reports user_friends as granted.
            checkPermissionGranted("user_friends", object : NPAuthListener {
                override fun onResult(errorCode: Int, errorDetail: String?, response: Bundle?) {

                    // checkPermissionGranted passes Graph error codes unchanged, so 190 here is a
                    // Graph error: it logs out and maps to FACEBOOK_GRAPHAPI_FAIL; any other
                    // positive code is forwarded as is; 0 means granted.
                    if (errorCode == 190) {
                        logout(applicationContext, null)
                        ToyLog.d("getFriends. Not granted permission. ")
                        listener.onResult(
                            NXToyErrorCode.FACEBOOK_GRAPHAPI_FAIL.code,
                            errorDetail, false, null
                        )
                    } else if (errorCode > 0) {
                        ToyLog.d("getFriends. Not granted permission. ")
                        listener.onResult(errorCode, errorDetail, false, null)
                    } else {
                        ToyLog.d("getFriends. Granted permission. ")
                        val parameters = Bundle()

                        val callBack = (object : GraphRequest.GraphJSONArrayCallback {
                            override fun onCompleted(array: JSONArray?, response: GraphResponse?) {
                                // A response with an error reports hasNext false and no list,
                                // leaving the stored cursor unchanged.
                                val error = response!!.error
                                if (error != null) {
                                    listener.run {
                                        val exception = error.exception
                                        when (error.errorCode) {
                                            190 -> {
                                                // Qualified with this@NPFacebook so the plugin's
                                                // logout is called from inside the listener's run
                                                // scope.
                                                this@NPFacebook.logout(applicationContext, null)
                                                listener.onResult(
                                                    NXToyErrorCode.FACEBOOK_GRAPHAPI_FAIL.code,
                                                    if (exception != null) exception.toString() else "190 error",
                                                    false, null
                                                )
                                            }
                                            else -> {
                                                // Example: error code 4 with no exception gives
                                                // FACEBOOK_UNKNOWN_ERR and "4 error".
                                                listener.onResult(
                                                    NXToyErrorCode.FACEBOOK_UNKNOWN_ERR.code,
                                                    if (exception != null) exception.toString() else "${error.errorCode} error",
                                                    false, null
                                                )
                                            }
                                        }
                                    }
                                } else {
                                    ToyLog.d("Facebook Get friend list. graphResponse : " + response.getJSONObject().toString() + ", List Size :" + if (array != null) array.length().toString() else "none")

                                    // 3. friends paging
                                    friendsNextPageOffset =
                                        try {
                                            // Example: a next link ending in "limit=25&after=ABC"
                                            // yields the cursor "ABC", since indexOf finds
                                            // "after=" and the six characters of that text are
                                            // skipped; no paging or next key throws JSONException
                                            // and leaves the cursor null, which ends paging.
                                            val nextPagingString =
                                                response.getJSONObject()!!.getJSONObject("paging")
                                                    .getString("next")
                                            nextPagingString.substring(nextPagingString.indexOf("after=") + 6)
                                        } catch (e: JSONException) {
                                            null
                                        } catch (e: Throwable) {
                                            e.printStackTrace()
                                            null
                                        }

                                    // 4. Facebook User Friends List
                                    val friendsList = ArrayList<NPAuthUser>()
                                    // Entries that are not JSON objects are skipped by continue,
                                    // so the list can be shorter than the array.
                                    for (i in 0 until array!!.length()) {
                                        val friendInfo =
                                            try {
                                                array.getJSONObject(i)
                                            } catch (e: JSONException) {
                                                continue
                                            }

                                        ToyLog.d("NPAuthUser friend:" + friendInfo.toString())
                                        // Each friend uses the same gender and age mappings as
                                        // getUserInfo, but only when the gender or age_range key
                                        // exists; absent keys leave the NPAuthUser values
                                        // untouched.
                                        val user = NPAuthUser().apply {
                                            // id
                                            memID = friendInfo.optString("id")
                                            // birthday
                                            birthDay = friendInfo.optString("birthday")
                                            // name
                                            name = friendInfo.optString("name")
                                            // pictureURL
                                            try {
                                                // A missing picture, data or url key gives an empty
                                                // picture URL.
                                                pictureURL =
                                                    friendInfo.getJSONObject("picture")
                                                        .getJSONObject("data").getString("url")
                                            } catch (e: Exception) {
                                                pictureURL = ""
                                            }

                                            if (friendInfo.has("gender")) {
                                                gender = try {
                                                    val userGender = friendInfo.getString("gender")
                                                    when (userGender) {
                                                        "male" -> 0
                                                        "female" -> 1
                                                        else -> 2
                                                    }
                                                } catch (e: JSONException) {
                                                    3
                                                }

                                            }

                                            if (friendInfo.has("age_range")) {
                                                try {
                                                    if (friendInfo.getJSONObject("age_range")
                                                            .has("min")
                                                    ) {
                                                        agerangeMin = friendInfo.getJSONObject("age_range")
                                                            .getInt(
                                                                "min"
                                                            )
                                                    }
                                                } catch (e: JSONException) {
                                                    agerangeMin = 0
                                                }

                                                try {
                                                    if (friendInfo.getJSONObject("age_range")
                                                            .has("max")
                                                    ) {
                                                        agerangeMax = friendInfo.getJSONObject("age_range")
                                                            .getInt(
                                                                "max"
                                                            )
                                                    }
                                                } catch (e: JSONException) {
                                                    agerangeMax = 0
                                                }

                                            }

                                            memID = friendInfo.optString("id")
                                            name = friendInfo.optString("name")
                                            // optString gives empty strings for missing first or
                                            // last names.
                                            firstName = friendInfo.optString("first_name")
                                            lastName = friendInfo.optString("last_name")

                                        }
                                        friendsList.add(user)
                                    }
                                    ToyLog.d("Facebook friends list. friends : $friendsList")
                                    // hasNext is true exactly when a cursor was parsed from this
                                    // response.
                                    listener.onResult(
                                        0,
                                        "",
                                        friendsNextPageOffset != null,
                                        friendsList
                                    )
                                }
                            }
                        })

                        // The SDK builds a friends request for the current token; its parameters
                        // are replaced below before execution.
                        val request = GraphRequest.newMyFriendsRequest(
                            AccessToken.getCurrentAccessToken(), callBack
                        )
                        // The page size comes from the inherited getFriendLimitCount and is sent
                        // as the limit parameter.
                        val param = getFriendLimitCount().toString()
                        parameters.putString(
                            "fields",
                            "picture.height(100).width(100),id,first_name,last_name,birthday,email,link,name,gender,age_range"
                        )
                        parameters.putString("limit", param)

                        // The cursor is sent only for follow-up pages, after a previous response
                        // set it.
                        if (friendsNextPageOffset != null) {
                            parameters.putString(
                                "after",
                                friendsNextPageOffset
                            )
                        }

                        // Same threading rule as getUserInfo: asynchronous on the main looper,
                        // blocking elsewhere.
                        with(request) {
                            this.parameters = parameters
                            if (Looper.myLooper() == Looper.getMainLooper()) {
                                executeAsync()
                            } else {
                                executeAndWait()
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Clears the cursor first so no cursor left from earlier getFriends paging is sent by the next
     * friends request.
     */
    override fun getFriendsAll(applicationContext: Context, authFriendsListener: NPAuthFriendsListener) {
        friendsNextPageOffset = null
        super.getFriendsAll(applicationContext, authFriendsListener)
    }

    /**
     * Invites the given receivers.
     */
    fun invite(activity: Activity, receivers: List<String>, title: String?, message: String?, listener: NPAuthListener?) {
        // Invites need a current token, both for the check and for the object id set below.
        if (!isConnected()) {
            listener?.onResult(NXToyErrorCode.FACEBOOK_NOT_CONNECT.code, "not connected", null)
            return
        }

        // handle activity result
        NPActivityResultManager.getInstance().registerActivityResultCallback(
            REQ_FACEBOOK_INVITE,
            object : NPActivityResultManager.ActivityResultCallback {
                override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    if (requestCode != REQ_FACEBOOK_INVITE) {
                        return
                    }
                    ToyLog.d("OnActivityResult $resultCode")
                    callbackManager.onActivityResult(requestCode, resultCode, data)
                }
            })

        // The game request dialog reports through the shared callbackManager, which the
        // REQ_FACEBOOK_INVITE callback above feeds.
        val messageDialog: FacebookDialogBase<GameRequestContent, GameRequestDialog.Result> = GameRequestDialog(activity)

        messageDialog.registerCallback(
            callbackManager,
            object : FacebookCallback<GameRequestDialog.Result> {
                override fun onCancel() {
                    listener?.onResult(90201, "user cancel", null)
                }

                override fun onError(e: FacebookException) {
                    // Dialog errors are reported as 90203 with the exception text.
                    listener?.onResult(90203, "$e", null)
                }

                override fun onSuccess(result: GameRequestDialog.Result) {
                    result?.run {
                        val retBundle = Bundle().apply {
                            // The recipient ids returned by the dialog are copied into an
                            // ArrayList under "recipients".
                            putStringArrayList("recipients", ArrayList(this@run.requestRecipients))
                        }
                        listener?.onResult(0, "", retBundle)
                    }
                }
            }, REQ_FACEBOOK_INVITE
        )

        val builder = GameRequestContent.Builder()
        // Joining with commas and splitting again turns an entry that contains commas into several
        // recipients. Example: ["a", "b,c"] becomes ["a", "b", "c"].
        builder.setRecipients(
            receivers.joinToString(separator = ",").split(',').toList()
        )
        builder.setTitle(title)
        builder.setMessage(message)
        // The current user's id is used as the object id; the isConnected check above makes the
        // token non-null at this point.
        builder.setObjectId(AccessToken.getCurrentAccessToken()!!.userId)
        builder.setActionType(GameRequestContent.ActionType.SEND)

        messageDialog.show(builder.build())
    }

    /**
     * Share content to facebook.
     *
     * @param activity
     * @param content
     * @param title
     * @param message
     */
    fun share(activity: Activity, content: Bundle?, title: String?, message: String?, contentUrl: String?) {
        // Short form with no image URL and no listener, so the share outcome is only logged.
        share(activity, content, title, message, contentUrl, null, null)
    }

    fun share(activity: Activity, content: Bundle?, title: String?, message: String?, contentUrl: String?, contentImageURL: String?,
              listener: NPAuthListener?) {

        // handle activity result
        NPActivityResultManager.getInstance().registerActivityResultCallback(
            REQ_FACEBOOK_SHARE,
            object : NPActivityResultManager.ActivityResultCallback {
                override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    if (requestCode != REQ_FACEBOOK_SHARE) {
                        return
                    }
                    ToyLog.d("OnActivityResult $resultCode")
                    callbackManager.onActivityResult(requestCode, resultCode, data)
                }
            })

        // A new dialog is created and registered on every call, replacing the previous
        // shareDialog.
        shareDialog = ShareDialog(activity).apply {
            this.registerCallback(
                callbackManager,
                object : FacebookCallback<Sharer.Result> {

                    override fun onCancel() {
                        ToyLog.d("share onCancel():")
                        listener?.run {
                            onResult(90201, "user cancel", null)
                        }
                    }

                    override fun onError(error: FacebookException) {
                        ToyLog.d("share onError():" + error?.message)
                        listener?.run {
                            // The caller gets a fixed error text; the exception message is only
                            // logged.
                            onResult(NXToyErrorCode.FACEBOOK_SHARE_ERROR.code, "Unknown facebook error has occurred.", null)
                        }
                    }

                    override fun onSuccess(result: Sharer.Result) {
                        ToyLog.d("share onSuccess:" + result.toString())
                        listener?.run {
                            val retBundle = Bundle().apply {
                                putString("KEY_POST_ID", result?.postId)
                            }
                            onResult(NXToyErrorCode.SUCCESS.code, "", retBundle)
                        }
                    }
                }, REQ_FACEBOOK_SHARE
            )
        }

        // Example: title "Hi" and message "Go" give "Hi\nGo"; a title alone gives "Hi\n"; neither
        // gives an empty quote.
        val contentTitle: String = StringBuilder().run {
            if (NXStringUtil.isNotNull(title)) {
                append(title).append("\n")
            }

            if (NXStringUtil.isNotNull(message)) {
                append(message)
            }

            // deprecated parameter로, 로그 처리만 하고 무시한다.
            if (NXStringUtil.isNotNull(contentImageURL)) {
                ToyLog.d("[Facebook] 'imageUrl'(deprecated parameter) is used")
            }

            this.toString()
        }

        val builder = ShareLinkContent.Builder().apply {
            // The composed text is sent as the quote, and a contentUrl that fails
            // NXStringUtil.isNotNull becomes a null content URL.
            setQuote(contentTitle)
            setContentUrl(if (NXStringUtil.isNotNull(contentUrl)) Uri.parse(contentUrl) else null)
        }
        shareDialog?.show(builder.build())
    }

    /**
     * Shares the given image to Facebook.
     */
    fun shareImage(activity: Activity, image: Bitmap?, listener: NUILegacyListener?) {

        // handle activity result
        NPActivityResultManager.getInstance().registerActivityResultCallback(
            REQ_FACEBOOK_SHARE_IMAGE,
            object : NPActivityResultManager.ActivityResultCallback {
                // Unlike the other flows there is no request-code check, so every result delivered
                // to this callback is passed to the callbackManager.
                override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    ToyLog.d("OnActivityResult $resultCode")
                    callbackManager.onActivityResult(requestCode, resultCode, data)
                }
            })

        shareDialog = ShareDialog(activity).apply {
            this.registerCallback(
                callbackManager,
                object : FacebookCallback<Sharer.Result> {

                    override fun onCancel() {
                        ToyLog.d("share onCancel():")
                        listener?.run {
                            onResult(NXToyResult(90201, "user cancel"))
                        }
                    }

                    override fun onError(error: FacebookException) {
                        ToyLog.d("share onError():" + error?.message)
                        listener?.run {
                            // Image share errors carry the exception text, unlike the link share
                            // flow.
                            onResult(NXToyResult(NXToyErrorCode.FACEBOOK_SHARE_IMAGE_ERROR.code, error.toString()))
                        }
                    }

                    override fun onSuccess(result: Sharer.Result) {
                        ToyLog.d("share onSuccess:" + result.toString())
                        listener?.run {
                            onResult(NXToyResult(0, ""))
                        }
                    }
                }, REQ_FACEBOOK_SHARE_IMAGE
            )
        }

        // Build a photo from the bitmap and copy it into the photo content.
        val photoBuilder = SharePhoto.Builder()
        // The bitmap is passed to the builder as given, including null.
        photoBuilder.setBitmap(image)
        // addPhoto copies the photo into the content builder.
        val contentBuilder = SharePhotoContent.Builder()
        contentBuilder.addPhoto(photoBuilder.build())
        val contentBitmapWithCaption = contentBuilder.build()
        shareDialog?.show(contentBitmapWithCaption)
    }

    /**
     * Fetches the deferred app link data and reports its target URL.
     */
    fun fetchDeferredAppLinkData(applicationContext: Context, listener: NPAuthListener) {
        // Reports the deferred link's target URI as KEY_URL, or
        // FACEBOOK_FETCH_DEFERRED_APPLINKDATA_ERROR when there is no link data or no target URI.
        val callback = object : AppLinkData.CompletionHandler {
            override fun onDeferredAppLinkDataFetched(appLinkData: AppLinkData?) {
                appLinkData?.run {
                    // On a non-null target URI the listener is called and the return leaves
                    // onDeferredAppLinkDataFetched, so the check below runs only when the target
                    // URI is null.
                    val targetUri: String? = this.targetUri?.run {
                        toString()?.run {
                            ToyLog.d("deferred applink data target uri:$this")
                            val retBundle = Bundle()
                            retBundle.putString("KEY_URL", this)
                            listener.onResult(0, "", retBundle)
                            return
                        }
                    }

                    if (targetUri == null) {
                        listener.onResult(
                            NXToyErrorCode.FACEBOOK_FETCH_DEFERRED_APPLINKDATA_ERROR.code,
                            "target uri is null", null
                        )
                    }
                } ?: run {
                    // No app link data at all is reported with the same code and text as a missing
                    // target URI.
                    listener.onResult(
                        NXToyErrorCode.FACEBOOK_FETCH_DEFERRED_APPLINKDATA_ERROR.code,
                        "target uri is null", null
                    )
                }
            }
        }

        // The SDK fetches the data and calls the handler with the result, which may be null.
        AppLinkData.fetchDeferredAppLinkData(applicationContext, callback)
    }

    fun getFBSession(): ByteArray? {
        // Reads a hex string stored under "fbsession" in the inherited pref; an empty value
        // returns null, otherwise NXByteUtil converts the hex to bytes.
        val fbSession: String = pref.getString("fbsession", "")
        return if (fbSession.isEmpty()) {
            null
        } else {
            NXByteUtil.HexStringToBytes(fbSession)
        }
    }

    /**
     * facebook에서 발생시키는 로그를 disable 혹은 enable 시킨다.
     *
     * @param isDebugEnabled
     */
    fun setIsDebugEnabled(isDebugEnabled: Boolean) {
        // The APP_EVENTS logging behavior is added on every call, including when debugging is
        // being disabled.
        FacebookSdk.setIsDebugEnabled(isDebugEnabled)
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
    }

    fun activateApp(application: Application) {
        AppEventsLogger.activateApp(application)
    }

    fun logEvent(eventName: String?, valueToSum: Double, json: String?) {
        try {
            // The JSON string goes through jsonToBundle, so invalid JSON sends the event with null
            // parameters instead of failing.
            logger.logEvent(eventName, valueToSum, jsonToBundle(json))
        } catch (e: Exception) {
            ToyLog.d("facebook logEvent(String, double, String) exception :$e")
        }
    }

    fun logEvent(eventName: String?, valueToSum: Double) {
        try {
            // Any exception from the logger is caught and logged, so event logging never throws to
            // the caller.
            logger.logEvent(eventName, valueToSum)
        } catch (e: Exception) {
            ToyLog.d("facebook logEvent(String, double) exception :$e")
        }
    }

    fun logEvent(eventName: String?, json: String?) {
        try {
            // As in the three-argument overload, unparseable JSON yields null parameters.
            logger.logEvent(eventName, jsonToBundle(json))
        } catch (e: Exception) {
            ToyLog.d("facebook logEvent(String, String) exception :$e")
        }
    }

    fun logEvent(eventName: String?) {
        try {
            // Logs the event name alone, with no value or parameters.
            logger.logEvent(eventName)
        } catch (e: Exception) {
            ToyLog.d("facebook logEvent(String) exception :$e")
        }
    }

    fun logPurchase(purchaseAmount: Double?, currencyStr: String?, json: String?) {

        // Any failure here, such as a null amount or a currency code that Currency.getInstance
        // rejects, is caught and printed, and no purchase is logged.
        try {
            // Without JSON a plain purchase is logged; with JSON its converted bundle is attached,
            // and unparseable JSON attaches null.
            if (json == null) {
                // BigDecimal.valueOf uses the double's decimal string form. Example: 0.99 becomes
                // 0.99 exactly rather than its binary approximation.
                val amount = BigDecimal.valueOf(purchaseAmount!!)
                val currency = Currency.getInstance(currencyStr)
                logger.logPurchase(amount, currency)
            } else {
                val amount = BigDecimal.valueOf(purchaseAmount!!)
                val currency = Currency.getInstance(currencyStr)
                val parameters = jsonToBundle(json)
                logger.logPurchase(amount, currency, parameters)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Converts a JSON object string into a Bundle for event parameters, returning null when
     * parsing or conversion throws JSONException.
     */
    fun jsonToBundle(aJson: String?): Bundle? {
        val jsonObject = try {
            JSONObject(aJson)
        } catch (e: JSONException) {
            ToyLog.d("jsonToBundle exception :$e")
            return null
        }
        return try {
            // BundleJSONConverter maps the object's keys to Bundle entries; a conversion failure
            // is logged and returns null.
            BundleJSONConverter.convertToBundle(jsonObject)
        } catch (e: JSONException) {
            ToyLog.d("convertToBundle exception :$e")
            null
        }
    }

    companion object {
        /**
         * The name returned by getServiceName.
         */
        const val SERVICE_NAME = "facebook"

        /**
         * Request codes under which the flows register their activity-result callbacks with
         * NPActivityResultManager; login, reauthorization and addPermission share the login code.
         */
        private const val REQ_FACEBOOK_LOGIN = 64206
        private const val REQ_FACEBOOK_INVITE = 65206
        private const val REQ_FACEBOOK_SHARE = 65208
        private const val REQ_FACEBOOK_SHARE_IMAGE = 65209

        // additional facebook read permission
        private const val FACEBOOK_META_DATA = "FacebookAdditionalReadPermissions"

        private const val USER_ACTION_REAUTHORIZE = "reauthorize"

        /**
         * True when any entry of the token's b set starts with "publish". False when AccessToken.getCurrentAccessToken()
         * is null.
         */
        private fun hasWritePerms(): Boolean {
            AccessToken.getCurrentAccessToken()?.run {
                val perms = this.permissions
                ToyLog.d(perms.toString())
                perms.forEach { perm ->
                    if (perm?.startsWith("publish") == true) {
                        return true
                    }
                }
            }
            return false
        }
    }

    /**
     * Requests the publish_actions permission through LoginManager; success reports 0 with no
     * bundle, cancel reports 90201 "user cancel", and an error reports
     * FACEBOOK_GET_WRITE_PERM_FAILED with the exception text.
     */
    private fun registerWritePermission(activity: Activity, listener: NPAuthListener) {

        LoginManager.getInstance().run {
            registerCallback(callbackManager, object :
                FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    listener.onResult(0, "", null)
                }

                override fun onCancel() {
                    listener.onResult(90201, "user cancel", null)
                }

                override fun onError(e: FacebookException) {
                    ToyLog.d(e.toString())
                    listener.onResult(
                        NXToyErrorCode.FACEBOOK_GET_WRITE_PERM_FAILED.code,
                        "$e", null
                    )
                }
            })
            // Registered before logInWithPublishPermissions starts the dialog so the result finds
            // the callback.
            logInWithPublishPermissions(activity, listOf("publish_actions"))
        }
    }

    /**
     * Requests extra permissions for an already connected user: type 0 requests read permissions
     * and any other value publish permissions.
     */
    fun addPermission(activity: Activity, perms: List<String?>?, type: Int, listener: NPAuthListener?) {
        ToyLog.d("Facebook add permission. type:$type  perms:$perms")
        // Without a current token the listener gets FACEBOOK_NOT_CONNECT and no dialog opens.
        if (!isConnected()) {
            listener?.run {
                onResult(NXToyErrorCode.FACEBOOK_NOT_CONNECT.code, "not connected", null)
            }
            return
        }

        // handle activity result
        NPActivityResultManager.getInstance().registerActivityResultCallback(
            REQ_FACEBOOK_LOGIN,
            object : NPActivityResultManager.ActivityResultCallback {
                override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    if (requestCode != REQ_FACEBOOK_LOGIN) {
                        return
                    }
                    ToyLog.d("OnActivityResult $resultCode")
                    callbackManager.onActivityResult(requestCode, resultCode, data)
                }
            })

        LoginManager.getInstance().run {
            registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    ToyLog.d("fbAddPermission onSuccess. listener:" + listener.toString())
                    listener?.run { onResult(0, "", null) }
                }

                // Cancel and error use the permission-specific codes FACEBOOK_PERM_REGISTER_CANCEL
                // and FACEBOOK_PERM_REGISTER_ERROR rather than the login codes.
                override fun onCancel() {
                    ToyLog.d("fbAddPermission onCancel. listener:" + listener.toString())
                    listener?.run { onResult(NXToyErrorCode.FACEBOOK_PERM_REGISTER_CANCEL.code, "user cancel", null) }
                }

                override fun onError(e: FacebookException) {
                    ToyLog.d("fbAddPermission onError. listener:" + listener.toString())
                    listener?.run { onResult(NXToyErrorCode.FACEBOOK_PERM_REGISTER_ERROR.code, e.toString(), null) }
                }
            })

            if (type == 0) {
                // The list of nullable strings is cast unchecked to a collection of non-null
                // strings before it is handed to the SDK.
                logInWithReadPermissions(activity, perms as Collection<String>?)
            } else {
                logInWithPublishPermissions(activity, perms as Collection<String>?)
            }
        }
    }

    /**
     * Asks me/permissions whether the given permission is granted: a Graph error is reported with
     * its own code and text, an empty data array gives FACEBOOK_PERM_CHECK_ERROR, a matching entry
     * with status "granted" gives 0, anything else gives FACEBOOK_PERM_NOT_GRANTED.
     */
    fun checkPermissionGranted(permission: String, listener: NPAuthListener) {
        val callback = object : GraphRequest.Callback {
            override fun onCompleted(response: GraphResponse) {
                val error = response.error
                val graphObject = response.getJSONObject()
                if (error != null) {
                    listener.onResult(error.errorCode, "$error", null)
                } else {
                    try {
                        ToyLog.d("facebook permissions = $graphObject")
                        // A missing data array throws JSONException, caught below and reported as
                        // FACEBOOK_PERM_CHECK_ERROR.
                        val data = graphObject!!.getJSONArray("data")
                        if (data.length() == 0) {
                            listener.onResult(
                                NXToyErrorCode.FACEBOOK_PERM_CHECK_ERROR.code,
                                "data is null or empty", null
                            )
                        } else {
                            var permObject: JSONObject? = null
                            // The first entry whose permission name matches is used. Example:
                            // [{"permission":"user_friends","status":"declined"}] for user_friends
                            // gives FACEBOOK_PERM_NOT_GRANTED.
                            for (i in 0 until data.length()) {
                                val item = data.getJSONObject(i)
                                if (permission == item.optString("permission")) {
                                    permObject = item
                                    break
                                }
                            }
                            if (permObject != null && permObject.optString("status") == "granted") {
                                listener.onResult(0, "", null)
                            } else {
                                listener.onResult(
                                    NXToyErrorCode.FACEBOOK_PERM_NOT_GRANTED.code,
                                    "$permission not granted", null
                                )
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        listener.onResult(NXToyErrorCode.FACEBOOK_PERM_CHECK_ERROR.code, "$e", null)
                    }
                }
            }
        }

        // Uses the current token; as elsewhere, it runs asynchronously on the main looper and
        // blocks on other threads.
        GraphRequest(
            AccessToken.getCurrentAccessToken(),
            "me/permissions"
        ).run {
            this.callback = callback
            if (Looper.myLooper() == Looper.getMainLooper()) {
                executeAsync()
            } else {
                executeAndWait()
            }
        }
    }
}
