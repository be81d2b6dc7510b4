package io.lorralor.sdk.rtc;

import java.util.Timer;
import java.util.TimerTask;

import io.lorralor.sdk.rtc.util.Log;
import signaling.SocketConnection;

/**
 * Keeps one media server session alive by sending a keepalive on its socket every 25 seconds.
 * The owner is the session itself or the text room participant holding the session id.
 */
public class KeepAliveManager<T> {
    private static final long INTERVAL_MS = 25_000;

    private final SocketConnection socket;
    private final T owner;
    private final String purpose;
    private Timer timer;

    public KeepAliveManager(SocketConnection socket, T owner, String purpose) {
        this.socket = socket;
        this.owner = owner;
        this.purpose = purpose;
    }

    private long sessionId() {
        if (owner instanceof MTKVideoChatSession) return ((MTKVideoChatSession) owner).sessionId;
        return ((MTKTextRoomParticipant) owner).sessionId;
    }

    public synchronized void startKeepAliveTask() {
        stopKeepAliveTask();
        timer = new Timer("keepalive-" + purpose, true);
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                MTKTransactionUtil.keepAlive(socket, sessionId());
            }
        }, INTERVAL_MS, INTERVAL_MS);
        Log.d("[" + purpose + "] keepalive started");
    }

    public synchronized void stopKeepAliveTask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
