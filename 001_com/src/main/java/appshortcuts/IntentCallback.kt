package appshortcuts

import android.content.Intent
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.TaskCompletionSource
import kotlin.jvm.internal.H_2

/**
 * Callback for [Intent] results.
 *
 * Validates the loaded intent data and handles error conditions.
 */
internal class IntentCallback(completionSource: TaskCompletionSource<Intent>) :
    TaskAppShortcutsCallback<Intent>(completionSource) {
    override fun onIntentLoaded(data: Intent?) {
        // A null intent fails the task with status 17 rather than completing it with null.
        val nonNullData = data ?: run {
            completionSource.trySetException(H_2.l(Status(17, null, null, null)))
            return
        }

        // Has no effect if the task has already completed.
        completionSource.trySetResult(nonNullData)
    }
}
