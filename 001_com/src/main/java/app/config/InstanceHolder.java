/*
 * Holds one Sentinel, created at class initialization and shared through a static final field.
 */
package app.config;

public final class InstanceHolder {
    public static final Sentinel instance = new Sentinel();
}
