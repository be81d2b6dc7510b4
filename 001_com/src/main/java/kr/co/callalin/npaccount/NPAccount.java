package kr.co.callalin.npaccount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import kr.co.callalin.mdev.android.activity.NPActivityResultManager;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySession;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.platform.ui.auth.guestmigration.NPDataRestoreDialog;

import kr.co.callalin.npaccount.auth.NXToyAuthManager;
import kr.co.callalin.npaccount.auth.inappaccount.NPInAppAccount;
import kr.co.callalin.npaccount.auth.request.NXToyGetUserInfoRequest;
import kr.co.callalin.npaccount.auth.request.NXToyValidateMGTokenRequest;
import kr.co.callalin.npaccount.auth.result.NXToyMigrationResult;
import kr.co.callalin.npaccount.auth.result.NXToyUserInfoResult;
import kr.co.callalin.npaccount.auth.result.internal.ToyUserInfoResult;
import kr.co.callalin.npaccount.listener.NPInAppLoginListener;
import kr.co.callalin.npaccount.listener.NPSignOutListener;
import kr.co.callalin.npaccount.listener.NXPToyCreateMGTokenListener;
import kr.co.callalin.npaccount.listener.NXPToyRestoreGuestDataListener;
import kr.co.callalin.toy.listener.NPListener;


/**
 * The game-facing facade of the platform SDK: one instance per process, reached by the game's
 * activity and by the engine bridge (NPAccountJNISupport). Each member hands on to the class that
 * does that work.
 */
public class NPAccount {

    private static volatile NPAccount instance;

    private Context applicationContext;

    private NPAccount() {
    }

    public static NPAccount getInstance(Activity activity) {
        NPAccount account = getInstance();
        if (activity != null && account.applicationContext == null) {
            account.applicationContext = activity.getApplicationContext();
        }
        return account;
    }

    /** Found by reflection (NXPatcherNXLog), after getInstance(Activity) made the instance. */
    public static NPAccount getInstance() {
        if (instance == null) {
            synchronized (NPAccount.class) {
                if (instance == null) {
                    instance = new NPAccount();
                }
            }
        }
        return instance;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        NPActivityResultManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void billingDispose() {
    }

    // ---------------------------------------------------------------------------------------------
    // Sign-in, account (NXToyAuthManager and NUIAuth do the work)
    // ---------------------------------------------------------------------------------------------

    public void login(Activity activity, NPListener listener) {
        NXToyAuthManager.getInstance().login(activity, listener);
    }

    public void login(Activity activity, int loginType, NPListener listener) {
        NXToyAuthManager.getInstance().loginWithType(activity, loginType, listener);
    }

    public void NXLogin(Activity activity, String id, char[] password, NPListener listener) {
        NXToyAuthManager.getInstance().NXLogin(activity, id, password, listener);
    }

    public void logout(NPListener listener) {
        NXToyAuthManager.getInstance().logout(listener);
    }

    public void signOut(Activity activity, NPSignOutListener listener) {
        NXToyAuthManager.getInstance().signOut(activity, listener::onResult);
    }

    public void deleteAccount(Activity activity, NPListener listener) {
        NXToyAuthManager.getInstance().deleteAccount(activity, listener);
    }

    public void showAccountMenu(Activity activity, NPListener listener) {
        NXToyAuthManager.getInstance().showAccountMenu(activity, listener);
    }

    public void showInAppAccountDialog(Activity activity, NPInAppLoginListener listener) {
        NPInAppAccount.getInstance().showInAppAccountDialog(activity, listener::onResult);
    }

    public void showDataRestore(Activity activity, NPListener listener) {
        showDataRestore(activity, null, listener);
    }

    public void showDataRestore(Activity activity, String title, NPListener listener) {
        NPDataRestoreDialog dialog = NPDataRestoreDialog.newInstance(activity, title);
        dialog.setResultListener(listener::onResult);
        dialog.showDialog(activity, NPDataRestoreDialog.TAG);
    }

    public void getGuestBackupCode(NXPToyCreateMGTokenListener listener) {
        NXToyAuthManager.getInstance().getGuestBackupCode(listener::onResult);
    }

    /**
     * Checks a guest backup code before the data is restored with it.
     */
    public void validateGuestBackupCode(String backupCode, NPListener listener) {
        NXToyRequestPostman.getInstance().postRequest(new NXToyValidateMGTokenRequest(backupCode),
                result -> deliverResult(listener, result));
    }

    public void showDataBackup(Activity activity, NPListener listener) {
        showDataBackup(activity, null, listener);
    }

    public void showDataBackup(Activity activity, String title, NPListener listener) {
        NXToyAuthManager.getInstance().showDataBackup(activity, title, listener);
    }

    public void restoreGuestData(String mergedToken, NXPToyRestoreGuestDataListener listener) {
        NXToyAuthManager.getInstance().restoreGuestData(mergedToken, result -> onRestoreGuestDataResult(listener, result));
    }

    public static void onRestoreGuestDataResult(NXPToyRestoreGuestDataListener listener, NXToyMigrationResult result) {
        listener.onResult(result);
    }

    /**
     * The login type of the current session (NXToyLoginType value; not logged in is -1).
     */
    public int getLoginType() {
        return NXToySessionManager.getInstance().getSession().getType();
    }

    public void getUserInfo(Activity activity, NPListener listener) {
        getUserInfo(listener);
    }

    /**
     * Asks the server for the signed-in user.
     */
    public void getUserInfo(NPListener listener) {
        NXToySession session = NXToySessionManager.getInstance().getSession();
        NXToyGetUserInfoRequest request = new NXToyGetUserInfoRequest(session.getNptoken(), session.getSessionToken());
        NXToyRequestPostman.getInstance().postRequest(request, result -> {
            if (result instanceof ToyUserInfoResult) {
                onUserInfoResult(listener, (ToyUserInfoResult) result);
            } else {
                deliverResult(listener, new NXToyUserInfoResult(result.errorCode, result.errorText, result.errorDetail));
            }
        });
    }

    /**
     * The server's user turned into the result the game reads.
     */
    public static void onUserInfoResult(NPListener listener, ToyUserInfoResult result) {
        NXToyUserInfoResult userInfoResult = new NXToyUserInfoResult(result.errorCode, result.errorText, result.errorDetail);
        if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
            userInfoResult.result.npsn = result.result.npsn;
            userInfoResult.result.guid = result.result.guid;
            userInfoResult.result.userInfo = result.result.npsnUserInfo;
        }
        deliverResult(listener, userInfoResult);
    }

    public static void onBanUserHandled(NPAccount account, NPListener listener, boolean handled, NXToyResult result) {
        deliverResult(listener, result);
    }

    public static void onLegacyResult(NPListener listener, NXToyResult result) {
        deliverResult(listener, result);
    }

    public static void deliverResult(NPListener listener, NXToyResult result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }
}
