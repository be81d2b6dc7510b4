package com.google.android.libraries.play.games.internal;

public final class ProtoConstants {
    public static final int VERSION;

    static {
        VERSION = 0;
        // Reading the defaults holder makes sure it is initialized.
        RegistryDefaults defaults = RegistryDefaults.INSTANCE;
    }
}
