/*
 * Gives each outcome of the OBD calls a fixed integer code for callers: Success is 0, failures use
 * the 500000 range, and Unknown is 500999.
 */
package com.callalin.platform.ui.obd

enum class NUIObdErrorCode(val code: Int) {
    Success(code = 0),

    Uninitialized(code = 500001),
    LiveManifestFailed(code = 500002),
    MissingCFBuildVersion(code = 500003),
    BuildUpdateNeeded(code = 500004),
    ApiAlreadyRunning(code = 500005),
    DownloadManifestFailed(code = 500006),
    NotEnoughStorage(code = 500007),
    DownloadFailed(code = 500008),
    DownloadTimeout(code = 500009),
    DownloadDecompressedFailed(code = 500010),
    DownloadDiffFailed(code = 500011),
    DownloadNetworkError(code = 500012),
    DownloadServerError(code = 500013),
    ValidateResourceFailed(code = 500014),
    MigrationFailure(code = 500015),
    NetworkFailed(code = 500016),
    CheckBuildVersionNotCalled(code = 500017),
    CheckResourceNotCalled(code = 500018),
    FileUrlFailed(code = 500019),
    Unknown(code = 500999),

    /**
     * These two lie outside the consecutive run 500001 to 500019, so codes cannot be treated as a
     * contiguous range.
     */
    UnAuthorizedUser(code = 500204),
    DownloadNotFound(code = 500404),
}
