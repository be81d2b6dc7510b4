/*
 * Models one notification button: its title, its position in the source array and the action it
 * triggers. from() builds it from one element of a buttons array, taking the title and the action
 * fields from that same object. When parceled, the button writes its action inline right after its
 * own name and index.
 */
package com.callalin.platform.ui.push.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.callalin.core_ktx.core.extensions.orEmptyJsonString
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.DefaultCategory
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.core_ktx.core.utils.NXPJsonUtil.getIntOrElse
import com.callalin.core_ktx.core.utils.NXPJsonUtil.getStringFromJsonObject

data class NUINotificationButtonInfo(
    val name: String,
    val index: Int,
    val actionInfo: NUINotificationActionInfo = NUINotificationActionInfo(NUINotificationActionInfo.Action.NotDefined)
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(index)
        // The action is written without a presence flag, so createFromParcel must read it
        // immediately after the index.
        actionInfo.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<NUINotificationButtonInfo> {
            override fun createFromParcel(parcel: Parcel): NUINotificationButtonInfo {
                return NUINotificationButtonInfo(
                    parcel.readString()!!,
                    parcel.readInt(),
                    NUINotificationActionInfo.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<NUINotificationButtonInfo?> {
                return arrayOfNulls(size)
            }
        }

        @Suppress("unused")
        fun from(jsonObject: JsonObject, index: Int): NUINotificationButtonInfo {
            return NUINotificationButtonInfo(
                jsonObject.getStringFromJsonObject("title"),
                index,
                NUINotificationActionInfo.from(jsonObject)
            )
        }
    }
    fun asMap(): Map<String, Any> {
        // Builds the map by serializing this object to JSON and parsing it back. A parse exception
        // is logged and, like a null parse result, yields an empty map.
        return NXPJsonUtil.toJsonString(this).orEmptyJsonString().let {
            try {
                val type = object : TypeToken<Map<String, Any>>() {}.type
                NXPJsonUtil.serializeNullsGson.fromJson<Map<String, Any>>(it, type)
            } catch (e: Exception) {
                ToyLog.e(DefaultCategory.COMMON, "NXPJsonUtil.fromObject exception $e\n originalJsonString:${it}")
                null
            }
        } ?: mapOf()
    }
}
