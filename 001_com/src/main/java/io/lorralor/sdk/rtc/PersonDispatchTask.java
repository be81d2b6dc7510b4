/*
 * Wraps one deferred call on an MTKPerson as a Runnable: kind 0 passes it to
 * MTKWebSocketListener$1.removeSubscriber, and every other kind passes it to
 * MTKPublisher.startPublishing.
 */
package io.lorralor.sdk.rtc;

public final class PersonDispatchTask implements Runnable {
    // Selects which deferred call run() performs.
    public final int kind;
    public final MTKPerson person;

    public PersonDispatchTask(MTKPerson person, int kind) {
        this.kind = kind;
        this.person = person;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                MTKWebSocketListener$1.removeSubscriber((MTKSubscriber) person);
                break;
            // Any kind other than 0 lands here, so person must then be an MTKPublisher or the cast
            // throws.
            default:
                MTKPublisher.startPublishing((MTKPublisher) person);
                break;
        }
    }
}
