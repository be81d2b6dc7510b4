/*
 * Wraps the notification presentation style as a StyleType enum, created from an integer code or a
 * constant and parceled as the constant's name.
 */
package com.callalin.platform.ui.push.model

import android.os.Parcel
import android.os.Parcelable

data class NUINotificationStyleInfo(
    val styleType: StyleType,
) : Parcelable {

    /**
     * Lets callers pass the raw content type code; unknown codes become Normal through
     * StyleType.of.
     */
    constructor(typeCode: Int) : this(StyleType.of(typeCode))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(styleType.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    enum class StyleType(val type: Int) {
        Normal(0),
        Image(1),
        Video(2),
        GIF(3),
        Banner(4);

        companion object {
            /**
             * Matching is by code: of(4) gives Banner, while any code outside 0..4, such as -1,
             * gives Normal.
             */
            fun of(type: Int): StyleType {
                return entries.find { it.type == type } ?: Normal
            }
        }
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<NUINotificationStyleInfo> {
            override fun createFromParcel(parcel: Parcel): NUINotificationStyleInfo {
                return NUINotificationStyleInfo(
                    parcel.readString()!!.let {
                        StyleType.valueOf(it)
                    }
                )
            }

            override fun newArray(size: Int): Array<NUINotificationStyleInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
