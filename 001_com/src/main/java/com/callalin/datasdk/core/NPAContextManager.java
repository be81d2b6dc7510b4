package com.callalin.datasdk.core;

import android.content.Context;

/**
 * Holds the application context given at initialize, for the parts of the SDK that have none of their own.
 */
public class NPAContextManager {
    private static final NPAContextManager INSTANCE = new NPAContextManager();

    private Context context;

    private NPAContextManager() {
    }

    public static NPAContextManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
