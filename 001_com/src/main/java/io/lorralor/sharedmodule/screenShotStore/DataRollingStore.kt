package io.lorralor.sharedmodule.screenShotStore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Subclasses decide in add which inputs reach the uploader.
 */
abstract class DataRollingStore<T: Any>(
    capacity: Int,
    uploadUrlGeneratorPath: String,
    uploadCompletePath: String,
    extension: String,
    uploadBodyConverter: (T) -> Any,
    size: (T) -> Any,
    onRemove: (T, Long) -> Unit = { _, _ -> },
) {
    // SupervisorJob keeps one failed send from cancelling the scope, so later sends still launch.
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    internal val uploader = AlwaysOnDataUploader(
        capacity = capacity,
        uploadUrlGeneratorPath = uploadUrlGeneratorPath,
        uploadCompletePath = uploadCompletePath,
        extension = extension,
        uploadBodyConverter = uploadBodyConverter,
        size = size,
        onRemove = onRemove,
    )

    abstract fun add(data: T?)

    fun clear() = uploader.clear()
    // Returns at once; the upload runs on Dispatchers.Default, so callers never wait for it.
    fun send(commandID: String, ts: Long) {
        scope.launch {
            uploader.send(commandID, ts)
        }
    }
}
