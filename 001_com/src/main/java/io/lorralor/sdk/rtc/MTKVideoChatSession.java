package io.lorralor.sdk.rtc;

/**
 * A media server session: the create transaction it waits on, then the id the server gave it.
 */
public class MTKVideoChatSession {
    public String tempTansactionId;
    public long sessionId;
}
