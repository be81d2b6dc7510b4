package com.callalin.core.android;

import android.content.Context;

/**
 * Gives the application's contexts to the parts that are made before an Activity exists.
 */
public interface NXPContextInterface {
    Context getApplicationContext();

    Context getBaseContext();
}
