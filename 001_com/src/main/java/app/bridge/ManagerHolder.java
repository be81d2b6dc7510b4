/*
 * Holds one TaskRunner, set at construction, in a public field.
 */
package app.bridge;

public final class ManagerHolder {
    public final TaskRunner client;

    public ManagerHolder(TaskRunner taskRunner) {
        this.client = taskRunner;
    }
}
