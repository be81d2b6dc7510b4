/*
 * Sends the screen size in pixels to Unity each time the configuration changes. The size goes as a
 * "width|height" string to the OnConfigChanged method of the GraphicsManager object.
 */
package com.callalin.bluearchive;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

public class MxUnityPlayerActivity extends MainActivity
{
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {

        // The superclass applies the change before the size is read, so the metrics reflect the
        // new configuration.
        super.onConfigurationChanged(newConfig);

        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

        boolean isMultiWindowMode = this.isInMultiWindowMode();

        // In multi-window mode the app's window size is sent, otherwise the full display size
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (isMultiWindowMode) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        } else {
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        }

        // Width comes first; a 1920 by 1080 landscape display gives "1920|1080".
        String screenSize = displayMetrics.widthPixels + "|" + displayMetrics.heightPixels;
        UnityPlayer.UnitySendMessage("GraphicsManager", "OnConfigChanged", screenSize);
    }
}
