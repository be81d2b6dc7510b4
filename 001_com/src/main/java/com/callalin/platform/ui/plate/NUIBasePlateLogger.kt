package com.callalin.platform.ui.plate

import com.callalin.core.session.NXToySessionManager
import com.callalin.core.util.NXCrypto.NXCrypto
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.ui.plate.model.NUIPlate
import com.callalin.platform.ui.plate.model.NUIRecipe

/**
 * Subclasses decide delivery in send; this class only builds the JSON payloads.
 */
abstract class NUIBasePlateLogger {

    /**
     * 현재 세션에서 공통으로 적용되는 기본 로그 데이터 맵 (세션 ID, 그룹, 타이틀)
     */
    private lateinit var baseMap: Map<String, String>

    /**
     * 로거를 초기화하고 공통 데이터를 설정합니다.
     * @param group 플레이트 그룹 번호
     * @param plate 플레이트 정보
     * @suppress
     */
    @Suppress("SpellCheckingInspection")
    internal fun init(group: Int, plate: NUIPlate) {
        // sessionId = userId + currentTimeMillis 형태로 SHA-512 해시 적용
        val rawSessionId = (NXToySessionManager.getInstance().session.userId ?: "") + System.currentTimeMillis().toString()
        // init must run before any log call, or reading the lateinit baseMap throws. A null userId
        // hashes only the timestamp. Each init creates a new session id.
        baseMap = mapOf(
            KEY_SESSION_ID to NXCrypto.sha512(rawSessionId.toByteArray()),
            KEY_PLATE_GROUP to group.toString(),
            KEY_PLATE_TITLE to plate.title
        )
    }

    /**
     * 플레이트가 닫혔을 때의 로그를 전송합니다.
     * @suppress
     */
    internal fun onDismiss() {
        // Work on a copy so the action key stays out of the shared baseMap; a null JSON result
        // sends nothing.
        NXPJsonUtil.toJsonString(
            baseMap.toMutableMap().apply {
                this[KEY_PLATE_ACTION] = VALUE_ACTION_DISMISS
            }
        )?.run(::send)
    }

    /**
     * 플레이트가 화면에 노출되었을 때의 로그를 전송합니다.
     * @suppress
     */
    internal fun onDisplay() {
        NXPJsonUtil.toJsonString(
            baseMap.toMutableMap().apply {
                this[KEY_PLATE_ACTION] = VALUE_ACTION_DISPLAY
            }
        )?.run(::send)
    }

    /**
     * 로그 메시지 전송 로직을 구현합니다.
     * @param log json 으로 직렬화한 로그
     * @suppress
     */
    abstract fun send(log: String)

    /**
     * 레시피 클릭 시 로그를 전송합니다.
     * @param recipe 클릭한 레시피 정보
     * @suppress
     */
    fun onRecipeClick(recipe: NUIRecipe) {
        // Recipe code and title go only into this click event, on top of the common fields.
        NXPJsonUtil.toJsonString(
            baseMap.toMutableMap().apply {
                this[KEY_RECIPE_CODE] = recipe.code
                this[KEY_RECIPE_TITLE] = recipe.title
                this[KEY_PLATE_ACTION] = VALUE_ACTION_CLICK
            }
        )?.run(::send)
    }

    companion object {
        private const val KEY_PLATE_ACTION = "action"
        private const val KEY_PLATE_GROUP = "group"
        private const val KEY_PLATE_TITLE = "title"
        private const val KEY_RECIPE_CODE = "recipe"
        private const val KEY_RECIPE_TITLE = "recipename"
        private const val VALUE_ACTION_CLICK = "recipe"
        private const val KEY_SESSION_ID = "contentsessionid"
        private const val VALUE_ACTION_DISMISS = "baseplateclosed"
        private const val VALUE_ACTION_DISPLAY = "baseplateopened"
    }
}
