/*
 * Runs one of two jobs picked by kind. Kind 0 treats payload as a ServiceClient and reports a
 * disconnect. Any other kind treats payload as a TaskRunner and keeps taking tasks until the
 * runner has none left, running each one and logging its timing at FINE level. If a task throws,
 * the runnable resubmits itself to the runner's backend before rethrowing, so another thread can
 * carry on draining.
 */
package app.tasks

import concurrent.TaskQueueEntry
import concurrent.TaskRunner
import java.util.logging.Level
import tasklog.TaskLogFormatter

/** Runnable that either reports a service disconnect or drains a task runner's queue, depending on [kind]. */
class DispatchRunnable(val kind: Int, val payload: Any) : Runnable {

    override fun run() {
        // Only 0 selects the disconnect path; 1, 2 or -1 all drain the runner.
        when (kind) {
            0 -> (payload as ServiceClient).handleDisconnect("Service disconnected")
            else -> {
                while (true) {
                    val runner = payload as TaskRunner
                    val task: TaskQueueEntry
                    // The next task is fetched while holding the runner's lock. A null result ends
                    // run() entirely rather than just this loop pass.
                    synchronized(runner) {
                        val next = runner.awaitTaskToRun()
                        if (next == null) {
                            return
                        }
                        task = next
                    }
                    // Each task handed out is expected to have a queue; a null one throws
                    // NullPointerException here.
                    val taskQueue = task.queue!!
                    val loggingEnabled = TaskRunner.logger.isLoggable(Level.FINE)
                    // The value -1 is never used in a duration, because durations are only
                    // computed when logging was on and startNs was set.
                    var startNs = -1L
                    if (loggingEnabled) {
                        val n = taskQueue.taskRunner.backend
                        startNs = System.nanoTime()
                        TaskLogFormatter.log(task, taskQueue, "starting")
                    }
                    try {
                        TaskRunner.runTask(runner, task)
                    } catch (e: Throwable) {
                        // Relaunch this runnable so the runner keeps draining, then rethrow.
                        val failure = try {
                            // If execute itself throws, that error replaces the task's exception
                            // as the one rethrown.
                            runner.backend.execute(this)
                            e
                        } catch (e2: Throwable) {
                            e2
                        }
                        // For example, with a start at 1,000,000 ns and a failure at 3,500,000 ns,
                        // 2,500,000 ns is formatted into the message.
                        if (loggingEnabled) {
                            val n = taskQueue.taskRunner.backend
                            TaskLogFormatter.log(
                                task,
                                taskQueue,
                                "failed a run in " + TaskLogFormatter.formatDuration(System.nanoTime() - startNs)
                            )
                        }
                        throw failure
                    }
                    // After a successful run the loop goes back and waits for the next task under
                    // the lock.
                    if (loggingEnabled) {
                        val n = taskQueue.taskRunner.backend
                        TaskLogFormatter.log(
                            task,
                            taskQueue,
                            "finished run in " + TaskLogFormatter.formatDuration(System.nanoTime() - startNs)
                        )
                    }
                }
            }
        }
    }
}
