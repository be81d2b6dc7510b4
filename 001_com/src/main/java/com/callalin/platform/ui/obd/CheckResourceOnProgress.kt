/*
 * Serves as the per-entry progress callback of a resource check: each call analyzes one encoding
 * for its group, keeps any status other than Latest under the group name, with an empty name
 * stored as "default", then reports progress.
 */
package com.callalin.platform.ui.obd

import android.content.Context

internal class CheckResourceOnProgress(
    private val applicationContext: Context,
    private val groupResourceStatus: MutableMap<String, NUIObd.ResourceStatus>,
    private val onProgress: (Int, Int) -> Unit,
) : (Int, Int, String, Boolean, String) -> Unit {
    override fun invoke(
        max: Int,
        progress: Int,
        encodingName: String,
        downloadRequired: Boolean,
        groupName: String
    ) {
        val status = NUIObd.analyzeResource(applicationContext, encodingName, downloadRequired, groupName)
        if (status != NUIObd.ResourceStatus.Latest) {
            groupResourceStatus[groupName.ifEmpty { "default" }] = status
        }
        // The arguments are passed on reordered: progress first, then max.
        onProgress(progress, max)
    }
}
