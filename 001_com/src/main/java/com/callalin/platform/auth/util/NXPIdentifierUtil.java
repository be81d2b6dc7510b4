package com.callalin.platform.auth.util;

import android.content.Context;

import com.callalin.core.preference.NXToyCommonPreferenceController;

import java.util.UUID;

/**
 * Identifiers for the OTP steps: the device's own identifier (sent with security info requests and
 * OTP pages) and a fresh identifier for one authentication.
 */
public final class NXPIdentifierUtil {

    private NXPIdentifierUtil() {
    }

    /** The device's identifier, the same on every call (the UUID the SDK keeps for this install). */
    public static String getOtpDeviceIdentifier(Context context) {
        return NXToyCommonPreferenceController.getInstance().getUUID();
    }

    /** A new identifier for one OTP authentication. */
    public static String generateOtpAuthIdentifier() {
        return UUID.randomUUID().toString();
    }
}
