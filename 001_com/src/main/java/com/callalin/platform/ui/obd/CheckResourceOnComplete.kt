package com.callalin.platform.ui.obd

import android.content.Context
import com.callalin.platform.ui.obd.manifest.NUIObdManifestInfo
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Finalizes a check: queues stale local files for deletion and stamps groups that ended at Latest
 * in the local manifest. It then totals the pending downloads and resumes the suspended caller.
 */
internal class CheckResourceOnComplete(
    private val localFileList: List<String>,
    private val groupResourceStatus: Map<String, NUIObd.ResourceStatus>,
    private val applicationContext: Context,
    private val groups: Array<String>,
    private val continuation: CancellableContinuation<Result<NUIObd.ResourceStatus>>,
    private val liveManifest: NUIObdManifestInfo,
    private val liveManifestName: String
) : () -> Unit {
    override fun invoke() {
        localFileList.forEach { resourceFilename ->
            // live manifest에 존재하지 않는 로컬 리소스는 삭제 대상 목록에 추가
            if (!liveManifest.exists(resourceFilename)) {
                NUIObd.addDeleteResource(resourceFilename)
            }
        }

        // 최신 버전 상태인 그룹은 로컬 매니패스트에 버전 업데이트
        groupResourceStatus
            .filter { it.value == NUIObd.ResourceStatus.Latest }
            .keys
            .forEach { group ->
                if (group == "default") NUIObd.localManifest.manifestName = liveManifestName
                else NUIObd.localManifest.setSubGroupVersion(group, liveManifestName)
            }

        // 업데이트된 로컬 매니패스트 저장
        NUIObd.localManifest.save(applicationContext)


        // 다운로드할 리소스가 존재하면 UpdateNeeded로, 모두 최신이면 Latest로 설정해 반환
        val status =
            if (NUIObd.downloadResources.isNotEmpty()) NUIObd.ResourceStatus.UpdateNeeded
            else NUIObd.ResourceStatus.Latest

        // 다운로드 정보 갱신 (총 용량, 파일 수 등)
        NUIObd.downloadInformation.downloadedBytes = 0
        // Each resource counts its delta size when positive, otherwise its full objects. Objects
        // 300 and 200 with delta 120 add 120; with no delta or delta 0 they add 500. Long sums
        // avoid Int overflow.
        NUIObd.downloadInformation.totalBytes = NUIObd.downloadResources.sumOf {
            val objectsSize = it.objects.sumOf { resourceObject -> resourceObject.downloadSize.toLong() }
            val deltaSize = it.deltaInfo?.sumOf { deltaInfo -> deltaInfo.downloadSize.toLong() } ?: 0L
            if (deltaSize > 0L) deltaSize else objectsSize
        }
        NUIObd.downloadInformation.downloadedFileCount = 0
        NUIObd.downloadInformation.totalFileCount = NUIObd.downloadResources.size

        // 다운로드 대상 그룹 설정
        NUIObd.downloadGroups.addAll(groups)

        // 최종 결과 반환
        continuation.resume(Result.success(status))
    }
}
