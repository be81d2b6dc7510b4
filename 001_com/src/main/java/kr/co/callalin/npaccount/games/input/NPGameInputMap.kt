/*
 * Copies any NUIGameInputMap into this package's data-class form. The single entry point, from,
 * walks the source once and rebuilds mouse settings, reserved controls, groups with their actions,
 * and contexts as the matching NP types. It hands keycodes, mouseActions and activeGroupIds to
 * those constructors as they stand. With the constructor defaults, the map is empty and
 * remappable, with version "1.0.0" and id 0.
 */
package kr.co.callalin.npaccount.games.input

import com.callalin.platform.ui.support.input.NUIGameInputAction
import com.callalin.platform.ui.support.input.NUIGameInputContext
import com.callalin.platform.ui.support.input.NUIGameInputControls
import com.callalin.platform.ui.support.input.NUIGameInputGroup
import com.callalin.platform.ui.support.input.NUIGameInputMap
import com.callalin.platform.ui.support.input.NUIGameMouseSettings

/**
 * 게임 입력 맵입니다.
 *
 * @property version inputMap의 버전입니다.
 * @property inputMapId inputMap 식별자입니다.
 * @property mouseSettings 마우스 설정을 나열합니다.
 * @property reservedControls 인게임 엔진만 사용하는 라이브 행동 세트를 나열합니다.
 * @property groups 라이브 행동 세트의 기본값을 나열합니다.
 * @property contexts 활성 `NUIGameInputGroup`을 변경하는 조건을 나열합니다.
 * @property remap 키 재매핑 지원 여부를 나타냅니다.
 */
data class NPGameInputMap(
    override val version: String? = "1.0.0",
    override val inputMapId: Long = 0L,
    override val mouseSettings: NPGameMouseSettings? = null,
    override val reservedControls: List<NPGameInputControls> = emptyList(),
    override val groups: List<NPGameInputGroup> = emptyList(),
    override val contexts: List<NPGameInputContext> = emptyList(),
    override val remap: Boolean = true
) : NUIGameInputMap {
    companion object {
        @JvmStatic
        fun from(source: NUIGameInputMap): NPGameInputMap {
            // version, inputMapId and remap are taken straight from the source, so a null source
            // version stays null instead of becoming "1.0.0".
            return NPGameInputMap(
                version = source.version,
                inputMapId = source.inputMapId,
                mouseSettings = source.mouseSettings?.let {
                    // A null source mouseSettings stays null; otherwise both flags are rebuilt
                    // into an NPGameMouseSettings.
                    NPGameMouseSettings(
                        allowMouseSensitivityAdjustment = it.allowMouseSensitivityAdjustment,
                        invertMouseMovement = it.invertMouseMovement
                    )
                },
                reservedControls = source.reservedControls.orEmpty().map {
                    // Only reservedControls goes through orEmpty(), so a null source list here
                    // becomes an empty list, while groups and contexts are mapped without it. map
                    // keeps order and size: a source with 2 groups of 3 actions each yields 2
                    // NPGameInputGroup, each holding 3 NPGameInputAction in the same order.
                    NPGameInputControls(
                        keycodes = it.keycodes,
                        mouseActions = it.mouseActions
                    )
                },
                groups = source.groups.map { group ->
                    NPGameInputGroup(
                        id = group.id,
                        label = group.label,
                        actions = group.actions.map { action ->
                            NPGameInputAction(
                                id = action.id,
                                label = action.label,
                                keycodes = action.keycodes,
                                mouseActions = action.mouseActions,
                                remap = action.remap
                            )
                        },
                        remap = group.remap
                    )
                },
                contexts = source.contexts.map { context ->
                    NPGameInputContext(
                        id = context.id,
                        label = context.label,
                        activeGroupIds = context.activeGroupIds
                    )
                },
                remap = source.remap
            )
        }
    }
}
