/*
 * Serves as a map factory and builds a KeyedMessageBuilder from a set of keys. Each key goes into
 * either the repeated encoder table or the single encoder table, chosen by its repeating flag. The
 * builder always gets the repeating key handler, whatever keys are passed.
 */
package com.google.android.libraries.play.games.internal;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class KeyedMessageMapper implements MapFactory, MapMarker {
    public static final NonRepeatingKeyHandler NON_REPEATING_HANDLER = new NonRepeatingKeyHandler();
    public static final RepeatingKeyHandler REPEATING_HANDLER = new RepeatingKeyHandler();
    public static final KeyedMessageMapper INSTANCE = new KeyedMessageMapper();

    @Override
    public final Map createMap(int expectedMaxSize) {
        // A load factor of 1.0 lets the map hold at least expectedMaxSize entries before it
        // resizes.
        return new HashMap<>(expectedMaxSize, 1.0f);
    }

    public static KeyedMessageBuilder build(Set<MapKey> keys) {
        KeyedMessageBuilder builder = new KeyedMessageBuilder();
        builder.handler = REPEATING_HANDLER;
        for (MapKey key : keys) {
            Checks.checkNotNull(key, "key");
            HashMap repeatedEncoders = builder.repeatedEncoders;
            HashMap singleEncoders = builder.singleEncoders;
            boolean repeating = key.repeating;
            if (repeating) {
                RepeatedValueEncoder encoder = KeyedMessageBuilder.REPEATED_ENCODER;
                if (!repeating) {
                    throw new IllegalArgumentException("key must be repeating");
                }
                // Removing the key from the other table first keeps each key in just one of the
                // two tables. A later duplicate overwrites the earlier encoder.
                singleEncoders.remove(key);
                repeatedEncoders.put(key, encoder);
                continue;
            }
            SingleValueEncoder encoder = KeyedMessageBuilder.SINGLE_ENCODER;
            repeatedEncoders.remove(key);
            singleEncoders.put(key, encoder);
        }
        return builder;
    }
}
