/*
 * Completes a task with the PlayerEntity read from row 0 of the delivered DataHolder, wrapped in a
 * ValueHolder, or fails it from the status value.
 */
package games.internal.callbacks;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.PlayerEntity;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.parcel.DataHolderRow;
import app.parcel.ValueHolder;
import app.tasks.TaskErrors;

/**
 * Callback implementation for player loaded data.
 */
public final class PlayerResultCallback extends GamesCallbacksStub {
    public final TaskCompletionSource task;

    public PlayerResultCallback(TaskCompletionSource taskCompletionSource) {
        this.task = taskCompletionSource;
    }

    @Override
    public final void onPlayerLoaded(DataHolder dataHolder) {
        int status = dataHolder.e;
        TaskCompletionSource task = this.task;

        if (status == 0 || status == 3) {
            PlayerEntity playerEntity = null;
            try {
                // When h is zero no row is read and the ValueHolder carries null.
                if (dataHolder.h > 0) {
                    DataHolderRow dataHolderRow = new DataHolderRow(dataHolder, 0);
                    playerEntity = new PlayerEntity(dataHolderRow);
                }
            } finally {
                dataHolder.close();
            }
            task.setResult(new ValueHolder<>(playerEntity));
            return;
        }

        // Statuses other than 0 and 3 go to TaskErrors.setFailure, and then the holder is closed.
        TaskErrors.setFailure(task, status);
        dataHolder.close();
    }
}
