/*
 * Callback invoked with a finished result of the generic type R.
 */
package api.result;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
