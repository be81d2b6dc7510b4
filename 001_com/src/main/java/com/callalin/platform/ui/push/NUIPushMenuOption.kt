package com.callalin.platform.ui.push

import android.os.Parcel
import android.os.Parcelable

/**
 * 푸시 메뉴 설정 옵션을 정의하는 data class입니다.
 *
 * @property title 제목 문구 입니다.
 * @property pushLabelName 푸시 수신 설정 문구 입니다.
 * @property smsLabelName 문자메시지 수신 설정 문구 입니다.
 * @property nightPushLabelName 야간 푸시 수신 설정 문구 입니다.
 * @property emailLabelName 이메일 수신 설정 문구 입니다.
 */
data class NUIPushMenuOption @JvmOverloads constructor(
    val title: String? = "",
    val pushLabelName: String? = "",
    val smsLabelName: String? = "",
    val nightPushLabelName: String? = "",
    val emailLabelName: String? = ""
) : Parcelable {

    /**
     * Prints every label, with unset values shown as "null", so it reads like the generated
     * data-class form.
     */
    override fun toString(): String {
        return "NUIPushMenuOption(title=$title, pushLabelName=$pushLabelName, smsLabelName=$smsLabelName, nightPushLabelName=$nightPushLabelName, emailLabelName=$emailLabelName)"
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(pushLabelName)
        parcel.writeString(smsLabelName)
        parcel.writeString(nightPushLabelName)
        parcel.writeString(emailLabelName)
    }

    companion object CREATOR : Parcelable.Creator<NUIPushMenuOption> {
        override fun createFromParcel(parcel: Parcel): NUIPushMenuOption = NUIPushMenuOption(
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString()
        )

        override fun newArray(size: Int): Array<NUIPushMenuOption?> = arrayOfNulls(size)
    }
}
