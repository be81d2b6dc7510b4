/*
 * Implements account deletion, ID lookup, password reset and sign-up for sessions on a main login
 * provider, and supplies the texts of the deletion confirmation alert. Deletion runs in steps.
 * delete checks the login type and whether the service allows deletion, then loads the user's
 * mobile and PC games and shows a confirmation alert. On confirm, deleteAccount fetches an
 * encrypted token and opens the provider's deletion page, and once that page closes it asks for
 * the user status to decide the outcome. Results reach the caller through
 * NUIAccountDeletionCallback, where null means the account was deleted.
 */
package com.callalin.platform.ui.auth.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.callalin.core.auth.AuthErrorCode;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySession;
import com.callalin.core.util.NXApplicationUtil;
import com.callalin.core_ktx.auth.NXPAuth;
import com.callalin.core_ktx.core.utils.ExcludeFromDocs;
import com.callalin.core_ktx.localization.NXPLocale;
import com.callalin.core_ktx.service.NXPService;
import com.callalin.platform.auth.model.NXPAuthError;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.NUIAuth;
import com.callalin.platform.ui.auth.provider.NXPProviderManager;
import com.callalin.platform.ui.auth.provider.kr.NPNexonCom;
import com.callalin.platform.ui.common.NUIAlertDialog;
import com.callalin.platform.ui.listener.NUIAlertDialogCallback;
import com.callalin.platform.ui.util.NUILocaleManager;

import kr.co.callalin.android.sns.NPAuthPlugin;
import kr.co.callalin.npaccount.auth.request.NXPGetEncryptTokenByNexonSNRequest;
import kr.co.callalin.npaccount.auth.request.NXPGetNexonUserStatusRequest;
import kr.co.callalin.npaccount.auth.result.NXPGetEncryptTokenByNexonSNResult;
import kr.co.callalin.npaccount.auth.result.NXPGetJoinServiceListByNpsnResult;
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;

@ExcludeFromDocs
public class NUIKrpcAccount implements NUIAccount, NUIAccountDeletionAlertInfo, NUIAccountIDFindable, NUIAccountPasswordFindable, NUIAccountSignUpAvailable {

    /**
     * Used only to read the application name for getDescription.
     */
    private final Context applicationContext;
    /**
     * Localized by NUILocaleManager without an explicit locale; most messages and alert texts come
     * from it.
     */
    private final Context localizedContext;
    /**
     * Fixed to the KO_KR locale. The cancel and confirm button texts, the playing-games caption
     * and the user-cancel error message always come from it, whatever the current locale.
     */
    private final Context koKrContext;

    private final NXToySession session;

    public NUIKrpcAccount(Context context, NXToySession session) {
        applicationContext = context.getApplicationContext();
        localizedContext = NUILocaleManager.localizedContext(context);
        koKrContext = NUILocaleManager.localizedContext(context, NXPLocale.LOCALE.KO_KR);

        this.session = session;
    }

    private void deleteAccount(Activity activity, int loginType, NUIAccountDeletionCallback callback) {
        NXPGetEncryptTokenByNexonSNRequest getEncryptTokenByNexonSNRequest = new NXPGetEncryptTokenByNexonSNRequest();

        // First network step of the actual deletion. Any non-success code ends the flow here,
        // passing the server's code, text and detail to the callback.
        NXToyRequestPostman.getInstance().postRequest(getEncryptTokenByNexonSNRequest, result -> {
            if (result.errorCode != AuthErrorCode.Success.value) {
                callback.onResult(new NXPAuthError(result.errorCode, result.errorText, result.errorDetail));
                return;
            }

            // The encrypted value from the response and the stored member access code are handed
            // to the deletion page as its code and token.
            String code = ((NXPGetEncryptTokenByNexonSNResult) result).result.encrypt;
            String token = NXToyCommonPreferenceController.getInstance().getNkMemberAccessCode();

            // This runnable runs only after the deletion page closes. It queries the user status
            // with the same login type, so the result shows whether the account still exists.
            showAccountDeletionPage(activity, code, token, () -> {
                NXPGetNexonUserStatusRequest request = new NXPGetNexonUserStatusRequest(loginType);
                NXToyRequestPostman.getInstance().postRequest(request, statusResult -> onDeleteAccountResult(callback, statusResult));
            });
        });
    }

    /**
     * The close result is ignored, so closing the page always goes on to the status lookup.
     */
    private static void onAccountDeletionPageClosed(Runnable postExecute, NXToyCloseResult result) {
        postExecute.run();
    }

    private void onDeleteAccountResult(NUIAccountDeletionCallback callback, NXToyResult result) {
        // A successful status lookup means the account still exists.
        if (result.errorCode == AuthErrorCode.Success.value) {
            String errorMessage = localizedContext.getString(R.string.npres_request_failed);
            callback.onResult(new NXPAuthError(AuthErrorCode.UnregisterNexonAccountFailed.value, errorMessage, errorMessage));
        } else {
            // Any failed status lookup is taken to mean the account is gone, so the caller gets
            // null, meaning success.
            callback.onResult(null);
        }
    }

    /**
     * The three close handlers ignore the provider's result code, message and bundle. They only
     * notify onClose when one was given, so a null onClose is allowed.
     */
    private static void onFindAccountIdClosed(NUICloseCallback onClose, int result, String message, Bundle userParams) {
        if (onClose != null) {
            onClose.onClose();
        }
    }

    private static void onResetPasswordClosed(NUICloseCallback onClose, int result, String message, Bundle userParams) {
        if (onClose != null) {
            onClose.onClose();
        }
    }

    private static void onSignUpClosed(NUICloseCallback onClose, int result, String message, Bundle userParams) {
        if (onClose != null) {
            onClose.onClose();
        }
    }

    private void showAccountDeletionPage(Activity activity, String code, String token, Runnable postExecute) {
        // Looks up the provider registered for LoginTypeNXCom. It has to be an NPNexonCom, because
        // only that type offers unregisterNexonMembership.
        NPAuthPlugin provider = NXPProviderManager.getInstance().getProvider(NXToyLoginType.LoginTypeNXCom.getValue());
        if (provider instanceof NPNexonCom) {
            ((NPNexonCom) provider).unregisterNexonMembership(activity, code, token, result -> onAccountDeletionPageClosed(postExecute, result));
        } else {
            // Thrown from inside the encrypted-token callback, so no deletion callback is invoked
            // on this path.
            throw new RuntimeException("Nexon Auth Provider not found.");
        }
    }

    @Override
    public void delete(Activity activity, NUIAccountDeletionCallback callback) {
        // The login type is read once and reused for the service list request and the later status
        // request.
        final int type = session.getType();

        // Guest or not-logged-in sessions fail at once, before any UI is shown.
        if (!NXToyLoginType.isMainProviderType(type)) {
            String errorMessage = localizedContext.getString(R.string.npres_not_used_guest_user_or_not_logined_user_message);
            callback.onResult(new NXPAuthError(AuthErrorCode.NotUsedGuestUserOrNotLoggedInUser.value, errorMessage, errorMessage));
            return;
        }

        // When the service does not allow deletion, the error reaches the callback only after the
        // user presses the alert's confirm button.
        if (!NXPService.INSTANCE.canDeleteKRPCAccount()) {
            String description = localizedContext.getString(R.string.npres_not_support_delete_nexon_account_message);

            NUIAlertDialog alertDialog = new NUIAlertDialog(activity);
            alertDialog.setMessage(description);
            alertDialog.setPositiveButton(
                    localizedContext.getString(R.string.confirm),
                    view -> callback.onResult(new NXPAuthError(AuthErrorCode.NexonAccountWithdrawalNotSupported.value, description, description))
            );
            alertDialog.show();
            return;
        }

        // Loads the games the user plays on mobile and PC so the confirmation alert can list them.
        // The callback returns null because its interface expects a return value.
        NXPAuth.INSTANCE.getServiceListByUser(type, result -> {
            NXPGetJoinServiceListByNpsnResult res = (NXPGetJoinServiceListByNpsnResult) result;
            if (res.errorCode != AuthErrorCode.Success.value) {
                String errorMessage = localizedContext.getString(R.string.npres_withdrawal_failed_load_playing_game_list);
                callback.onResult(new NXPAuthError(res.errorCode, errorMessage, errorMessage));
                return null;
            }

            // This object also supplies the alert's texts through NUIAccountDeletionAlertInfo. The
            // mobile and PC lists are passed exactly as received.
            NUIAuth.INSTANCE.showAlertForAccountDeletion(
                    activity,
                    res.result.mobileList,
                    res.result.pcList,
                    NUIKrpcAccount.this,
                    new NUIAlertDialogCallback() {
                        @Override
                        public void onClickNegativeButton() {
                            // Unlike the other errors here, the cancel message comes from the
                            // KO_KR context.
                            String errorMessage = koKrContext.getString(R.string.npres_account_deletion_cancel_message);
                            callback.onResult(new NXPAuthError(AuthErrorCode.UnregisterNexonAccountCancel.value, errorMessage, errorMessage));
                        }

                        @Override
                        public void onClickPositiveButton() {
                            // Confirming starts deleteAccount with the login type captured at the
                            // top of delete.
                            deleteAccount(activity, type, callback);
                        }
                    }
            );
            return null;
        });
    }

    @Override
    public void findAccountID(Activity activity, NUICloseCallback onClose) {
        // When no provider is returned, no dialog is shown and onClose is never called.
        // resetPassword and signUp behave the same way.
        NPNexonCom provider = NXPProviderManager.getInstance().getKrpcNexonAccountProvider();
        if (provider != null) {
            provider.showSearchIDDialog(activity, (result, message, userParams) -> onFindAccountIdClosed(onClose, result, message, userParams));
        }
    }

    @Override
    public String getCancelButtonText() {
        return koKrContext.getString(R.string.npres_cancel);
    }

    @Override
    public String getConfirmButtonText() {
        return koKrContext.getString(R.string.confirm);
    }

    @Override
    public String getCurrentPlayingGamesText() {
        return koKrContext.getString(R.string.npres_account_deletion_alert_play_game_list);
    }

    @Override
    public String getDescription() {
        // Fills the localized header template with the application name read from
        // applicationContext.
        return String.format(
                localizedContext.getString(R.string.npres_withdrawal_confirm_header_message),
                NXApplicationUtil.getApplicationName(applicationContext)
        );
    }

    @Override
    public String getHighlightedText() {
        return localizedContext.getString(R.string.npres_withdrawal_confirm_footer_highlighted_message);
    }

    @Override
    public String getQuestionText() {
        return localizedContext.getString(R.string.npres_withdrawal_confirm_footer_message);
    }

    @Override
    public String getTitle() {
        return localizedContext.getString(R.string.npres_withdrawal_confirm_title);
    }

    @Override
    public String getUpdateIntervalText() {
        return localizedContext.getString(R.string.npres_withdrawal_confirm_play_list_description);
    }

    @Override
    public String getWarningText() {
        return localizedContext.getString(R.string.npres_withdrawal_confirm_header_warning_message);
    }

    @Override
    public void resetPassword(Activity activity, NUICloseCallback onClose) {
        NPNexonCom provider = NXPProviderManager.getInstance().getKrpcNexonAccountProvider();
        if (provider != null) {
            provider.showSearchPasswordDialog(activity, (result, message, userParams) -> onResetPasswordClosed(onClose, result, message, userParams));
        }
    }

    @Override
    public void signUp(Activity activity, NUICloseCallback onClose) {
        NPNexonCom provider = NXPProviderManager.getInstance().getKrpcNexonAccountProvider();
        if (provider != null) {
            provider.showSignUpDialog(activity, (result, message, userParams) -> onSignUpClosed(onClose, result, message, userParams));
        }
    }

}
