package com.callalin.platform.ui.auth.provider.naver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.callalin.core.LocalServers;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.platform.auth.NXPProviderAuthenticationListener;
import com.callalin.platform.auth.model.NXPAuthError;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;
import com.navercorp.nid.NidOAuth;
import com.navercorp.nid.oauth.activity.NidOAuthBridgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NaverSignInTest {

    private NXPProviderAuthenticationInfo signedIn;
    private NXPAuthError failure;

    @Test
    public void signInHandsOnTheNaverUser() {
        NidOAuth.setAccount("naver-7", "player@example.com");

        signInThroughTheLoginScreen();

        assertNull(failure);
        assertEquals(NXToyLoginType.LoginTypeNaver.getValue(), signedIn.getLoginType());
        assertEquals("naver-7", signedIn.getId());
        assertEquals("player@example.com", signedIn.getEmail());
        assertEquals("Bearer " + NidOAuth.getAccessToken(), new String(signedIn.getPasswordChars()));
    }

    @Test
    public void aCancelledLoginIsTheUserCancelError() {
        NidOAuth.setAccount(null, null);

        signInThroughTheLoginScreen();

        assertNull(signedIn);
        assertEquals(NXToyErrorCode.NAVERCHN_LOGIN_USER_CANCELED.getCode(), failure.errorCode);
    }

    private void signInThroughTheLoginScreen() {
        NXPApplicationConfigManager.getInstance().setApplicationConfig(new LocalServers.Config("http://127.0.0.1:1"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NUINaver naver = new NUINaver(activity);

        naver.signIn(activity, new NXPProviderAuthenticationListener() {
            @Override
            public void onSuccess(NXPProviderAuthenticationInfo info) {
                signedIn = info;
            }

            @Override
            public void onFailure(NXPAuthError error) {
                failure = error;
            }
        });
        Intent loginScreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(NidOAuthBridgeActivity.class.getName(), loginScreen.getComponent().getClassName());
        Robolectric.buildActivity(NidOAuthBridgeActivity.class, loginScreen).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
