/*
 * Wraps a file in the on-demand download area with the operations that area needs: a directory
 * layout under the app's external files directory, recursive listing and free-space checks. It
 * also handles zlib inflation, delta patching, temp-file and in-place writes, and SHA-1 hashing of
 * the file as consecutive 32 MiB objects. Each read or write opens and closes its own
 * RandomAccessFile or stream, so an instance holds nothing beyond its path. inflate and applyDelta
 * append after whatever the target already holds, so a fresh result needs an empty target.
 */
package com.callalin.platform.ui.obd.file

import android.content.Context
import android.os.StatFs
import com.callalin.core_ktx.core.extensions.toHexString
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.OBD
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.platform.ui.obd.manifest.sha1HexString
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.io.RandomAccessFile
import java.security.MessageDigest
import java.util.zip.Inflater

/**
 * On demand download bundle resources
 * @suppress
 */
@ExcludeFromDocs
internal class NUIObdFile : File {
    companion object {
        private const val OBD_ROOT_PATH = "/OBD"
        private const val RESOURCE_PATH = "$OBD_ROOT_PATH/Resource"
        private const val MANIFEST_PATH = "$OBD_ROOT_PATH/Manifest"
        private const val TEMP_PATH = "$OBD_ROOT_PATH/Temp"
        private const val TEMP_DOWNLOAD = "$OBD_ROOT_PATH/Download"
        private const val LOG_PATH = "/Log"
        private const val PUB_ROOT_PATH = "/PUB"
        private const val PUB_RESOURCE_PATH = "$PUB_ROOT_PATH/Resource"

        /**
         * getSystemPath appends each suffix to the external files directory, so RESOURCE yields
         * that directory followed by /OBD/Resource.
         */
        enum class Path(val suffix: String) {
            OBD_ROOT(OBD_ROOT_PATH),
            RESOURCE(RESOURCE_PATH),
            MANIFEST(MANIFEST_PATH),
            TEMP(TEMP_PATH),
            DOWNLOAD(TEMP_DOWNLOAD),
            LOG(LOG_PATH),
            PUB_ROOT(PUB_ROOT_PATH),
            PUB_RESOURCE(PUB_RESOURCE_PATH),
        }

        /**
         * Depth-first walk that returns files only, never directories. Relative mode strips
         * baseDir and then one leading separator, so base /a and file /a/b/c.txt give b/c.txt. A
         * directory whose listFiles returns null contributes nothing.
         */
        private fun getFileListWalk(
            isFullPath: Boolean,
            baseDir: String,
            dir: File,
        ): List<String> {
            dir.listFiles()?.let {
                val list = mutableListOf<String>()
                it.forEach { file ->
                    if (file.isDirectory) {
                        list.addAll(
                            getFileListWalk(
                                isFullPath,
                                baseDir,
                                file,
                            ),
                        )
                    } else {
                        list.addAll(
                            if (isFullPath) {
                                listOf(file.path)
                            } else {
                                listOf(
                                    file.path
                                        .removePrefix(baseDir)
                                        .removePrefix(File.separator),
                                )
                            },
                        )
                    }
                }
                return list
            }
            return listOf()
        }

        /**
         * includeRoot is passed through as isFullPath, so true returns full paths and false
         * returns paths relative to rootPath. A missing root or a plain file gives an empty list.
         */
        fun getFileList(
            rootPath: String,
            includeRoot: Boolean = false,
        ): List<String> {
            val baseDir = File(rootPath)
            if (!baseDir.exists() || !baseDir.isDirectory) {
                return listOf()
            }
            return getFileListWalk(includeRoot, rootPath, baseDir)
        }

        /**
         * Free bytes on the volume holding the external files directory, or 0 with a logged error
         * when that directory is unavailable.
         */
        fun getSpaceAvailable(applicationContext: Context): Long =
            applicationContext.getExternalFilesDir(null)?.run {
                StatFs(path).availableBytes
            } ?: run {
                ToyLog.e(
                    OBD.OBD,
                    "Not found external files directory",
                )
                0
            }

        fun getSystemPath(
            applicationContext: Context,
            path: Path,
        ): String = applicationContext.getExternalFilesDir(null)?.path.orEmpty() + path.suffix

        /**
         * Compares strictly against the scaled requirement, so 1,000 bytes with factor 1.5 needs
         * more than 1,500 free bytes. Unavailable storage reports 0, so any non-negative
         * requirement then fails.
         */
        fun isEnoughSpaceAvailable(
            applicationContext: Context,
            requiredBytes: Long,
            bufferFactor: Float,
        ): Boolean = getSpaceAvailable(applicationContext) > (requiredBytes * bufferFactor).toLong()
    }

    /**
     * With isCreate set and the path absent, this creates any missing parent directories and an
     * empty file. runCatching swallows any exception, so only exists() shows the outcome.
     */
    constructor(pathName: String, isCreate: Boolean = false) : super(pathName) {
        if (!this.exists() && isCreate) {
            runCatching {
                val dir = this.parentFile
                if (dir == null) {
                    ToyLog.e(OBD.OBD, "Parent directory path is missing or invalid.")
                } else if (dir.exists() || dir.mkdirs()) {
                    this.createNewFile()
                }
            }
        }
    }

    constructor(parent: String, child: String, isCreate: Boolean = false) : super(parent, child) {
        if (!this.exists() && isCreate) {
            runCatching {
                val dir = this.parentFile
                if (dir == null) {
                    ToyLog.e(OBD.OBD, "Parent directory path is missing or invalid.")
                } else if (dir.exists() || dir.mkdirs()) {
                    this.createNewFile()
                }
            }
        }
    }

    /**
     * Read little-endian value
     */
    private fun RandomAccessFile.readToLong(readSize: Int): Long {
        // readFully throws EOFException if the file ends before readSize bytes arrive.
        require(readSize in 1..8) { "readSize must be between 1 and 8" }
        val bytes = ByteArray(readSize)
        readFully(bytes)
        var result = 0L
        for (i in 0 until readSize) {
            // Masking with 0xFF keeps negative bytes from sign-extending; bytes 0x34 then 0x12
            // assemble lowest first into 0x1234.
            result = result or (bytes[i].toLong() and 0xFF shl (8 * i))
        }
        return result
    }

    /**
     * Append the result of applying [deltaFile] to [resourceFile] to this file
     */
    fun applyDelta(
        resourceFile: NUIObdFile,
        deltaFile: NUIObdFile,
    ): Boolean {
        // Each patch record is a tag byte followed by its fields. For Copy these are an offset
        // into resourceFile and a length; for Add they are a length and that many literal bytes
        // from the patch. An exception inside, such as EOFException from a truncated field, is
        // caught by runCatching and the method returns false.
        runCatching {
            RandomAccessFile(deltaFile, "r").use { patch ->
                RandomAccessFile(resourceFile, "r").use { oldBin ->
                    RandomAccessFile(this, "rw").use { newBin ->
                        newBin.seek(newBin.length())
                        var isError = false
                        while (!isError && patch.filePointer < patch.length()) {
                            val patchTag = patch.read()
                            if (patchTag < 0) {
                                break
                            }
                            // Tag bits: 6-7 type, 4-5 offset byte count, 2-3 length byte count
                            val parsingCount = intArrayOf(1, 2, 4, 8)
                            // Each two-bit size field picks a width of 1, 2, 4 or 8 bytes. Tag
                            // 0x14 has type bits 0 (Copy) and both size fields 1, so a 2-byte
                            // offset and a 2-byte length follow. Any nonzero type bits mean Add,
                            // and the low two bits are ignored.
                            val sizeDescription =
                                parsingCount[patchTag.ushr(4) and 0b011].toLong()
                            val copySizeDescription =
                                parsingCount[patchTag.ushr(2) and 0b011].toLong()

                            val type = if (patchTag.ushr(6) == 0) TypeList.Copy else TypeList.Add

                            // For Copy the offset is read from the patch before the length. Add
                            // reads its bytes straight from the patch, which leaves the patch
                            // pointer on the next tag.
                            val refStream =
                                if (type == TypeList.Copy) {
                                    oldBin.seek(patch.readToLong(sizeDescription.toInt()))
                                    oldBin
                                } else {
                                    patch
                                }

                            var remainCopySize = patch.readToLong(copySizeDescription.toInt())
                            while (remainCopySize > 0) {
                                // Pieces are at most 32 MiB (33,554,432 bytes), so a length of 80
                                // MiB is copied as 32, 32 and 16 MiB.
                                val partialLength = minOf(remainCopySize, 32 * (1L shl 20)).toInt()
                                val readByte = ByteArray(partialLength)
                                var actualReadByte = 0
                                // A read may return fewer bytes than asked, so reading repeats
                                // until the piece is full. A result of -1 means the source ended
                                // early and fails the patch.
                                do {
                                    val byteRead =
                                        refStream.read(readByte, actualReadByte, partialLength - actualReadByte)
                                    if (byteRead < 0) {
                                        isError = true
                                        break
                                    }

                                    actualReadByte += byteRead
                                } while (actualReadByte < partialLength)

                                if (isError || actualReadByte <= 0) {
                                    break
                                }

                                try {
                                    newBin.write(readByte, 0, actualReadByte)
                                } catch (e: IOException) {
                                    isError = true
                                    break
                                }
                                remainCopySize -= partialLength
                            }
                        }
                        // True means the whole patch was consumed without a short read or a write
                        // failure.
                        return !isError
                    }
                }
            }
        }
        // Reached only when an exception skipped the return above.
        return false
    }

    /**
     * Delete folder
     */
    fun deleteDirectory(): Boolean {
        if (isDirectory.not() || exists().not()) return false
        return deleteRecursively()
    }

    /**
     * Delete file, succeeding if it no longer exists
     */
    fun deleteSafely(): Boolean {
        // Directories are never deleted here. A failed delete still counts as success when the
        // file is gone afterwards.
        if (isDirectory || !exists()) {
            return false
        } else {
            if (delete()) {
                return true
            } else if (!exists()) {
                return true
            }
        }
        return false
    }

    /**
     * Get number of element file data array
     */
    fun getObjectCount(): Int {
        // Ceiling of the length over 32 MiB: 70 MiB is 2 full objects plus 6 MiB, giving 3, and an
        // empty file gives 0.
        val objectCount = length() / 33554432L
        return (if (length() % 33554432L > 0) objectCount + 1 else objectCount).toInt()
    }

    /**
     * Get sha-1 hash data from element [index] of file data array
     */
    fun getObjectHash(index: Int): String? {
        // Object index starts at index times 32 MiB, and the last object is shorter. In a 70 MiB
        // file, index 2 spans 6 MiB from 64 MiB; an index past the end gives null.
        val offset = 33554432L * index
        val size =
            if (offset >= length()) {
                0
            } else {
                kotlin.math.min(33554432L, length() - offset).toInt()
            }
        if (size <= 0) {
            return null
        }

        var hashData: String? = null
        MessageDigest.getInstance("SHA-1").run {
            reset()
            RandomAccessFile(this@NUIObdFile, "r").let {
                runCatching {
                    it.seek(offset)

                    val partialSize = 65536
                    var readSize = 0
                    val buffer = ByteArray(partialSize)
                    while (readSize < size) {
                        val curSize = minOf(partialSize, (size - readSize).toInt())
                        val readByte = it.read(buffer, 0, curSize)
                        if (readByte == -1) {
                            // This early return skips the close below, so the file is closed here.
                            // An exception inside runCatching instead falls through to that close
                            // with hashData still null.
                            it.close()
                            return null
                        }
                        update(buffer, 0, readByte)
                        readSize += readByte
                    }
                    hashData = digest().toHexString(true)
                }
                it.close()
            }
        }
        return hashData
    }

    /**
     * Get all element of file data array's sha-1 hash list
     */
    fun getObjectHashList(): List<String> {
        // Hashes follow object order, but null hashes are skipped, so the list can be shorter than
        // getObjectCount.
        val objectCount = getObjectCount()
        val list = mutableListOf<String>()
        for (x in 0 until objectCount) {
            val hash = getObjectHash(x)
            if (hash != null) {
                list.add(hash)
            }
        }
        return list
    }

    /**
     * Get sha-1 hash of the joined element hash list
     */
    fun getObjectsHash(): String {
        // The hex hashes are joined without a separator and that text is hashed again, so the
        // result depends on object order. A file with no objects yields an empty string.
        val hashList = getObjectHashList().joinToString(separator = "")

        if (hashList.isNotEmpty()) {
            hashList.toByteArray(Charsets.UTF_8).run {
                return this.sha1HexString()
            }
        }
        return ""
    }

    /**
     * Decompress zlib data into [decompressedFile] and return the sha-1 hash of the output
     */
    fun inflate(decompressedFile: NUIObdFile): String {
        // Inflater(false) expects a zlib header and checksum, not raw deflate. Input is read 64
        // KiB at a time through read(), and each inflated piece is appended to decompressedFile
        // and fed to one SHA-1 digest. The returned hash therefore covers exactly the bytes this
        // call wrote.
        var position = 0L
        val idx = Inflater(false)
        val digest = MessageDigest.getInstance("SHA-1")
        val buffer = ByteArray(65536)
        try {
            while (true) {
                val readData = read(position, 65536L)
                if (readData.isEmpty()) {
                    break
                }
                position += readData.size

                idx.setInput(readData)
                // Drains output until more input is wanted. A result of 0 means no output this
                // round, such as when the stream is finished or a dictionary is needed, and the
                // loop then stops.
                while (!idx.needsInput()) {
                    val inflated = idx.inflate(buffer)
                    if (inflated <= 0) {
                        break
                    }
                    decompressedFile.append(buffer, inflated)
                    digest.update(buffer, 0, inflated)
                }
            }

            // Once all input is supplied, this flushes output still buffered in the inflater.
            while (!idx.finished()) {
                val inflated = idx.inflate(buffer)
                if (inflated <= 0) {
                    break
                }
                decompressedFile.append(buffer, inflated)
                digest.update(buffer, 0, inflated)
            }

            // Any failure, such as DataFormatException on corrupt input, is logged and returns an
            // empty string. Bytes already appended stay in decompressedFile.
            return digest.digest().toHexString(true)
        } catch (e: Exception) {
            ToyLog.e(OBD.OBD, "Error inflate(${this.name}) : $e")
            return ""
        } finally {
            idx.end()
        }
    }

    /**
     * Move file
     */
    fun moveTo(newFile: String): Boolean {
        if (!this.exists() || this.isDirectory) {
            return false
        }

        val dstFile = NUIObdFile(newFile)
        val dstParent = dstFile.parentFile

        if (dstParent == null) {
            return false
        }
        // Downloads move in parallel, so another move may have made the folder in between.
        if (!dstParent.exists() && !dstParent.mkdirs() && !dstParent.isDirectory) {
            return false
        }

        // Creating the path and then calling deleteSafely leaves no plain file at the destination,
        // so renameTo replaces an old one. A directory at the destination is left alone, and
        // renameTo decides the result.
        NUIObdFile(newFile, true).run {
            this.deleteSafely()
            return this@NUIObdFile.renameTo(this)
        }
    }

    /**
     * Overwrite data atomically
     */
    fun overwrite(block: (OutputStream) -> Unit): Boolean {
        // block writes to a sibling name.tmp file, and only a completed write is renamed over this
        // file, so a failed write leaves this file untouched.
        val dir = this.parentFile ?: return false
        if (dir.exists().not()) {
            dir.mkdirs()
        }

        val temp = File(dir, "${this@NUIObdFile.name}.tmp")

        runCatching {
            FileOutputStream(temp, false).use { outputStream ->
                val bufferedOutputStream = BufferedOutputStream(outputStream)
                block(bufferedOutputStream)
                bufferedOutputStream.flush()
                // Syncing pushes the bytes to storage before the rename publishes them under the
                // real name.
                outputStream.fd.sync()
            }
        }.onFailure {
            it.printStackTrace()
            temp.delete()
            return false
        }.onSuccess {
            // A plain rename is tried first. If it fails, the target is deleted (or is already
            // absent) and the rename is retried; if both fail, the temp file is removed and false
            // is returned.
            return (temp.renameTo(this@NUIObdFile) || ((this.exists() && this.delete().not()).not() && temp.renameTo(this@NUIObdFile))).run {
                if (this.not()) {
                    temp.delete()
                }
                this
            }
        }

        return false
    }

    /**
     * Writes in place and truncates the old content. It creates the file but not its parent
     * directories, and returns false for a directory or on any exception.
     */
    fun overwrite(buffer: ByteArray): Boolean =
        runCatching {
            if (this.exists().not()) {
                this.createNewFile()
            }

            exists() && isFile().let { isSafe ->
                if (isSafe) {
                    FileOutputStream(this@NUIObdFile, false).use { outputStream ->
                        outputStream.write(buffer)
                        outputStream.flush()
                        outputStream.fd.sync()
                    }
                }
                isSafe
            }
        }.getOrDefault(false)

    /**
     * Read up to [size] bytes starting at [offset]
     */
    fun read(
        offset: Long,
        size: Long,
    ): ByteArray {
        // Clamped to the bytes after offset: in a 100-byte file, offset 90 with size 64 returns 10
        // bytes. An offset at or past the end returns an empty array.
        val readSize =
            if (offset >= length()) {
                0
            } else {
                kotlin.math.min(size, length() - offset).toInt()
            }
        if (readSize <= 0) {
            return byteArrayOf()
        }

        RandomAccessFile(this, "r").use { inputStream ->
            inputStream.run {
                val byteArray = ByteArray(readSize)
                seek(offset)
                read(byteArray, 0, readSize)
                return byteArray
            }
        }
    }

    /**
     * Read all the data from this file
     */
    fun readAll(): ByteArray = read(0, this.length())

    /**
     * Rename folder
     */
    fun renameDirectory(newDirectoryName: String): Boolean {
        if (exists().not() || isDirectory.not()) return false

        val dstFolder = File(newDirectoryName)
        val dstParent = dstFolder.parentFile

        if (dstParent == null) {
            return false
        }
        if (!dstParent.exists() && !dstParent.mkdirs()) {
            return false
        }

        return renameTo(dstFolder)
    }

    /**
     * Shorten file to [offset] bytes if it is longer
     */
    @Throws(IOException::class)
    fun truncate(offset: Long) {
        // Only shrinks, never extends; rw mode creates the file if it does not exist.
        RandomAccessFile(this, "rw").use { stream ->
            stream.run {
                if (stream.length() > offset) {
                    stream.setLength(offset)
                }
            }
        }
    }

    fun append(
        buffer: ByteArray,
        len: Int,
    ) {
        write(this.length(), buffer, len)
    }

    /**
     * Write raw data
     */
    fun write(
        offset: Long,
        buffer: ByteArray,
        len: Int,
    ) {
        // rw mode creates a missing file, and a write past the end extends the file to reach
        // offset.
        RandomAccessFile(this, "rw").use { stream ->
            stream.run {
                seek(offset)
                write(buffer, 0, len)
            }
        }
    }

    fun write(
        offset: Long,
        data: String,
    ) {
        // Offsets and counts are in UTF-8 bytes, so é writes 2 bytes.
        data.toByteArray(Charsets.UTF_8).run {
            write(offset, this, this.size)
        }
    }

    /**
     * Write file
     */
    fun write(
        offset: Long,
        sourceFile: NUIObdFile,
    ) {
        // Copies sourceFile in 64 KiB pieces, reopening both files for each piece. A 150 KiB
        // source lands as 64, 64 and 22 KiB at offset, offset plus 64 KiB and offset plus 128 KiB;
        // an empty source writes nothing.
        val inputFileSize = sourceFile.length()
        var readSize: Long = 0L
        while (true) {
            val readData =
                if (readSize >= inputFileSize) {
                    byteArrayOf()
                } else {
                    val size = kotlin.math.min(65536L, inputFileSize - readSize)
                    sourceFile.read(readSize, size)
                }

            // An empty read also stops the copy if the source proves shorter than the length
            // measured at the start.
            if (readData.isEmpty()) {
                break
            }

            this.write(offset + readSize, readData, readData.size)

            readSize += readData.size

            if (readSize >= inputFileSize) {
                break
            }
        }
    }

    /**
     * A type of change applied in a Patch
     */
    internal enum class TypeList {
        /**
         * Copy data from the resource file
         */
        Copy,

        /**
         * Add data taken from the delta file
         */
        Add,
    }
}
