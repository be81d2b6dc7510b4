package io.lorralor.sdk.common.custom.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.util.Locale

/**
 * Text view that switches to the bundled asset font when the locale language is in
 * SUPPORTED_LANGUAGES.
 */
class LorralorTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    companion object {
        // assets 내 폰트 경로
        private const val FONT_PATH = "fonts/NotoSansKR-Regular-Hestia.otf"
        
        // 폰트를 적용할 언어 (ISO3 코드)
        private val SUPPORTED_LANGUAGES = setOf("kor", "eng", "jpn")
    }

    init {
        // View 초기화 시 폰트 적용
        applyCustomFont(context)
    }

    private fun applyCustomFont(context: Context) {
        // 현재 언어 코드 확인
        val languageCode = Locale.getDefault().isO3Language
        
        // 지원되는 언어인지 확인
        if (languageCode in SUPPORTED_LANGUAGES) {
            // A missing or unreadable font asset leaves the default typeface, and the error is
            // swallowed.
            try {
                // assets 폴더의 폰트 로드
                val typeface = Typeface.createFromAsset(context.resources.assets, FONT_PATH)
                setTypeface(typeface)
            } catch (e: Exception) {
                // 폰트 로드 실패시 기본 폰트 사용
            }
        }
    }
}
