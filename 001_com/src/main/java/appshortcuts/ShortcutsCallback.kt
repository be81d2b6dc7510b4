package appshortcuts

import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.TaskCompletionSource
import kotlin.jvm.internal.H_2

/**
 * Callback for [ShortcutsData] results.
 *
 * Validates the loaded shortcuts data and handles error conditions.
 */
internal class ShortcutsCallback(completionSource: TaskCompletionSource<ShortcutsData>) :
    TaskAppShortcutsCallback<ShortcutsData>(completionSource) {
    override fun onShortcutsLoaded(data: ShortcutsData?) {
        // A null payload fails the task with status 17 rather than completing it with null.
        val nonNullData = data ?: run {
            completionSource.trySetException(H_2.l(Status(17, null, null, null)))
            return
        }

        // Has no effect if the task has already completed.
        completionSource.trySetResult(nonNullData)
    }
}
