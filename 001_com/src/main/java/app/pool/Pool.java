/*
 * Closeable pool contract: acquire hands out an instance, and release returns it.
 */
package app.pool;

import java.io.Closeable;

public interface Pool<T> extends Closeable, AutoCloseable {
    T acquire();

    void release(T instance);
}
