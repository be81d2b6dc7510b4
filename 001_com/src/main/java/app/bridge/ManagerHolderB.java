/*
 * Holds one TaskRunner, set at construction, in a public field.
 */
package app.bridge;

public final class ManagerHolderB {
    public final TaskRunner client;

    public ManagerHolderB(TaskRunner taskRunner) {
        this.client = taskRunner;
    }
}
