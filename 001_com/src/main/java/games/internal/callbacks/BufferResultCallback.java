/*
 * Completes a task from the buffer callback, turning row 0 of the delivered DataHolder into a
 * ConfigBuffer wrapped in a ValueHolder, or failing the task from the status value.
 */
package games.internal.callbacks;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.config.ConfigBuffer;
import app.config.ConfigHolder;
import app.parcel.ValueHolder;
import app.tasks.TaskErrors;

/**
 * Callback that resolves its task with the first entry of the loaded buffer,
 * or with null when the buffer is empty.
 */
public final class BufferResultCallback extends GamesCallbacksStub {
    public final TaskCompletionSource task;

    public BufferResultCallback(TaskCompletionSource taskCompletionSource) {
        this.task = taskCompletionSource;
    }

    @Override
    public final void onBufferLoaded(DataHolder dataHolder) {
        int status = dataHolder.e;
        TaskCompletionSource task = this.task;

        // Status values 0 and 3 count as success; any other value goes to TaskErrors.setFailure,
        // and setResult is not called.
        if (status == 0 || status == 3) {
            ConfigBuffer configBuffer = null;
            try {
                if (dataHolder.h > 0) {
                    ConfigHolder configHolder = new ConfigHolder(dataHolder, 0);
                    configBuffer = new ConfigBuffer(configHolder);
                }
            } catch (Throwable error) {
                try {
                    dataHolder.close();
                } catch (Throwable closeError) {
                    error.addSuppressed(closeError);
                }
                throw error;
            }
            // On the normal path the holder is closed before the task is completed.
            dataHolder.close();
            task.setResult(new ValueHolder<>(configBuffer));
            return;
        }

        TaskErrors.setFailure(task, status);
        dataHolder.close();
    }
}
