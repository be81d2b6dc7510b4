package com.callalin.platform.store.billing;

/**
 * A store error: code, message and description as reported to the caller.
 */
public class Error {
    private final int code;
    private final String message;
    private final String description;

    Error(int code, String message, String description) {
        this.code = code;
        this.message = message;
        this.description = description;
    }

    public static Error createError(Constants.ErrorCode errorCode) {
        return new Error(errorCode.getValue(), errorCode.getMessage(), errorCode.getMessage());
    }

    public static Error createError(int code, String message, String description) {
        return new Error(code, message, description);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "code:" + code + ", message:" + message + ", description:" + description;
    }
}
