/*
 * Holds one survey question's text, type, rule, choices and media links, and makes it Parcelable
 * so it can travel in Android Parcels. writeToParcel writes the eleven fields in declaration
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order,
 * so any field added or moved must be changed in both together.
 */
package io.lorralor.sdk.sectionsurvey.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class Question(
    val objectId: String,
    val questionType: String,
    val text: String,
    val rowText: String?,
    val isRequired: Boolean,
    val rule: JSONObject?,
    val choices: ArrayList<Any>?,
    val abTestingAssets: ArrayList<String>?,
    val sectionSequence: JSONObject?,
    val attachedVideoUrl: String?,
    val attachedImageUrl: String?
): Parcelable {
    /**
     * readString gives null for a null entry, and toString then turns it into the text "null" for
     * the first three fields, which are not nullable.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString(),
        parcel.readCustomBoolean(),
        parcel.readJsonObject(),
        parcel.readArrayList(null),
        parcel.readArrayList(null) as ArrayList<String>?,
        parcel.readJsonObject(),
        parcel.readString(),
        parcel.readString()
    )

    companion object CREATOR : Parcelable.Creator<Question> {
        override fun createFromParcel(parcel: Parcel): Question {
            return Question(parcel)
        }

        override fun newArray(size: Int): Array<Question?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero tells the framework that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(objectId)
        parcel.writeString(questionType)
        parcel.writeString(text)
        parcel.writeString(rowText)
        parcel.writeCustomBoolean(isRequired)
        parcel.writeJsonObject(rule)
        parcel.writeList(choices)
        parcel.writeList(abTestingAssets)
        parcel.writeJsonObject(sectionSequence)
        parcel.writeString(attachedVideoUrl)
        parcel.writeString(attachedImageUrl)
    }
}
