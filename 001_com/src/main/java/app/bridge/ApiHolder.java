/*
 * Holds one TaskExecutor, set at construction, in a public field.
 */
package app.bridge;

public final class ApiHolder {
    public final TaskExecutor client;

    public ApiHolder(TaskExecutor executor) {
        this.client = executor;
    }
}
