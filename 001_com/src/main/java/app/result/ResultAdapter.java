/*
 * Marker interface with no methods. EmptyResultAdapter implements it.
 */
package app.result;

public interface ResultAdapter<R> {
}
