/*
 * Factory that, given a task callback, schedules a one-shot CallableTask after the stored delay on
 * the executor's scheduler. The scheduled step only submits the callable to the plain executor, so
 * the callable itself runs there, and its result reaches the callback's outer future.
 */
package async;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class CallableScheduler implements DelegatingScheduledFuture.ScheduledTaskFactory {
    public final Callable callable;
    public final long delay;
    public final ScheduledExecutor executor;
    public final TimeUnit unit;

    public CallableScheduler(ScheduledExecutor scheduledExecutor, Callable callable,
            long j, TimeUnit timeUnit) {
        this.executor = scheduledExecutor;
        this.callable = callable;
        this.delay = j;
        this.unit = timeUnit;
    }

    @Override
    public final ScheduledFuture schedule(DelegatingScheduledFuture.TaskCallback taskCallback) {
        ScheduledExecutor scheduledExecutor = this.executor;
        // The returned future belongs to the scheduling step, whose value is the submit Future,
        // not the callable's result.
        return scheduledExecutor.scheduledExecutor.schedule(
                new CallableTask(scheduledExecutor, this.callable, taskCallback), this.delay, this.unit);
    }
}
