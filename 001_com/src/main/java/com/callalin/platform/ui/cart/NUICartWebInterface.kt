/*
 * Bridges JavaScript in a web dialog to NUIStoreDelegate for purchases and product lookups. Each
 * exposed method Base64-decodes its argument, parses the JSON into a request spec holding params
 * and a callback path, and calls the delegate. When the delegate answers, the error fields and
 * result are serialized to JSON, Base64-encoded, and delivered by evaluating a script in the
 * dialog that calls the named JavaScript function. Parse failures are logged and replaced by an
 * empty spec, so the delegate is still called.
 */
package com.callalin.platform.ui.cart

import android.app.Activity
import android.webkit.JavascriptInterface
import com.google.gson.reflect.TypeToken
import com.callalin.core_ktx.core.extensions.base64DecodeStr
import com.callalin.core_ktx.core.extensions.base64EncodeStr
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.DefaultCategory
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.ui.web.NUIWebDialog
import com.callalin.platform.ui.web.jsinterface.NUIWebJavascriptInterface
import org.json.JSONObject

internal class NUICartWebInterface(
    private val activity: Activity,
    private val webDialog: NUIWebDialog,
    private val storeDelegate: NUIStoreDelegate,
) : NUIWebJavascriptInterface {
    override val name: String = "Commerce"

    /**
     * Walks the dotted callback path from window, keeping each parent as this, and calls the last
     * function with data. For "app.cart.done" it calls window.app.cart.done with this set to
     * window.app.cart. Data goes between single quotes unescaped, so it must hold no quote or line
     * break. Both callers pass Base64 text.
     */
    private fun makeJavaScript(callback: String, data: String): String {
        val names = toJsStringLiteral(callback)
        return "javascript:(function(){var n=$names.split('.'),o=window,t=window;" +
            "for(var i=0;i<n.length;i++){t=o;o=o[n[i]];}o.call(t,'$data');})()"
    }

    private fun toJsStringLiteral(value: String): String {
        val sb = StringBuilder("'")
        for (c in value) {
            if (c in 'a'..'z' || c in 'A'..'Z' || c in '0'..'9' || c == '_' || c == '$' || c == '.') {
                sb.append(c)
            } else {
                sb.append("\\u%04x".format(c.code))
            }
        }
        sb.append('\'')
        return sb.toString()
    }

    @JavascriptInterface
    fun requestPayment(data: String) {
        ToyLog.dd("requestPayment received data: " + data.base64DecodeStr())
        val decodeData = data.base64DecodeStr()
        val parsedSpec: RequestPaymentSpec? = try {
            NXPJsonUtil.serializeNullsGson.fromJson<RequestPaymentSpec>(
                decodeData,
                object : TypeToken<RequestPaymentSpec>() {}.type
            )
        } catch (e: Exception) {
            ToyLog.e(DefaultCategory.COMMON, "NXPJsonUtil.fromObject exception $e\n originalJsonString:$decodeData")
            null
        }
        // If parsing fails, the fallback has no products, a null meta and payload, and an empty
        // callback, and the purchase is still requested.
        val requestPaymentSpec: RequestPaymentSpec =
            parsedSpec
                ?: RequestPaymentSpec(RequestPaymentParamSpec(PaymentInfoSpec(emptyList(),
                    null,
                    null)), "")
        ToyLog.dd("requestPayment json parse result: $requestPaymentSpec")

        val products = requestPaymentSpec.params.paymentInfo.products
        val callback = requestPaymentSpec.callback
        // A missing meta or service payload becomes an empty map, so the delegate receives the
        // encoding of "{}" rather than null.
        val meta = requestPaymentSpec.params.paymentInfo.meta ?: mapOf()
        val csMeta = JSONObject(meta).base64EncodeStr()
        val servicePayload = requestPaymentSpec.params.paymentInfo.servicePayload ?: mapOf()
        val servicePayloadString = JSONObject(servicePayload).base64EncodeStr()
        // The reply always carries errorCode as a string and an empty result, whatever the
        // delegate reports.
        storeDelegate.purchase(activity,
            products,
            csMeta,
            servicePayloadString) { errorCode: Int, errorText: String, errorDetail: String ->
            val mapOf = mutableMapOf<String, Any?>(
                "errorCode" to errorCode.toString(),
                "errorText" to errorText,
                "errorDetail" to errorDetail,
                "result" to "",
            )
            // If serialization yields null, "{}" is sent so the JavaScript callback is still
            // invoked.
            val payload = NXPJsonUtil.toJsonString(mapOf) ?: "{}"
            ToyLog.dd("requestPayment callback json string: $payload")

            val javascript: String = makeJavaScript(callback, payload.base64EncodeStr())
            webDialog.evaluateJavascript(javascript)
        }
    }

    @JavascriptInterface
    fun requestProducts(data: String) {
        ToyLog.dd("requestProducts received data: " + data.base64DecodeStr())
        val decodeData = data.base64DecodeStr()
        val parsedSpec: RequestProductsSpec? = try {
            NXPJsonUtil.serializeNullsGson.fromJson<RequestProductsSpec>(
                decodeData,
                object : TypeToken<RequestProductsSpec>() {}.type
            )
        } catch (e: Exception) {
            ToyLog.e(DefaultCategory.COMMON, "NXPJsonUtil.fromObject exception $e\n originalJsonString:$decodeData")
            null
        }
        val requestProductsSpec: RequestProductsSpec =
            parsedSpec
                ?: RequestProductsSpec(RequestProductsParamSpec(listOf()), "")
        ToyLog.dd("requestProducts json parse result: $requestProductsSpec")

        val productIds = requestProductsSpec.params.productIds
        val callback = requestProductsSpec.callback
        // The product list, possibly null, is returned under result.products next to the same
        // error fields as the payment reply.
        storeDelegate.getProducts(activity,
            productIds) { errorCode: Int, errorText: String, errorDetail: String, products: List<Any?>? ->
            val result: MutableMap<String, Any?> = mutableMapOf()
            result["products"] = products
            val map = mutableMapOf(
                "errorCode" to errorCode.toString(),
                "errorText" to errorText,
                "errorDetail" to errorDetail,
                "result" to result,
            )
            val payload = NXPJsonUtil.toJsonString(map) ?: "{}"
            ToyLog.dd("requestProducts callback json string: $payload")

            val javascript = makeJavaScript(callback, payload.base64EncodeStr())
            webDialog.evaluateJavascript(javascript)
        }
    }
}
