/*
 * Extends the Unity player activity and forwards activity results, new intents and permission
 * results to the shared NPAccount instance. When the activity is destroyed, it calls
 * billingDispose on that instance.
 */
package com.callalin.bluearchive;

import android.content.Intent;

import com.unity3d.player.UnityPlayerActivity;

import kr.co.callalin.npaccount.NPAccount;

public class MainActivity extends UnityPlayerActivity {

    // The back button is ignored.
    @Override
    public void onBackPressed()
    {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass handles the result first, then NPAccount receives the same arguments.
        super.onActivityResult(requestCode, resultCode, data);
        NPAccount.getInstance(this).onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Billing is released only after the superclass has finished its own teardown.
        NPAccount.getInstance(this).billingDispose();
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        NPAccount.getInstance(this).onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Unlike the other overrides, this one does not call super, so only NPAccount receives the
        // permission result.
        NPAccount.getInstance(this).onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
