/*
 * Routes taps on plate menu entries to the screen or action that each recipe kind names, and
 * reports outcomes to an optional plate listener. onClick drops the tap with a localized toast
 * when no network is available; otherwise it logs the click through the logger and dispatches on
 * the recipe's type to a private handler. Some handlers only open a screen, while others pass a
 * callback that may dismiss the plate dialog and report back. Every report reaches the listener
 * through onActionPerformedResult: onClose stamps PlateClosed, onMeta wraps a string as a
 * PlateButtonClick result, onResult forwards unchanged, and onError turns a NUIError into a
 * PlateClosed result. The JvmName and JvmMultifileClass annotations expose these top-level
 * functions to Java through a single NPBasePlate facade class.
 */
@file:JvmName("NPBasePlate")
@file:JvmMultifileClass

package kr.co.callalin.npaccount.plate

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyRequestTag
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.NXToySession
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.android.NXPDevice
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Operate
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.account.view.NXPNexonUnregisterDialog
import com.callalin.platform.ui.auth.terms.NXPTermsManager
import com.callalin.platform.ui.board.NUIOperate
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.community.NUICommunity
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.plate.model.NUIRecipe
import com.callalin.platform.ui.plate.view.NUIBasePlateDialog
import com.callalin.platform.ui.policy.NXPPolicyManager
import com.callalin.platform.ui.policy.nexonopenapi.NUINexonOpenApiPolicy
import com.callalin.platform.ui.push.NUIPush
import com.callalin.platform.ui.push.NUIPushMenuOption
import com.callalin.platform.ui.service.NUIService
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.util.NUIThemeUtils
import com.callalin.platform.ui.util.NUIToastUtil
import kr.co.callalin.mdev.android.web.NXPWebInfo
import kr.co.callalin.npaccount.NPAccount
import kr.co.callalin.npaccount.auth.NXToyAuthManager
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult
import kr.co.callalin.npaccount.board.NXBoardManager
import kr.co.callalin.npaccount.community.NPCommunity
import kr.co.callalin.npaccount.listener.NPPlateListener
import kr.co.callalin.npaccount.listener.NPTodayListener
import kr.co.callalin.npaccount.plate.result.NXToyPlateActionPerformedResult
import kr.co.callalin.npaccount.sns.NXPKakaoSocialManager
import kr.co.callalin.npaccount.urlcallsettings.NXPUrlCallSettingsManager
import kr.co.callalin.toy.android.ui.baseplate.NXPGameInfoDialog

internal fun onClick(
    activity: Activity,
    dialog: NUIBasePlateDialog,
    recipe: NUIRecipe,
    group: Int,
    params: Map<String, Any>,
    listener: NPPlateListener?,
    logger: NPBasePlateLogger
) {
    ToyLog.dd("<Base Plate> Click: $recipe")

    // The network check comes before logger.onRecipeClick, so ignored taps are never logged as
    // clicks and no handler or listener is reached.
    if (NXPDevice.isAvailableNetwork(activity).not()) {
        ToyLog.dd("<Base Plate> Ignore click, Network is not connected.")

        NUIToastUtil.show(
            activity,
            NUILocaleManager.localizedContext(activity).getString(R.string.npres_check_network),
            Toast.LENGTH_SHORT
        )

        return
    }

    logger.onRecipeClick(recipe)

    // Each recipe type maps to exactly one handler. NotImplemented is accepted but does nothing,
    // so the plate stays open and the listener hears nothing.
    when (recipe) {
        is NUIRecipe.BatchNotice -> handleBatchNotice(activity, recipe)
        is NUIRecipe.Notice -> handleNotice(activity)
        is NUIRecipe.Faq -> handleFAQ(activity)
        is NUIRecipe.Terms -> handleTerms(activity, recipe)
        is NUIRecipe.Account -> handleAccount(activity, recipe)
        is NUIRecipe.CustomerCenter -> handleCustomerCenter(
            activity = activity,
            params = params
        )
        is NUIRecipe.NexonCustomerCenter -> handleNexonCustomerCenter(
            activity = activity,
            plateRecipe = recipe,
            params = params
        )
        is NUIRecipe.GameInfo -> handleGameInfo(activity, recipe)
        is NUIRecipe.Url -> handleUrl(activity, recipe)
        is NUIRecipe.UrlBypass -> handleUrlBypass(activity, recipe)
        is NUIRecipe.UrlExternal -> handleUrlExternal(activity, recipe)
        is NUIRecipe.GameDataBackUp -> handleGameDataBackUp(activity, recipe, listener)
        is NUIRecipe.GameDataRestore -> handleGameDataRestore(
            activity = activity,
            dialog = dialog,
            recipe = recipe,
            listener = listener
        )
        is NUIRecipe.Meta -> handleMeta(dialog, recipe, listener)
        is NUIRecipe.PushSetting -> handlePushSetting(activity, recipe, listener)
        is NUIRecipe.Today -> handleToday(
            activity = activity,
            dialog = dialog,
            group = group,
            listener = listener
        )
        is NUIRecipe.Probability -> handleProbability(activity)
        is NUIRecipe.Community -> handleCommunity(
            activity,
            dialog,
            recipe,
            listener
        )
        is NUIRecipe.KRPCAccountDeletion -> handleKRPCAccountDeletion(
            activity,
            dialog,
            recipe,
            listener
        )
        is NUIRecipe.GlobalAccountDeletion -> handleGlobalAccountDeletion(
            activity,
            dialog,
            listener
        )
        is NUIRecipe.KakaoAccount -> handleKakaoAccount(activity)
        is NUIRecipe.UserConsentList -> handleUserConsentList(activity, recipe)
        is NUIRecipe.NexonOpenAPIPolicy -> handleNexonOpenApiPolicy(
            activity,
            recipe,
            listener
        )
        is NUIRecipe.NotImplemented -> Unit
    }
}

/**
 * A user dismissal is reported as a fresh NXToyResult tagged PlateClosed. With a null listener the
 * dismissal goes unreported.
 */
internal fun onUserDismiss(listener: NPPlateListener?) {
    listener?.run {
        onClose(listener)
    }
}

private fun handleBatchNotice(activity: Activity, recipe: NUIRecipe.BatchNotice) {
    val batchNoticeListUrl =
        NXBoardManager.getInstance().getBatchNoticeUri("list", null)

    val url: String = NUIThemeUtils.run { batchNoticeListUrl.toCurrentColorSystemUri(activity) }.toString()
    ToyLog.dd("<Base Plate> Handle Batch Notice, url: $url")
    val nxpWebInfo = NXPWebInfo(url)
    nxpWebInfo.title = recipe.title
    NPAccount.getInstance(activity).showWeb(activity, nxpWebInfo, null)
}

private fun handleNotice(activity: Activity) {
    NPAccount.getInstance(activity).showNotice(activity)
}

private fun handleFAQ(activity: Activity) {
    NPAccount.getInstance(activity).showFAQ(activity)
}

private fun handleTerms(activity: Activity, recipe: NUIRecipe.Terms) {
    NPAccount.getInstance(activity).showTermsList(activity, recipe.title)
}

private fun handleAccount(activity: Activity, recipe: NUIRecipe.Account) {
    NPAccount.getInstance(activity).showMyAccount(activity, recipe.title)
}

private fun handleCustomerCenter(activity: Activity, params: Map<String, Any>) {
    ToyLog.dd("<Base Plate> Handle Customer Center, parmas: $params")
    NPAccount.getInstance(activity).showHelpCenter(activity, params)
}

private fun handleNexonCustomerCenter(
    activity: Activity,
    plateRecipe: NUIRecipe.NexonCustomerCenter,
    params: Map<String, Any>
) {
    ToyLog.dd("<Base Plate> Handle Nexon Customer Center, parmas: $params")
    NXBoardManager.getInstance().showNexonCustomerCenter(
        activity,
        params,
        plateRecipe.title,
        null
    )
}

private fun handleGameInfo(activity: Activity, recipe: NUIRecipe.GameInfo) {
    // Opens a game info dialog built from the recipe title and raw JSON, shown under a fixed
    // string tag. No listener is wired, so nothing is reported back.
    NXPGameInfoDialog.newInstance(activity, recipe.title, recipe.jsonString).showDialog(
        activity,
        "NXPGameInfoDialog"
    )
}

private fun handleUrl(activity: Activity, recipe: NUIRecipe.Url) {
    val nxpWebInfo = NXPWebInfo(recipe.url)
    nxpWebInfo.title = recipe.title
    NPAccount.getInstance(activity).showWeb(activity, nxpWebInfo, null)
}

private fun handleUrlBypass(activity: Activity, recipe: NUIRecipe.UrlBypass) {
    // Unlike handleUrl, which uses NPAccount's in-app web view with a title, this opens the URL in
    // a custom tab through the URL call settings manager.
    NXPUrlCallSettingsManager.getInstance().showCustomTab(activity, recipe.url, null)
}

private fun handleUrlExternal(activity: Activity, recipe: NUIRecipe.UrlExternal) {
    // startActivity throws when no installed app can handle the intent. runCatching keeps that
    // from crashing the plate, but the failure is only logged: the user sees nothing and the
    // listener is not told.
    runCatching {
        activity.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(recipe.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }.onFailure {
        ToyLog.d(Operate.BASE_PLATE, "Exception while handling external URL:\n$it")
    }
}

private fun handleGameDataBackUp(
    activity: Activity,
    recipe: NUIRecipe.GameDataBackUp,
    listener: NPPlateListener?
) {
    // The backup result goes to the listener unchanged. The plate is never dismissed here,
    // whatever the outcome.
    NPAccount.getInstance(activity).showDataBackup(activity, recipe.title) { result ->
        listener?.run {
            onResult(listener, result)
        }
    }
}

private fun handleGameDataRestore(
    activity: Activity,
    dialog: NUIBasePlateDialog,
    recipe: NUIRecipe.GameDataRestore,
    listener: NPPlateListener?
) {
    NPAccount.getInstance(activity).showDataRestore(activity, recipe.title) { result ->
        if (result.errorCode == NXToyErrorCode.SUCCESS.code) {
            dialog.dismiss()
        }

        listener?.run {
            onResult(listener, result)
        }
    }
}

private fun handleMeta(
    dialog: NUIBasePlateDialog,
    recipe: NUIRecipe.Meta,
    listener: NPPlateListener?
) {
    ToyLog.d(Operate.BASE_PLATE, "Meta: ${recipe.jsonString}")

    // The plate is dismissed before the listener gets the meta JSON, so the listener never sees it
    // still open.
    dialog.dismiss()

    listener?.run {
        onMeta(this, recipe.jsonString)
    }
}

private fun handlePushSetting(
    activity: Activity,
    recipe: NUIRecipe.PushSetting,
    listener: NPPlateListener?
) {
    NUIPush.getInstance().run {
        showPushSettingDialog(
            activity,
            NXPPolicyManager.getInstance(),
            NXPTermsManager.getInstance(),
            NUIService.getInstance().getAuthenticationEnvironment(),
            NUIPushMenuOption(
                recipe.title,
                recipe.pushLabel,
                recipe.smsLabel,
                recipe.nightPushLabel,
                recipe.emailLabel
            )
        ) { error ->
            val result = if (error != null) {
                // A non-null error keeps its code, message and detail. With no error, a
                // default-constructed result is sent with only the tag set. Both cases carry
                // ShowPushMenu, so the listener can tell this result apart from plate close and
                // button results.
                NXToyResult(error.code, error.message, error.detail, NXToyRequestTag.ShowPushMenu.value)
            } else {
                NXToyResult().apply {
                    requestTag = NXToyRequestTag.ShowPushMenu.value
                }
            }
            listener?.run {
                onResult(listener, result)
            }
        }
    }
}

private fun handleToday(
    activity: Activity,
    dialog: NUIBasePlateDialog,
    group: Int,
    listener: NPPlateListener?
) {
    ToyLog.dd("<Base Plate> Handle Today, group: $group")
    // When the Today screen reports a click, the plate is dismissed and the listener receives two
    // results in order: a PlateButtonClick carrying the meta, then a PlateClosed. Closing the
    // Today screen on its own does nothing, and the plate stays up.
    NPAccount.getInstance(activity).showToday(activity, group, false, object : NPTodayListener {
        override fun onClick(meta: String) {
            dialog.dismiss()

            listener?.run {
                onMeta(this, meta)
                onClose(this)
            }
        }

        override fun onClose(result: NXToyCloseResult) {
            /* No-op */
        }
    })
}

private fun handleProbability(activity: Activity) {
    NPAccount.getInstance(activity).showItemProbability(activity)
}

private fun handleCommunity(
    activity: Activity,
    dialog: NUIBasePlateDialog,
    recipe: NUIRecipe.Community,
    listener: NPPlateListener?
) {
    // The plate is dismissed before the community opens, so every outcome below ends in a listener
    // report instead of returning to the menu. A banner click becomes a meta result. The close
    // result is passed through onClose, which overwrites its requestTag with PlateClosed.
    dialog.dismiss()
    NPCommunity.showCommunity(
        activity = activity,
        meta = recipe.meta,
        bannerClickListener = { meta -> listener?.run { onMeta(this, meta) } },
        closeListener = { result -> listener?.run { onClose(this, result) } },
        failedListener = {
            when (it.errorCode) {
                // A country restriction closes quietly. An invalid parameter shows a coming-soon
                // popup and any other error shows an unavailable popup; in both cases the close is
                // reported only from the popup's callback.
                NXToyErrorCode.COMMUNITY_RESTRICT_COUNTRY.code -> {
                    listener?.run { onClose(this) }
                }
                NXToyErrorCode.COMMUNITY_INVALID_PARAMETER.code -> {
                    NUICommunity.showComingSoonPopup(activity = activity) {
                        listener?.run { onClose(this) }
                    }
                }
                else -> {
                    NUICommunity.showUnavailablePopup(activity = activity) {
                        listener?.run { onClose(this) }
                    }
                }
            }
        }
    )
}

private fun handleKRPCAccountDeletion(
    activity: Activity,
    dialog: NUIBasePlateDialog,
    recipe: NUIRecipe.KRPCAccountDeletion,
    listener: NPPlateListener?
) {
    // The session is read at click time, and its type and masked email fill the unregister dialog.
    val session: NXToySession = NXToySessionManager.getInstance().session
    val nexonUnregisterDialog: NXPNexonUnregisterDialog = NXPNexonUnregisterDialog.newInstance(
        activity,
        recipe.title,
        session.type,
        session.maskedEmailId
    )
    nexonUnregisterDialog.setResultListener {
        // A null result is ignored, which leaves the plate open and the listener uninformed. Only
        // a non-null result dismisses the plate and is forwarded.
        it?.let { result ->
            dialog.dismiss()
            listener?.run {
                onResult(this, result)
            }
        }
    }
    nexonUnregisterDialog.showDialog(
        activity,
        "NPUserInfoDialog"
    )
}

private fun handleGlobalAccountDeletion(
    activity: Activity,
    dialog: NUIBasePlateDialog,
    listener: NPPlateListener?
) {
    // User interaction is blocked while the deletion runs. The generic failure branch and
    // ArenaCSPageClosed turn it back on. Success dismisses the plate instead, and ArenaCSPageClosed
    // never calls the listener.
    dialog.ignoreUserInteractions = true
    NXToyAuthManager.getInstance().deleteAccount(activity) { result ->
        when (result.errorCode) {
            AuthErrorCode.Success.value -> {
                dialog.dismiss()
                listener?.run {
                    onResult(this, result)
                }
            }
            AuthErrorCode.ArenaCSPageClosed.value -> dialog.ignoreUserInteractions = false
            else -> {
                dialog.ignoreUserInteractions = false
                // The generic failure is shown only in an alert with the result's errorText and a
                // confirm button that has no click action. The plate listener is not told about
                // the failure.
                val alertDialog = NUIAlertDialog(activity)
                alertDialog.setMessage(result.errorText)
                alertDialog.setPositiveButton(
                    NUILocaleManager.localizedContext(activity).getString(R.string.confirm),
                    null
                )
                alertDialog.show()
            }
        }
    }
}

private fun handleKakaoAccount(activity: Activity) {
    NXPKakaoSocialManager.getInstance().showKakaoMessageSettings(
        activity,
        null
    )
}

private fun handleNexonOpenApiPolicy(
    activity: Activity,
    plateRecipe: NUIRecipe.NexonOpenAPIPolicy,
    listener: NPPlateListener?
) {
    // The policy dialog requires a valid session. Without one, the listener gets
    // TOYSERVER_AUTH_NOT_VALID with an empty detail and nothing is shown; with a null listener the
    // tap has no visible effect. The dialog itself takes no callback, so a successful open reports
    // nothing.
    if (NXToySessionManager.getInstance().getValidSession() == null) {
        listener?.run {
            onResult(this, NXToyResult(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.code, "not logged in user", ""))
        }
        return
    }
    val nexonOpenApiPolicy = NUINexonOpenApiPolicy()
    nexonOpenApiPolicy.showPolicyDialog(
        activity,
        plateRecipe.title,
        plateRecipe.openApiLabel,
        NXPPolicyManager.getInstance()
    )
}

/**
 * The requestTag of the given result is overwritten in place. A result passed in, such as the
 * community close result, is therefore mutated rather than copied. With no argument, a fresh
 * NXToyResult is used.
 */
private fun onClose(listener: NPPlateListener, result: NXToyResult = NXToyResult()) {
    result.requestTag = NXToyRequestTag.PlateClosed.value
    listener.onActionPerformedResult(result)
}

private fun onMeta(listener: NPPlateListener, result: String) {
    // The meta string is stored in the result field of a NXToyPlateActionPerformedResult, so the
    // listener has to read it from that subtype.
    listener.onActionPerformedResult(NXToyPlateActionPerformedResult().apply {
        this.result = result
        this.requestTag = NXToyRequestTag.PlateButtonClick.value
    })
}

private fun onResult(listener: NPPlateListener, result: NXToyResult) {
    listener.onActionPerformedResult(result)
}

internal fun onError(error: NUIError, listener: NPPlateListener?) {
    listener?.run {
        notifyError(listener, error)
    }
}

private fun notifyError(
    listener: NPPlateListener,
    error: NUIError
) {
    // Errors are reported with an empty detail under the PlateClosed tag. The listener therefore
    // receives them as a close that carries a non-default code and message.
    listener.onActionPerformedResult(
        NXToyResult(
            error.code,
            error.message,
            "",
            NXToyRequestTag.PlateClosed.value
        )
    )
}

private fun handleUserConsentList(activity: Activity, recipe: NUIRecipe.UserConsentList) {
    // An empty JSON payload is logged as an error and nothing opens; the listener is not notified
    // either way.
    if (recipe.jsonString.isEmpty()) {
        ToyLog.e(Operate.USER_CONSENT_POPUP, "No user consent data.")
    } else {
        NUIOperate.showUserConsentList(activity, recipe.title, recipe.jsonString)
    }
}
