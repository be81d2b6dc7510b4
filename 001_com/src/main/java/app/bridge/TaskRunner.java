/*
 * Runs ApiCalls on a shared TaskExecutor: execute wraps each call in a BreadcrumbBuffer and
 * returns the Task the executor's submit yields.
 */
package app.bridge;

import android.app.Application;

import com.google.android.gms.tasks.Task;

public final class TaskRunner {
    public final TaskExecutor client;

    public TaskRunner(TaskExecutor executor) {
        this.client = executor;
    }

    /**
     * Uses the executor TaskExecutorProvider supplies for the application.
     */
    public static TaskRunner create(Application application) {
        return new TaskRunner(TaskExecutorProvider.forApplication(application));
    }

    public final Task execute(ApiCall apiCall) {
        BreadcrumbBuffer breadcrumbBuffer = new BreadcrumbBuffer(apiCall);
        return this.client.submit(breadcrumbBuffer);
    }
}
