/*
 * Immutable boolean wrapper with shared TRUE and FALSE instances for reuse.
 */
package app.parcel;

public final class BooleanFlag {
    public static final BooleanFlag TRUE = new BooleanFlag(true);
    public static final BooleanFlag FALSE = new BooleanFlag(false);
    public final boolean value;

    public BooleanFlag(boolean value) {
        this.value = value;
    }
}
