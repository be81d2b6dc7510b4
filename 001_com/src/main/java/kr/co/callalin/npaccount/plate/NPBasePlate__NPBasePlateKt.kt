/*
 * Builds and shows the base plate dialog for a group and decides which recipes it may offer.
 * showPlate attaches one NPBasePlateLogger and four callbacks to a new NUIBasePlateDialog before
 * calling showDialog. The recipe filter is a suspend function. Account deletion needs a
 * main-provider session plus the service's permission, and the Kakao recipe waits on a connection
 * query run on an IO thread. JvmMultifileClass with JvmName puts these functions in one Java
 * facade class with the other NPBasePlate file.
 */
@file:JvmName("NPBasePlate")
@file:JvmMultifileClass

package kr.co.callalin.npaccount.plate

import android.app.Activity
import android.content.Context
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.extensions.safeResume
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.constant.NXPIntegrationTestCode
import com.callalin.core_ktx.core.log.model.Operate
import com.callalin.platform.ui.plate.model.NUIRecipe
import com.callalin.platform.ui.plate.view.NUIBasePlateDialog
import com.callalin.platform.ui.service.NUIService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kr.co.callalin.npaccount.listener.NPPlateListener
import kr.co.callalin.npaccount.listener.NXPKakaoConnectionStatusListener
import kr.co.callalin.npaccount.sns.NXPKakaoSocialManager
import kr.co.callalin.npaccount.sns.result.NXPKakaoConnectionStatusResult

fun showPlate(activity: Activity, group: Int, params: Map<String, Any>, listener: NPPlateListener?) {
    ToyLog.dd("<Base Plate> showPlate (group: $group, params: $params)")
    ToyLog.it(Operate.BASE_PLATE, NXPIntegrationTestCode.ShowBasePlate, "showPlate, group:$group")
    // The same logger instance goes to the dialog and to onClick, so both log through one object.
    val plateLogger = NPBasePlateLogger()

    val plateDialog = NUIBasePlateDialog.newInstance(activity, group)

    plateDialog.logger = plateLogger
    plateDialog.recipeFilter = {
        recipeFilter(it, activity)
    }
    plateDialog.onUserDismissListener = {
        onUserDismiss(listener)
    }

    plateDialog.onErrorListener = {
        onError(it, listener)
    }

    // The click callback captures plateDialog itself and the caller's group, params and listener,
    // so onClick gets the open dialog and the original request context.
    plateDialog.onClickListener = {
        onClick(
            activity = activity,
            dialog = plateDialog,
            recipe = it,
            group = group,
            params = params,
            listener = listener,
            logger = plateLogger
        )
    }

    plateDialog.showDialog(activity, "BasePlateDialog")
}

/**
 * Returns whether a recipe stays visible, and recipe types not named here are always kept. The
 * deletion checks read the current session each time the filter runs.
 */
private suspend fun recipeFilter(recipe: NUIRecipe, context: Context) : Boolean {
    when (recipe) {
        is NUIRecipe.KRPCAccountDeletion -> {
            // Both conditions must hold, so a session that is not a main provider hides deletion
            // even when the service allows it.
            return NXToyLoginType.isMainProviderType(NXToySessionManager.getInstance().session.type) && NUIService.getInstance().canDeleteKRPCAccount()
        }
        is NUIRecipe.GlobalAccountDeletion -> {
            return NXToyLoginType.isMainProviderType(NXToySessionManager.getInstance().session.type) && NUIService.getInstance().canDeleteGlobalAccount()
        }
        is NUIRecipe.KakaoAccount -> {
            return isKakaoConnected(context)
        }
        else -> return true
    }
}

/**
 * Turns the callback-based Kakao status query into a suspend call on Dispatchers.IO. It yields
 * true only when errorCode equals the SUCCESS code and the result reports connected, so any error
 * hides the Kakao recipe.
 */
private suspend fun isKakaoConnected(context: Context): Boolean = withContext(Dispatchers.IO) {
    suspendCancellableCoroutine { continuation ->
        NXPKakaoSocialManager.getInstance().getConnectionStatus(context, object : NXPKakaoConnectionStatusListener {
            override fun onResult(connectionStatusResult: NXPKakaoConnectionStatusResult) {
                continuation.safeResume(connectionStatusResult.errorCode == NXToyErrorCode.SUCCESS.code && connectionStatusResult.result.isConnected)
            }
        })
    }
}
