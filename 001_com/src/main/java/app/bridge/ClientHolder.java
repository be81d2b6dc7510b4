/*
 * Holds one TaskRunner, set at construction, in a public field.
 */
package app.bridge;

public final class ClientHolder {
    public final TaskRunner client;

    public ClientHolder(TaskRunner taskRunner) {
        this.client = taskRunner;
    }
}
