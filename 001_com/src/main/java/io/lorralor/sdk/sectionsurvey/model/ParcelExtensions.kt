package io.lorralor.sdk.sectionsurvey.model

import android.os.Parcel
import org.json.JSONObject

// Parcel helpers of the survey models: a Boolean goes as an int, a JSONObject as its text (null stays null).

fun Parcel.writeCustomBoolean(value: Boolean) = writeInt(if (value) 1 else 0)

fun Parcel.readCustomBoolean(): Boolean = readInt() != 0

fun Parcel.writeJsonObject(value: JSONObject?) = writeString(value?.toString())

fun Parcel.readJsonObject(): JSONObject? = readString()?.let { JSONObject(it) }
