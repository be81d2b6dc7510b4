package com.callalin.core.android;

import android.app.Application;
import android.content.Context;

/**
 * The Application the manifest names: it hands the base context and onCreate to
 * NXPApplicationManager, which sets up preferences, config and session before any Activity.
 */
public class NXPToyApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        NXPApplicationManager.getInstance().onAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NXPApplicationManager.getInstance().onCreate(this);
    }
}
