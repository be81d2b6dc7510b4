/*
 * Factory that schedules a periodic task at a fixed rate on the executor's scheduler. Each tick
 * only submits the task to the plain executor, wrapped with the callback, through
 * AccountActionRunnable kind 0.
 */
package async;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class FixedRateScheduler implements DelegatingScheduledFuture.ScheduledTaskFactory {
    public final ScheduledExecutor executor;
    public final long initialDelay;
    public final long period;
    public final Runnable task;
    public final TimeUnit unit;

    public FixedRateScheduler(ScheduledExecutor scheduledExecutor, Runnable runnable,
            long j, long j2, TimeUnit timeUnit) {
        this.executor = scheduledExecutor;
        this.task = runnable;
        this.initialDelay = j;
        this.period = j2;
        this.unit = timeUnit;
    }

    @Override
    public final ScheduledFuture schedule(DelegatingScheduledFuture.TaskCallback taskCallback) {
        ScheduledExecutor scheduledExecutor = this.executor;
        // Ticks fall at initialDelay plus multiples of period; for example, 0 and 30 seconds give
        // 0, 30 and 60. A slow task body does not push ticks back, because each tick only submits
        // it.
        return scheduledExecutor.scheduledExecutor.scheduleAtFixedRate(
                new AccountActionRunnable(scheduledExecutor, this.task, taskCallback, 0),
                this.initialDelay, this.period, this.unit);
    }
}
