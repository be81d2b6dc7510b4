/*
 * Downloads every pending resource listed in NUIObd.downloadResources, with at most 10 resources
 * in flight at a time, through one shared NUIObdDownloadJob. Each resource arrives as numbered
 * objects. Each object is inflated, checked against its hash and written at its 32 MiB slot in a
 * single download file. That file is then delta-patched when needed, verified against a whole-file
 * hash and moved into the resource directory. After each resource, the local manifest entry and
 * progress are updated through NUIObdDownloadSharedFlow. After all resources finish, removed
 * resources and stale subgroups are deleted, the manifest is saved, the result is emitted and the
 * working directories are deleted. Failures become an NUIError result, and storage shortages also
 * free disk space. doWork must assign downloadJob and localizedContext before any helper runs.
 */
package com.callalin.platform.ui.obd.worker

import android.system.ErrnoException
import android.system.OsConstants
import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.net.NetworkCapabilities
import android.os.Build
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.callalin.core.util.NXApplicationUtil
import com.callalin.core_ktx.core.android.NXPDevice
import com.callalin.core_ktx.core.extensions.base64DecodeStr
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.R
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.obd.NUIObd
import com.callalin.platform.ui.obd.NUIObdErrorCode
import com.callalin.platform.ui.obd.file.NUIObdFile
import com.callalin.platform.ui.obd.log.NUIObdNXLog
import com.callalin.platform.ui.obd.manifest.FileEntry
import com.callalin.platform.ui.obd.model.NUIObdDownloadResult
import com.callalin.platform.ui.obd.worker.resource.NUIObdDownloadResourceInfo
import com.callalin.platform.ui.obd.worker.resource.NUIObdResourceObject
import com.callalin.platform.ui.util.NUILocaleManager
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Walks the cause chain recursively and returns true if any link is an ErrnoException with ENOSPC.
 * For example, an exception whose cause is such an ErrnoException yields true.
 */
internal fun Throwable.isNoSpaceException(): Boolean {
    when (this) {
        is ErrnoException -> {
            if (errno == OsConstants.ENOSPC) {
                return true
            }
        }
    }
    // The walk ends with false once a throwable has no cause.
    return cause?.isNoSpaceException() ?: false
}

class NUIObdDownloadWorker(
    applicationContext: Context,
    params: WorkerParameters
) : CoroutineWorker(applicationContext, params) {
    private lateinit var downloadJob: NUIObdDownloadJob
    private var resourcePatchStartTime: Long = 0 // 다운로드 시작 시간
    private var resourcePatchDuration: Long = 0 // 다운로드 완료까지 걸린 시간
    private var liveManifestName: String = ""
    private val CHANNEL_NAME: String = "Download Progress"
    private val MAX_CONCURRENT_DOWNLOADS = 10 // 최대 동시 다운로드 개수 제한

    companion object {
        const val CHANNEL_ID = "download_progress_channel"
        const val NOTIFICATION_ID = 202020
        const val COMPLETE_NOTIFICATION_ID = 202021

        /**
         * Lives in the companion object, so it is shared by every worker instance. The async
         * blocks append to it concurrently on IO threads, which a CopyOnWriteArrayList allows.
         * Both the completion path and the failure path clear it.
         */
        val downloadResultList: MutableList<DownloadResult> = CopyOnWriteArrayList()
    }

    @SuppressLint("LocalContextGetResourceValueCall")
    internal lateinit var localizedContext: Context

    /**
     * Turns an assembled download into the live resource. For a delta, the patch is applied to the
     * current copy in the resource directory, producing a new file in the download directory, and
     * the delta file is removed whether or not patching succeeds. The resulting file, or the full
     * download when there is no delta, must match verificationHash before it is moved to
     * RESOURCE/resourceName. Returns resourceName paired with that final path.
     */
    private fun applyResource(
        isDelta: Boolean,
        resourceName: String,
        tempResourceFile: NUIObdFile,
        verificationHash: String
    ): Pair<String, String> {
        val path: String = NUIObdFile.getSystemPath(applicationContext, NUIObdFile.Companion.Path.DOWNLOAD)
        val filesPath: String = NUIObdFile.getSystemPath(applicationContext, NUIObdFile.Companion.Path.RESOURCE)
        var file: NUIObdFile = tempResourceFile
        ToyLog.dd("A $resourceName resource is being created. delta is $isDelta.")
        if (isDelta) {
            val currentResourcePath = NUIObdFile(filesPath, resourceName)
            // A delta cannot be applied without the base file it patches, so a missing base fails
            // the resource before any work is done.
            if (!currentResourcePath.exists()) {
                throw NUIError(
                    code = NUIObdErrorCode.DownloadDiffFailed.code,
                    message = localizedContext.getString(R.string.npres_resource_patch_diff_create_failed) + "($filesPath/$resourceName)"
                )
            }
            file = NUIObdFile(path, resourceName, true)
            if (!file.applyDelta(currentResourcePath, tempResourceFile)) {
                // The delta file is removed before throwing, so a failed patch leaves no leftover
                // in the download directory.
                tempResourceFile.deleteSafely()
                throw NUIError(
                    code = NUIObdErrorCode.DownloadDiffFailed.code,
                    message = localizedContext.getString(R.string.npres_resource_patch_diff_create_failed) + "($filesPath/$resourceName)"
                )
            }
            tempResourceFile.deleteSafely()
        }
        // This check covers both the patched output and a plain full download. On a mismatch the
        // file is deleted, so no unverified file reaches the resource directory.
        if (file.getObjectsHash() != verificationHash) {
            file.deleteSafely()
            throw NUIError(
                code = NUIObdErrorCode.DownloadDiffFailed.code,
                message = localizedContext.getString(R.string.npres_resource_patch_diff_create_failed),
                "Failure original file hash : ($filesPath/$resourceName)"
            )
        }
        // Only an explicit false result from the move raises the error.
        if (file.moveTo("$filesPath/$resourceName") == false) {
            throw NUIError(
                code = NUIObdErrorCode.Unknown.code,
                message = localizedContext.getString(R.string.npres_common_error_unknown),
                "Failure move to resource directory : ($filesPath/$resourceName)"
            )
        }
        return resourceName to "$filesPath/$resourceName"
    }

    // 마지막 파일 적용 작업 -> 마무리 작업
    private fun finalize(
        resourceEncodingName: String,
        group: String
    ) {
        // The encoded name keys the manifest entries, while the decoded name is used for the log
        // and for the downloaded event.
        val base64DecodeName = resourceEncodingName.base64DecodeStr()
        ToyLog.dd("Original resource creation completed -> $base64DecodeName")

        NUIObd.apply {
            // Copies the live manifest entry for this resource into the local manifest as soon as
            // the resource finishes, which does not wait for the other resources. With no live
            // manifest or no matching entry, nothing is copied.
            val fileInfo: FileEntry? = liveManifest?.getFileEntry(group, resourceEncodingName)
            if (fileInfo != null) {
                localManifest.setFileEntry(group, resourceEncodingName, fileInfo)
                localManifest.requestSave(applicationContext)
            }
        }

        // File download progress 업데이트
        NUIObdDownloadSharedFlow.emitProgress(0, true)
        // Resource 파일 변경 이벤트 발생
        NUIObdDownloadSharedFlow.emitDownloaded(
            base64DecodeName, NUIObdFile.getSystemPath(applicationContext, NUIObdFile.Companion.Path.RESOURCE)
        )
    }

    /**
     * Runs in three steps: deletes resources marked for deletion, prunes local subgroups absent
     * from the live manifest, then stamps the manifest name and subgroup versions and saves. If
     * liveManifest is null, the fallback empty array makes every local subgroup count as absent,
     * so all of them are deleted.
     */
    private fun performPostDownloadTasks() {
        val filesPath = NUIObdFile.getSystemPath(applicationContext, NUIObdFile.Companion.Path.RESOURCE)
        // 삭제할 리소스 삭제 작업
        NUIObd.getDeleteResources().forEach {
            NUIObdFile("$filesPath/${it.resourceName}").deleteSafely()
            NUIObd.localManifest.deleteFileEntry(it.resourceEncodingName)
        }

        // liveManifest 서브 그룹 and localManifest 서브 그룹, 서브 그룹 버전 비교 작업
        val defaultArray: Array<String> = arrayOf()
        val liveSubGroups = NUIObd.liveManifest?.getSubGroupsKeys() ?: defaultArray
        val mySubGroups = NUIObd.localManifest.getSubGroupsKeys()
        mySubGroups.forEach { mySubGroup ->
            if (mySubGroup !in liveSubGroups) {
                NUIObd.apply {
                    localManifest.deleteSubGroup(mySubGroup)
                    localManifest.deleteSubGroupsVersion(mySubGroup)
                    downloadGroups.remove(mySubGroup)
                }
            }
        }
        NUIObd.apply {
            // liveManifestName comes from the "manifestName" input and is empty if that input was
            // missing.
            localManifest.manifestName = liveManifestName
            localManifest.setSubGroupsVersion(downloadGroups, liveManifestName)
            localManifest.save(applicationContext)
        }
    }

    /**
     * Must run only after every resource has been applied, because it saves the manifest and
     * deletes the temp and download directories.
     */
    private fun processDownloadComplete(): Result {
        performPostDownloadTasks()
        // Integer division truncates to whole seconds. For example, a start at 1,000 ms and an end
        // at 62,500 ms give 61.
        resourcePatchDuration = (System.currentTimeMillis() - resourcePatchStartTime) / 1000

        // 결과 전달, 메모리 해제, 다운로드 폴더 삭제
        val results = downloadResultList
            .filterIsInstance<DownloadResult.Success>()

        // emitResult also turns off further progress and downloaded emits in
        // NUIObdDownloadSharedFlow until its initialize is called.
        NUIObdDownloadSharedFlow.emitResult(
            NUIObdDownloadResult(
                downloadDuration = downloadJob.downloadDuration,
                resourcePatchDuration = resourcePatchDuration,
                filesMap = results.associate { it.resourcePair.first to it.resourcePair.second }
            )
        )

        // The list is static, so clearing it keeps the next run from reporting this run's files.
        downloadResultList.clear()
        val tempPath = NUIObdFile.getSystemPath(applicationContext, NUIObdFile.Companion.Path.TEMP)
        val downloadPath = NUIObdFile.getSystemPath(applicationContext, NUIObdFile.Companion.Path.DOWNLOAD)
        // Applied resources were already moved to the resource directory, so only working files
        // are removed here.
        NUIObdFile(tempPath).deleteDirectory()
        NUIObdFile(downloadPath).deleteDirectory()
        return Result.success()
    }


    /**
     * An NUIError passes through unchanged. Any other throwable is wrapped as DownloadFailed with
     * a localized message, and only in that case is the original logged.
     */
    private fun processDownloadFailure(error: Throwable): Result {
        // 결과 전달, 메모리 해제, 다운로드 폴더 파일 정리
        val nuiError = (error as? NUIError) ?: NUIError(
            NUIObdErrorCode.DownloadFailed.code,
            NUILocaleManager.localizedContext(applicationContext).getString(
                R.string.npres_resource_patch_download_failed
            )
        ).also {
            NUIObd.functionErrorPlexLog(error = error)
        }

        // On a storage shortage, frees space. Among files in the download and temp lists larger
        // than 3 MiB (3,145,728 bytes), the smallest one is deleted. For example, files of 2, 5
        // and 40 MiB lose the 5 MiB file. When no file exceeds the limit, both directories are
        // deleted instead.
        if (nuiError.code == NUIObdErrorCode.NotEnoughStorage.code) {
            val tempPath = NUIObdFile.getSystemPath(applicationContext, NUIObdFile.Companion.Path.TEMP)
            val downloadPath = NUIObdFile.getSystemPath(applicationContext, NUIObdFile.Companion.Path.DOWNLOAD)
            val tempFileList = NUIObdFile.getFileList(tempPath, true)
            val downloadFileList = NUIObdFile.getFileList(downloadPath, true)
            // 3MB 초과 파일 중 가장 작은 파일 삭제, 없으면 폴더 전체 삭제
            downloadFileList.plus(tempFileList).asSequence()
                .map { NUIObdFile(it) }
                .filter { it.length() > 3145728L }
                .minByOrNull { it.length() }?.let {
                    // Logs the size in MiB to two decimals. For example, 5,242,880 bytes prints
                    // 5.00.
                    ToyLog.dd("[NotEnoughStorage] ---> Delete temp file ${it.name}[${String.format("%.2f", (it.length() / 1048576.0))} MB]")
                    it.deleteSafely()
                } ?: run {
                    ToyLog.dd("[NotEnoughStorage] ---> Delete all(temp $ download directory)")
                    NUIObdFile(tempPath).deleteDirectory()
                    NUIObdFile(downloadPath).deleteDirectory()
                }
        }

        NUIObdDownloadSharedFlow.emitResult(
            NUIObdDownloadResult(
                error = nuiError
            )
        )
        downloadResultList.clear()
        // Result.failure tells WorkManager the work finished unsuccessfully, so it is not retried.
        return Result.failure()
    }

    // Worker가 시작할 때 호출되는 메서드
    override suspend fun doWork(): Result {
        // The loop iterates over this separate list, so removing finished entries from
        // NUIObd.downloadResources later does not disturb it.
        val resourceInfos = NUIObd.downloadResources.map { it.copy() }

        // Progress counts one unit per object plus one per delta object. For example, resources
        // with 3 and 2 objects, one of which also has a 1-object delta, give 6.
        val totalSize = resourceInfos.sumOf { it.objects.size }
        val totalDiffSize = resourceInfos.sumOf { it.deltaInfo?.size ?: 0 }
        val totalProgressCount = totalSize + totalDiffSize
        // NUIObdDownloadJob 생성
        val downloadSemaphore = Semaphore(MAX_CONCURRENT_DOWNLOADS)
        localizedContext = NUILocaleManager.localizedContext(applicationContext)
        // downloadJob must be set before the empty check below, because processDownloadComplete
        // reads downloadJob.downloadDuration and the lateinit would throw otherwise.
        downloadJob = NUIObdDownloadJob(applicationContext, totalProgressCount)
        liveManifestName = inputData.getString("manifestName") ?: ""
        /**
         * 업데이트 대상이 없는 경우 완료 처리
         */
        if (resourceInfos.isEmpty()) {
            resourcePatchStartTime = System.currentTimeMillis()
            return processDownloadComplete()
        }

        // 네트워크 연결 확인
        val connectNetwork = NXPDevice.isAvailableNetwork(applicationContext, NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        if (!connectNetwork) {
            return processDownloadFailure(
                NUIError(
                    code = NUIObdErrorCode.DownloadNetworkError.code,
                    message = localizedContext.getString(R.string.npres_common_error_network)
                )
            )
        }

        // 알림 채널 생성 (Android O 이상에서 필수)
        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT).apply {
                    setShowBadge(false)
                }
                notificationManager.createNotificationChannel(channel)
            }
        }

        // 로컬 푸시 로그 및 포그라운드 전환 실패 시 실패 처리
        try {
            // 로컬 푸시 sdk 로그
            NUIObdNXLog.sendLocalPushLog(
                title = NXApplicationUtil.getApplicationName(applicationContext),
                message = localizedContext.getString(R.string.npres_download_progress)
            )

            // Removes a completion notification left from an earlier run before the progress
            // notification appears.
            notificationManager.cancel(COMPLETE_NOTIFICATION_ID)

            // On Android Q and above the data-sync foreground service type is declared. Below Q,
            // type 0 is passed.
            val foregroundInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ForegroundInfo(
                    NOTIFICATION_ID,
                    NUIObdNotify().getForegroundNotification(applicationContext, CHANNEL_ID),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                )
            } else {
                ForegroundInfo(
                    NOTIFICATION_ID,
                    NUIObdNotify().getForegroundNotification(applicationContext, CHANNEL_ID),
                    0
                )
            }

            // An exception from the log call, the notification or setForeground turns into a
            // failure result before any download starts.
            setForeground(foregroundInfo)

        } catch (e: Exception) {
            e.printStackTrace()
            return processDownloadFailure(e)
        }

        // The value of this block, from either processDownloadComplete or processDownloadFailure,
        // becomes the worker's result.
        return withContext(Dispatchers.IO) {
            try {
                resourcePatchStartTime = System.currentTimeMillis()
                // The job is started before any submit, and the finally block shuts it down on
                // every outcome of this block.
                downloadJob.start()

                // Each resource gets its own async block. A finished resource is removed from
                // NUIObd.downloadResources, so a later run sees only the unfinished ones, and its
                // name-to-path pair is recorded.
                val semaphoreJob = resourceInfos.map { resourceInfo ->
                    async {
                        downloadSemaphore.withPermit {
                            downloadResource(resourceInfo)
                        }.let {
                            NUIObd.downloadResources.remove(resourceInfo)
                            downloadResultList.add(DownloadResult.Success(resourceInfo, it))
                        }
                    }
                }
                // awaitAll rethrows the first error from any resource, and the catch below
                // converts it into a failure result.
                semaphoreJob.awaitAll()
                processDownloadComplete()
            } catch (error: Throwable) {
                error.printStackTrace()
                // A CancellationException that carries a cause is replaced by that cause, so the
                // failure result reports the underlying error rather than the cancellation.
                val downloadError: Throwable = if (error is CancellationException) {
                    (error.cause ?: error) // 원래 에러로 변환
                } else {
                    error
                }
                processDownloadFailure(downloadError)
            } finally {
                downloadJob.shutdown()
            }
        }
    }

    /**
     * Requests either the delta objects, when deltaInfo is present, or the full objects, then
     * suspends until the listener resumes it once. Each successful object is inflated to a temp
     * file, checked against its hash and written at index × 32 MiB in the assembled file. For
     * example, index 2 lands at byte 67,108,864. The callback that completes the last object
     * applies the resource, finalizes it and resumes with the name-to-path pair. The first error
     * instead resumes with an exception.
     */
    suspend fun downloadResource(
        resourceInfo: NUIObdDownloadResourceInfo
    ): Pair<String, String> {
        val requestResourceObjects: List<NUIObdResourceObject>
        val downloadPath = NUIObdFile.getSystemPath(applicationContext, NUIObdFile.Companion.Path.DOWNLOAD)
        val tempPath = NUIObdFile.getSystemPath(applicationContext, NUIObdFile.Companion.Path.TEMP)
        var isDiff: Boolean

        // 요청할 Resource Objects 선언
        requestResourceObjects = (resourceInfo.deltaInfo ?: resourceInfo.objects).also {
            isDiff = resourceInfo.deltaInfo != null
        }

        // All objects of this resource are written into this one file in the download directory,
        // named by the encoded resource name.
        val downloadResourceFile = NUIObdFile(downloadPath, resourceInfo.resourceEncodingName, true)

        return suspendCancellableCoroutine { continuation ->
            val mutexCount = AtomicInteger(0)
            val isEntered = AtomicBoolean(false) // 임계 영역 진입 여부 추적

            ToyLog.dd("Request download job : ${resourceInfo.resourceName}")
            downloadJob.submit(
                objects = requestResourceObjects,
                baseUrl = resourceInfo.url,
                resourceEncodingName = resourceInfo.resourceEncodingName,
                isDelta = isDiff,
                releaseHash = resourceInfo.diffReleaseHash,
                listener = object : DownloadJobListener{
                    override fun onProgress(result: DownloadJobResult) {
                        if (result is DownloadJobResult.Success) {
                            try {
                                val tempFileName = result.objectFileName
                                val tempFile = NUIObdFile(tempPath, tempFileName)

                                // A leftover temp file from earlier is replaced by an empty one
                                // before inflating into it.
                                if (tempFile.exists()) {
                                    tempFile.deleteSafely()
                                    tempFile.createNewFile()
                                }

                                // The hash returned by inflate must equal the object's hash. On a
                                // mismatch, both files are deleted and the thrown error is caught
                                // below.
                                if (result.compressedFile.inflate(tempFile) != result.resourceObject.hash) {
                                    result.compressedFile.deleteSafely()
                                    tempFile.deleteSafely()
                                    throw NUIError(
                                        code = NUIObdErrorCode.DownloadDecompressedFailed.code,
                                        message = localizedContext.getString(R.string.npres_resource_patch_diff_create_failed)
                                    )
                                }

                                // 오브젝트 인덱스 기준 32MB 단위 오프셋에 기록
                                downloadResourceFile.write(result.resourceObject.index * 33554432L, tempFile)
                                result.compressedFile.deleteSafely()
                                tempFile.deleteSafely()

                                // incrementAndGet is atomic, so exactly one callback sees the
                                // final count. For example, with 3 objects the third success
                                // triggers the apply step.
                                if (mutexCount.incrementAndGet() == requestResourceObjects.size) {
                                    ToyLog.dd("Objects download complete : ${resourceInfo.resourceEncodingName}(${requestResourceObjects.size})")
                                    val applyPair = applyResource(
                                        isDelta = isDiff,
                                        resourceName = resourceInfo.resourceName,
                                        tempResourceFile = downloadResourceFile,
                                        verificationHash = resourceInfo.verificationHash
                                    )
                                    // 성공 시에도 continuation 해제
                                    finalize(resourceInfo.resourceEncodingName, resourceInfo.groupName)
                                    // If an earlier failure already resumed the continuation, this
                                    // success is not delivered.
                                    if (continuation.isActive && isEntered.compareAndSet(false, true)) {
                                        continuation.resume(applyPair)
                                    }
                                }
                            } catch (e: Throwable) {
                                // An out-of-space error anywhere in the cause chain becomes
                                // NotEnoughStorage, which makes processDownloadFailure free disk
                                // space. Other errors are logged and passed on unchanged.
                                if (continuation.isActive && isEntered.compareAndSet(false, true)) {
                                    val persistError = if (e.isNoSpaceException()) {
                                        NUIError(
                                            code = NUIObdErrorCode.NotEnoughStorage.code,
                                            message = localizedContext.getString(R.string.npres_resource_patch_storage_not_enough)
                                        )
                                    } else {
                                        NUIObd.functionErrorPlexLog(error = e)
                                        e
                                    }
                                    continuation.resumeWithException(persistError)
                                }
                            }
                        } else if (result is DownloadJobResult.Failure) {
                            ToyLog.dd("DownloadJobResult.Failure ${result.error}")
                            // The job's error is passed on as it is, and only the first resumption
                            // for this resource takes effect.
                            if (continuation.isActive && isEntered.compareAndSet(false, true)) {
                                continuation.resumeWithException(result.error)
                            }
                        }
                    }


                }
            )
        }
    }

}
