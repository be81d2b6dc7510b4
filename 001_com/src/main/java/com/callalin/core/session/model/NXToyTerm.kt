package com.callalin.core.session.model

import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
data class NXToyTerm (
    @JvmField var termID: Int = 0,
    @JvmField var title: String? = null,
    @JvmField var contents: String? = null,
    @JvmField var isAgree: Int = 0,
    @JvmField var type: List<String>? = null,
    var isOptional: Int = -1, //  추가 정보 동의 정책 여부
    @JvmField var optional: Int = 0, //   추가 정책 동의 여부
    @JvmField var pTermsID:Int = 0, //부모 약관 아이디
    @JvmField var cTermsID:List<Int>? = null,  //자식 약관 아이디
    @JvmField var isUpdate: Int = 0,
    @JvmField var titleReplacements: List<NXPTermsRichContent>? = null,
) {
    companion object {
        const val TYPE_OPTIONAL: String = "optional"
        const val TYPE_PUSH: String = "push"
        const val TYPE_NIGHT_PUSH: String = "nightpush"
        const val TYPE_PARENTAL_IV = "parentaliv"
        const val TYPE_TOAST: String = "toast"
    }
    private var exposureType: String? = null

    fun getExposureType(): ExposureType {
        // A null value becomes an empty string, so the loop always gets a non-null argument.
        val exposureType = this.exposureType ?: ""
        var type = ExposureType.NORMAL
        // The first constant whose name equals exposureType, ignoring case, wins. If none does, NORMAL is
        // returned.
        for (e in ExposureType.values()) {
            if (e.name.equals(exposureType, ignoreCase = true)) {
                type = e
                break
            }
        }

        return type
    }

    enum class ExposureType {
        NORMAL,
        GDPR
    }

    data class NXPTermsRichContent (
        var target: String,
        var replacement: String,
        var link: String
    )
}
