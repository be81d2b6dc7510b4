package kr.co.callalin.npaccount.games.input

import com.callalin.platform.ui.support.input.NUIGameMouseSettings

/**
 * 마우스 설정을 나열합니다.
 *
 * @property allowMouseSensitivityAdjustment 사용자가 마우스 감도를 조절할 수 있는지 나타냅니다.
 * @property invertMouseMovement 사용자가 상하 축 반전된 마우스 이동을 활성화할 수 있다는 표시입니다.
 */
data class NPGameMouseSettings(
    override val allowMouseSensitivityAdjustment: Boolean = false,
    override val invertMouseMovement: Boolean = false
) : NUIGameMouseSettings
