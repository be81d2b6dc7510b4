// Stand-in for the Naver login SDK's login screen (the SDK is not served): signs in the account the stand-in holds.
package com.navercorp.nid.oauth.activity;

import android.app.Activity;
import android.os.Bundle;
import com.navercorp.nid.NidOAuth;

public class NidOAuthBridgeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NidOAuth.completeLogin();
        finish();
    }
}
