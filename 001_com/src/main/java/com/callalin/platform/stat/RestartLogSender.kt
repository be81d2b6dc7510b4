/*
 * Restarts the log sender by passing true to NXPNXLog.restartLogSenderIfNeeded.
 */
package com.callalin.platform.stat

internal fun restartLogSender() {
    NXPNXLog.restartLogSenderIfNeeded(true)
}
