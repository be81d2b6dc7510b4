package com.callalin.datasdk.feature.emulator;

import android.content.Context;
import android.os.Build;

/**
 * Tells what the app runs on, for the appplayertype header: "Gpg" (Google Play Games on PC), "Emulator",
 * or "None" on a device.
 */
public class NPAEmulatorInfo {
    private static final NPAEmulatorInfo INSTANCE = new NPAEmulatorInfo();
    private static final String FEATURE_PLAY_GAMES_PC = "com.google.android.play.feature.HPE_EXPERIENCE";

    private NPAEmulatorInfo() {
    }

    public static NPAEmulatorInfo getInstance() {
        return INSTANCE;
    }

    public String detectEmulator(Context context) {
        if (context != null && context.getPackageManager().hasSystemFeature(FEATURE_PLAY_GAMES_PC)) {
            return "Gpg";
        }
        String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        String hardware = Build.HARDWARE == null ? "" : Build.HARDWARE;
        if (fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || hardware.contains("goldfish") || hardware.contains("ranchu")) {
            return "Emulator";
        }
        return "None";
    }
}
