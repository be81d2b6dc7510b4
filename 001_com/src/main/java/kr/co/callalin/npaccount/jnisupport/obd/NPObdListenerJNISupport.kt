/*
 * Forwards OBD check, download and validation callbacks from Kotlin listeners to native code. Each
 * callback serializes its payload to a JSON string and passes it to an external function along
 * with the stored nativePtr. All final results go through processResult. It skips the call when
 * nativePtr is 0, adds resultType, and logs and swallows any conversion or native-call exception.
 * Progress and downloaded callbacks call their native functions directly, without that guard or
 * exception handling.
 */
package kr.co.callalin.npaccount.jnisupport.obd

import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.extensions.orEmptyJsonString
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import kr.co.callalin.npaccount.jnisupport.NXPToyResultListenerJNISupport
import kr.co.callalin.npaccount.obd.listener.NPObdCheckBuildVersionResultListener
import kr.co.callalin.npaccount.obd.listener.NPObdCheckResourceProgressListener
import kr.co.callalin.npaccount.obd.listener.NPObdCheckResourceResultListener
import kr.co.callalin.npaccount.obd.listener.NPObdCheckResourceVersionResultListener
import kr.co.callalin.npaccount.obd.listener.NPObdDownloadResourceDownloadedListener
import kr.co.callalin.npaccount.obd.listener.NPObdDownloadResourceProgressListener
import kr.co.callalin.npaccount.obd.listener.NPObdDownloadResourceResultListener
import kr.co.callalin.npaccount.obd.listener.NPObdGetExecutionInfoResultListener
import kr.co.callalin.npaccount.obd.listener.NPObdValidateResourceProgressListener
import kr.co.callalin.npaccount.obd.result.NPObdCheckBuildVersionResult
import kr.co.callalin.npaccount.obd.result.NPObdCheckResourceResult
import kr.co.callalin.npaccount.obd.result.NPObdCheckResourceVersionResult
import kr.co.callalin.npaccount.obd.result.NPObdDownloadResourceResult
import kr.co.callalin.npaccount.obd.result.NPObdGetExecutionInfoResult
import kr.co.callalin.npaccount.obd.result.model.NPObdCheckResourceProgress
import kr.co.callalin.npaccount.obd.result.model.NPObdDownloadResourceDownloaded
import kr.co.callalin.npaccount.obd.result.model.NPObdDownloadResourceProgress
import kr.co.callalin.npaccount.obd.result.model.NPObdValidateResourceProgress
import kr.co.callalin.toy.listener.NPListener

class NPObdListenerJNISupport @JvmOverloads constructor(val nativePtr: Long, val resultType: Int = 0):
    NPListener,
    NPObdCheckBuildVersionResultListener,
    NPObdCheckResourceProgressListener,
    NPObdCheckResourceResultListener,
    NPObdCheckResourceVersionResultListener,
    NPObdDownloadResourceDownloadedListener,
    NPObdDownloadResourceProgressListener,
    NPObdDownloadResourceResultListener,
    NPObdValidateResourceProgressListener,
    NPObdGetExecutionInfoResultListener {

    /**
     * Serialized through NXPJsonUtil, so a null serialization becomes the empty-JSON fallback from
     * orEmptyJsonString rather than a null string.
     */
    override fun onDownloaded(downloaded: NPObdDownloadResourceDownloaded) {
        OnDownloadResourceDownloaded(nativePtr, NXPJsonUtil.toJsonString(downloaded).orEmptyJsonString())
    }

    override fun onProgress(progress: NPObdCheckResourceProgress) {
        OnCheckResourceProgress(nativePtr, NXPJsonUtil.toJsonString(progress).orEmptyJsonString())
    }

    override fun onResult(result: NXToyResult) {
        processResult(result)
    }

    /**
     * With nativePtr 0, nothing is serialized, logged or sent, so a result reaching a detached
     * listener is dropped silently.
     */
    fun processResult(result: NXToyResult) {
        if (nativePtr != 0L) {
            try {
                // Only NPObdCheckResourceResult goes through the shared Gson instance. Every other
                // result type uses NXPJsonUtil with the empty-JSON fallback.
                val json: String? = if (result is NPObdCheckResourceResult) {
                    NXPToyResultListenerJNISupport.sharedDefaultGson().toJson(result)
                } else {
                    NXPJsonUtil.toJsonString(result).orEmptyJsonString()
                }
                ToyLog.dd(json.toString())
                // If serialization or this native call throws, the catch below logs the result and
                // the stack trace and returns normally. The native side then receives no call for
                // that result.
                OnResult(nativePtr, resultType, json!!)
            } catch (e: Exception) {
                ToyLog.dd("Failed to convert result to json string : " + result)
                e.printStackTrace()
            }
        }
    }

    /**
     * Every typed result overload delegates here, so all result kinds share the same pointer
     * check, resultType and JSON path.
     */
    override fun onResult(result: NPObdCheckBuildVersionResult) {
        processResult(result)
    }

    override fun onResult(result: NPObdCheckResourceResult) {
        processResult(result)
    }

    override fun onProgress(progress: NPObdValidateResourceProgress) {
        OnValidateResourceProgress(nativePtr, NXPJsonUtil.toJsonString(progress).orEmptyJsonString())
    }

    override fun onResult(result: NPObdCheckResourceVersionResult) {
        processResult(result)
    }

    override fun onResult(result: NPObdDownloadResourceResult) {
        processResult(result)
    }

    override fun onResult(result: NPObdGetExecutionInfoResult) {
        processResult(result)
    }

    /**
     * Unlike the other progress callbacks, this one uses the shared Gson directly and applies no
     * empty-JSON fallback.
     */
    override fun onProgress(progress: NPObdDownloadResourceProgress) {
        OnDownloadResourceProgress(nativePtr, NXPToyResultListenerJNISupport.sharedDefaultGson().toJson(progress))
    }

    /**
     * Each external function receives nativePtr exactly as it was given to the constructor. Only
     * OnResult also receives resultType.
     */
    private external fun OnResult(nativePtr: Long, resultType: Int, jsonResult: String)
    private external fun OnDownloadResourceDownloaded(nativePtr: Long, jsonResult: String)
    private external fun OnCheckResourceProgress(nativePtr: Long, jsonResult: String)
    private external fun OnDownloadResourceProgress(nativePtr: Long, jsonResult: String)
    private external fun OnValidateResourceProgress(nativePtr: Long, jsonResult: String)
}
