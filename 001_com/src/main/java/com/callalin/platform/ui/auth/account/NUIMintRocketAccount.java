/*
 * Implements account deletion for sessions on a main login provider and supplies the texts of its
 * confirmation alert. delete rejects other login types. Then fetchServiceListAndShowDeletionAlert
 * loads the user's mobile and PC games, showDeletionConfirmationAlert lists them, and confirming
 * sends NXPDeleteAccountRequest, whose result goes straight to the callback. There is no token
 * step, no external page and no status check afterwards. A null passed to the callback means the
 * account was deleted.
 */
package com.callalin.platform.ui.auth.account;

import android.app.Activity;
import android.content.Context;

import com.callalin.core.auth.AuthErrorCode;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySession;
import com.callalin.core.util.NXApplicationUtil;
import com.callalin.core.util.NXCollectionsUtil;
import com.callalin.core_ktx.auth.NXPAuth;
import com.callalin.core_ktx.core.utils.ExcludeFromDocs;
import com.callalin.platform.auth.model.NXPAuthError;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.NUIAuth;
import com.callalin.platform.ui.listener.NUIAlertDialogCallback;
import com.callalin.platform.ui.util.NUILocaleManager;

import java.util.List;

import kr.co.callalin.npaccount.auth.request.NXPDeleteAccountRequest;
import kr.co.callalin.npaccount.auth.result.NXPGetJoinServiceListByNpsnResult;
import kr.co.callalin.npaccount.auth.result.model.NXPUserServiceInfo;

@ExcludeFromDocs
public class NUIMintRocketAccount implements NUIAccount, NUIAccountDeletionAlertInfo {

    /**
     * Localized through NUILocaleManager with no explicit locale. Every text and error message of
     * this class is read from it.
     */
    private final Context localizedContext;

    /**
     * Its login type is read at each delete call, not at construction.
     */
    private final NXToySession session;

    public NUIMintRocketAccount(Context context, NXToySession session) {
        localizedContext = NUILocaleManager.localizedContext(context);
        this.session = session;
    }

    /**
     * Error reported when the user presses the alert's negative button.
     */
    private NXPAuthError createCancelError() {
        return createError(AuthErrorCode.UnregisterNexonAccountCancel.value, R.string.npres_account_deletion_cancel_message);
    }

    /**
     * The localized string serves as both the error text and the detail, next to the given code.
     */
    private NXPAuthError createError(int errorCode, int messageId) {
        String errorMessage = localizedContext.getString(messageId);
        return new NXPAuthError(
                errorCode,
                errorMessage,
                errorMessage
        );
    }


    private void fetchServiceListAndShowDeletionAlert(
            Activity activity,
            int loginType,
            NUIAccountDeletionCallback callback
    ) {
        // The callback must return a value, hence the null. A non-success code ends the flow with
        // the server's code and the localized game-list error message.
        NXPAuth.INSTANCE.getServiceListByUser(loginType, (response) -> {
            NXPGetJoinServiceListByNpsnResult result = (NXPGetJoinServiceListByNpsnResult) response;
            if (result.errorCode != AuthErrorCode.Success.value) {
                callback.onResult(createError(result.errorCode, R.string.npres_withdrawal_failed_load_playing_game_list));
            } else {
                // Both lists go through NXCollectionsUtil.getOrEmptyList before they reach the
                // alert.
                showDeletionConfirmationAlert(activity, NXCollectionsUtil.getOrEmptyList(result.result.mobileList), NXCollectionsUtil.getOrEmptyList(result.result.pcList), callback);
            }
            return null;
        });
    }

    /**
     * Success maps to null. Any other code passes the server's code, text and detail on unchanged.
     */
    private static void onRequestAccountDeletionResult(NUIAccountDeletionCallback callback, NXToyResult result) {
        if (result.errorCode == AuthErrorCode.Success.value) {
            callback.onResult(null);
        } else {
            callback.onResult(new NXPAuthError(
                    result.errorCode,
                    result.errorText,
                    result.errorDetail
            ));
        }
    }

    private void requestAccountDeletion(NUIAccountDeletionCallback callback) {
        // Sent only after the user confirms the alert. Its result is the final outcome of the
        // deletion.
        NXToyRequestPostman.getInstance().postRequest(new NXPDeleteAccountRequest(), (r) -> onRequestAccountDeletionResult(callback, r));
    }

    private void showDeletionConfirmationAlert(
            Activity activity,
            List<NXPUserServiceInfo> mobileServices,
            List<NXPUserServiceInfo> pcServices,
            NUIAccountDeletionCallback callback) {
        // This object is passed as the NUIAccountDeletionAlertInfo that supplies the alert's
        // title, description, button and warning texts.
        NUIAuth.INSTANCE.showAlertForAccountDeletion(
                activity,
                mobileServices,
                pcServices,
                this,
                new NUIAlertDialogCallback() {
                    @Override
                    public void onClickNegativeButton() {
                        callback.onResult(createCancelError());
                    }

                    @Override
                    public void onClickPositiveButton() {
                        requestAccountDeletion(callback);
                    }
                });
    }


    @Override
    public void delete(Activity activity, NUIAccountDeletionCallback callback) {
        final int loginType = session.getType();

        // Guest or not-logged-in sessions fail at once with a localized error, and no alert is
        // shown.
        if (!NXToyLoginType.isMainProviderType(loginType)) {
            callback.onResult(createError(
                    AuthErrorCode.NotUsedGuestUserOrNotLoggedInUser.value,
                    R.string.npres_not_used_guest_user_or_not_logined_user_message)
            );
            return;

        }

        fetchServiceListAndShowDeletionAlert(activity, loginType, callback);
    }

    @Override
    public String getCancelButtonText() {
        return localizedContext.getString(R.string.npres_cancel);
    }

    @Override
    public String getConfirmButtonText() {
        return localizedContext.getString(R.string.confirm);
    }

    @Override
    public String getCurrentPlayingGamesText() {
        return localizedContext.getString(R.string.npres_account_deletion_alert_play_game_list);
    }

    @Override
    public String getDescription() {
        // The template gets two arguments in order: the localized service word, then the
        // application name read from the localized context.
        return String.format((localizedContext.getString(R.string.npres_account_deletion_alert_description)),
                localizedContext.getString(R.string.npres_mintrocket_word),
                NXApplicationUtil.getApplicationName(localizedContext));
    }

    @Override
    public String getHighlightedText() {

        // Builds the same string as getTitle, from the deletion-word template and the service
        // word.
        return String.format(localizedContext.getString(R.string.npres_account_deletion_word),
                localizedContext.getString(R.string.npres_mintrocket_word));
    }

    @Override
    public String getQuestionText() {
        return localizedContext.getString(R.string.npres_global_account_deletion_alert_question_message);
    }

    @Override
    public String getTitle() {
        return String.format(localizedContext.getString(R.string.npres_account_deletion_word),
                localizedContext.getString(R.string.npres_mintrocket_word));
    }

    @Override
    public String getUpdateIntervalText() {
        return "";
    }

    @Override
    public String getWarningText() {
        return String.format(localizedContext.getString(R.string.npres_account_deletion_warning_text),
                7);
    }

}
