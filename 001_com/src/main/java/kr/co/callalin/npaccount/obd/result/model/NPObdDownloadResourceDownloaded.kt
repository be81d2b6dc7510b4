package kr.co.callalin.npaccount.obd.result.model

/**
 * On-Demand 리소스 다운로드가 완료되었을 경우 반환됩니다.
 *
 * @property fileName 다운로드 완료된 파일 이름
 * @property filePath 다운로드 완료된 파일 경로
 */
data class NPObdDownloadResourceDownloaded(
    val fileName: String,
    val filePath: String
)
