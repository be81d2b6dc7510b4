package kr.co.callalin.npaccount.security

import android.app.Activity
import android.content.Context
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.platform.ui.R
import com.callalin.platform.ui.util.NUILocaleManager
import kr.co.callalin.npaccount.listener.NPNgsListener
import kr.co.callalin.npaccount.listener.NXPGetNgsmTokenListener
import kr.co.callalin.npaccount.security.ngsm.result.NXPGetNgsmTokenResult

/**
 * The NGSM mode of the game security module. The NGSM library (com.callalin.ngsm) is not part of
 * this build, so, as NPNgsx does for NGS-X, the constructor throws when it is missing, and what
 * this mode can answer without it is the not-supported error.
 */
@ExcludeFromDocs
class NXPNgsm : NPNexonGameSecurity {
    init {
        Class.forName("com.callalin.ngsm.Ngsm", false, NXPNgsm::class.java.classLoader)
    }

    override fun initialize(activity: Activity, serviceId: Int, listener: (Boolean?, Int?, String) -> Unit) {
        listener.invoke(false, NXToyErrorCode.NGSM_FEATURE_NOT_SUPPORTED.code, notSupportedMessage(activity))
    }

    override fun run(npaCode: String, guid: String, listener: (Boolean?, Int?, String) -> Unit) {
        listener.invoke(false, NXToyErrorCode.NGSM_FEATURE_NOT_SUPPORTED.code, "")
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    override fun setNgsDetect(listener: NPNgsListener) {
    }

    override fun getNgsToken(applicationContext: Context, listener: NXPGetNgsmTokenListener) {
        listener.onResult(NXPGetNgsmTokenResult(NXToyErrorCode.NGSM_FEATURE_NOT_SUPPORTED.code, notSupportedMessage(applicationContext)))
    }

    private fun notSupportedMessage(context: Context): String =
        NUILocaleManager.localizedContext(context).getString(R.string.ngsm_feature_not_supported)
}
