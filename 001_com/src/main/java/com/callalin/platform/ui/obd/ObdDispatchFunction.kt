/*
 * Holds three arguments and an opType, and when invoked with a value forwards all four to one of
 * two handlers, returning that handler's result. Each argument is cast to the exact type its
 * handler takes, so a mismatch throws ClassCastException.
 */
package com.callalin.platform.ui.obd

import android.app.Activity
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.platform.ui.obd.manifest.FileEntry
import com.callalin.platform.ui.push.NUIUserActivityDetection
import com.callalin.platform.ui.push.NUIUserActivitySharedPreference
import com.callalin.platform.ui.push.UserActivityCallback
import kotlin.jvm.internal.D_2

class ObdDispatchFunction(
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,
    val opType: Int,
) : Function1<Any?, Any?> {

    /**
     * Only opType 0 stores a file entry; any other value, negative included, runs the
     * permission-result handler.
     */
    override operator fun invoke(value: Any?): Any? =
        when (opType) {
            0 ->
                (thirdArg as D_2).let { fileStore ->
                    val fileEntry = value as FileEntry
                    // Here the value must be a FileEntry, and firstArg and secondArg go in as
                    // strings in that order.
                    NUIObd.storeLocalFileEntry(
                        firstArg as String,
                        secondArg as String,
                        fileStore,
                        fileEntry,
                    )
                }

            else ->
                (thirdArg as UserActivityCallback).let { callback ->
                    val nxToyResult = value as NXToyResult
                    NUIUserActivityDetection.handlePermissionResult(
                        firstArg as NUIUserActivitySharedPreference,
                        secondArg as Activity,
                        callback,
                        nxToyResult,
                    )
                }
        }
}
