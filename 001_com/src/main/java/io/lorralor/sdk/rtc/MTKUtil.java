package io.lorralor.sdk.rtc;

import android.content.res.Resources;

/**
 * Looks up the data store's publishers, subscribers and text room participants by transaction
 * or handle id.
 */
public final class MTKUtil {
    private MTKUtil() {
    }

    private static MTKDataStore store() {
        return MTKDataStore.getInstance();
    }

    public static boolean isPublisherTransaction(String transactionId) {
        MTKPublisher main = store().mainPublisher;
        MTKPublisher screen = store().screenSharingPublisher;
        return (main != null && transactionId.equals(main.tempTransactionId))
                || (screen != null && transactionId.equals(screen.tempTransactionId));
    }

    public static MTKSubscriber getSubscriberFromTransactionId(String transactionId) {
        for (MTKSubscriber subscriber : store().subscribers) {
            if (transactionId.equals(subscriber.tempTransactionId)) return subscriber;
        }
        return null;
    }

    public static boolean isPublisherFromHandleId(long handleId) {
        return getPublisherFromHandleId(handleId) != null;
    }

    public static MTKPublisher getPublisherFromHandleId(long handleId) {
        MTKPublisher main = store().mainPublisher;
        MTKPublisher screen = store().screenSharingPublisher;
        if (main != null && main.handleId == handleId) return main;
        if (screen != null && screen.handleId == handleId) return screen;
        return null;
    }

    public static MTKSubscriber getSubscriberFromHandleId(long handleId) {
        for (MTKSubscriber subscriber : store().subscribers) {
            if (subscriber.handleId == handleId) return subscriber;
        }
        return null;
    }

    public static MTKTextRoomParticipant getTextPublisherFromHandleId(long handleId) {
        MTKTextRoomParticipant participant = store().textRoomParticipant;
        return participant != null && participant.handleId == handleId ? participant : null;
    }

    public static MTKTextRoomParticipant getTextPublisherFromHandleId_SS(long handleId) {
        MTKTextRoomParticipant participant = store().textRoomParticipant_SS;
        return participant != null && participant.handleId == handleId ? participant : null;
    }

    /** True when every subscriber left is an observer (or none is left). */
    public static boolean equalObserverCountAndSubscriberCount() {
        int observers = 0;
        for (MTKSubscriber subscriber : store().subscribers) {
            if ("observer".equals(subscriber.role)) observers++;
        }
        return observers == store().subscribers.size();
    }

    public static int getOrientation() {
        return Resources.getSystem().getConfiguration().orientation;
    }
}
