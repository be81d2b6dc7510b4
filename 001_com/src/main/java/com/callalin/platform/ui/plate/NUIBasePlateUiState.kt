package com.callalin.platform.ui.plate

import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.plate.model.NUIPlate

/**
 * Sealed, so a when over Loading, Success and Error needs no else branch.
 */
sealed interface NUIBasePlateUiState {
    /**
     * 플레이트 정보 로딩 중 상태
     */
    data object Loading : NUIBasePlateUiState {
        override fun toString(): String = "Loading"
    }

    /**
     * 플레이트 정보 로딩 성공 상태
     * @property plate 로드된 플레이트 정보
     */
    data class Success(val plate: NUIPlate) : NUIBasePlateUiState

    /**
     * 플레이트 정보 로딩 실패 상태
     * @property error 에러 상태
     */
    data class Error(val error: NUIError) : NUIBasePlateUiState
}
