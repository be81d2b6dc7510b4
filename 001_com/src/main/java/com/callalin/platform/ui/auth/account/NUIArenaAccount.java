/*
 * Deletes the signed-in account through a chain of asynchronous steps. delete checks the session's
 * login type, fetches the user's joined mobile and PC service lists, and shows a confirmation
 * alert built from this object's text getters. It then posts a deletion request. Success reports
 * null to the callback, while errors, cancellations and a closed support page report an
 * NXPAuthError. When the server says a global account cannot be deleted, the user is offered a
 * customer-support web page instead.
 */
package com.callalin.platform.ui.auth.account;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.callalin.core.auth.AuthErrorCode;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySession;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.auth.NXPAuth;
import com.callalin.core_ktx.core.utils.ExcludeFromDocs;
import com.callalin.platform.auth.model.NXPAuthError;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.NUIAuth;
import com.callalin.platform.ui.common.NUIAlertDialog;
import com.callalin.platform.ui.listener.NUIAlertDialogCallback;
import com.callalin.platform.ui.util.NUILocaleManager;
import com.callalin.platform.ui.web.NUIWebDialog;
import com.callalin.platform.ui.web.NUIWebInfo;

import kr.co.callalin.npaccount.auth.request.NXPDeleteAccountRequest;
import kr.co.callalin.npaccount.auth.result.NXPGetJoinServiceListByNpsnResult;
import kr.co.callalin.npaccount.auth.result.NXPToyDeleteAccountResult;

@ExcludeFromDocs
public class NUIArenaAccount implements NUIAccount, NUIAccountDeletionAlertInfo {

    /**
     * Context from NUILocaleManager, used for every string this class shows so that messages
     * follow the locale that manager picks.
     */
    private final Context localizedContext;
    private final NXToySession session;

    public NUIArenaAccount(Context context, NXToySession session) {
        this.localizedContext = NUILocaleManager.localizedContext(context);
        this.session = session;
    }

    /**
     * Builds the error reported whenever the user backs out at any prompt; the code's message and
     * detail share one localized text.
     */
    private NXPAuthError createCancelError() {
        String message = this.localizedContext.getString(R.string.npres_account_deletion_cancel_message);
        return new NXPAuthError(AuthErrorCode.UnregisterNexonAccountCancel.value, message, message);
    }

    /**
     * Maps a deletion response. Success yields null, CanNotDeleteGlobalAccount opens a support
     * prompt, and any other code is wrapped as an NXPAuthError carrying the server's text and
     * detail.
     */
    private void onDeletionResult(NUIAccountDeletionCallback callback, Activity activity, NXToyResult result) {
        if (result.errorCode == AuthErrorCode.Success.value) {
            callback.onResult(null);
        } else if (result.errorCode != AuthErrorCode.CanNotDeleteGlobalAccount.value) {
            callback.onResult(new NXPAuthError(result.errorCode, result.errorText, result.errorDetail));
        } else {
            // The cast relies on this result coming from NXPDeleteAccountRequest, whose response
            // type is NXPToyDeleteAccountResult.
            final NXPToyDeleteAccountResult deleteResult = (NXPToyDeleteAccountResult) result;
            NUIAlertDialog dialog = new NUIAlertDialog(activity);
            dialog.setMessage(this.localizedContext.getString(R.string.npres_global_account_deletion_cs_alert_message));
            dialog.setPositiveButton(this.localizedContext.getString(R.string.npres_continue), new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    String csUrl = NXStringUtil.getOrDefault(deleteResult.result.csUrl, "https://support.example");
                    showArenaCSPage(activity, (csUrl.startsWith("https://") || csUrl.startsWith("http://")) ? csUrl : "https://" + csUrl, callback);
                }
            });
            dialog.setNegativeButton(this.localizedContext.getString(R.string.npres_cancel), new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    callback.onResult(createCancelError());
                }
            });
            // Cancelling the dialog without pressing a button reports the same cancel error as the
            // Cancel button, so the callback still gets a result.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override // android.content.DialogInterface.OnCancelListener
                public void onCancel(DialogInterface dialogInterface) {
                    callback.onResult(createCancelError());
                }
            });
            dialog.show();
        }
    }

    /**
     * Posts the deletion request; the postman's response is handed to onDeletionResult with the
     * same activity and callback.
     */
    private void requestAccountDeletion(Activity activity, NUIAccountDeletionCallback callback) {
        NXToyRequestPostman.getInstance().postRequest(new NXPDeleteAccountRequest(),
                result -> onDeletionResult(callback, activity, result));
    }

    private void showArenaCSPage(Activity activity, String url, NUIAccountDeletionCallback callback) {
        NUIWebInfo webInfo = new NUIWebInfo(url);
        webInfo.setTitle(this.localizedContext.getString(R.string.npres_customer_center));
        NUIWebDialog webDialog = NUIWebDialog.newInstance(activity, webInfo, true);
        // Closing the support page ends the flow with ArenaCSPageClosed whatever result and code
        // the web dialog passes, and no deletion is attempted afterwards.
        webDialog.setCloseListener((result, code) -> {
            callback.onResult(new NXPAuthError(AuthErrorCode.ArenaCSPageClosed.value, "Arena CS page closed", "Arena CS page closed"));
            return null;
        });
        webDialog.showDialog(activity, "NUIWebDialog");
    }

    @Override // com.callalin.platform.ui.auth.account.NUIAccount
    public void delete(final Activity activity, final NUIAccountDeletionCallback callback) {
        // Only main-provider login types may delete. Guest or signed-out sessions get
        // NotUsedGuestUserOrNotLoggedInUser without any network call.
        final int type = this.session.getType();
        if (!NXToyLoginType.isMainProviderType(type)) {
            String message = this.localizedContext.getString(R.string.npres_not_used_guest_user_or_not_logined_user_message);
            callback.onResult(new NXPAuthError(AuthErrorCode.NotUsedGuestUserOrNotLoggedInUser.value, message, message));
        } else {
            // Fetches the services the user has joined so the alert can list them. A failed lookup
            // ends the flow with the server's error code and a localized failure message.
            NXPAuth.INSTANCE.getServiceListByUser(type, result -> {
                NXPGetJoinServiceListByNpsnResult serviceListResult = (NXPGetJoinServiceListByNpsnResult) result;
                if (serviceListResult.errorCode != AuthErrorCode.Success.value) {
                    String message = localizedContext.getString(R.string.npres_withdrawal_failed_load_playing_game_list);
                    callback.onResult(new NXPAuthError(serviceListResult.errorCode, message, message));
                } else {
                    // Passes this object as the alert's text provider. The positive button starts
                    // the actual deletion request, and the negative button reports the cancel
                    // error.
                    NUIAuth.INSTANCE.showAlertForAccountDeletion(activity, serviceListResult.result.mobileList, serviceListResult.result.pcList, NUIArenaAccount.this, new NUIAlertDialogCallback() {
                        @Override // com.callalin.platform.ui.listener.NUIAlertDialogCallback
                        public void onClickNegativeButton() {
                            callback.onResult(createCancelError());
                        }

                        @Override // com.callalin.platform.ui.listener.NUIAlertDialogCallback
                        public void onClickPositiveButton() {
                            requestAccountDeletion(activity, callback);
                        }
                    });
                }
                // The callback is a function that returns a value, so the lambda returns null
                // after handling the result.
                return null;
            });
        }
    }

    @Override // com.callalin.platform.ui.auth.account.NUIAccountDeletionAlertInfo
    public String getCancelButtonText() {
        return this.localizedContext.getString(R.string.npres_cancel);
    }

    @Override // com.callalin.platform.ui.auth.account.NUIAccountDeletionAlertInfo
    public String getConfirmButtonText() {
        return this.localizedContext.getString(R.string.confirm);
    }

    @Override // com.callalin.platform.ui.auth.account.NUIAccountDeletionAlertInfo
    public String getCurrentPlayingGamesText() {
        return this.localizedContext.getString(R.string.npres_account_deletion_alert_play_game_list);
    }

    @Override // com.callalin.platform.ui.auth.account.NUIAccountDeletionAlertInfo
    public String getDescription() {
        return this.localizedContext.getString(R.string.npres_global_account_deletion_alert_description);
    }

    @Override // com.callalin.platform.ui.auth.account.NUIAccountDeletionAlertInfo
    public String getHighlightedText() {
        return this.localizedContext.getString(R.string.npres_global_account_deletion_word);
    }

    @Override // com.callalin.platform.ui.auth.account.NUIAccountDeletionAlertInfo
    public String getQuestionText() {
        return this.localizedContext.getString(R.string.npres_global_account_deletion_alert_question_message);
    }

    /**
     * The title uses the same string resource as the highlighted word.
     */
    @Override // com.callalin.platform.ui.auth.account.NUIAccountDeletionAlertInfo
    public String getTitle() {
        return this.localizedContext.getString(R.string.npres_global_account_deletion_word);
    }

    /**
     * This account type supplies empty strings for both the update-interval and warning text.
     */
    @Override // com.callalin.platform.ui.auth.account.NUIAccountDeletionAlertInfo
    public String getUpdateIntervalText() {
        return "";
    }

    @Override // com.callalin.platform.ui.auth.account.NUIAccountDeletionAlertInfo
    public String getWarningText() {
        return "";
    }
}
