package appshortcuts

import android.content.Intent
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.TaskCompletionSource
import kotlin.jvm.internal.H_2

/**
 * Base callback class for app shortcuts operations.
 *
 * Fails the task with a developer-error status for any callback
 * that a subclass does not handle.
 */
internal open class TaskAppShortcutsCallback<T>(
    val completionSource: TaskCompletionSource<T>,
) : AppShortcutsCallbackStub("com.google.android.gms.games.internal.v2.appshortcuts.IAppShortcutsServiceCallback") {
    /**
     * A callback the subclass does not expect still completes the task, failing it with status 10
     * rather than leaving it pending.
     */
    override fun onShortcutsLoaded(data: ShortcutsData?) {
        completionSource.trySetException(H_2.l(Status(10, null, null, null)))
    }

    override fun onIntentLoaded(data: Intent?) {
        completionSource.trySetException(H_2.l(Status(10, null, null, null)))
    }
}
