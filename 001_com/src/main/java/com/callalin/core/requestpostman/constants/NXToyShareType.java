package com.callalin.core.requestpostman.constants;

/**
 * The ways a share can go: ALL lets the user choose in the share dialog; the others name the app
 * (by its package, where it is a separate app) that the share is sent through.
 */
public enum NXToyShareType {
    ALL(0, null),
    FACEBOOK(1, "com.facebook.katana"),
    TWITTER(2, "com.twitter.android"),
    LINE(3, "jp.naver.line.android"),
    BAND(4, "com.nhn.android.band"),
    SMS(5, null),
    EMAIL(6, null);

    private final int type;
    private final String packageName;

    NXToyShareType(int type, String packageName) {
        this.type = type;
        this.packageName = packageName;
    }

    public int getType() {
        return type;
    }

    public String getPackageName() {
        return packageName;
    }

    /** The share type with this number; an unknown number lets the user choose (ALL). */
    public static NXToyShareType getShareTypeFromType(int type) {
        for (NXToyShareType shareType : values()) {
            if (shareType.type == type) {
                return shareType;
            }
        }
        return ALL;
    }
}
