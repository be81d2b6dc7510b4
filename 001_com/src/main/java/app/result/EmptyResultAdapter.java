/*
 * Holds one shared ResultAdapter instance and one empty marker object, both created once when the
 * class initializes.
 */
package app.result;

public final class EmptyResultAdapter<R> implements ResultAdapter<R> {
    public static final EmptyResultAdapter<?> instance;
    public static final EmptyMarker marker;

    static {
        EmptyResultAdapter emptyResultAdapter = new EmptyResultAdapter();
        instance = emptyResultAdapter;
        marker = new EmptyMarker<>();
    }

    public static final class EmptyMarker<R> {
    }
}
