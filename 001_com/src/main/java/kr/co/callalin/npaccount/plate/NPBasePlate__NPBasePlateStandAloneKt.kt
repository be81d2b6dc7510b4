/*
 * Shows standalone dialogs for server-fetched game info, the signed-in account and the terms list.
 * The two fetching functions share one failure path. It logs the error, then shows an alert built
 * inside runOnUiThread with the error text and a localized confirm button. These functions join
 * the same NPBasePlate Java facade class as the other file.
 */
@file:JvmName("NPBasePlate")
@file:JvmMultifileClass

package kr.co.callalin.npaccount.plate

import android.app.Activity
import com.google.gson.Gson
import com.callalin.core.requestpostman.NXToyRequestPostman
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.NXToySessionManager
import com.callalin.core.session.model.NXToyTerm
import com.callalin.core_ktx.auth.terms.NXPTerms
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Policy
import com.callalin.core_ktx.core.log.model.Service
import com.callalin.platform.ui.R
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.plate.view.NPUserInfoDialog
import com.callalin.platform.ui.util.NUILocaleManager
import kr.co.callalin.npaccount.plate.request.NXToyGetGameInfoRequest
import kr.co.callalin.npaccount.plate.result.NXToyGameInfoResult
import kr.co.callalin.toy.android.ui.baseplate.NPGameInfoDialog
import kr.co.callalin.toy.android.ui.baseplate.NPTermsListDialog

fun showGameInfo(activity: Activity) {
    // Only an exact SUCCESS code shows the dialog, and any other code falls through to logging and
    // the alert.
    NXToyRequestPostman.getInstance().postRequest(NXToyGetGameInfoRequest()) { result: NXToyResult ->
        if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
            // A successful result must be an NXToyGameInfoResult or this cast throws. Its payload
            // reaches the dialog as a Gson JSON string.
            NPGameInfoDialog.newInstance(activity, Gson().toJson((result as NXToyGameInfoResult).result))
                .showDialog(activity, "NPGameInfoDialog")
            return@postRequest
        }
        ToyLog.e(Service.GAME_INFO, "failed GetGameInfo. result:$result")

        activity.runOnUiThread {
            NUIAlertDialog(activity).apply {
                setMessage(result.errorText)
                // The button label comes from a localized context built on the application
                // context, not from the activity's own resources.
                setPositiveButton(
                    NUILocaleManager.localizedContext(activity.applicationContext).getString(R.string.confirm),
                    null
                )
                show()
            }
        }
    }
}

fun showMyAccount(activity: Activity, title: String) {
    // Without a valid session the function returns quietly and shows nothing.
    val session = NXToySessionManager.getInstance().validSession ?: return
    NPUserInfoDialog.newInstance(activity, title, session.type, session.displayName, session.npaCode)
        .showDialog(activity, "NPUserInfoDialog")
}

fun showTermsList(activity: Activity, title: String) {
    // A null term list counts as empty, so a successful fetch with no terms still opens a list
    // dialog with nothing in it.
    NXPTerms.fetchTermsList { terms, error ->
        if (error == null) {
            // The list is not shown when any term has GDPR exposure
            if (terms.orEmpty().any { it.getExposureType() == NXToyTerm.ExposureType.GDPR }) {
                return@fetchTermsList
            }
            NPTermsListDialog.newInstance(activity, title).apply {
                setTermsList(terms.orEmpty())
            }.showDialog(activity, "NPTermsListDialog")
            return@fetchTermsList
        }

        ToyLog.e(Policy.TERMS, "failed GetTermsList. error:$error")
        activity.runOnUiThread {
            NUIAlertDialog(activity).apply {
                // error is non-null here because the null case always returned above.
                setMessage(error.errorText)
                setPositiveButton(
                    NUILocaleManager.localizedContext(activity.applicationContext).getString(R.string.confirm),
                    null
                )
                show()
            }
        }
    }
}
