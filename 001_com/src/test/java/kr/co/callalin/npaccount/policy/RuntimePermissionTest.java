package kr.co.callalin.npaccount.policy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.callalin.bluearchive.MxUnityPlayerActivity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.callalin.platform.ui.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import kr.co.callalin.npaccount.NPAccount;

@RunWith(RobolectricTestRunner.class)
public class RuntimePermissionTest {

    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    @Test
    public void aRequestWithARationaleShowsTheDialogAndHandsTheGrantToTheCallback() {
        // The game's activity: its permission results reach NPAccount.
        MxUnityPlayerActivity activity = Robolectric.buildActivity(MxUnityPlayerActivity.class).setup().get();
        int[][] results = new int[1][];
        NPAccount account = NPAccount.getInstance(activity);

        account.requestPermissions(activity, CAMERA, 77, "Camera for the profile picture",
                (requestCode, permissions, grantResults) -> results[0] = grantResults);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Camera for the profile picture",
                ((TextView) dialog.findViewById(R.id.permissionConfirmMessageTop)).getText().toString());
        assertNull(results[0]);

        // The dialog's buttons ignore a click within their guard time of the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.findViewById(R.id.permissionAgreeButton).performClick();
        assertArrayEquals(CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        activity.onRequestPermissionsResult(77, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(new int[]{PackageManager.PERMISSION_GRANTED}, results[0]);
    }

    @Test
    public void declinedRationaleAnswersWithTheCurrentDenialAndRequestsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[][] results = new int[1][];

        NPAccount.getInstance(activity).requestPermissions(activity, CAMERA, 78, null,
                (requestCode, permissions, grantResults) -> results[0] = grantResults);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.permissionDisagreeButton).performClick();

        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertArrayEquals(new int[]{PackageManager.PERMISSION_DENIED}, results[0]);
    }
}
