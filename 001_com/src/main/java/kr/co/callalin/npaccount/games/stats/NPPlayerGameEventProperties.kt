/*
 * Converts a flat JSON object string into an Android Bundle of event properties. fromJson returns
 * an empty Bundle when the input is null, empty, unparsable or not an object. Otherwise it copies
 * only primitive values, choosing the Bundle type from each JSON value.
 */
package kr.co.callalin.npaccount.games.stats

import android.os.Bundle
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.DefaultCategory
import com.callalin.core_ktx.core.utils.NXPJsonUtil

object NPPlayerGameEventProperties {

    @JvmStatic
    fun fromJson(eventProperties: String?): Bundle {
        val bundle = Bundle()
        // Null or empty input yields an empty Bundle without logging.
        if (eventProperties.isNullOrEmpty()) {
            return bundle
        }

        // A parse failure is logged at error level and still returns the empty Bundle.
        val jsonElement = runCatching {
            NXPJsonUtil.fromObject(eventProperties, JsonElement::class.java)
        }.getOrElse {
            ToyLog.e(
                DefaultCategory.COMMON,
                "Fail to parse player game event properties. eventProperties:$eventProperties"
            )
            return bundle
        }

        if (jsonElement !is JsonObject) {
            ToyLog.d(
                message = "Invalid player game event properties. eventProperties:$eventProperties"
            )
            return bundle
        }

        jsonElement.entrySet().forEach { (key, value) ->
            val primitive = value as? JsonPrimitive ?: run {
                ToyLog.d(message = "Unsupported player game event property. key:$key, value:$value")
                return@forEach
            }

            when {
                primitive.isBoolean -> bundle.putBoolean(key, primitive.asBoolean)
                primitive.isNumber -> {
                    val numberText = primitive.asString
                    // The decision rests on the number's text: 3 is stored as Long 3, while 3.0
                    // and 1e3 are stored as Double.
                    if (numberText.contains('.') || numberText.contains('e') || numberText.contains('E')) {
                        bundle.putDouble(key, primitive.asDouble)
                    } else {
                        bundle.putLong(key, primitive.asLong)
                    }
                }

                else -> bundle.putString(key, primitive.asString)
            }
        }

        return bundle
    }
}
