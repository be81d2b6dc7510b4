/*
 * Lists the Janus request and reply values, with configure as the one message subtype; toString
 * returns each constant's exact name.
 */
package io.lorralor.sdk.rtc;

public enum MTKTransactionType {
    success, ack,
    attach, message, create, destroy, trickle, keepalive;
    /**
     * Pins the text to name(), so these constants serialize exactly as spelled.
     */
    @Override public String toString() {
        return name();
    }
    public enum MessageType {
        configure;
        @Override public String toString() {
            return name();
        }
    }
}
