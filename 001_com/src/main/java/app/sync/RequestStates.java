/*
 * Three shared state constants, each a B_2 built with the same number 3 and its own label.
 */
package app.sync;

import C3.B_2;

public final class RequestStates {
    public static final B_2 stateReg = new B_2(3, "STATE_REG");
    public static final B_2 stateCompleted = new B_2(3, "STATE_COMPLETED");
    public static final B_2 stateCancelled = new B_2(3, "STATE_CANCELLED");
}
