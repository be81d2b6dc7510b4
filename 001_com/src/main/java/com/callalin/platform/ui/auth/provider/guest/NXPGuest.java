/*
 * Implements guest sign-in as an auth plugin with no remote provider. Token, user-info, connect
 * and logout calls answer success at once, and friends answer a fixed code. login may show a
 * confirmation alert whose buttons reach the callback through GuestDialogClickListener and the
 * static invoke handlers, then reports success or user cancel. signIn wraps login and turns its
 * result into a provider authentication info. In one authentication environment, a guest id is
 * kept in the plugin's preferences and reused across logins until deleteGuestUserId clears it.
 */
package com.callalin.platform.ui.auth.provider.guest;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.auth.AuthErrorCode;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.toylog.constant.NXToyIntegrationTestCode;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment;
import com.callalin.core_ktx.service.NXPService;
import com.callalin.platform.auth.NXPProviderAuthenticationListener;
import com.callalin.platform.auth.NXPSignIn;
import com.callalin.platform.auth.model.NXPAuthError;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.common.NUIAlertDialog;
import com.callalin.platform.ui.listener.NUIAlertDialogCallback;
import com.callalin.platform.ui.util.NUILocaleManager;

import kr.co.callalin.android.sns.NPAuthFriendsListener;
import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.NPAuthPlugin;

public class NXPGuest extends NPAuthPlugin implements NXPSignIn {
    public final static String SERVICE_NAME = "guest";
    public static final String GUEST_USER_ID = "GuestUserId";

    public NXPGuest(Context context) {
        super(context);
    }

    @Override public String getServiceName() {
        return SERVICE_NAME;
    }

    @Override public int getProviderCode() {
        return NXToyLoginType.LoginTypeGuest.value;
    }

    @Override public boolean isConnected() {
        return false;
    }

    @Override public void getAccessToken(Context context, NPAuthListener listener) {
        if (listener == null)
            return;

        // Guest has no credentials, so both token keys carry empty strings alongside the success
        // code.
        Bundle bundle = new Bundle();
        bundle.putString("KEY_ACCESSTOKEN", "");
        bundle.putString("KEY_SECRETTOKEN", "");
        listener.onResult(AuthErrorCode.Success.value, "", bundle);
    }

    @Override public void getUserInfo(Context context, NPAuthListener listener) {
        if (listener == null)
            return;

        // Delegates to isConnect, so the caller gets success with an empty message and no bundle.
        isConnect(context, listener);
    }

    @Override public void getFriends(Context context, boolean refresh, NPAuthFriendsListener listener) {
        if (listener == null)
            return;

        listener.onResult(90200, null, false, null);
    }

    @Override public void isConnect(Context context, NPAuthListener listener) {
        if (listener == null)
            return;

        listener.onResult(AuthErrorCode.Success.value, "", null);
    }

    @Override public void login(Activity activity, NPAuthListener listener) {
        NXToyCommonPreferenceController instance = NXToyCommonPreferenceController.getInstance();
        boolean useGbArena = instance.isAvailableGbArenaEnvironment();

        boolean guestLoginAlertEnabled = NXPApplicationConfigManager.getInstance().getGuestLoginAlertEnabled();
        final Context localizedContext = NUILocaleManager.localizedContext(this.applicationContext);
        String params = "guestLoginAlertEnabled:" + guestLoginAlertEnabled + ", useGbArena:" + useGbArena;
        // Both flags are logged under the integration test code before any branching, so the log
        // appears whether or not the alert is shown.
        ToyLog.it(NXToyIntegrationTestCode.AlertGuestAccount, params);

        // Shared by the immediate path and the positive-button path. Outside the environment
        // checked below it stays empty, so KEY_ID is absent.
        Bundle resultBundle = new Bundle();
        if (NXPAuthenticationEnvironment.GAMANIA == NXPService.INSTANCE.getAuthenticationEnvironment()){
            String userId = getUserId();
            // An empty stored id means none was saved or it was cleared. A new one is built from
            // the preference UUID and the current time in whole seconds (UUID abc at 5000 ms gives
            // abc-5) and saved, so later logins reuse it.
            if (userId.isEmpty()){
                userId = instance.getUUID() + "-" + String.valueOf(System.currentTimeMillis() / 1000L);
                setUserId(userId);
            }
            resultBundle.putString("KEY_ID", userId);
        }

        // With the alert disabled, login succeeds without any user interaction.
        if (!guestLoginAlertEnabled) {
            listener.onResult(AuthErrorCode.Success.value, "", resultBundle);
            return;
        }
        showGuestLoginAlert(activity, useGbArena, localizedContext, new NUIAlertDialogCallback() {
            @Override
            public void onClickPositiveButton() {
                listener.onResult(AuthErrorCode.Success.value, "", resultBundle);
            }

            @Override
            public void onClickNegativeButton() {
                // The negative path sends a localized cancel message and a null bundle. Dismissing
                // the dialog also ends here, through invokeCancel.
                listener.onResult(AuthErrorCode.UserCancel.value, localizedContext.getString(R.string.npres_logincancel), null);
            }
        });
    }

    @Override public void logout(Context context, NPAuthListener listener) {
        if (listener == null)
            return;

        listener.onResult(AuthErrorCode.Success.value, "", null);
    }

    @Override public void signIn(Activity activity, NXPProviderAuthenticationListener listener) {
        this.login(activity, (result, message, extras) -> {
            // Any code other than NXToyErrorCode SUCCESS becomes a failure with an empty third
            // field.
            if (result != NXToyErrorCode.SUCCESS.getCode()) {
                listener.onFailure(new NXPAuthError(result, message, ""));
                return;
            }

            // Falls back to an empty id when login did not put KEY_ID, which happens outside the
            // persisted-id environment.
            String userId = extras.getString("KEY_ID", "");
            listener.onSuccess(new NXPProviderAuthenticationInfo(NXToyLoginType.LoginTypeGuest.getValue(), userId, null, ""));
        });
    }

    private String getUserId() {
        return this.getPref().getString(GUEST_USER_ID, "");
    }

    private void setUserId(String userId) {
        this.getEditor().putString(GUEST_USER_ID, userId).commit();
    }

    public void deleteGuestUserId() {
        // Clearing to an empty string makes the next login in that environment generate a fresh
        // id.
        this.setUserId("");
    }

    private void showGuestLoginAlert(Activity activity, boolean useGbArena, Context localizedContext, NUIAlertDialogCallback callback) {
        String title;
        String message;
        String positiveButtonText;
        String negativeButtonText;
        // The useGbArena branch shows a titled caution with yes/no buttons. The other branch shows
        // an untitled message with confirm/cancel buttons.
        if(useGbArena) {
            title = localizedContext.getString(R.string.npres_auth_arena_guest_login_caution_dialog_title_text);
            message = localizedContext.getString(R.string.npres_auth_arena_guest_login_caution_dialog_message);
            positiveButtonText = localizedContext.getString(R.string.yes);
            negativeButtonText = localizedContext.getString(R.string.no);
        } else {
            title = "";
            message = localizedContext.getString(R.string.npres_guest_login_alert);
            positiveButtonText = localizedContext.getString(R.string.confirm);
            negativeButtonText = localizedContext.getString(R.string.npres_cancel);
        }

        NUIAlertDialog dialog = new NUIAlertDialog(activity);
        dialog.setMessage(message);
        // Kind 1 routes to the positive handler and kind 0 to the negative one, matching
        // GuestDialogClickListener's switch.
        dialog.setPositiveButton(positiveButtonText, new GuestDialogClickListener(callback, 1));
        dialog.setNegativeButton(negativeButtonText, new GuestDialogClickListener(callback, 0));
        // Dismissing the dialog without pressing a button reports the same user cancel as the
        // negative button.
        dialog.setOnCancelListener(cancelledDialog -> invokeCancel(callback, cancelledDialog));

        // The title is set only when it is non-empty, so the non-arena alert never calls setTitle.
        if(NXStringUtil.isNotEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.show();
    }

    // Handlers for the guest login alert, invoked by the shared dialog listener classes.
    public static void invokePositiveClick(NUIAlertDialogCallback callback, View view) {
        callback.onClickPositiveButton();
    }

    public static void invokeNegativeClick(NUIAlertDialogCallback callback, View view) {
        callback.onClickNegativeButton();
    }

    /**
     * The dialog argument is ignored, and a cancel is mapped onto the negative callback.
     */
    public static void invokeCancel(NUIAlertDialogCallback callback, DialogInterface dialog) {
        callback.onClickNegativeButton();
    }
}
