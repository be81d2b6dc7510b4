/*
 * Stores metadata as key/value pairs in one flat Object array that doubles when full; size counts
 * pairs, not slots. Lookups scan keys linearly and take the first match. put replaces the value of
 * a non-unique key already present and otherwise appends, so unique keys can repeat.
 */
package com.google.android.libraries.play.games.internal;

import java.util.Arrays;

public final class MetadataArray extends AbstractMetadata {
    // Keys at even indices, each followed by its value.
    public Object[] entries = new Object[8];
    public int size;


    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final MetadataKey keyAt(int index) {
        int i = this.size;
        // Pair index n sits at slots 2n and 2n+1; for example, pair 2 uses slots 4 and 5.
        if (index >= i)
            throw new IndexOutOfBoundsException();
        return (MetadataKey) this.entries[index + index];
    }

    @Override
    public final Object valueAt(int index) {
        int i = this.size;
        if (index >= i)
            throw new IndexOutOfBoundsException();
        return this.entries[index + index + 1];
    }

    @Override
    public final Object get(MetadataKey key) {
        int i = indexOfKey(key);
        if (i != -1) {
            Object object = this.entries[i + i + 1];
            // Class.cast throws ClassCastException when the stored value is not of the key's type.
            return key.type.cast(object);
        }
        return null;
    }

    public final void put(MetadataKey key, Object value) {
        if (!key.unique) {
            int i = indexOfKey(key);
            if (i != -1) {
                this.entries[i + i + 1] = value;
                return;
            }
        }
        // Grows when the next pair would not fit: at size 4 with 8 slots, 10 exceeds 8 and the
        // array doubles to 16.
        if ((this.size + 1) + (this.size + 1) > this.entries.length) {
            Object[] oldEntries = this.entries;
            this.entries = Arrays.copyOf(oldEntries, oldEntries.length + oldEntries.length);
        }
        this.entries[this.size + this.size] = key;
        this.entries[this.size + this.size + 1] = value;
        this.size++;
    }

    public final int indexOfKey(MetadataKey key) {
        for (int i = 0; i < this.size; i++) {
            if (this.entries[i + i].equals(key)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final String toString() {
        // Two pairs print as Metadata{ 'a': 1 'b': 2 }, and an empty set prints as Metadata{ }.
        StringBuilder builder = new StringBuilder("Metadata{");
        for (int i = 0; i < this.size; i++) {
            StringBuilder appended = builder.append(" '");
            appended.append(keyAt(i));
            appended.append("': ");
            appended.append(valueAt(i));
        }
        return builder.append(" }").toString();
    }
}
