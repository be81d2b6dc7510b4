/*
 * Holds the parameters of a restore request and gives them a string form that is fit for logs. The
 * public Builder takes only csMeta, servicePayload and the progress flag, while the constructor
 * itself is internal. toString reads the five properties through reflection and masks the two
 * payload strings before joining them.
 */
package com.callalin.platform.ui.store.model

import com.callalin.core_ktx.core.extensions.base64EncodeStr
import org.json.JSONObject
import kotlin.reflect.KProperty1

/**
 * Parameters object used for a restore request.
 */
public data class NUIRestoreParams internal constructor(
    val userId: String,
    val systemType: NUIStoreSystemType,
    val csMeta: String,
    val servicePayload: String,
    val showProgressIndicator: Boolean
) {
    public class Builder(
        private val csMeta: String? = null,
        private val servicePayload: String? = null,
        private val showProgressIndicator: Boolean = false
    ) {
        public fun build(): NUIRestoreParams {
            // userId is always an empty string and systemType is always Universal, and a null
            // csMeta or servicePayload becomes base64EncodeStr of an empty JSONObject.
            return NUIRestoreParams(
                "",
                NUIStoreSystemType.Universal,
                csMeta ?: JSONObject(emptyMap<String, Any?>()).base64EncodeStr(),
                servicePayload ?: JSONObject(emptyMap<String, Any?>()).base64EncodeStr(),
                showProgressIndicator
            )
        }
    }

    override fun toString(): String {
        fun formatPair(p: Pair<String, Any?>): CharSequence {
            return "${p.first}=${p.second}"
        }

        // csMeta and servicePayload are masked so they never appear in logs
        return listOf<KProperty1<NUIRestoreParams, *>>(
            NUIRestoreParams::userId,
            NUIRestoreParams::systemType,
            NUIRestoreParams::csMeta,
            NUIRestoreParams::servicePayload,
            NUIRestoreParams::showProgressIndicator
        )
            .map { property ->
                var value: Any? = property.get(this)
                if (property == NUIRestoreParams::csMeta || property == NUIRestoreParams::servicePayload) {
                    value = "hidden"
                }
                // formatPair joins each pair as name=value, giving for example "userId=,
                // csMeta=hidden, servicePayload=hidden, showProgressIndicator=false" inside the
                // class-name prefix.
                property.name to value
            }
            .joinToString(", ", "${NUIRestoreParams::class.simpleName}(", ")", transform = ::formatPair)
    }
}
