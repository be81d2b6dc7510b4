/*
 * Holds one shared, volatile on/off flag that starts out false.
 */
package games.internal.callbacks;

public final class DefaultFlags {
    public static final DefaultFlags INSTANCE;
    public volatile boolean enabled;
    static {
        DefaultFlags obj = new DefaultFlags();
        obj.enabled = false;
        INSTANCE = obj;
    }
}
