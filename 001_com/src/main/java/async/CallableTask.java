/*
 * Callable run by the scheduler when a delay expires; it submits the wrapped callable as an
 * ActivityActionRunnable of kind 0, which completes the callback's outer future.
 */
package async;

import java.util.concurrent.Callable;

public final class CallableTask implements Callable {
    public final Callable callable;
    public final DelegatingScheduledFuture.TaskCallback callback;
    public final ScheduledExecutor executor;

    public CallableTask(ScheduledExecutor scheduledExecutor, Callable callable,
            DelegatingScheduledFuture.TaskCallback taskCallback) {
        this.executor = scheduledExecutor;
        this.callable = callable;
        this.callback = taskCallback;
    }

    @Override
    public final Object call() {
        ScheduledExecutor scheduledExecutor = this.executor;
        // This returns at once with the submit Future, so the scheduler thread never waits for the
        // callable to finish.
        return scheduledExecutor.executor.submit(new ActivityActionRunnable(0, this.callable, this.callback));
    }
}
