package io.lorralor.sdk.rtc;

import java.util.ArrayList;
import java.util.HashMap;

import org.webrtc.PeerConnectionFactory;

/**
 * The state shared by the video chat client and its socket listeners: sessions, publishers,
 * subscribers, text room participants, keep-alive managers and the room settings.
 */
public class MTKDataStore {
    private static final MTKDataStore instance = new MTKDataStore();

    public static MTKDataStore getInstance() {
        return instance;
    }

    public MTKVideoChatClient client;
    public PeerConnectionFactory pcFactory;
    public String socketUri;
    public String stunUri;
    public String baseFeature;

    public MTKVideoChatSession mainSession;
    public MTKVideoChatSession subSession;
    public MTKVideoChatSession textRoomSession;
    public MTKVideoChatSession textRoomSession_SS;

    public MTKPublisher mainPublisher;
    public MTKPublisher screenSharingPublisher;
    public ArrayList<MTKSubscriber> subscribers = new ArrayList<>();
    public MTKTextRoomParticipant textRoomParticipant;
    public MTKTextRoomParticipant textRoomParticipant_SS;
    public final HashMap<String, KeepAliveManager<?>> keepAliveManagers = new HashMap<>();

    public long videoRoomId;
    public long textRoomId;
    public String textRoomPin;
    public String mountpoints;
    public String mountpoints_SS;
    public String userId;
    public String userName;
    public String region;
    public String role;
}
