/*
 * Holds one final value, stored as Object whatever T is.
 */
package app.parcel;

public final class ValueHolder<T> {
    public final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }
}
