/*
 * Writes the values of a repeating key into a formatter, and throws for keys that are not
 * repeating.
 */
package com.google.android.libraries.play.games.internal;

import java.util.Iterator;

public final class RepeatingKeyHandler implements KeyHandler {

    @Override
    public final void handle(MapKey key, Iterator iterator, ContextFormatter output) {
        if (!key.repeating) {
            throw new IllegalStateException("non repeating key");
        } else if (key.flag && ((LoggingConfig) LoggingConfig.CONFIG.get()).level > 20) {
            while (iterator.hasNext()) {
                output.addKeyValue(iterator.next(), key.name);
            }
        } else {
            key.encodeEach(iterator, output);
        }
    }
}
