/*
 * Tracks and drives the download of game resources described by server manifests, keeping all of
 * its state in one process-wide object. initialize fetches game information, then the live
 * manifest, the stored local manifest and any diff manifests into shared fields. checkBuildVersion
 * sets buildVersionStatus. checkResource compares live and local file entries through
 * analyzeResource, which fills downloadResources and deleteResources. downloadResource then checks
 * that state, starts a flow collector for worker events and enqueues a unique WorkManager download
 * job. Lifecycle callbacks registered on first access cancel that job when an activity finishes
 * and read deep-link values from each started activity.
 */
package com.callalin.platform.ui.obd

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.callalin.core_ktx.core.android.NXPActivityLifecycleCallbackAdapter
import com.callalin.core.android.NXPActivityLifecycleCallbackManager
import com.callalin.core.android.NXPApplicationLifeCycleManager
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.util.NXPackageUtil
import com.callalin.core_ktx.core.extensions.base64DecodeStr
import com.callalin.core_ktx.core.extensions.base64EncodeStr
import com.callalin.core_ktx.core.extensions.isDigitsOnly
import com.callalin.core_ktx.core.extensions.orEmptyJsonString
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.DefaultCategory
import com.callalin.core_ktx.core.log.model.OBD
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.rpcs.obd.response.NXPGetGameInformationResponse
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.core_ktx.obd.NXPObd
import com.callalin.platform.ui.R
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.obd.file.NUIObdFile
import com.callalin.platform.ui.obd.log.NUIObdNXLog
import com.callalin.platform.ui.obd.log.NUIObdPlexLog
import com.callalin.platform.ui.obd.manifest.FileEntry
import com.callalin.platform.ui.obd.manifest.NUIObdManifestInfo
import com.callalin.platform.ui.obd.model.NUIObdDownloadInformation
import com.callalin.platform.ui.obd.worker.NUIObdDispatchLocalPushWorker
import com.callalin.platform.ui.obd.worker.NUIObdDownloadSharedFlow
import com.callalin.platform.ui.obd.worker.NUIObdDownloadWorker
import com.callalin.platform.ui.obd.worker.NUIObdNotify
import com.callalin.platform.ui.obd.worker.NUIObdTaskSwipeDetectorService
import com.callalin.platform.ui.obd.worker.resource.NUIObdDownloadResourceInfo
import com.callalin.platform.ui.obd.worker.resource.NUIObdResourceObject
import com.callalin.platform.ui.util.NUILocaleManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.math.min

/**
 * Every entry point below reads or writes these shared fields, so the call order matters:
 * initialize first, then checkBuildVersion and checkResource, and only then downloadResource.
 */
@ExcludeFromDocs
internal object NUIObd {

    /**
     * Unique work name of the download job: enqueueUniqueWork with KEEP lets only one such job
     * exist at a time, and workerCancel cancels this name when given no other.
     */
    private const val GS_DOWNLOAD_WORKER = "GSDownloadWorker"
    /**
     * Tag shared by the download request and the Wi-Fi push request.
     */
    private const val GS_ONE_BUILD_DEPLOY = "GSOneBuildDeploy"
    /**
     * Unique work name of the delayed local push; downloadResource cancels it before a download is
     * enqueued.
     */
    private const val GS_WIFI_CONNECT_NOTIFY_WORKER = "GSWifiConnectNotifyWorker"

    /**
     * Collector launched by downloadResource in the process lifecycle scope; it is cancelled
     * before a replacement starts, so only one collector forwards worker events to callbacks at a
     * time.
     */
    private var sharedFlowCollectJob: Job? = null
    /**
     * Assigned by initialize only after both game information and all manifests succeed; null is
     * treated as "not initialized" by checkBuildVersion, checkResource and downloadResource.
     */
    internal var gameInformation: NXPGetGameInformationResponse? = null
    /**
     * Overwritten on every workerCancel call, so it is true only after a cancel coming from a
     * finishing activity.
     */
    internal var isApplicationFinishing: Boolean = false
    /**
     * Parsed server manifest, null until getManifestInformation or setLiveManifest sets it;
     * analyzeResource returns ERROR while it is null.
     */
    @JvmField internal var liveManifest: NUIObdManifestInfo? = null
    /**
     * Manifest of what is installed locally; getLocalManifest replaces it with the parsed file or
     * an empty manifest, and analyzeResource can add entries to it.
     */
    @JvmField internal var localManifest: NUIObdManifestInfo = NUIObdManifestInfo()
    /**
     * Diff manifests keyed by "default" or a subgroup name; a null value means the server answered
     * DownloadNotFound, so that group has no patch available.
     */
    private val diffManifestMap: MutableMap<String, NUIObdManifestInfo?> = mutableMapOf()
    /**
     * Time in milliseconds of the last posted progress notification, used to throttle posting to
     * one per 1200 ms.
     */
    private var notifyProgressTime = 0L

    /**
     * Read from the "server" query parameter of a deep link and passed to game information
     * requests and PlexLog calls.
     */
    internal var environment = ""
        private set
    /**
     * Read from the "token" query parameter of a deep link; an empty value is sent when no token
     * was given.
     */
    internal var webToken = ""
        private set

    /**
     * Filled by addDownloadResource during the resource check and cleared by initializeProperty;
     * downloadResource refuses to start while it is empty.
     */
    @JvmField internal val downloadResources = mutableListOf<NUIObdDownloadResourceInfo>()
    /**
     * Local resources to delete, each stored with its plain name and its Base64 form.
     */
    @JvmField internal val deleteResources = mutableListOf<NUIObdDownloadResourceInfo>()
    internal var applicationId = ""

    /**
     * Download totals; totalBytes feeds the storage check, the start log and the progress
     * notification.
     */
    @JvmField internal var downloadInformation: NUIObdDownloadInformation = NUIObdDownloadInformation()
    /**
     * Insertion-ordered set of groups chosen for download, reported in the download start log.
     */
    @JvmField internal var downloadGroups: MutableSet<String> = linkedSetOf()

    /**
     * Stays ERROR until checkBuildVersion or getExecutionInfo sets it; downloadResource rejects
     * both ERROR and UPDATE_NEEDED.
     */
    internal var buildVersionStatus: BuildVersionStatus = BuildVersionStatus.ERROR

    /**
     * The status integers are what callers receive through onResult.
     */
    internal enum class BuildVersionStatus(val status: Int) {
        ERROR(-1), LATEST(0), UPDATE_NEEDED(1), UPDATE_AVAILABLE(2)
    }

    /**
     * ERROR means the live manifest or the live entry is missing, not that a file is damaged.
     */
    internal enum class ResourceStatus(val status: Int) {
        ERROR(-1), Latest(0), UpdateNeeded(1)
    }

    /**
     * Runs on first access of the object, so both callbacks are registered only once something
     * touches NUIObd.
     */
    init {
        // Each application lifecycle callback cancels leftover download work; isInitialized is
        // checked first so WorkManager.getInstance is not called before WorkManager is set up.
        NXPApplicationLifeCycleManager.getInstance().addApplicationLifecycleCallbacks { application: Application ->
            ToyLog.dd("NUIObd ApplicationLifecycleCallbacks, application: $application")
            if (WorkManager.isInitialized()) {
                workerCancel(application.applicationContext)
            }
            NUIObdStateMachine.setApplicationContext(application.applicationContext)
            NUIObdPlexLog.retransmitPlexLog(application.applicationContext)
        }
        NXPActivityLifecycleCallbackManager.getInstance()
            .addActivityLifecycleCallbacks(object : NXPActivityLifecycleCallbackAdapter() {
                override fun onActivityDestroyed(activity: Activity) {
                    // isFinishing separates a real close from a configuration change, so rotation
                    // does not cancel the download.
                    if (activity.isFinishing) {
                        ToyLog.dd("onActivityDestroyed activity finishing!!")
                        workerCancel(activity.applicationContext, GS_DOWNLOAD_WORKER, true)
                    }
                }

                override fun onActivityStarted(activity: Activity) {
                    ToyLog.d(OBD.OBD, "onActivityStarted activity:$activity")
                    // The intent is re-read on every start, so deep-link server and token values
                    // refresh whenever an activity comes to the foreground.
                    handleIntent(activity.intent)
                }
            })
    }

    /**
     * Decides one resource's status and queues its remaining work. With no local file the full
     * live entry is queued (UpdateNeeded). With a local file whose object hashes match the live
     * entry nothing is queued (Latest). Otherwise a pending patch or the still-missing objects are
     * queued. A missing live entry returns ERROR.
     */
    internal fun analyzeResource(
        context: Context,
        obfuscatedSha256: String,
        isExistResourceFile: Boolean,
        group: String,
    ): ResourceStatus {
        // liveManifest 가 없는 경우는 리소스가 아닌 알수없는 문제로 판단
        val liveManifest = this.liveManifest ?: return ResourceStatus.ERROR
        // Looked up by the group name exactly as passed in; null means no diff manifest is stored
        // under that key.
        val diffManifest = diffManifestMap[group]
        // Reassigned below to a reduced entry, to the still-missing objects, or to null once
        // nothing needs downloading.
        var liveFileEntry = liveManifest.getFileEntry(group, obfuscatedSha256)
        if (liveFileEntry == null) {
            ToyLog.dd("Not found live file entry : $obfuscatedSha256(group = ${group.ifEmpty { "default" }})")
            return ResourceStatus.ERROR
        }
        // A var because the createFileEntry callback below can set it when the entry is rebuilt
        // from disk.
        var localFileEntry = localManifest.getFileEntry(group, obfuscatedSha256)
        var diffFileEntry: FileEntry? = null

        // A file on disk with no local entry has an entry built from the file itself, stored in
        // localManifest and used by the comparison that follows.
        if (isExistResourceFile && localFileEntry == null) {
            ToyLog.dd("[analyzeResource] The resource exists locally, but there is no information in LocalManifest.")
            val resourcePath = NUIObdFile.getSystemPath(context, NUIObdFile.Companion.Path.RESOURCE)
            // Manifest keys are Base64-encoded, while files on disk use the decoded name.
            val deobfuscatedSha256 = obfuscatedSha256.base64DecodeStr()
            localManifest.createFileEntry("$resourcePath/$deobfuscatedSha256") { newEntry ->
                localManifest.setFileEntry(group, obfuscatedSha256, newEntry)
                localFileEntry = newEntry
            }
        }

        if (isExistResourceFile) {
            // Object maps map an index string to a hash; when they are equal the local file
            // already matches the live one.
            if (liveFileEntry.objects != localFileEntry?.objects) {
                // Patch path: a non-null result means patch objects remain to download; null means
                // either no diff entry exists or the patched file was already assembled, verified
                // and moved.
                diffManifest?.getFileEntry(obfuscatedSha256)?.let {
                    diffFileEntry = checkDownloadedResource(context, obfuscatedSha256, it, liveFileEntry.hash, true)
                }
                if (diffFileEntry != null) {
                    // While a patch is pending, the live entry keeps only its hash and size, so no
                    // full objects are queued and the delta objects carry the download.
                    liveFileEntry = FileEntry(
                        hash = liveFileEntry.hash,
                        uncompressedSize = liveFileEntry.uncompressedSize
                    )
                } else {
                    // Unchanged objects are first copied into the download file so that
                    // checkDownloadedResource finds them by hash; its result is null when the
                    // whole file is already assembled and verified.
                    copyResourceObject(context, obfuscatedSha256, liveFileEntry, localFileEntry)
                    liveFileEntry = checkDownloadedResource(
                        context,
                        obfuscatedSha256,
                        liveFileEntry,
                        liveFileEntry.hash,
                        false
                    )
                }
            } else {
                // Already current: nothing is queued and the status becomes Latest.
                liveFileEntry = null
            }
        }

        // Queued only when work remains, with patch mode enabled exactly when a diff entry exists.
        liveFileEntry?.let {
            addDownloadResource(
                context,
                obfuscatedSha256,
                it,
                group,
                diffFileEntry != null,
                diffFileEntry
            )
        }
        return if (liveFileEntry == null) ResourceStatus.Latest else ResourceStatus.UpdateNeeded
    }

    /**
     * Decodes the downloaded bytes as UTF-8 and parses them; a null parse result becomes a
     * LiveManifestFailed error, for diff manifests as well as the live one.
     */
    private fun byteStreamToManifest(context: Context, stream: ByteArrayOutputStream): Result<NUIObdManifestInfo> {
        val jsonString = String(stream.toByteArray(), Charset.forName("UTF-8"))
        ToyLog.dd("[Manifest Json]: $jsonString")
        return NXPJsonUtil.fromObject<NUIObdManifestInfo>(jsonString.orEmptyJsonString())?.let { Result.success(it) }
            ?: Result.failure(
                NXPError(
                    NUIObdErrorCode.LiveManifestFailed.code,
                    NUILocaleManager.localizedContext(context).getString(R.string.npres_common_error_unknown)
                )
            )
    }

    /**
     * The encoded name is derived from the plain file name, the reverse of download entries, whose
     * plain name is decoded from the manifest key.
     */
    internal fun addDeleteResource(file: String) {
        ToyLog.dd("Add delete resource : $file")
        deleteResources.add(NUIObdDownloadResourceInfo(resourceName = file, resourceEncodingName = file.base64EncodeStr()))
    }

    /**
     * Builds one download entry whose objects record how many bytes are still missing, using any
     * partial compressed pieces found in the temp folder.
     */
    private fun addDownloadResource(
        context: Context,
        obfuscatedSha256: String,
        downloadFileEntry: FileEntry,
        group: String = "",
        isPatchAvailable: Boolean = false,
        diffFileEntry: FileEntry? = null
    ) {
        val resourceObjects = mutableListOf<NUIObdResourceObject>()

        // A missing size counts as 0. Example: a 1000-byte object whose partial temp file holds
        // 400 bytes is listed with downloadSize 600.
        downloadFileEntry.objects.forEach { (index, hash) ->
            val objectSize = downloadFileEntry.objectSizes[index]?.toInt() ?: 0
            val downloadSize = objectSize - getDownloadedResourceSize(context, obfuscatedSha256, index, hash)
            resourceObjects.add(NUIObdResourceObject(objectSize, downloadSize, index.toInt(), hash))
        }

        var diffResourceObjects: MutableList<NUIObdResourceObject>? = null

        // Delta objects are listed only when the current full file exists locally, because the
        // patch is applied against it.
        if (isPatchAvailable && diffFileEntry != null) {
            val resourcePath = NUIObdFile.getSystemPath(context, NUIObdFile.Companion.Path.RESOURCE)
            val deobfuscatedSha256 = obfuscatedSha256.base64DecodeStr()
            val localLiveFile = NUIObdFile(resourcePath, deobfuscatedSha256)

            if (localLiveFile.exists()) {
                diffResourceObjects = mutableListOf<NUIObdResourceObject>().apply {
                    diffFileEntry.objects.forEach { (index, hash) ->
                        val objectSize = diffFileEntry.objectSizes[index]?.toInt() ?: 0
                        val downloadSize = objectSize - getDownloadedResourceSize(context, obfuscatedSha256, index, hash)
                        add(NUIObdResourceObject(objectSize, downloadSize, index.toInt(), hash))
                    }
                }
            }
        }

        // Requires gameInformation to be set; the !! throws NullPointerException otherwise.
        downloadResources.add(
            NUIObdDownloadResourceInfo(
                url = gameInformation!!.setupFileUrl,
                resourceName = obfuscatedSha256.base64DecodeStr(),
                resourceEncodingName = obfuscatedSha256,
                decompressedSize = downloadFileEntry.uncompressedSize,
                diffReleaseHash = diffFileEntry?.hash.orEmpty(),
                deltaInfo = diffResourceObjects,
                groupName = group,
                objects = resourceObjects,
                verificationHash = downloadFileEntry.hash
            )
        )
    }

    /**
     * Works out which objects of an entry still need downloading. Pieces already present in the
     * download file or in the temp folder are verified and written into place. Returns null when
     * the complete file passed its hash check and was moved into the resource folder, the original
     * entry when final assembly failed (so everything is fetched again), or an entry with only the
     * missing objects.
     */
    private fun checkDownloadedResource(
        context: Context,
        obfuscatedSha256: String,
        checkFileEntry: FileEntry,
        hash: String,
        isPatch: Boolean = false
    ): FileEntry? {
        // Copies are made so removals never touch the caller's entry.
        val remainingObjects = mutableMapOf<String, String>()
        val remainingObjectSizes = mutableMapOf<String, Long>()
        remainingObjects.putAll(checkFileEntry.objects)
        remainingObjectSizes.putAll(checkFileEntry.objectSizes)

        val downloadPath = NUIObdFile.getSystemPath(context, NUIObdFile.Companion.Path.DOWNLOAD)
        val resourceFile = NUIObdFile(downloadPath, obfuscatedSha256)
        // Object hashes already in the download file are compared index by index with the expected
        // ones, and every match drops that index from the remaining work.
        if (resourceFile.exists()) {
            resourceFile.getObjectHashList().forEachIndexed { index, objectHash ->
                if (checkFileEntry.objects[index.toString()] == objectHash) {
                    ToyLog.dd("Objects already downloaded(from TempDownloadedResource) : $objectHash")
                    remainingObjects.remove(index.toString())
                    remainingObjectSizes.remove(index.toString())
                }
            }
        }

        // Temp pieces from earlier runs are verified and merged into the download file; each
        // checked piece is deleted whether or not it matched.
        val tempPath = NUIObdFile.getSystemPath(context, NUIObdFile.Companion.Path.TEMP)
        NUIObdFile.getFileList(tempPath, false).forEach { objectFileName ->
            runCatching {
                // Temp names follow "<resource>.<object index>.<object hash>[.<extension>]". A
                // name with fewer than three dot-separated parts throws in the destructuring,
                // runCatching swallows it, and the file stays in place. Objects of other resources
                // are left for their own check.
                val (resourceName, objectName, objectHash) = objectFileName.split(".")
                if (resourceName != obfuscatedSha256) return@runCatching
                val extension = objectFileName.substringAfterLast('.', "")
                // A compressed piece is inflated only when its length equals the expected
                // compressed size exactly, so shorter partial pieces stay for resuming.
                if (extension == "compressed") {
                    val downloadedFile = NUIObdFile(tempPath, objectFileName)
                    // Null when that object was already satisfied from the download file, which
                    // skips the piece.
                    val compressedObjectSize = remainingObjectSizes[objectName]
                    if (compressedObjectSize != null && compressedObjectSize == downloadedFile.length()) {
                        val decompressedFileName = "$resourceName.$objectName.$objectHash.decompressed"
                        val decompressedFile = NUIObdFile(tempPath, decompressedFileName, true)
                        // inflate yields the hash of the decompressed data, which must equal the
                        // hash carried in the file name.
                        val verifyCompressedFileHash = downloadedFile.inflate(decompressedFile)

                        if (verifyCompressedFileHash == objectHash) {
                            ToyLog.dd("Objects already downloaded(from .compressed) : $objectHash")
                            // Objects are stored in 32 MiB pieces.
                            resourceFile.write(objectName.toInt() * 33554432L, decompressedFile)
                            remainingObjects.remove(objectName)
                            remainingObjectSizes.remove(objectName)
                        } else {
                            ToyLog.dd("Hash verification of already downloaded object failed. ($resourceName.$objectName.$objectHash")
                        }
                        // Deleted even after a failed check, so a bad piece is downloaded again
                        // rather than reused.
                        downloadedFile.deleteSafely()
                        decompressedFile.deleteSafely()
                    }
                } else {
                    // Any other extension, including ".decompressed", is treated as already
                    // uncompressed data and checked by the hash of its first object.
                    val downloadedFile = NUIObdFile(tempPath, objectFileName)
                    if (downloadedFile.getObjectHash(0) == objectHash) {
                        ToyLog.dd("Objects already downloaded & inflate : $objectHash")
                        resourceFile.write(objectName.toInt() * 33554432L, downloadedFile)
                        remainingObjects.remove(objectName)
                        remainingObjectSizes.remove(objectName)
                    } else {
                        ToyLog.dd("Hash verification of already downloaded object failed. ($resourceName.$objectName.$objectHash")
                    }
                    downloadedFile.deleteSafely()
                }
            }
        }

        // No objects remain, so the full file is assembled and verified.
        if (remainingObjects.isEmpty()) {
            val resourcePath = NUIObdFile.getSystemPath(context, NUIObdFile.Companion.Path.RESOURCE)
            val deobfuscatedSha256 = obfuscatedSha256.base64DecodeStr()
            ToyLog.dd("This resource has already been downloaded - $deobfuscatedSha256($obfuscatedSha256)")
            // For a patch, the delta is applied to the current local file to produce a new file; a
            // missing local file or a failed delta drops the download file and returns the whole
            // entry.
            val verifyFile = if (isPatch) {
                val localResourceFile = NUIObdFile(resourcePath, deobfuscatedSha256)
                val patchResourceFile = NUIObdFile(downloadPath, deobfuscatedSha256, true)
                if (!localResourceFile.exists()) {
                    resourceFile.deleteSafely()
                    return checkFileEntry
                }
                if (!patchResourceFile.applyDelta(localResourceFile, resourceFile)) {
                    resourceFile.deleteSafely()
                    return checkFileEntry
                }
                patchResourceFile
            } else {
                resourceFile
            }
            // Success needs both a matching whole-file hash and a successful move into the
            // resource folder; only then does this return null.
            if (verifyFile.getObjectsHash() == hash && verifyFile.moveTo("$resourcePath/$deobfuscatedSha256")) {
                return null
            }
            // Both files are removed and the full entry is returned, so every object is fetched
            // again.
            ToyLog.dd("Full resource hash verification or file move failed.")
            resourceFile.deleteSafely()
            verifyFile.deleteSafely()
            return checkFileEntry
        }
        // Partial result: only the missing objects and sizes, with the original sizes and hash
        // kept for later verification.
        return FileEntry(
            objects = remainingObjects,
            objectSizes = remainingObjectSizes,
            uncompressedSize = checkFileEntry.uncompressedSize,
            compressedSize = checkFileEntry.compressedSize,
            hash = checkFileEntry.hash
        )
    }

    /**
     * Suspends until onCheckComplete resumes the continuation. The status map starts with every
     * requested group that exists in the manifest, plus "default".
     */
    internal suspend fun checkResource(
        context: Context,
        manifest: NUIObdManifestInfo,
        manifestName: String,
        group: Array<String>,
        onProgress: (Int, Int) -> Unit
    ): Result<ResourceStatus> = suspendCancellableCoroutine { continuation ->
        val resourcePath = NUIObdFile.getSystemPath(context, NUIObdFile.Companion.Path.RESOURCE)
        val fileList = NUIObdFile.getFileList(resourcePath).toMutableList()
        // Example: groups ["a","b"] with only subgroup "a" in the manifest gives {a: Latest,
        // default: Latest}.
        val resourceStatusMap =
            group.associateWith { ResourceStatus.Latest }.filter { it.key in manifest.getSubGroupsKeys() }.toMutableMap()
        resourceStatusMap["default"] = ResourceStatus.Latest

        // Analyzes each checked resource and records the groups that are not up to date
        val onCheckProgress = CheckResourceOnProgress(context, resourceStatusMap, onProgress)

        // Queues local resources absent from the live manifest for deletion, records the groups
        // found up to date, totals the downloads and resumes with the overall status
        val onCheckComplete = CheckResourceOnComplete(fileList, resourceStatusMap, context, group, continuation, manifest, manifestName)

        // A local manifest that was not created locally is restored first, and that restore is
        // handed both callbacks.
        if (!localManifest.isLocalCreated) {
            localManifest.restoreManifest(context, manifest, group, onCheckProgress, onCheckComplete)
        } else {
            val files = manifest.files
            val subGroups = manifest.subGroups
            // Total for progress: top-level files plus the requested subgroups' files. Example: 10
            // files, subgroup a with 3 and b with 2, request ["a"] gives 13.
            val maxCount = (files?.size ?: 0) + (subGroups?.filter { it.key in group }
                ?.map { it.value.size }?.sum() ?: 0)
            var count = 0

            // Top-level files are checked with an empty group name.
            manifest.files?.forEach { (obfuscatedSha256, _) ->
                val deobfuscatedSha256 = obfuscatedSha256.base64DecodeStr()
                count++
                onCheckProgress(
                    maxCount,
                    count,
                    obfuscatedSha256,
                    NUIObdFile("$resourcePath/$deobfuscatedSha256").exists(),
                    ""
                )
            }

            // Only requested subgroups are walked; a requested name missing from the manifest adds
            // nothing.
            group.forEach {
                val subGroupResources = manifest.subGroups?.get(it)
                subGroupResources?.forEach { (obfuscatedSha256, _) ->
                    val deobfuscatedSha256 = obfuscatedSha256.base64DecodeStr()
                    count++
                    onCheckProgress(
                        maxCount,
                        count,
                        obfuscatedSha256,
                        NUIObdFile("$resourcePath/$deobfuscatedSha256").exists(),
                        it
                    )
                }
            }
            onCheckComplete()
        }
    }

    /**
     * Copies each object whose hash is the same in the live and local entries from the current
     * resource file into the download file at the same offset. This lets an update reuse unchanged
     * 32 MiB pieces instead of downloading them.
     */
    private fun copyResourceObject(
        context: Context,
        obfuscatedSha256: String,
        liveFileEntry: FileEntry?,
        localFileEntry: FileEntry?
    ) {
        if (liveFileEntry != null && localFileEntry != null) {
            val resourcePath = NUIObdFile.getSystemPath(context, NUIObdFile.Companion.Path.RESOURCE)
            val downloadPath = NUIObdFile.getSystemPath(context, NUIObdFile.Companion.Path.DOWNLOAD)
            val deobfuscatedSha256 = obfuscatedSha256.base64DecodeStr()
            val resourceFile = NUIObdFile(resourcePath, deobfuscatedSha256)

            if (resourceFile.exists()) {
                val copyFile = NUIObdFile(downloadPath, obfuscatedSha256, true)
                liveFileEntry.objects.forEach { (index, hash) ->
                    if (localFileEntry.objects[index] == hash) {
                        // Example: index 2 gives offset 67,108,864; with a 70,000,000-byte file
                        // the last piece is 2,891,136 bytes long.
                        val offset = index.toInt() * 33554432L
                        val length = resourceFile.length()
                        if (offset < length) {
                            val size = min(33554432L, length - offset)
                            ToyLog.dd("Copy to $hash object($size)")
                            var writtenSize = 0
                            while (writtenSize < size) {
                                val writeOffset = offset + writtenSize
                                try {
                                    // Copies in 64 KiB chunks
                                    val data = resourceFile.read(writeOffset, 65536L)
                                    // An empty read ends the loop early, so a short file cannot
                                    // loop forever.
                                    if (data.isEmpty()) break
                                    copyFile.write(writeOffset, data, data.size)
                                    writtenSize += data.size
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                    functionErrorPlexLog(error = e)
                                    break
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches the diff manifest named "<live name>-<local name>". DownloadNotFound becomes
     * success(null), meaning no patch exists; other errors become NetworkFailed.
     */
    private suspend fun getDiffManifest(
        context: Context,
        baseUrl: String?,
        manifestName: String
    ): Result<NUIObdManifestInfo?> {
        // All received chunks collect in memory; the write callback returns false if the write
        // throws.
        val byteArrayOutputStream = ByteArrayOutputStream()
        return NXPObd()
            .download(
                "$baseUrl/$manifestName",
                0
            ) { buffer: ByteArray, size: Int ->
                runCatching {
                    byteArrayOutputStream.write(buffer, 0, size)
                    true
                }.getOrDefault(false)
            }
            .fold(
                onSuccess = {
                    byteStreamToManifest(context, byteArrayOutputStream)
                },
                onFailure = {
                    val error = it as NXPError
                    ToyLog.dd(error.toString())
                    if (error.errorCode == NUIObdErrorCode.DownloadNotFound.code) {
                        Result.success(null)
                    } else {
                        Result.failure(
                            NXPError(
                                NUIObdErrorCode.NetworkFailed.code,
                                NUILocaleManager.localizedContext(context).getString(R.string.npres_common_error_network),
                                error.toString()
                            )
                        )
                    }
                }
            )
    }

    /**
     * Bytes already held in the partial compressed temp file for one object, or 0 when there is
     * none.
     */
    private fun getDownloadedResourceSize(context: Context, obfuscatedSha256: String, key: String, hash: String): Int {
        val tempPath = NUIObdFile.getSystemPath(context, NUIObdFile.Companion.Path.TEMP)
        val partialDownloadedFile = NUIObdFile(tempPath, "$obfuscatedSha256.$key.$hash.compressed")

        if (partialDownloadedFile.exists()) {
            ToyLog.dd("${partialDownloadedFile.name} downloaded size : ${partialDownloadedFile.length().toInt()}")
            return partialDownloadedFile.length().toInt()
        }
        return 0
    }

    /**
     * Requests game information with the app version (null if it cannot be read) and a version
     * code (null when -1). UnAuthorizedUser keeps its code; every other failure becomes
     * NetworkFailed with a network message.
     */
    internal suspend fun getGameInformation(
        context: Context,
        applicationId: String,
        environment: String,
        webToken: String?
    ): Result<NXPGetGameInformationResponse> {
        val NXPObd = NXPObd()
        // Wrapped so an exception while reading the version yields null instead of failing the
        // request.
        val appVersion = runCatching { NXPackageUtil.getAppVersion(context) }.getOrNull()
        val appVersionCode = NXPackageUtil.getAppVersionCode(context).takeIf { it != -1 }
        return NXPObd.getGameInformation(applicationId, environment, appVersion, appVersionCode, webToken.orEmpty())
            .fold(
                onSuccess = Result.Companion::success,
                onFailure = {
                    val nUIErrorCode = when ((it as NXPError).errorCode) {
                        NUIObdErrorCode.UnAuthorizedUser.code ->
                            Pair(NUIObdErrorCode.UnAuthorizedUser.code, R.string.npres_common_error_unknown)

                        else -> Pair(
                            NUIObdErrorCode.NetworkFailed.code,
                            R.string.npres_common_error_network
                        )
                    }
                    Result.failure(
                        NXPError(
                            nUIErrorCode.first,
                            NUILocaleManager.localizedContext(context).getString(nUIErrorCode.second)
                        )
                    )
                }
            )
    }

    /**
     * Reads the stored "localManifest" file; an empty read parses as "{}", giving a default
     * manifest. The !! throws if parsing returns null, and otherwise the result is always success.
     */
    internal fun getLocalManifest(context: Context): Result<Boolean> {
        val manifestPath = NUIObdFile.getSystemPath(context, NUIObdFile.Companion.Path.MANIFEST)
        val manifestByteArray = NUIObdFile(manifestPath, "localManifest", true).readAll()

        val jsonString = if (manifestByteArray.isNotEmpty()) {
            String(manifestByteArray, Charset.forName("UTF-8"))
        } else {
            "{}"
        }

        val manifest = NXPJsonUtil.fromObject<NUIObdManifestInfo>(jsonString)
        localManifest = manifest!!
        return Result.success(true)
    }

    /**
     * Downloads and parses the live manifest. FileUrlFailed keeps its code with the unknown-error
     * text; every other failure becomes NetworkFailed.
     */
    internal suspend fun getManifest(
        context: Context,
        baseUrl: String?,
        manifestName: String
    ): Result<NUIObdManifestInfo> {
        val byteArrayOutputStream = ByteArrayOutputStream()
        return NXPObd().download(
            "$baseUrl/$manifestName",
            0
        ) { buffer: ByteArray, size: Int ->
            runCatching {
                byteArrayOutputStream.write(buffer, 0, size)
                true
            }.getOrDefault(false)
        }
            .fold(
                onSuccess = {
                    byteStreamToManifest(context, byteArrayOutputStream)
                },
                onFailure = {
                    val nUIErrorCode =
                        when ((it as NXPError).errorCode) {
                            NUIObdErrorCode.FileUrlFailed.code ->
                                Pair(
                                    first = NUIObdErrorCode.FileUrlFailed.code,
                                    second = R.string.npres_common_error_unknown
                                )

                            else -> Pair(
                                first = NUIObdErrorCode.NetworkFailed.code,
                                second = R.string.npres_common_error_network
                            )
                        }

                    Result.failure(
                        NXPError(
                            errorCode = nUIErrorCode.first,
                            errorText = NUILocaleManager.localizedContext(context).getString(nUIErrorCode.second)
                        )
                    )
                }
            )
    }

    /**
     * The live manifest must load first, then the local manifest is reloaded from disk before the
     * names are compared. Example: live "m5" and local "m3" fetch "m5-m3". Any diff failure aborts
     * with its error.
     */
    internal suspend fun getManifestInformation(
        context: Context,
        gameInformation: NXPGetGameInformationResponse,
        group: Array<String>
    ): Result<Boolean> {
        val baseUrl = gameInformation.setupFileUrl
        val manifestFileName = gameInformation.manifestName
        getManifest(context, baseUrl, manifestFileName)
            .let {
                it.fold(
                    onSuccess = { liveManifest = it },
                    onFailure = {
                        ToyLog.dd(it.toString())
                        return Result.failure(it)
                    }
                )
            }
        getLocalManifest(context)
        // An empty local name means nothing was installed before, so no diff manifest is
        // requested.
        if (localManifest.manifestName.isNotEmpty() && manifestFileName != localManifest.manifestName) {
            val manifestName = "${manifestFileName}-${localManifest.manifestName}"
            val result = getDiffManifest(context, baseUrl, manifestName)
            if (result.isFailure) {
                return Result.failure(result.exceptionOrNull()!!)
            }
            // A null value records that the server has no diff for this pair.
            diffManifestMap["default"] = result.getOrNull()
        }

        // Fetch a diff manifest for every subgroup whose local version differs from the live manifest
        group.forEach {
            // Here "group" holds the subgroup's local version name. Example: live "m5" and
            // subgroup version "m4" fetch "m5-m4".
            val group = localManifest.getSubGroupVersion(it)
            if (group != null && group.isNotEmpty() && manifestFileName != group) {
                val manifestName = "$manifestFileName-${group}"
                val result = getDiffManifest(context, baseUrl, manifestName)
                if (result.isFailure) {
                    return Result.failure(result.exceptionOrNull()!!)
                }
                diffManifestMap[it] = result.getOrNull()
            }
        }

        return Result.success(value = true)
    }

    /**
     * Only URIs with host "path" are read; a missing query parameter becomes an empty string and
     * overwrites the earlier value.
     */
    private fun handleIntent(intent: Intent?) {
        if (intent == null) return
        ToyLog.d(OBD.OBD, "handleIntent intent:$intent")

        intent.data?.let {
            if (it.host == "path") {
                environment =
                    it.getQueryParameter("server") ?: ""
                webToken =
                    it.getQueryParameter("token") ?: ""
            }
        }
    }

    /**
     * Resets per-initialization state; localManifest, downloadGroups, environment and webToken are
     * left as they are.
     */
    internal fun initializeProperty() {
        applicationId = ""
        gameInformation = null
        buildVersionStatus = BuildVersionStatus.ERROR
        liveManifest = null
        diffManifestMap.clear()
        downloadResources.clear()
        deleteResources.clear()
        downloadInformation = NUIObdDownloadInformation()
    }

    /**
     * True when either map is null, when the sizes differ, or when any live key's local hash
     * differs or is missing. Example: live {a:h1, b:h2} and local {a:h1, c:h2} gives true, because
     * b has no local entry.
     */
    internal fun isResourceUpdateNeeded(
        liveFileEntry: Map<String, FileEntry>?,
        localFileEntry: Map<String, FileEntry>?
    ): Boolean = if (liveFileEntry != null && localFileEntry != null) {
        if (liveFileEntry.size != localFileEntry.size) {
            true
        } else {
            liveFileEntry.any { live ->
                localFileEntry[live.key]?.hash != live.value.hash
            }
        }
    } else {
        true
    }

    // Moves resources from the PUB folder into the resource folder and removes the PUB root
    internal fun migration(context: Context): Boolean {
        // Returns true when there is no PUB folder, false when the rename fails, and otherwise the
        // result of deleting the PUB root.
        val pubRootPath = NUIObdFile.getSystemPath(context, NUIObdFile.Companion.Path.PUB_ROOT)
        val pubPath = NUIObdFile.getSystemPath(context, NUIObdFile.Companion.Path.PUB_RESOURCE)
        val resourcePath = NUIObdFile.getSystemPath(context, NUIObdFile.Companion.Path.RESOURCE)
        val pubResourceFile = NUIObdFile(pubPath)

        return if (pubResourceFile.exists()) {
            if (pubResourceFile.renameDirectory(resourcePath)) {
                NUIObdFile(pubRootPath).deleteDirectory()
            } else {
                ToyLog.e(OBD.OBD, "Failed to delete PUB folder.")
                false
            }
        } else {
            true
        }
    }

    /**
     * Posts at most one progress notification per 1200 ms, with the percentage capped at 100.
     */
    internal fun notifyDownloadProgress(context: Context, downloadInformation: NUIObdDownloadInformation) {
        val currentTime = System.currentTimeMillis()

        if (currentTime - notifyProgressTime > 1200) {
            // Byte counts above Int.MAX_VALUE are scaled down by 10000 to fit in Int. Example:
            // 2,500,000,000 of 5,000,000,000 becomes 250,000 of 500,000, or 50%.
            val bitDivide = if (downloadInformation.totalBytes > Int.MAX_VALUE) {
                10000.0
            } else {
                1.0
            }
            val downloadedByte = (downloadInformation.downloadedBytes / bitDivide).toInt()
            val totalByte = (downloadInformation.totalBytes / bitDivide).toInt()
            val progress = min(downloadedByte.toFloat() / totalByte * 100.0f, 100.0f)
            val title = String.format(
                Locale.getDefault(),
                NUILocaleManager.localizedContext(context).getString(R.string.npres_download_progress),
                progress
            )

            (context.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager).notify(
                NUIObdDownloadWorker.NOTIFICATION_ID,
                NUIObdNotify().getProgressNotification(
                    context,
                    "download_progress_channel",
                    title,
                    downloadedByte,
                    totalByte
                )
            )

            // Updated only when a notification was actually posted.
            notifyProgressTime = currentTime
        }
    }

    /**
     * Uses a separate notification id from the progress notification, so the result is posted as
     * its own notification.
     */
    internal fun notifyDownloadResult(context: Context, title: String) {
        (context.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager).notify(
            NUIObdDownloadWorker.COMPLETE_NOTIFICATION_ID,
            NUIObdNotify().getDownloadResultNotification(
                context,
                "download_progress_channel",
                title
            )
        )
    }

    /**
     * Check available build version with game information
     *
     * @param onResult return build version status
     */
    internal fun checkBuildVersion(applicationContext: Context, onResult: (buildVersionStatus: Int?, unInitializedMessage: String) -> Unit) {
        // Remains null only when gameInformation is null.
        var status: BuildVersionStatus? = null

        gameInformation?.run {
            ToyLog.dd("MandatoryVersion : $mandatoryBuildVersion / OptionalVersion : $optionalBuildVersion")

            status = when {
                // The mandatory version is checked first, so UPDATE_NEEDED wins over
                // UPDATE_AVAILABLE. Example: stored code 105, mandatory "100" and optional "110"
                // give UPDATE_AVAILABLE.
                isBuildUpdateNeeded(mandatoryBuildVersion) -> BuildVersionStatus.UPDATE_NEEDED
                isBuildUpdateNeeded(optionalBuildVersion) -> BuildVersionStatus.UPDATE_AVAILABLE
                else -> BuildVersionStatus.LATEST
            }
        }

        if (status == null) {
            ToyLog.e(OBD.OBD, "Game information has not been initialized.")
            status = BuildVersionStatus.ERROR
        }

        // Always non-null here; the result is stored for downloadResource.
        status?.let { buildVersionStatus = it }

        functionResultPlexLog(NUIObdPlexLog.PlexLogFunction.CheckBuildVersion) {
            put("build_version_status", buildVersionStatus.toString())
        }
        // The message is empty only for LATEST.
        onResult(
            buildVersionStatus.status,
            if (buildVersionStatus != BuildVersionStatus.LATEST)
                NUILocaleManager.localizedContext(applicationContext).getString(R.string.npres_update_required_common)
            else
                ""
        )
    }

    /**
     * Check resource download status
     *
     * @param groups subGroups list for resource download
     * @param onProgress return current progress and total progress.
     * @param onResult return the resource status and the number of resources to download
     */
    internal fun checkResource(
        applicationContext: Context,
        groups: Array<String>,
        onProgress: (Int, Int) -> Unit,
        onResult: (resourceStatus: Int, errorMessage: String, updateCount: Int, addErrorMessage: String) -> Unit
    ) {
        // Runs on an IO dispatcher thread, so onResult and onProgress are called off the main
        // thread.
        CoroutineScope(Dispatchers.IO).launch {
            val liveManifest = NUIObd.liveManifest
            val manifestName = gameInformation?.manifestName
            if (liveManifest == null || manifestName == null) {
                ToyLog.e(OBD.OBD, "Game information has not been initialized.")
                onResult(
                    ResourceStatus.ERROR.status,
                    NUILocaleManager.localizedContext(applicationContext).getString(R.string.npres_common_api_integration_error),
                    0,
                    ""
                )
                return@launch
            }
            // The check itself (migration, build version, manifests, resources) reports
            // (status, download information JSON, code, message), as NPObd reads it.
            CheckResourceSuspend(groups, applicationContext, onResult, onProgress).invoke(this)
        }
    }

    /**
     * Check Open Build Deploy resource version
     *
     * @param groups subGroups list for resource download
     * @param onResult return the resource status, the number of missing resources and the result message.
     */
    internal fun checkResourceVersion(
        applicationContext: Context,
        groups: Array<String>,
        onResult: (versionCode: Int, downloadedCount: Int, errMessage: String) -> Unit
    ) {
        // Runs on an IO dispatcher thread, and onResult is invoked there with (status, code, message).
        CoroutineScope(Dispatchers.IO).launch {
            checkResourceVersion(groups, applicationContext, onResult)
        }
    }

    /**
     * Download resource of obd
     *
     * @param onProgress return current file.
     * @param onDownloaded return total progress for support download.
     * @param onSuccess return updated group if resource files is updated.
     * @param onFailure  return any error code when something fails
     */
    internal fun downloadResource(
        applicationContext: Context,
        onProgress: (String) -> Unit,
        onDownloaded: (String, String) -> Unit,
        onSuccess: (updatedGroupList: Map<String, String>, message: String) -> Unit,
        onFailure: (error: NUIError) -> Unit
    ) {
        // Every failure below is logged to PlexLog before being passed to onFailure.
        val onFailureWithPlexLog = { error: NUIError ->
            functionResultErrorPlexLog(NUIObdPlexLog.PlexLogFunction.DownloadResource, error)
            onFailure(error)
        }

        val gameInformation = NUIObd.gameInformation ?: run {
            ToyLog.e(OBD.OBD, "Game information has not been initialized.")
            onFailureWithPlexLog(
                NUIError(
                    NUIObdErrorCode.Uninitialized.code,
                    NUILocaleManager.localizedContext(applicationContext).getString(R.string.npres_common_api_integration_error)
                )
            )
            return
        }

        // checkBuildVersion must have run first; the default ERROR status blocks the download.
        if (buildVersionStatus == BuildVersionStatus.ERROR || buildVersionStatus == BuildVersionStatus.UPDATE_NEEDED) {
            onFailureWithPlexLog(
                NUIError(
                    NUIObdErrorCode.BuildUpdateNeeded.code,
                    NUILocaleManager.localizedContext(applicationContext).getString(R.string.npres_update_required_common)
                )
            )
            return
        }

        // Empty when checkResource was not run or found nothing to download.
        if (downloadResources.isEmpty()) {
            onFailureWithPlexLog(
                NUIError(
                    NUIObdErrorCode.DownloadManifestFailed.code,
                    NUILocaleManager.localizedContext(applicationContext).getString(R.string.npres_common_error_unknown)
                )
            )
            return
        }

        // A missing freeSpaceRatio defaults to 1.
        val isSpaceAvailable = NUIObdFile.isEnoughSpaceAvailable(
            applicationContext,
            downloadInformation.totalBytes,
            gameInformation.freeSpaceRatio?.toFloat() ?: 1f
        )
        if (!isSpaceAvailable) {
            onFailureWithPlexLog(
                NUIError(
                    NUIObdErrorCode.NotEnoughStorage.code,
                    NUILocaleManager.localizedContext(applicationContext).getString(R.string.npres_resource_patch_storage_not_enough)
                )
            )
            return
        }

        // A pending Wi-Fi push is dropped because a download is starting now.
        workerCancel(applicationContext, GS_WIFI_CONNECT_NOTIFY_WORKER)
        // Cancels any earlier collector so callbacks are not delivered twice.
        sharedFlowCollectJob?.cancel(CancellationException("DownloadWorker finished"))
        sharedFlowCollectJob = ProcessLifecycleOwner.get().lifecycleScope.launch {
            // Progress, downloaded files and the result are collected side by side.
            launchDownloads(onProgress, applicationContext, onDownloaded, onFailureWithPlexLog, onSuccess, gameInformation)
        }
        NUIObdDownloadSharedFlow.initialize()

        NUIObdNXLog.sendDownloadStartLog(
            downloadSize = downloadInformation.totalBytes,
            downloadCount = downloadInformation.totalFileCount,
            freeSpace = NUIObdFile.getSpaceAvailable(applicationContext),
            downloadGroup = downloadGroups
        )

        // Starts the service before the work is enqueued.
        applicationContext.startService(Intent(applicationContext, NUIObdTaskSwipeDetectorService::class.java))

        // The worker receives the manifest name as input; retries back off linearly starting at 10
        // seconds.
        val workRequest = OneTimeWorkRequestBuilder<NUIObdDownloadWorker>()
            .setInputData(workDataOf("manifestName" to gameInformation.manifestName))
            .addTag(GS_ONE_BUILD_DEPLOY)
            .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
            .build()

        // KEEP leaves an existing download job in place and discards this new request.
        WorkManager.getInstance(applicationContext)
            .enqueueUniqueWork(GS_DOWNLOAD_WORKER, ExistingWorkPolicy.KEEP, workRequest)

        // The observer only logs state changes and lives as long as the process lifecycle.
        WorkManager.getInstance(applicationContext)
            .getWorkInfoByIdLiveData(workRequest.id)
            .observe(ProcessLifecycleOwner.get()) { workInfo: WorkInfo? ->
                workInfo?.let { ToyLog.dd("Download WorkInfo.State.${it.state.name}") }
            }
    }

    /**
     * PlexLog function call
     *
     * @param plexLogFunction PlexLog function enum
     * @param marketId market id
     * @param groups subGroup list for download
     */
    internal fun functionCallPlexLog(
        plexLogFunction: NUIObdPlexLog.PlexLogFunction,
        marketId: String = applicationId,
        groups: Array<String>? = null
    ) {
        // Sends the call log with the current environment; marketId defaults to applicationId.
        with(NUIObdPlexLog) { plexLogFunction.call(environment, marketId, groups) }
    }

    /**
     * PlexLog error function
     *
     * @param marketId market id
     * @param error exception for logging
     */
    internal fun functionErrorPlexLog(marketId: String = applicationId, error: Throwable) {
        // Logs the throwable with the current environment and market id.
        NUIObdPlexLog.error(environment, marketId, error)
    }

    /**
     * PlexLog error function
     *
     * @param plexLogFunction plexLog function enum
     * @param error nuiError object
     * @param marketId market id
     */
    internal fun functionResultErrorPlexLog(
        plexLogFunction: NUIObdPlexLog.PlexLogFunction,
        error: NUIError,
        marketId: String = applicationId
    ) {
        // Adds the error's code and message under "error" in the result log.
        functionResultPlexLog(plexLogFunction, marketId) {
            put(
                "error",
                NUIObdPlexLog.Error(code = error.code, message = error.message).toJsonObject()
            )
        }
    }

    /**
     * PlexLog function result
     *
     * @param plexLogFunction plexLog function enum
     * @param marketId market id
     * @param addLogging additional logging write function
     */
    internal fun functionResultPlexLog(
        plexLogFunction: NUIObdPlexLog.PlexLogFunction,
        marketId: String = applicationId,
        addLogging: (JSONObject.() -> Unit)? = null
    ) {
        // Adapts the optional receiver lambda to a plain function; when it is null nothing is
        // added.
        val logging: (JSONObject) -> Unit = { jsonObject -> addLogging?.invoke(jsonObject) }
        with(NUIObdPlexLog) { plexLogFunction.result(environment, marketId, logging) }
    }

    /**
     * Get resource path for load bitmap or other resources
     *
     * @param applicationContext Context
     * @param fileName Given resource name for get real path(deobfuscated fileName)
     * @return return real resource path
     */
    internal fun getResourcePath(applicationContext: Context, fileName: String): String? {
        // Returns a path only for a non-empty name that exists in the resource folder, and null
        // otherwise.
        val file = NUIObdFile(NUIObdFile.getSystemPath(applicationContext, NUIObdFile.Companion.Path.RESOURCE), fileName)
        if (fileName.isNotEmpty() && file.exists()) {
            return file.path
        }
        return null
    }

    /**
     * NUIObd initialize
     *
     * @param applicationContext Context
     * @param applicationId Application ID
     * @param listener called with the initialization result code, error message and additional error message
     */
    internal fun initialize(
        applicationContext: Context,
        applicationId: String,
        listener: (initializeResult: Int, errorMessage: String, addErrorMessage: String) -> Unit
    ) {
        // Resets state, then loads game information and the manifests for every subgroup it names.
        // gameInformation is stored only after both steps succeed, so a failure leaves it null.
        CoroutineScope(Dispatchers.IO).launch {
            initializeProperty()
            NUIObd.applicationId = applicationId
            getGameInformation(
                applicationContext,
                applicationId,
                environment,
                webToken
            ).fold(
                onSuccess = { information ->
                    getManifestInformation(applicationContext, information, information.subGroups.map { it.name }.toTypedArray())
                        .fold(
                            onSuccess = {
                                gameInformation = information
                                NUIObdStateMachine.setApplicationContext(applicationContext)
                                functionCallPlexLog(
                                    NUIObdPlexLog.PlexLogFunction.InitializeObd,
                                    applicationId,
                                    groups = null
                                )
                                listener.invoke(NUIObdErrorCode.Success.code, "", "")
                            },
                            onFailure = {
                                ToyLog.dd("Manifest failed : $it")
                                listener.invoke(
                                    (it as NXPError).errorCode,
                                    it.errorText ?: "",
                                    it.toString()
                                )
                            }
                        )
                },
                onFailure = {
                    ToyLog.dd("GameInformation failed : $it")
                    listener.invoke(
                        (it as NXPError).errorCode,
                        it.errorText ?: "",
                        it.errorDetail.orEmpty()
                    )
                }
            )
        }
    }

    /**
     * A non-digit target never requires an update; otherwise an update is needed when the stored
     * version code is at most the target. Example: code 105 and target "105" give true.
     */
    internal fun isBuildUpdateNeeded(targetVersion: String) =
        targetVersion.isDigitsOnly() && NXToyCommonPreferenceController.getInstance().appVersionCode <= targetVersion.toInt()

    /**
     * handle onNewIntent
     *
     * @param intent from activity
     */
    internal fun onNewIntent(intent: Intent?) {
        // Same handling as activity start, for intents delivered to an already running activity.
        ToyLog.d(OBD.OBD, "NUIObd.onNewIntent")
        handleIntent(intent)
    }

    /**
     * Open market via marketUrl
     */
    internal fun openStore(applicationContext: Context) {
        // A null or empty URL is logged and nothing is opened.
        val url = gameInformation?.buildUpdateUrl.orEmpty()

        if (url.isEmpty()) {
            ToyLog.e(OBD.OBD, "There is no market URL information in gameInformation.")
            return
        }
        Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            // NEW_TASK is needed to start an activity from a non-activity context.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            applicationContext.startActivity(this)
        }
    }

    /**
     * recreate WifiConnectedNotification work
     *
     * @param message push message from onWifiConnected
     * @param initialDelay delay in minutes before push is generated
     */
    internal fun registerForWiFiConnectedNotification(applicationContext: Context, message: String, initialDelay: Long) {
        // The push waits for an unmetered network and carries the message as input data.
        val dispatchLocalPushWorker = OneTimeWorkRequestBuilder<NUIObdDispatchLocalPushWorker>()
            .setInputData(workDataOf("pushMessage" to message))
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.UNMETERED)
                    .build()
            )
            .addTag(GS_ONE_BUILD_DEPLOY)

        // A failure to set the delay is logged and the request is still enqueued without a delay.
        runCatching {
            dispatchLocalPushWorker.setInitialDelay(initialDelay, TimeUnit.MINUTES)
        }.onFailure {
            ToyLog.dd(it.toString())
        }

        // With KEEP, a push that is already scheduled stays, and the new message is discarded.
        WorkManager.getInstance(applicationContext).enqueueUniqueWork(
            GS_WIFI_CONNECT_NOTIFY_WORKER,
            ExistingWorkPolicy.KEEP,
            dispatchLocalPushWorker.build()
        )
    }

    /**
     * Remove entire resource of obd
     */
    internal fun removeAllResource(applicationContext: Context) = NUIObdFile(NUIObdFile.getSystemPath(applicationContext, NUIObdFile.Companion.Path.OBD_ROOT)).deleteDirectory().also {
        // Deletes the whole OBD root folder, logs the boolean result and returns it.
        functionResultPlexLog(NUIObdPlexLog.PlexLogFunction.RemoveAllResource) { put("result", it) }
    }

    internal fun workerCancel(applicationContext: Context, uniqueWorkName: String = GS_DOWNLOAD_WORKER, isFinishing: Boolean = false) {
        ToyLog.dd("Cancel unique work : $uniqueWorkName")
        // Overwritten on every call, so an ordinary cancel sets it back to false.
        isApplicationFinishing = isFinishing
        // Cancels by unique name, the download job unless another name is given.
        WorkManager.getInstance(applicationContext).cancelUniqueWork(uniqueWorkName)
    }

    /**
     * Set DownloadGroups
     *
     * @param groups subGroups for change download to download resources
     */
    internal fun setDownloadGroups(groups: Set<String>) {
        // Stores a copy, so later changes to the caller's set have no effect here.
        downloadGroups = groups.toMutableSet()
    }

    /**
     * Get DownloadGroups
     *
     * @return Returns a list of download groups
     */
    internal fun getDownloadGroups() = downloadGroups

    /**
     * Get DownloadResources
     *
     * @return Returns a list of download resources
     */
    internal fun getDownloadResources() = downloadResources

    /**
     * Get DeleteResources
     *
     * @return Returns a list of delete resources
     */
    internal fun getDeleteResources() = deleteResources

    /**
     * Set liveManifest
     *
     * @param manifestInfo manifest 정보
     */
    internal fun setLiveManifest(manifestInfo: NUIObdManifestInfo?) {
        // Replaces the live manifest that analyzeResource compares against.
        liveManifest = manifestInfo
    }

    /**
     * Set localManifest
     *
     * @param manifestInfo manifest 정보
     */
    internal fun setLocalManifest(manifestInfo: NUIObdManifestInfo) {
        // Replaces the local manifest that analyzeResource compares against.
        localManifest = manifestInfo
    }

    /**
     * Set downloadInformation
     *
     * @param downloadInformation obd 다운로드 정보
     */
    internal fun setDownloadInformation(downloadInformation: NUIObdDownloadInformation) {
        // Replaces the totals used by the storage check and the progress notification.
        this.downloadInformation = downloadInformation
    }

    /**
     * Get downloadInformation
     *
     * @return obd 다운로드 정보
     */
    internal fun getDownloadInformation() = downloadInformation

    /**
     * Get diffManifestMap
     *
     * @return obd diff manifest 정보
     */
    internal fun getDiffManifestMap() = diffManifestMap

    /**
     * Get localManifest
     *
     * @return obd local manifest 정보
     */
    internal fun getLocalManifest() = localManifest

    /**
     * Get liveManifest
     *
     * @return obd live manifest 정보
     */
    internal fun getLiveManifest() = liveManifest


    /**
     * Fetches game information again and recomputes buildVersionStatus without storing the new
     * information. ERROR stays ERROR, non-digit versions give ERROR, pending downloads give
     * UPDATE_AVAILABLE, and anything else gives LATEST.
     */
    internal fun getExecutionInfo(
        applicationContext: Context,
        listener: (onResult: Int, message: String, additionalMessage: String) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            getGameInformation(applicationContext, applicationId, environment, webToken).fold(
                onSuccess = {
                    try {
                        NUIObd.buildVersionStatus = when {
                            BuildVersionStatus.ERROR == NUIObd.buildVersionStatus -> BuildVersionStatus.ERROR
                            !it.optionalBuildVersion.isDigitsOnly() || !it.mandatoryBuildVersion.isDigitsOnly() -> BuildVersionStatus.ERROR
                            NUIObd.getDownloadResources().isNotEmpty() -> BuildVersionStatus.UPDATE_AVAILABLE
                            else -> BuildVersionStatus.LATEST
                        }
                        // Success reports the execution info, while -1 marks a local exception or
                        // a failure that is not an NXPError.
                        listener.invoke(NUIObdErrorCode.Success.code, "", it.executionInfo)
                    } catch (e: Exception) {
                        ToyLog.e(DefaultCategory.COMMON, "NUIObd.getExecutionInfo() exception $e")
                        listener.invoke(-1, "false data", e.message ?: "")
                    }
                },
                onFailure = {
                    if (it is NXPError) {
                        listener.invoke(it.errorCode, it.toString(), it.message ?: "")
                    } else {
                        listener.invoke(-1, it.toString(), it.message ?: "")
                    }
                }
            )
        }
    }


    /**
     * Compare localResourceFile hash with entry's hash
     *
     * @param applicationContext Context
     * @param groups group list for download
     * @param onProgress get progress of this method
     * @param onResult if resource files doesn't match, return error
     */
    internal fun validateResource(
        applicationContext: Context,
        groups: Array<String>,
        onProgress: (Int, Int) -> Unit,
        onResult: (invalidCount: Int, message: String) -> Unit
    ) {
        // Runs on an IO dispatcher thread, and onResult is invoked there with (code, message).
        CoroutineScope(Dispatchers.IO).launch {
            // Fully qualified so the call resolves to the package-level function and not to this
            // member of the same name.
            com.callalin.platform.ui.obd.validateResource(onResult, applicationContext, groups, onProgress)
        }
    }
}
