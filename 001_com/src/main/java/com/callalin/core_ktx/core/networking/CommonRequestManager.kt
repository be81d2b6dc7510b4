/*
 * Turns an OkHttp response into a Result for the requested NXPResponse subtype, through the
 * handleResponse hook it overrides from NXPNetworkManager. A 2xx body is parsed into the requested
 * type with NXPJsonUtil. A non-2xx response with no usable JSON body becomes a generic error
 * chosen by status code. A JSON error body is first rewritten with the inherited deserializeRule
 * and then read as an NXPError. Any exception on the way is logged and returned as the parse error
 * from createParseError.
 */
package com.callalin.core_ktx.core.networking

import com.google.gson.reflect.TypeToken
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.DefaultCategory
import com.callalin.core_ktx.core.networking.interfaces.NXPRequest
import com.callalin.core_ktx.core.networking.interfaces.NXPResponse
import com.callalin.core_ktx.core.networking.interfaces.convertCustomDeserializeFieldIfNeeded
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import okhttp3.Response

open class CommonRequestManager : NXPNetworkManager() {
    override fun <T : NXPResponse> handleResponse(
        response: Response,
        responseType: Class<T>,
        request: NXPRequest
    ): Result<T> {
        try {
            // the body is read once and closed afterwards
            val resultString = response.body?.use { it.string() }

            ToyLog.dd("### ${responseType.simpleName} : $resultString")
            val statusCode = response.code
            // Only 2xx counts as success; if fromObject returns null, param!! throws and the outer
            // catch turns that into a parse error.
            return if (statusCode in 200..299) {
                val param = NXPJsonUtil.fromObject(resultString, responseType)
                Result.success(param!!)
            } else {
                // An empty body, a literal "{}" or non-JSON text carries no server error fields,
                // so the status code alone picks the error.
                if (resultString.isNullOrEmpty() || resultString == "{}" || !NXPJsonUtil.isJsonString(
                        resultString
                    )
                ) {
                    Result.failure(getErrorCodeByHttpStatus(statusCode, responseType))
                } else {
                    val originalJson = resultString.convertCustomDeserializeFieldIfNeeded(
                        deserializeRule
                    )
                    var error: NXPError? = null
                    try {
                        error = NXPJsonUtil.serializeNullsGson.fromJson(originalJson, object : TypeToken<NXPError>() {}.type)
                    } catch (e: Exception) {
                        ToyLog.e(
                            DefaultCategory.COMMON,
                            "NXPJsonUtil.fromObject exception $e\n originalJsonString:$originalJson"
                        )
                    }
                    // If Gson threw, error is still null, so the !! throws and the outer catch
                    // returns a parse error instead.
                    Result.failure(error!!)
                }
            }
        } catch (e: Exception) {
            ToyLog.e(DefaultCategory.COMMON, "Request is failure($e)")

            return Result.failure(createParseError(responseType))
        }
    }
}
