/*
 * Completes a task with a DataBufferResult built from the DataHolder delivered to the quests
 * callback, or fails it from the status value.
 */
package games.internal.callbacks;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.data.DataBufferResult;
import app.tasks.TaskErrors;

/**
 * Callback that resolves its task with a result wrapping the loaded data.
 */
public final class DataResultCallback extends GamesCallbacksStub {
    public final TaskCompletionSource task;

    public DataResultCallback(TaskCompletionSource taskCompletionSource) {
        this.task = taskCompletionSource;
    }

    @Override
    public final void onQuestsLoaded(DataHolder dataHolder) {
        int status = dataHolder.e;
        TaskCompletionSource task = this.task;

        // Only status values 0 and 5 resolve the task; the finally block closes the holder even if
        // building the result or setResult throws.
        if (status == 0 || status == 5) {
            try {
                task.setResult(new DataBufferResult(dataHolder));
            } finally {
                dataHolder.close();
            }
            return;
        }

        TaskErrors.setFailure(task, status);
        dataHolder.close();
    }
}
