/*
 * Implements the security interface on the NgsX singleton, passing each call straight through and
 * turning its callback results into the forms the interface listeners take. Creating an instance
 * first checks that the NgsX class can be loaded, and throws if it cannot. A token request is not
 * supported here and is answered at once with an error result. Pause and resume reach this class
 * from the process lifecycle observer in NPNgsFactory.
 */
package kr.co.callalin.npaccount.security

import android.app.Activity
import android.content.Context
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.constant.NXPIntegrationTestCode
import com.callalin.core_ktx.core.log.model.Security
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.ngsx.NgsX
import com.callalin.platform.ui.R
import com.callalin.platform.ui.util.NUILocaleManager
import kr.co.callalin.npaccount.listener.NPNgsListener
import kr.co.callalin.npaccount.listener.NXPGetNgsmTokenListener
import kr.co.callalin.npaccount.security.ngsm.model.NPNgsInfo
import kr.co.callalin.npaccount.security.ngsm.result.NPNgsResult
import kr.co.callalin.npaccount.security.ngsm.result.NXPGetNgsmTokenResult

@ExcludeFromDocs
class NPNgsx : NPNexonGameSecurity {
    init {
        // NGS-X 라이브러리가 없으면 예외를 던짐
        Class.forName("com.callalin.ngsx.NgsX", false, NPNgsx::class.java.classLoader)
    }

    override fun getNgsToken(applicationContext: Context, listener: NXPGetNgsmTokenListener) {
        val result = NXPGetNgsmTokenResult().apply {
            // The listener gets this fixed error code on every call, and nothing is requested from
            // NgsX.
            errorCode = (NXToyErrorCode.NGSM_FEATURE_NOT_SUPPORTED.code)
            // The detail text is read through the context that NUILocaleManager localizes, so it
            // follows that locale.
            errorDetail = NUILocaleManager.localizedContext(applicationContext)
                .getString(R.string.ngsm_feature_not_supported)
        }

        listener.onResult(result)
    }

    override fun initialize(activity: Activity, serviceId: Int, listener: (Boolean?, Int?, String) -> Unit) {
        // Logs the native version from GetVersion() under the NGS-X integration test code before
        // Init runs.
        ToyLog.it(Security.NGSX, NXPIntegrationTestCode.UseNGSX, "initialize ngs-x. native version: ${NgsX.getInst().GetVersion()}")
        NgsX.getInst().Init(activity, serviceId) { result ->
            if (result != null) {
                ToyLog.d(Security.NGSX, "NGS-X Init completed. response:${result.Code()}, message:${result.Message()}")
                listener.invoke(result.IsOK(), result.Code(), result.Message())
            }
        }
    }

    override fun run(npaCode: String, guid: String, listener: (Boolean?, Int?, String) -> Unit) {
        // guid is passed first and npaCode second, which is the reverse of this method's own
        // parameter order.
        NgsX.getInst().Run(guid, npaCode) { result ->
            if (result != null) {
                ToyLog.d(Security.NGSX, "NGS-X Run completed. response:${result.Code()}, message:${result.Message()}")
                listener.invoke(result.IsOK(), result.Code(), result.Message())
            }
        }
    }

    override fun onPause() {
        NgsX.getInst().Pause()
    }

    override fun onResume() {
        NgsX.getInst().Resume()
    }

    override fun setNgsDetect(listener: NPNgsListener) {
        NgsX.getInst().RegisterDetectListener { result ->
            // NGS 탐지 결과를 담은 객체를 생성하고 그 결과를 전달함
            listener.onResult(NPNgsResult().apply {
                // Each detection becomes a new NPNgsResult whose ngsInfo holds IsOK(), Code() and
                // Message().
                this.result.ngsInfo = NPNgsInfo(result.IsOK(), result.Code(), result.Message())
            })
        }
    }
}
