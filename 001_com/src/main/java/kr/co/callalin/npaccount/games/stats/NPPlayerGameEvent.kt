/*
 * Turns a JSON array of player game events into NPPlayerGameEvent values, each exposing a name and
 * an optional Bundle of properties through NUIPlayerGameEvent. listFromJson parses the text into a
 * generic JsonElement and keeps only object elements with a non-empty eventName. It passes each
 * eventProperties object as a JSON string to NPPlayerGameEventProperties.fromJson. Bad input never
 * throws: it is logged and yields an empty list, or the element is skipped.
 */
package kr.co.callalin.npaccount.games.stats

import android.os.Bundle
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.DefaultCategory
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.ui.support.stats.NUIPlayerGameEvent

data class NPPlayerGameEvent(
    override val eventName: String,
    override val eventProperties: Bundle? = null
) : NUIPlayerGameEvent {
    companion object {
        private const val KEY_EVENT_NAME = "eventName"
        private const val KEY_EVENT_PROPERTIES = "eventProperties"

        @JvmStatic
        fun listFromJson(eventsJson: String?): List<NPPlayerGameEvent> {
            // Null or empty input returns an empty list without parsing or logging.
            if (eventsJson.isNullOrEmpty()) {
                return emptyList()
            }

            // Parse failures are logged at error level and return an empty list, so callers need
            // no exception handling.
            val jsonElement = runCatching {
                NXPJsonUtil.fromObject(eventsJson, JsonElement::class.java)
            }.getOrElse {
                ToyLog.e(
                    DefaultCategory.COMMON,
                    "Fail to parse player game events. eventsJson:$eventsJson"
                )
                return emptyList()
            }

            // A top-level object or primitive, e.g. {"eventName":"x"}, is rejected; only an array
            // is read.
            if (jsonElement !is JsonArray) {
                ToyLog.d(
                    message = "Invalid player game events. eventsJson:$eventsJson"
                )
                return emptyList()
            }

            val events = mutableListOf<NPPlayerGameEvent>()
            for (element in jsonElement) {
                val event = if (element is JsonObject) {
                    element.let { json ->
                        val eventName = (json[KEY_EVENT_NAME] as? JsonPrimitive)?.asString.orEmpty()
                        // A missing or non-primitive eventName becomes empty, so an element like
                        // {"eventProperties":{}} is dropped.
                        if (eventName.isEmpty()) {
                            ToyLog.d(message = "Player game event name is empty. element:$element")
                            return@let null
                        }

                        // A non-object eventProperties, such as an array, leaves the properties
                        // null rather than an empty Bundle.
                        val eventProperties =
                            (json[KEY_EVENT_PROPERTIES] as? JsonObject)?.toString()?.let {
                                NPPlayerGameEventProperties.fromJson(it)
                            }
                        NPPlayerGameEvent(eventName, eventProperties)
                    }
                } else {
                    ToyLog.d(message = "Unsupported player game event. element:$element")
                    null
                }
                // Skipped elements are null here, so the list keeps input order with those gaps
                // removed.
                event?.let(events::add)
            }
            return events
        }
    }
}
