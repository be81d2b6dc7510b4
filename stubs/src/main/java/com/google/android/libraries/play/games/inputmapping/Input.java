// Stand-in for the Play Games Input SDK (com.google.android.libraries.play.games:inputmapping 1.1.1-beta, 1.1.0-beta and 1.0.1 tried, not served): only the members the platform calls.
package com.google.android.libraries.play.games.inputmapping;

import android.content.Context;

public final class Input {
    private static InputMappingClient client;

    private Input() {
    }

    /** One client for the process, as the host keeps one input map per app. */
    public static synchronized InputMappingClient getInputMappingClient(Context context) {
        if (client == null) {
            client = new InputMappingClient();
        }
        return client;
    }
}
