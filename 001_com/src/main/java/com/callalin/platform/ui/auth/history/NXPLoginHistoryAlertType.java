/*
 * Maps each login history dialog mode to a fixed integer, so the mode can be stored as an int in a
 * Bundle and turned back into the enum.
 */
package com.callalin.platform.ui.auth.history;

public enum  NXPLoginHistoryAlertType {
    AGREE(0),
    TURNON(1),
    TURNOFF(2),
    DELETE(3),
    QUESTION(4),
    LIST(5)
    ;

    private int value;

    NXPLoginHistoryAlertType(int value) {
        this.value = value;
    }

    /**
     * Scans values() in order. An integer with no matching mode, such as 6, returns null instead
     * of throwing.
     */
    public static NXPLoginHistoryAlertType convertIntAlertTypeToEnumAlertType(int value) {
        for (NXPLoginHistoryAlertType loginHistoryAlertType : NXPLoginHistoryAlertType.values()) {
            if (loginHistoryAlertType.equalsValue(value)) {
                return loginHistoryAlertType;
            }
        }

        return null;
    }

    public boolean equalsValue(int value) {
        return this.value == value;
    }

    public int getValue() {
        return value;
    }
}
