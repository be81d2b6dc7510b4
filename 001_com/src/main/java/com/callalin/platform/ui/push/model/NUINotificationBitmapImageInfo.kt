/*
 * Holds the image URL shown in an expanded notification and carries it through a Parcel as a
 * single string.
 */
package com.callalin.platform.ui.push.model

import android.os.Parcel
import android.os.Parcelable

/**
 * This class is bitmap image info data class.
 *
 * @property imgUrl	String	이미지 URL
 */
data class NUINotificationBitmapImageInfo(
    val imgUrl: String = "",
) : Parcelable {

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<NUINotificationBitmapImageInfo> {
            // Reads back the one string that writeToParcel wrote. The non-null assertion holds
            // because imgUrl is a non-null String when it is written.
            override fun createFromParcel(parcel: Parcel): NUINotificationBitmapImageInfo {
                return NUINotificationBitmapImageInfo(
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<NUINotificationBitmapImageInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imgUrl)
    }

    override fun describeContents(): Int {
        return 0
    }
}
