package kr.co.callalin.npaccount.obd.result.model

/**
 * On-Demand 리소스 파일을 다운로드 중일 경우에 반환됩니다.
 *
 * @property downloadInformation 다운로드 중 필요한 정보를 포함합니다.
 */
data class NPObdDownloadResourceProgress(
    val downloadInformation: NPObdDownloadInformation
)
