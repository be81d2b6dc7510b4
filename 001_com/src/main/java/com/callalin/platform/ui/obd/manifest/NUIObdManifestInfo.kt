/*
 * Holds a file manifest that Gson @SerializedName names map to JSON. It keeps top-level file
 * entries and named sub-groups of entries, each keyed by an encoded file name, plus per-group
 * version strings and size totals. Callers add, look up and remove entries by name, and an empty
 * group name means the top-level map. restoreManifest rebuilds this manifest from a live one: it
 * checks which listed files exist under the resource path, hashes each found file into a new
 * entry, reports progress and then writes JSON through save. requestSave merges concurrent save
 * requests on one instance, while save runs writes from all instances one at a time through a
 * shared lock.
 */
package com.callalin.platform.ui.obd.manifest

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.callalin.core_ktx.core.extensions.base64DecodeStr
import com.callalin.core_ktx.core.extensions.base64EncodeStr
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.ui.obd.file.NUIObdFile
import java.io.IOException
import java.io.OutputStreamWriter
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import com.callalin.core_ktx.core.extensions.toHexString
import java.security.MessageDigest

@ExcludeFromDocs
class NUIObdManifestInfo {

    @SerializedName("total_sizes")
    internal var totalSizes: TotalSizes? = null

    @SerializedName("total_uncompressed_size")
    var totalUncompressedSize: Long = 0

    @SerializedName("total_compressed_size")
    var totalCompressedSize: Long = 0

    var version: String = "1.0"

    @SerializedName("manifest_name")
    var manifestName: String = ""
    // 서브그룹별 버전 맵
    @SerializedName("sub_groups_version")
    val subGroupsVersion: MutableMap<String, String> = mutableMapOf()

    /**
     * Maps a group name to that group's entries keyed by encoded name; it stays null until
     * setGroupFileEntry or initialize creates it.
     */
    @SerializedName("sub_groups")
    var subGroups: ConcurrentHashMap<String, MutableMap<String, FileEntry>>? = null

    @SerializedName("chunk_size")
    var chunkSize: Long = 0

    @SerializedName("is_local_created")
    var isLocalCreated: Boolean = false

    /**
     * Top-level entries that belong to no sub-group, keyed by encoded name; null until the first
     * setFileEntry or initialize.
     */
    var files: ConcurrentHashMap<String, FileEntry>? = null

    /** 서브그룹 전체 삭제 */
    fun deleteSubGroup(groupName: String) { subGroups?.remove(groupName) }

    /** 서브그룹 버전 삭제 */
    fun deleteSubGroupsVersion(group: String) { subGroupsVersion.remove(group) }

    /** 파일 엔트리 삭제 */
    fun deleteFileEntry(encodingName: String) { 
        files?.remove(encodingName)
        // The same encoded name is also removed from every sub-group, so one call clears the entry
        // wherever it was stored.
        subGroups?.forEach { (_, map) -> map.remove(encodingName) }
    }
    /** 서브그룹 버전 수동 지정 */
    fun setSubGroupVersion(groupName: String, version: String) { subGroupsVersion[groupName] = version }
    fun getSubGroupVersion(groupName: String): String? = subGroupsVersion[groupName]

    /** 파일 존재 여부 */
    fun exists(fileName: String): Boolean {
        // The caller passes the plain name, which is encoded with base64EncodeStr because both
        // maps are keyed by the encoded form; top-level files are checked before each sub-group.
        val encoded = fileName.base64EncodeStr()
        files?.let{
            if (it.containsKey(encoded)) {
                return true
            }
        }
        subGroups?.forEach { (_, map) ->
            if (map.containsKey(encoded)) {
                return true
            }
        }
        return false
    }

    /** 파일 엔트리(키 이름) 설정 */
    fun setFileEntry(encodingName: String, fileEntry: FileEntry) {
        if (files == null){
            files = ConcurrentHashMap()
        }
        files?.put(encodingName, fileEntry)
    }
    fun setGroupFileEntry(groupName: String, encodingName: String, fileEntry: FileEntry) {
        if (subGroups == null) subGroups = ConcurrentHashMap()
        subGroups?.getOrPut(groupName) { ConcurrentHashMap() }?.set(encodingName, fileEntry)
    }
    fun setFileEntry(groupName: String, encodingName: String, fileEntry: FileEntry){
        // An empty group name routes to the top-level files map; any other name goes into that
        // sub-group, which is created on demand.
        if(groupName.isEmpty()){
            setFileEntry(encodingName, fileEntry)
        }else{
            setGroupFileEntry(groupName, encodingName, fileEntry)
        }
    }
    fun getFileEntry(encodingName: String): FileEntry? {
        return files?.get(encodingName)
    }
    fun getGroupFileEntry(groupName: String, encodingName: String): FileEntry? = subGroups?.get(groupName)?.get(encodingName)
    fun getFileEntry(groupName: String, encodingName: String): FileEntry?{
        // Reads follow the same routing as setFileEntry, so an entry stored under an empty group
        // name is found here.
        if(groupName.isEmpty()) return getFileEntry(encodingName)
        return getGroupFileEntry(groupName, encodingName)
    }
    fun setSubGroupsVersion(groups: Set<String>, version: String){
        for (key in groups) {
            subGroupsVersion[key] = version
        }
    }
    fun getSubGroupsKeys(): Array<String> {
        return subGroups?.keys?.toTypedArray() ?: emptyArray()
    }

    /**
     * Resets the scalar fields and clears all top-level files, but drops only the listed folders
     * from subGroups and subGroupsVersion, so other groups' entries and versions survive a partial
     * restore.
     */
    private fun initialize(folders: Array<String>) {
        isLocalCreated = false
        manifestName = ""
        subGroupsVersion.keys.removeAll(folders.toList())
        chunkSize = 0
        totalUncompressedSize = 0
        totalCompressedSize = 0
        version = "1.0"
        totalSizes = null
        if (files == null) {
            files = ConcurrentHashMap()
        }
        if (subGroups == null) {
            subGroups = ConcurrentHashMap()
        }
        files?.clear()
        subGroups?.keys?.removeAll(folders.toList())
    }

    /** 서브그룹 버전 목록 생성 */
    fun convertSubGroupMapToList(): List<Map<String, String>> {
        val res = mutableListOf<Map<String, String>>()
        // manifestName을 "default" 그룹으로 포함
        val base = subGroupsVersion.toMutableMap()
        if(manifestName.isNotEmpty()){
            base["default"] = manifestName
        }
        for ((k, v) in base) {
            res.add(mapOf("group" to k, "version" to v))
        }
        return res
    }

    /** 파일 엔트리 생성 */
    fun createFileEntry(filePath: String, listener: ((FileEntry) -> Unit)? = null) {
        val file = NUIObdFile(filePath)
        val map = mutableMapOf<String, String>()
        // Object hashes are stored under their list index as string keys, "0", "1" and so on, in
        // list order.
        file.getObjectHashList().forEachIndexed { i, hash ->
            map[i.toString()] = hash
        }
        // Every call adds the file length to totalUncompressedSize, and the listener runs
        // synchronously before the method returns.
        totalUncompressedSize += file.length()
        // The entry hash is SHA-1 over the object hashes joined in index order with no separator:
        // hashes ab and cd produce the SHA-1 of the UTF-8 string abcd. compressedSize is set to 0
        // here.
        listener?.invoke(
            FileEntry(
                objects = map,
                uncompressedSize = file.length(),
                compressedSize = 0,
                hash = map.values.joinToString("").toByteArray(Charsets.UTF_8).sha1HexString()
            )
        )
    }

    fun restoreManifest(
        applicationContext: Context,
        liveManifest: NUIObdManifestInfo,
        groups: Array<String>,
        onProgress: (
            total: Int,
            done: Int,
            entryLabel: String,
            ok: Boolean,
            subGroup: String
        ) -> Unit,
        onComplete: (() -> Unit)? = null
    ) {
        // initialize runs first, so all top-level entries and the requested groups are rebuilt
        // only from files that exist now.
        initialize(groups)

        val systemResourcePath = NUIObdFile.getSystemPath(applicationContext, NUIObdFile.Companion.Path.RESOURCE)

        // total counts top-level entries plus the entries of the requested groups only: 3 files
        // and a requested group a with 2 entries give 5.
        var total = liveManifest.files?.size ?: 0
        liveManifest.subGroups?.filterKeys { groups.contains(it) }?.forEach { (_, subGroup) ->
            total += subGroup.size
        }
        // done rises by one for each entry, whether or not its file exists, so the last onProgress
        // call reports done equal to total; for found files the increment runs inside the
        // synchronous createFileEntry listener.
        var done = 0
        liveManifest.files?.forEach { (fileName, _) ->
            val decodedName = fileName.base64DecodeStr()
            // The key is decoded with base64DecodeStr to build the path under the resource
            // directory, while the rebuilt entry is stored under the original encoded key.
            val exists = NUIObdFile("$systemResourcePath/$decodedName").exists()
            if (exists) {
                createFileEntry("$systemResourcePath/$decodedName") {
                    files?.put(fileName, it)
                    done++
                    onProgress(total, done, fileName, true, "")
                }
             } else {
                done++
                onProgress(total, done, fileName, false, "")
            }
        }

        groups.forEach { folder ->
            liveManifest.subGroups?.get(folder)?.keys?.forEach { entry ->
                val decodedName = entry.base64DecodeStr()
                val exists = NUIObdFile("$systemResourcePath/$decodedName").exists()
                if(exists){
                    createFileEntry("$systemResourcePath/$decodedName") {
                        // A group missing from this manifest is created here as a LinkedHashMap,
                        // unlike setGroupFileEntry, which creates a ConcurrentHashMap.
                        val gm = subGroups?.getOrPut(folder) { LinkedHashMap() }
                        gm?.set(entry, it)
                        done++
                        onProgress(total, done, entry, true, folder)
                    }
                } else {
                    done++
                    onProgress(total, done, entry, false, folder)
                }
            }
        }
        // The manifest is marked as locally created and saved synchronously before onComplete is
        // called.
        isLocalCreated = true
        save(applicationContext)
        onComplete?.invoke()
    }
    fun save(applicationContext: Context) {
        val dir = NUIObdFile.getSystemPath(applicationContext, NUIObdFile.Companion.Path.MANIFEST)
        save(dir, "localManifest")
    }
    /**
     * CHUNK_SIZE is 32 × 1024 × 1024 = 33,554,432 bytes; saveLock is shared by every instance, so
     * save calls never write at the same time, even for different manifests.
     */
    companion object {
        /** chunk size (32MB) */
        const val CHUNK_SIZE: Long = 32L * 1024 * 1024
        private val saveLock = Any()
    }
    /**
     * These flags are JVM-transient, so serializers that honor transient do not write them into
     * the manifest JSON.
     */
    @Transient
    private val saveInFlight = AtomicBoolean(false)
    @Transient
    private val saveDirty = AtomicBoolean(false)
    fun requestSave(applicationContext: Context) {
        val dir = NUIObdFile.getSystemPath(applicationContext, NUIObdFile.Companion.Path.MANIFEST)
        requestSave(dir, "localManifest")
    }

    fun requestSave(path: String, fileName: String){
        // Mark dirty; only one in-flight saver writes, with at most one catch-up write.
        saveDirty.set(true)
        // The flags belong to this instance, so one in-flight save covers this manifest. A caller
        // that loses this race returns at once and relies on the running saver to pick up its
        // dirty mark.
        if (!saveInFlight.compareAndSet(false, true)) return
        try {
            // Each pass clears the dirty flag before saving, so a request that arrives during a
            // save sets the flag again and triggers another pass.
            while (saveDirty.compareAndSet(true, false)) {
                this.save(path, fileName)
            }
        } finally {
            saveInFlight.set(false)
            // If someone marked dirty after we observed false, retry leader once.
            if (saveDirty.get() && saveInFlight.compareAndSet(false, true)) {
                try {
                    if (saveDirty.compareAndSet(true, false)) this.save(path, fileName)
                } finally {
                    saveInFlight.set(false)
                }
            }
        }
    }

    fun save(path: String, fileName: String) {
        // The shared lock keeps writes one at a time; if NXPJsonUtil.toJson reports failure, an
        // IOException is thrown inside the overwrite block before the writer is flushed.
        synchronized(saveLock) {
            NUIObdFile(path, fileName, true).overwrite { os ->
                val writer = OutputStreamWriter(os, Charsets.UTF_8)
                val ok = NXPJsonUtil.toJson(this, writer)
                if (!ok) throw IOException("Failed to serialize manifest to JSON: $fileName")
                writer.flush()
            }
        }
    }
}

/**
 * Calculates the difference between two `FileEntry` objects and returns a new `FileEntry` with only the modified
 * `objects` and the corresponding sizes that differ.
 *
 * @param target The `FileEntry` to compare against.
 * @return A new `FileEntry` containing only the different `objects` and their sizes,
 *         while retaining the same uncompressed and compressed sizes, as well as the hash.
 */
internal fun FileEntry.getDifferenceObjects(target: FileEntry): FileEntry {
    val objectsDifference = mutableMapOf<String, String>()
    val objectSizesDifferences = mutableMapOf<String, Long>()
    // Only keys in this entry are compared: a key absent from target counts as changed, a key
    // found only in target is ignored, and a missing size becomes 0; for example, this {0=a,1=b}
    // against target {0=a,1=c} keeps only 1=b.
    this.objects.forEach { (key, value) ->
        if (value != target.objects[key]) {
            objectsDifference[key] = value
            objectSizesDifferences[key] = this.objectSizes[key] ?: 0L
        }
    }
    return FileEntry(
        objects = objectsDifference,
        objectSizes = objectSizesDifferences,
        uncompressedSize = this.uncompressedSize,
        compressedSize = this.compressedSize,
        hash = this.hash
    )
}

/**
 * Calculates the SHA-1 hash of the byte array and returns it as a hexadecimal string.
 *
 * @return The SHA-1 hash of the byte array in hexadecimal format.
 */
internal fun ByteArray.sha1HexString(): String {
    // The 20-byte SHA-1 digest is turned into text by toHexString(true).
    val md = MessageDigest.getInstance("SHA-1")
    md.update(this)
    val digest = md.digest()
    return digest.toHexString(true)
}
