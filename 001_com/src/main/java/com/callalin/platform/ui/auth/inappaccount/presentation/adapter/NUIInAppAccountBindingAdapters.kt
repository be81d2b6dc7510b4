package com.callalin.platform.ui.auth.inappaccount.presentation.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.R

/**
 * In-App 계정 팝업 화면에서 사용하는 drawable 매핑/세팅 로직.
 *
 * 네이밍/드로어블 변경 시 수정 포인트:
 * - loginTypeToDrawableName()
 *
 * 성능:
 * - drawable name -> resId 는 캐시하여 재조회 비용을 줄임.
*/
object NUIInAppAccountBindingAdapters {

    // drawable name -> resId 캐시 (중복 getIdentifier 호출 방지)
    private val drawableNameCache: MutableMap<String, Int> = mutableMapOf()

    // LoginType -> drawable name 매핑 규칙
    private fun loginTypeToDrawableName(loginType: Int): String? {
        val type = NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginType)
        return when (type) {
            NXToyLoginType.LoginTypeGoogle -> "ic_nui_inapp_account_logo_google"
            // Several login types share one logo, so new variants only need adding to an existing
            // branch.
            NXToyLoginType.LoginTypeNaver, NXToyLoginType.LoginTypeNaverChannel -> "ic_nui_inapp_account_logo_naver"
            NXToyLoginType.LoginTypeFaceBook -> "ic_nui_inapp_account_logo_facebook"
            NXToyLoginType.LoginTypeApple -> "ic_nui_inapp_account_logo_apple"
            NXToyLoginType.LoginTypeLine -> "ic_nui_inapp_account_logo_line"
            NXToyLoginType.LoginTypeTwitter -> "ic_nui_inapp_account_logo_x"
            NXToyLoginType.LoginTypeNXCom, NXToyLoginType.LoginTypeNXArena, NXToyLoginType.LoginTypeNXJapan -> "ic_nui_inapp_account_logo_nexon"
            else -> null
        }
    }

    /**
     * resId를 해석한다.
     * - 캐시에 있으면 즉시 반환
     * - 없으면 Resources.getIdentifier 로 해석 후 캐시에 저장
     */
    private fun resolveDrawableId(context: Context, drawableName: String): Int {
        // A missing name makes getIdentifier return 0, which is cached too, so later calls skip
        // the lookup. The key is the name only, so the first context's package decides the id.
        return drawableNameCache.getOrPut(drawableName) {
            context.resources.getIdentifier(drawableName, "drawable", context.packageName)
        }
    }

    /**
     * loginType을 인자로 받아 로고 아이콘을 설정한다.
     *
     * - 매핑되지 않은 타입은 아이콘을 설정하지 않는다.
     */
    @JvmStatic
    fun setLoginTypeIcon(imageView: ImageView, loginType: Int) {
        // Unmapped types return before touching the view, so it keeps whatever image it already
        // showed.
        val drawableName = loginTypeToDrawableName(loginType) ?: return
        val context = imageView.context
        val drawableId = resolveDrawableId(context, drawableName)
        // Only positive ids are applied. A 0 from a missing drawable is logged and leaves the
        // image unchanged.
        if (drawableId > 0) imageView.setImageResource(drawableId)
        else ToyLog.dd("setLoginTypeIcon:missingDrawable | resourceName=$drawableName")
    }

    /**
     * "+ 추가하기" 버튼 아이콘/enable 상태를 적용한다.
     */
    fun applyAddAccountIcon(imageView: ImageView, isEnabled: Boolean) {
        imageView.isEnabled = isEnabled
        imageView.setImageResource(R.drawable.btn_nui_inapp_account_add)
    }

    /**
     * 현재 플레이 헤더 아이콘 설정.
     */
    fun applyCurrentPlayHeaderIcon(imageView: ImageView) {
        imageView.setImageResource(R.drawable.ic_nui_inapp_account_refresh)
    }

    /**
     * 삭제 버튼 아이콘 설정.
     */
    fun applyDeleteButtonDrawable(imageView: ImageView) {
        imageView.setImageResource(R.drawable.btn_nui_inapp_account_delete)
    }

    /**
     * 로그아웃 버튼 드로어블 적용
     *
     */
    fun applyLogoutButtonDrawable(view: View) {
        view.setBackgroundResource(R.drawable.btn_nui_inapp_account_logout)
    }
}
