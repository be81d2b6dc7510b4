/*
 * Maps the integer codes 0 to 4 to named trusted-device states, both for Gson, through the
 * SerializedName strings, and for code, through valueOf(int).
 */
package kr.co.callalin.npaccount.security.device.result.model;

import com.google.gson.annotations.SerializedName;

public enum NXPTrustedDeviceStatus {
    @SerializedName("0")
    UNKNOWN(0),
    @SerializedName("1")
    REGISTERED(1),
    @SerializedName("2")
    NOT_REGISTERED_ANY_DEVICE(2),
    @SerializedName("3")
    NOT_REGISTERED_DEVICE(3),
    @SerializedName("4")
    CAN_NOT_REGISTER_ANYMORE(4);

    public final int value;

    NXPTrustedDeviceStatus(int v) {
        value = v;
    }

    /**
     * Overloads the enum's built-in valueOf(String) and scans every constant for a matching value.
     * Any unmatched code falls back to UNKNOWN rather than throwing: 3 gives
     * NOT_REGISTERED_DEVICE, while 7 or -1 gives UNKNOWN.
     */
    public static NXPTrustedDeviceStatus valueOf(final int value) {
        NXPTrustedDeviceStatus[] statuses = values();
        int count = statuses.length;

        for(int index = 0; index < count; ++index) {
            NXPTrustedDeviceStatus v = statuses[index];
            if (v.value == value) {
                return v;
            }
        }

        return UNKNOWN;
    }
}
