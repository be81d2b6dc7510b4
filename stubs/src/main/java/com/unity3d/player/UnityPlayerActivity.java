// Stand-in for the Unity engine's activity (the engine is the host and is not rebuilt here).
// It only gives the game's activities an Activity base, shows a plain view where the engine would
// render, and keeps UnityPlayer.currentActivity as the engine does.
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        View surface = new View(this);
        surface.setBackgroundColor(Color.DKGRAY);
        setContentView(surface);
    }

    @Override
    protected void onDestroy() {
        if (UnityPlayer.currentActivity == this) {
            UnityPlayer.currentActivity = null;
        }
        super.onDestroy();
    }
}
