package kr.co.callalin.npaccount.obd.result.model

/**
 * On-Demand 리소스 파일을 검사하고 있을 경우에 반환됩니다.
 *
 * @property verifiedCount 검사 완료 한 파일 수
 * @property totalCount 전체 파일 수
 */
data class NPObdCheckResourceProgress(
    val verifiedCount: Int,
    val totalCount: Int
)
