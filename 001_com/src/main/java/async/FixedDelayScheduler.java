/*
 * Factory that schedules a periodic task with a fixed delay between runs on the executor's
 * scheduler. Each tick only submits the task to the plain executor, wrapped with the callback,
 * through CrashlyticsActionRunnable kind 0.
 */
package async;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class FixedDelayScheduler implements DelegatingScheduledFuture.ScheduledTaskFactory {
    public final long delay;
    public final ScheduledExecutor executor;
    public final long initialDelay;
    public final Runnable task;
    public final TimeUnit unit;

    public FixedDelayScheduler(ScheduledExecutor scheduledExecutor, Runnable runnable, long j,
            long j2, TimeUnit timeUnit) {
        this.executor = scheduledExecutor;
        this.task = runnable;
        this.initialDelay = j;
        this.delay = j2;
        this.unit = timeUnit;
    }

    @Override
    public final ScheduledFuture schedule(DelegatingScheduledFuture.TaskCallback taskCallback) {
        ScheduledExecutor scheduledExecutor = this.executor;
        // The delay counts from the end of each submit step, not from the end of the task body;
        // for example, initial 5 and delay 10 seconds give ticks near 5, 15 and 25 seconds, plus
        // each submit's time.
        return scheduledExecutor.scheduledExecutor.scheduleWithFixedDelay(
                new CrashlyticsActionRunnable(scheduledExecutor, this.task, taskCallback, 0),
                this.initialDelay, this.delay, this.unit);
    }
}
