/*
 * Contract pairing an equality test on two objects with a callback that receives Kotlin's Unit.
 */
package app.sync;

import kotlin.Unit;

public interface StateListener<R> {
    boolean isEqual(Object first, Object second);

    void onStateChanged(Unit event);
}
