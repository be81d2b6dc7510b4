package com.callalin.platform.ui.obd.worker

import android.system.ErrnoException
import android.system.OsConstants

/**
 * Walks the cause chain so a wrapped ENOSPC is still detected.
 */
internal fun Throwable.isNoSpaceException(): Boolean {
    when (this) {
        is ErrnoException -> {
            if (errno == OsConstants.ENOSPC) {
                return true
            }
        }
    }
    return cause?.isNoSpaceException() ?: false
}
