package com.callalin.platform.ui.push

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 푸시 메뉴 설정 옵션을 정의하는 data class입니다.
 *
 * @property title 제목 문구 입니다.
 * @property pushLabelName 푸시 수신 설정 문구 입니다.
 * @property smsLabelName 문자메시지 수신 설정 문구 입니다.
 * @property nightPushLabelName 야간 푸시 수신 설정 문구 입니다.
 * @property emailLabelName 이메일 수신 설정 문구 입니다.
 */
@Parcelize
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
}
