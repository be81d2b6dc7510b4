package com.callalin.bluearchive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.net.Uri;

import com.callalin.platform.ui.obd.NUIObd;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.unity3d.player.UnityPlayer;

import kr.co.callalin.mdev.android.activity.NPActivityResultManager;
import kr.co.callalin.npaccount.NPAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherStartsAndConfigurationChangeReachesEngine() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.callalin.bluearchive");
        assertEquals(MxUnityPlayerActivity.class.getName(), org.robolectric.RuntimeEnvironment
                .getApplication().getPackageManager().resolveActivity(launch, 0).activityInfo.name);

        ActivityController<MxUnityPlayerActivity> controller =
                Robolectric.buildActivity(MxUnityPlayerActivity.class).setup();
        MxUnityPlayerActivity activity = controller.get();
        assertSame(activity, UnityPlayer.currentActivity);
        assertFalse(activity.isFinishing());

        UnityPlayer.sentMessages.clear();
        Configuration changed = new Configuration(activity.getResources().getConfiguration());
        changed.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(changed);

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        assertEquals(1, UnityPlayer.sentMessages.size());
        assertArrayEquals(new String[] {"GraphicsManager", "OnConfigChanged",
                metrics.widthPixels + "|" + metrics.heightPixels}, UnityPlayer.sentMessages.get(0));
    }

    @Test
    public void activityHooksReachNPAccount() {
        MxUnityPlayerActivity activity = Robolectric.buildActivity(MxUnityPlayerActivity.class).setup().get();
        NPAccount account = NPAccount.getInstance(activity);
        assertSame(account, NPAccount.getInstance());
        // onBackPressed is ignored: the activity stays.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // An activity result reaches the callback registered for its request code, once.
        int[] received = new int[2];
        NPActivityResultManager.getInstance().registerActivityResultCallback(9001,
                (requestCode, resultCode, data) -> received[requestCode == 9001 ? 0 : 1] += resultCode);
        activity.onActivityResult(9001, 7, new Intent());
        activity.onActivityResult(9001, 7, new Intent());
        assertArrayEquals(new int[] {7, 0}, received);

        // A new intent reaches NPAccount, which hands a resource deep link on to the OBD part.
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("bluearchive://path?server=qa&token=t-1")));
        assertEquals("qa", NUIObd.INSTANCE.getEnvironment$com());
        assertEquals("t-1", NUIObd.INSTANCE.getWebToken$com());
    }
}
