package com.callalin.platform.ui.obd.worker

import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.platform.ui.obd.NUIObd
import com.callalin.platform.ui.obd.model.NUIObdDownloadInformation
import com.callalin.platform.ui.obd.model.NUIObdDownloadResult
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

@ExcludeFromDocs
object NUIObdDownloadSharedFlow {
    /**
     * tryEmit never suspends. Without a buffer it succeeds only while nobody collects, so every
     * value would be dropped once downloadResource collects; the buffer holds values until the
     * collectors take them, and a value beyond it is dropped.
     */
    private val _onProgress = MutableSharedFlow<NUIObdDownloadInformation>(extraBufferCapacity = 64)
    private val _onDownloaded = MutableSharedFlow<Pair<String, String>>(extraBufferCapacity = 64)
    private val _onResult = MutableSharedFlow<NUIObdDownloadResult>(extraBufferCapacity = 64)

    val onProgress: SharedFlow<NUIObdDownloadInformation> = _onProgress.asSharedFlow()
    val onDownloaded: SharedFlow<Pair<String, String>> = _onDownloaded.asSharedFlow()
    val onResult: SharedFlow<NUIObdDownloadResult> = _onResult.asSharedFlow()

    val downloadedBytes = AtomicLong(0)
    val downloadedFileCount = AtomicInteger(0)

    private val isEmitAllowed = AtomicBoolean(true)

    /**
     * Must run before each new download, because emitResult turns emission off until this is
     * called.
     */
    fun initialize() {
        downloadedBytes.set(0)
        downloadedFileCount.set(0)
        isEmitAllowed.set(true)
    }

    /**
     * 다운로드된 파일 이름과 경로를 구독자에게 전달하기 위해 사용합니다.
     */
    fun emitDownloaded(fileName: String, path: String) {
        if (isEmitAllowed.get()) {
            _onDownloaded.tryEmit(Pair(fileName, path))
        }
    }

    /**
     * 다운로드 진행 상황을 구독자에게 전달하기 위해 사용합니다. [incrementFileCount] 가 true 일 경우 downloadedFileCount 값이 증가합니다.
     */
    fun emitProgress(size: Long, incrementFileCount: Boolean) {
        if (isEmitAllowed.get()) {
            _onProgress.tryEmit(
                NUIObdDownloadInformation(
                    downloadedBytes.addAndGet(size),
                    NUIObd.downloadInformation.totalBytes,
                    if (incrementFileCount) {
                        downloadedFileCount.incrementAndGet()
                    } else {
                        downloadedFileCount.get()
                    },
                    NUIObd.downloadInformation.totalFileCount
                )
            )
        }
    }

    /**
     * 다운로드 작업이 종료된 결과를 구독자에게 전달하기 위해 사용합니다.
     */
    fun emitResult(downloadResult: NUIObdDownloadResult) {
        // Emission is turned off first, so progress or downloaded events that arrive after the
        // result are ignored.
        isEmitAllowed.set(false)
        _onProgress.resetReplayCache()
        _onDownloaded.resetReplayCache()
        _onResult.tryEmit(downloadResult)
    }
}
