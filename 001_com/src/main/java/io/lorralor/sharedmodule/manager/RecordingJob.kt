package io.lorralor.sharedmodule.manager

import kotlinx.datetime.Clock.System
import io.lorralor.sharedmodule.model.KmmJob

class RecordingJob(private val job: KmmJob? = null) {
    /**
     * With no job this is always true, so EMPTY is finished immediately.
     */
    fun isFinished(): Boolean = job == null || System.now() - createdAt > job.action.option.duration
    companion object {
        val EMPTY = RecordingJob()
    }
    /**
     * The elapsed time is counted from when this object is constructed.
     */
    private val createdAt = System.now()
}
