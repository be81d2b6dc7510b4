/*
 * Routes several unrelated callbacks through one untyped target, so an instance only works for the
 * methods whose cast matches what it was built with, and any other call fails with
 * ClassCastException. A successful deferred deep-link response is parsed, checked against
 * installed activities, logged as a campaign event, saved to shared preferences and then
 * broadcast. Inset handling keeps the action-mode view's margins and a status-bar guard view on
 * the window delegate in step with the system window insets. Class data is looked up across a
 * module's package fragments, and profile API responses are turned into a uniform ProfileResult.
 */
package app.integration

import android.app.BroadcastOptions
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.api.NidProfileService
import app.delegate.WindowDelegate
import app.descriptors.ModuleDescriptor
import app.deserialization.ClassData
import app.deserialization.ClassDataFinder
import app.deserialization.DeserializedPackageFragment
import app.insets.InsetsListener
import app.insets.ViewInsetsCompat
import app.insets.WindowInsetsWrapper
import app.names.ClassId
import app.network.ProfileResponse
import app.network.safeApiCall
import app.oauth.ErrorCode
import app.profile.ProfileData
import app.profile.ProfileResult
import app.reflect.CollectionMarker
import app.util.ModuleUtils
import com.google.android.libraries.play.games.internal.D0_2
import com.google.android.libraries.play.games.internal.H0_2
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

/**
 * Shared callback whose behaviour depends on the object it wraps; each
 * interface method casts [target] to the type it works with.
 */
class DeepLinkCallback(@JvmField val target: Any?) :
    NetworkCallback,
    NetworkRequestCallback,
    H0_2,
    InsetsListener,
    ClassDataFinder {

    /**
     * The service itself becomes the target; fetchProfile is the method that expects it.
     */
    constructor(nidProfileService: NidProfileService) : this(nidProfileService as Any?)

    /**
     * The target becomes a new empty list with capacity 1; the marker only selects this overload.
     */
    constructor(marker: CollectionMarker) : this(ArrayList<Any?>(1))

    /**
     * Only 200, 204 or 304 with no IOException counts as success; for example, 304 goes on to
     * parsing while 500 or any non-null error goes to the warning at the end.
     */
    override fun onResponse(responseCode: Int, error: IOException?, body: ByteArray?) {
        val service = target as MeasurementService
        if ((responseCode == 200 || responseCode == 204 || responseCode == 304) && error == null) {
            val preferences = service.preferences
            MeasurementService.ensureInitialized(preferences)
            // The retrieved flag is set before the body is inspected, so an empty or unparsable
            // success response still counts as retrieved.
            preferences.deepLinkRetrieved.set(true)
            val logger = service.logger
            if (body == null || body.isEmpty()) {
                MeasurementService.ensureLoggerInitialized(logger)
                logger.verbose.log("Deferred Deep Link response empty.")
                return
            }
            // The bytes are decoded with the platform default charset.
            val json = String(body)
            try {
                val jsonObject = JSONObject(json)
                // A missing key and an empty value both give "", and either ends processing with a
                // verbose log.
                val deepLink = jsonObject.optString("deeplink", "")
                if (TextUtils.isEmpty(deepLink)) {
                    MeasurementService.ensureLoggerInitialized(logger)
                    logger.verbose.log("Deferred Deep Link is empty.")
                    return
                }
                val gclid = jsonObject.optString("gclid", "")
                val gbraid = jsonObject.optString("gbraid", "")
                val gadSource = jsonObject.optString("gad_source", "")
                // A missing timestamp defaults to 0.0.
                val timestamp = jsonObject.optDouble("timestamp", 0.0)
                val bundle = Bundle()
                val utils = service.utils
                MeasurementService.ensureInitialized(utils)
                val utilsService = utils.service as MeasurementService
                if (!TextUtils.isEmpty(deepLink)) {
                    val context = utilsService.context
                    // The deep link is only accepted if at least one activity can handle a VIEW
                    // intent for its URI; otherwise control falls through to the validation-failed
                    // warning.
                    val activities = context.packageManager
                        .queryIntentActivities(Intent("android.intent.action.VIEW", Uri.parse(deepLink)), 0)
                    if (activities != null && activities.isNotEmpty()) {
                        if (!TextUtils.isEmpty(gbraid)) {
                            bundle.putString("gbraid", gbraid)
                        }
                        if (!TextUtils.isEmpty(gadSource)) {
                            bundle.putString("gad_source", gadSource)
                        }
                        bundle.putString("gclid", gclid)
                        bundle.putString("_cis", "ddp")
                        service.eventLogger.logEvent("auto", "_cmp", bundle)
                        if (TextUtils.isEmpty(deepLink)) {
                            return
                        }
                        try {
                            // commit writes synchronously, and a false result returns before the
                            // broadcast, so listeners are only told once the link is stored.
                            val editor = context.getSharedPreferences("google.analytics.deferred.deeplink.prefs", 0).edit()
                            editor.putString("deeplink", deepLink)
                            // The timestamp is stored as the raw bits of the double.
                            editor.putLong("timestamp", timestamp.toRawBits())
                            if (!editor.commit()) {
                                return
                            }
                        } catch (e: RuntimeException) {
                            val utilsLogger = utilsService.logger
                            MeasurementService.ensureLoggerInitialized(utilsLogger)
                            utilsLogger.error.logWithArg(e, "Failed to persist Deferred Deep Link. exception")
                            return
                        }
                        val intent = Intent("android.google.analytics.action.DEEPLINK_ACTION")
                        val broadcastContext = utilsService.context
                        // Below API 34 a plain broadcast is sent; from 34 on, the broadcast
                        // carries options built from BroadcastOptions.makeBasic.
                        if (Build.VERSION.SDK_INT < 34) {
                            broadcastContext.sendBroadcast(intent)
                            return
                        }
                        BroadcastHelper.send(
                            broadcastContext,
                            intent,
                            BroadcastOptionsHelper.configure(BroadcastOptions.makeBasic()).toBundle()
                        )
                        return
                    }
                }
                MeasurementService.ensureLoggerInitialized(logger)
                logger.warn.logWithThreeArgs("Deferred Deep Link validation failed. gclid, gbraid, deep link", gclid, gbraid, deepLink)
            } catch (e: JSONException) {
                MeasurementService.ensureLoggerInitialized(logger)
                logger.error.logWithArg(e, "Failed to parse the Deferred Deep Link response. exception")
            }
            return
        }
        val logger = service.logger
        MeasurementService.ensureLoggerInitialized(logger)
        logger.warn.logWithTwoArgs(responseCode, error, "Network Request for Deferred Deep Link failed. response, exception")
    }

    override fun onRequestComplete(url: String, responseCode: Int, error: IOException?, body: ByteArray?, headers: Map<*, *>?) {
        (target as NetworkResponseHandler).handleResponse(url, responseCode, error, body, headers)
    }

    /**
     * The top inset is only consumed (set to 0) when a status guard is shown outside overlay
     * action mode; the other three insets always pass through unchanged.
     */
    override fun onApplyInsets(view: View, insets: WindowInsetsWrapper): WindowInsetsWrapper {
        val originalTop = insets.systemWindowInsetTop()
        val windowDelegate = target as WindowDelegate
        var newTop = insets.systemWindowInsetTop()
        val actionModeView = windowDelegate.actionModeView
        var showStatusGuard = false
        // If there is no action-mode view, or its params have no margins, the guard stays hidden
        // and the insets pass through untouched.
        if (actionModeView != null && actionModeView.layoutParams is ViewGroup.MarginLayoutParams) {
            val layoutParams = windowDelegate.actionModeView.layoutParams as ViewGroup.MarginLayoutParams
            var layoutChanged = false
            if (windowDelegate.actionModeView.isShown) {
                // Both scratch rects are allocated together on first use and reused on every later
                // call, so tempRect2 is non-null whenever tempRect1 is.
                if (windowDelegate.tempRect1 == null) {
                    windowDelegate.tempRect1 = Rect()
                    windowDelegate.tempRect2 = Rect()
                }
                val insetsRect = windowDelegate.tempRect1
                val localRect = windowDelegate.tempRect2
                insetsRect.set(
                    insets.systemWindowInsetLeft(),
                    insets.systemWindowInsetTop(),
                    insets.systemWindowInsetRight(),
                    insets.systemWindowInsetBottom()
                )
                val subDecor = windowDelegate.subDecor
                if (Build.VERSION.SDK_INT >= 29) {
                    // computeFitSystemWindows adjusts insetsRect in place to the part the
                    // sub-decor does not consume; the adjusted rect supplies the new margins.
                    ViewUtils.Api29Impl.computeFitSystemWindows(subDecor, insetsRect, localRect)
                } else {
                    // Older platforms only expose computeFitSystemWindows through reflection.
                    if (!ViewUtils.computeFitSystemWindowsResolved) {
                        // The flag is set before the lookup, so a missing method is looked for
                        // only once per process, and later calls skip the reflective step.
                        ViewUtils.computeFitSystemWindowsResolved = true
                        try {
                            ViewUtils.computeFitSystemWindowsMethod = View::class.java.getDeclaredMethod(
                                "computeFitSystemWindows", Rect::class.java, Rect::class.java
                            )
                            if (!ViewUtils.computeFitSystemWindowsMethod.isAccessible) {
                                ViewUtils.computeFitSystemWindowsMethod.isAccessible = true
                            }
                        } catch (e: NoSuchMethodException) {
                            Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.")
                        }
                    }
                    val method = ViewUtils.computeFitSystemWindowsMethod
                    // When the method could not be resolved, insetsRect keeps the raw system
                    // window insets.
                    if (method != null) {
                        try {
                            method.invoke(subDecor, insetsRect, localRect)
                        } catch (e: Exception) {
                            Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e)
                        }
                    }
                }
                val top = insetsRect.top
                val left = insetsRect.left
                val right = insetsRect.right
                val rootInsets = ViewInsetsCompat.RootInsetsImpl.getRootWindowInsets(windowDelegate.subDecor)
                // Without root insets, such as when the view is not attached, the guard's side
                // margins fall back to 0.
                val rootLeft = rootInsets?.systemWindowInsetLeft() ?: 0
                val rootRight = rootInsets?.systemWindowInsetRight() ?: 0
                val marginsChanged: Boolean
                // Margins are only written when one differs, so that unchanged insets don't
                // trigger a new layout pass.
                if (layoutParams.topMargin == top && layoutParams.leftMargin == left
                    && layoutParams.rightMargin == right
                ) {
                    marginsChanged = false
                } else {
                    layoutParams.topMargin = top
                    layoutParams.leftMargin = left
                    layoutParams.rightMargin = right
                    marginsChanged = true
                }
                val context = windowDelegate.context
                // A guard is created only when the fitted top is positive; it is added hidden, and
                // its height follows the action-mode view's top margin.
                if (top > 0 && windowDelegate.statusGuard == null) {
                    windowDelegate.statusGuard = View(context)
                    windowDelegate.statusGuard.visibility = View.GONE
                    val guardParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        layoutParams.topMargin,
                        Gravity.TOP or Gravity.LEFT
                    )
                    guardParams.leftMargin = rootLeft
                    guardParams.rightMargin = rootRight
                    windowDelegate.subDecor.addView(windowDelegate.statusGuard, -1, guardParams)
                } else {
                    // An existing guard is resized even when top is 0, which gives it zero height.
                    val existingGuard = windowDelegate.statusGuard
                    if (existingGuard != null) {
                        val guardParams = existingGuard.layoutParams as ViewGroup.MarginLayoutParams
                        val height = guardParams.height
                        val topMargin = layoutParams.topMargin
                        if (height != topMargin || guardParams.leftMargin != rootLeft || guardParams.rightMargin != rootRight) {
                            guardParams.height = topMargin
                            guardParams.leftMargin = rootLeft
                            guardParams.rightMargin = rootRight
                            windowDelegate.statusGuard.layoutParams = guardParams
                        }
                    }
                }
                val guard = windowDelegate.statusGuard
                showStatusGuard = guard != null
                // The colour is picked only when the guard is about to go from hidden to visible,
                // not on every insets pass.
                if (showStatusGuard && guard.visibility != View.VISIBLE) {
                    val statusGuard = windowDelegate.statusGuard
                    // 0x2000 is the light status bar flag; it selects the guard colour.
                    statusGuard.setBackgroundColor(
                        if ((statusGuard.windowSystemUiVisibility and 0x2000) != 0)
                            context.getColor(2131099654) else context.getColor(2131099653)
                    )
                }
                // For example, a status bar inset of 63 with a shown guard and no overlay returns
                // insets with top 0, so the content below does not pad for the status bar a second
                // time.
                if (!windowDelegate.overlayActionMode && showStatusGuard) {
                    newTop = 0
                }
                layoutChanged = marginsChanged
            } else if (layoutParams.topMargin != 0) {
                layoutParams.topMargin = 0
                layoutChanged = true
            }
            if (layoutChanged) {
                windowDelegate.actionModeView.layoutParams = layoutParams
            }
        }
        // Visibility is set on every call, so the guard hides again whenever the action-mode view
        // is missing or hidden.
        windowDelegate.statusGuard?.visibility = if (showStatusGuard) View.VISIBLE else View.GONE
        // The insets are only rebuilt when the top value changed; otherwise the original object is
        // passed on.
        return ViewInsetsCompat.onApplyWindowInsets(
            view,
            if (originalTop != newTop) insets.replaceSystemWindowInsets(
                insets.systemWindowInsetLeft(),
                newTop,
                insets.systemWindowInsetRight(),
                insets.systemWindowInsetBottom()
            ) else insets
        )
    }

    /**
     * Fragments are searched in the order packageFragments returns them, and only deserialized
     * ones are asked. The first non-null result wins, and null means no fragment in the class's
     * package knows the class.
     */
    override fun findClassData(classId: ClassId): ClassData? {
        for (fragment in ModuleUtils.packageFragments(target as ModuleDescriptor, classId.packageFqName)) {
            if (fragment is DeserializedPackageFragment) {
                val classData = fragment.classDataFinder.findClassData(classId)
                if (classData != null) {
                    return classData
                }
            }
        }
        return null
    }

    override fun e(cause: D0_2): Any? = (target as H0_2).e(cause)

    /**
     * The token is sent as a Bearer authorization header, and every outcome maps to a
     * ProfileResult whose profile is never null.
     */
    suspend fun fetchProfile(accessToken: String): ProfileResult {
        val response = safeApiCall { (target as NidProfileService).getProfile("Bearer $accessToken") }

        return when {
            response is ProfileResponse.Success -> {
                val body = response.data
                val profile = body.profile
                // Each null profile field becomes "", and a missing profile becomes twelve empty
                // strings, so callers never see null profile values.
                val profileData = if (profile != null) {
                    ProfileData(
                        id = profile.id.orEmpty(),
                        nickname = profile.nickname.orEmpty(),
                        name = profile.name.orEmpty(),
                        email = profile.email.orEmpty(),
                        gender = profile.gender.orEmpty(),
                        age = profile.age.orEmpty(),
                        birthday = profile.birthday.orEmpty(),
                        profileImage = profile.profileImage.orEmpty(),
                        birthYear = profile.birthYear.orEmpty(),
                        mobile = profile.mobile.orEmpty(),
                        ci = profile.ci.orEmpty(),
                        encId = profile.encId.orEmpty(),
                    )
                } else {
                    ProfileData("", "", "", "", "", "", "", "", "", "", "", "")
                }

                ProfileResult(
                    profile = profileData,
                    resultCode = ErrorCode.fromCode(body.resultCode),
                    message = body.message.orEmpty(),
                )
            }

            response is ProfileResponse.Error -> {
                // An Error response has no code of its own, so it always maps to
                // ERROR_NO_CATAGORIZED and keeps the response's result text as the message.
                ProfileResult(
                    profile = ProfileData("", "", "", "", "", "", "", "", "", "", "", ""),
                    resultCode = ErrorCode.ERROR_NO_CATAGORIZED,
                    message = response.result,
                )
            }

            response is ProfileResponse.Failure -> {
                // A Failure keeps the code and message it carries.
                ProfileResult(
                    profile = ProfileData("", "", "", "", "", "", "", "", "", "", "", ""),
                    resultCode = response.code,
                    message = response.msg,
                )
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun zzb() {
        (target as H0_2).zzb()
    }
}
