package io.lorralor.sharedmodule.screenShotStore

import io.lorralor.sharedmodule.utils.KmmUploaderHelper
import io.lorralor.sharedmodule.utils.KmmUtility
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.writeFully
import io.ktor.utils.io.writer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okio.Buffer
import okio.Path
import okio.Path.Companion.toPath
import okio.buffer

interface RecordingStore {
	
	/**
	 * Items are file paths; onRemove deletes an evicted file from disk.
	 */
	companion object: DataRollingStore<String>(
		capacity = 30,
		uploadUrlGeneratorPath = "/alwaysOnRecording/getUploadUrls",
		uploadCompletePath = "/alwaysOnRecording/complete",
		extension = ".mp4",
		uploadBodyConverter = { filePath -> readChannel(filePath.toPath()) },
		size = { filePath -> fileSize(filePath.toPath()) },
		onRemove = { filePath, _ ->
			try {
				// Delete failures are only logged, so eviction still goes on.
				KmmUploaderHelper.defaultFileSystem.delete(filePath.toPath())
			} catch (e: Throwable) { KmmUtility.printLog(e.toString()); }
		}
	) {
		override fun add(data: String?) {
			if (!data.isNullOrEmpty()) {
				uploader.add(data)
			}
		}
	}
}

private fun readChannel(path: Path): ByteReadChannel {
	// 파일이 열린 채 유지되는 Source
	val source = KmmUploaderHelper.defaultFileSystem.source(path).buffer()
	val buf = Buffer()
	// The writer coroutine streams the file in chunks of up to 1024 bytes and closes the source
	// once exhausted.
	return CoroutineScope(SupervisorJob() + Dispatchers.Default).writer {
		while (!source.exhausted()) {
			val bytesRead = source.read(buf, 1024)
			// buf starts empty each pass, so this drains exactly bytesRead bytes.
			val bytes = buf.readByteArray(buf.size)
			this.channel.writeFully(bytes, 0, bytesRead.toInt())
		}
		source.close()
	}.channel
}

private fun fileSize(path: Path): Long {
	val fileSystem = KmmUploaderHelper.defaultFileSystem
	// A null size is reported as 0.
	return fileSystem.metadata(path).size ?: 0L
}
