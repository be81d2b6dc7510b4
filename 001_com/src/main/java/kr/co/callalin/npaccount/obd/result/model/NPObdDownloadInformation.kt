package kr.co.callalin.npaccount.obd.result.model

/**
 * On-Demand 리소스 다운로드 시에 필요한 정보를 포함합니다.
 *
 * @property downloadedBytes 현재 다운로드 받은 바이트 수
 * @property totalBytes 다운로드해야할 파일의 총 바이트 수
 * @property downloadedFileCount 다운로드 완료 한 파일 수
 * @property totalFileCount 다운로드해야할 파일 수
 */
data class NPObdDownloadInformation(
    val downloadedBytes: Long = 0,
    val totalBytes: Long = 0,
    val downloadedFileCount: Int = 0,
    val totalFileCount: Int = 0
)
