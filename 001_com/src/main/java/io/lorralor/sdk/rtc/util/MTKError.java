package io.lorralor.sdk.rtc.util;

/**
 * An error reported to the video chat client's core listener: a code and a message.
 */
public class MTKError {
    public enum ErrorCode {
        SessionUnexpectedGetSessionInfoResponse,
        PublisherUnableToPublish,
        SubscriberWebRTCError,
        IceFailed;

        public int getErrorCode() {
            return ordinal() + 1;
        }
    }

    public final int code;
    public final String message;

    public MTKError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public MTKError(ErrorCode errorCode) {
        this(errorCode.getErrorCode(), errorCode.name());
    }
}
