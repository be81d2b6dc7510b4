/*
 * Runs the restore-by-code flow: the user types a migration code, a validation request checks it,
 * a confirmation alert asks to go ahead, and a migration request then performs the restore. On
 * success the session manager is given an updated guest user built from the returned token and id.
 * Every ending, success, failure or cancel, reaches the optional resultListener tagged as
 * DataRestore, then the dialog dismisses. localizedContext is only set in createView, so all the
 * string lookups in the callbacks and in onBackPressed depend on createView having run first.
 */
package com.callalin.platform.ui.auth.guestmigration;


import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.auth.NXPUpdatedUser;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.guestmigration.view.NXPDataRestoreView;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.legacy.dialog.NPDialogBase;
import com.callalin.platform.ui.legacy.dialog.NXPFullAlertDialog;
import com.callalin.platform.ui.util.NUILocaleManager;

import kr.co.callalin.npaccount.auth.request.NXToyMigrationRequest;
import kr.co.callalin.npaccount.auth.request.NXToyValidateMGTokenRequest;
import kr.co.callalin.npaccount.auth.result.NXToyMigrationResult;

public class NPDataRestoreDialog extends NPDialogBase {

    public static final String TAG = "NPDataRestoreDialog";
    public static final String KEY_TITLE = "title";

    private NXPDataRestoreView dataRestoreView;
    /**
     * Receives the final outcome of the flow; while it is null, outcomes are dropped and the
     * dialog still dismisses.
     */
    private NUILegacyListener resultListener;
    /**
     * Filled from the arguments in createView; getTitle may replace it with the default and keep
     * it.
     */
    private String title;
    private Context localizedContext;
    /**
     * Handles the migration result: success shows a localized message, anything else shows the
     * server's errorText. Either way the same result is shown in an alert first.
     */
    private NUILegacyListener dataRestoreCallback = new NUILegacyListener() {
        @Override
        public void onResult(final NXToyResult result) {
            String message = null;
            if(result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                message = localizedContext.getString(R.string.npres_restore_restore_success);
            } else {
                message = result.errorText;
            }
            final Activity activity = getActivity();
            // If the base class reports the activity is not running, the result is only logged,
            // and resultListener never hears of it.
            if(isNotRunningActivity()) {
                ToyLog.d("activity is null or finishing");
                return;
            }
            NXPFullAlertDialog dialog = new NXPFullAlertDialog(activity);
            dialog.setTitle(getTitle());
            dialog.setMessage(message);
            // Confirm and cancel both forward the result and dismiss, so the listener is told
            // however the alert is closed.
            dialog.setPositiveButton(localizedContext.getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchDataRestoreCallback(result);
                    dismiss();
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dispatchDataRestoreCallback(result);
                    dismiss();
                }
            });
            dialog.show();
        }
    };

    /**
     * Puts the title, and the theme under "android:theme", into the fragment arguments; createView
     * reads the title back from them.
     */
    public static NPDataRestoreDialog newInstance(Activity activity, String title) {
        NPDataRestoreDialog fragment = new NPDataRestoreDialog();
        Bundle args = new Bundle();
        args.putInt("android:theme", getToyDefaultTheme(activity));
		args.putString(KEY_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // The cast requires the layout's root to be an NXPDataRestoreView.
        dataRestoreView = (NXPDataRestoreView) inflater.inflate(R.layout.nxp_data_restore_view, container, false);
        Bundle args = getArguments();
        // A missing title becomes an empty string; getTitle decides whether to fall back to the
        // default.
        title = args.getString(KEY_TITLE, "");
        localizedContext = NUILocaleManager.localizedContext(applicationContext);

        // Close goes through onBackPressed, so closing also reports a RESTORE_CANCEL result.
        dataRestoreView.setOnCloseButtonClickListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View view) {
                onBackPressed();
            }
        });
        // The view passes in the code concatenated from its four input fields.
        dataRestoreView.setOnRestoreButtonClickListener(new NXPDataRestoreView.RestoreButtonClickListener() {
            @Override
            public void onClickRestoreButton(View v, String mgToken) {
                onRestoreButtonClick(v, mgToken);
            }
        });
        dataRestoreView.setTitle(getTitle());
        dataRestoreView.setDescriptionText(localizedContext.getString(R.string.npres_restore_description_code));
        dataRestoreView.setRestoreButtonText(localizedContext.getString(R.string.npres_restore));

        return dataRestoreView;
    }

    /**
     * Second step, run only after the user confirms: the migration request itself. The session
     * manager is taken before posting and handed to the result handler.
     */
    private void dataRestoreByCode(String migrationCode, final NUILegacyListener callback) {
        showProgressDialog();

        final NXToySessionManager sharedInstance = NXToySessionManager.getInstance();
        NXToyMigrationRequest request = new NXToyMigrationRequest(migrationCode);
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                dataRestoreByCodeResult(sharedInstance, callback, result);
            }
        });
    }

    /**
     * Hides the progress shown by dataRestoreByCode. On success, the migration result's npToken
     * and its guid (as the user id) become a guest-type user for the session. The callback then
     * runs whether or not the request succeeded.
     */
    private void dataRestoreByCodeResult(NXToySessionManager sharedInstance, NUILegacyListener callback, NXToyResult result) {
        dismissProgressDialog();
        if(result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
            NXToyMigrationResult migrationResult = (NXToyMigrationResult) result;
            NXPUpdatedUser user = new NXPUpdatedUser.Builder()
                    .setNpToken(migrationResult.result.npToken)
                    .setUserId(migrationResult.result.guid)
                    .setLoginType(NXToyLoginType.LoginTypeGuest.getValue())
                    .build();
            sharedInstance.onUpdateUser(user);
        }
        if(callback != null) {
            callback.onResult(result);
        }
    }

    private void onRestoreButtonClick(View v, final String migrationCode) {
        requestDataRestore(migrationCode);
    }

    /**
     * First step: validate the code. On failure the server's errorText is shown inline in the view
     * and the dialog stays open for another try. On success a confirmation alert appears, and only
     * its positive button starts the migration, with dataRestoreCallback as the handler.
     */
    private void requestDataRestore(final String migrationCode) {
        showProgressDialog();

        NXToyValidateMGTokenRequest request = new NXToyValidateMGTokenRequest(migrationCode);
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                dismissProgressDialog();
                if(result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    dataRestoreView.displayErrorText(result.errorText);
                    return;
                }

                final String message = localizedContext.getString(R.string.npres_restore_restore);
                final String positiveText = localizedContext.getString(R.string.npres_restore);
                final String negativeText = localizedContext.getString(R.string.npres_cancel);
                final Activity activity = getActivity();
                if(isNotRunningActivity()) {
                    ToyLog.d("activity is null or finishing");
                    return;
                }

                NXPFullAlertDialog dialog = new NXPFullAlertDialog(activity);
                dialog.setTitle(getTitle());
                dialog.setMessage(message);
                dialog.setPositiveButton(positiveText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dataRestoreByCode(migrationCode, dataRestoreCallback);
                    }
                });
                // The negative button gets no listener of its own, so no migration request is made
                // from it.
                dialog.setNegativeButton(negativeText, null);
                dialog.show();
            }
        });
    }

    /**
     * Returns the stored title when NXStringUtil.isNotNull accepts it. Otherwise it loads the
     * localized default and caches it in title for later calls.
     */
    private String getTitle() {
        if(NXStringUtil.isNotNull(title)) {
            return title;
        }
        title = localizedContext.getString(R.string.npres_data_restore_title);
        return title;
    }

    /**
     * Builds a RESTORE_CANCEL result with the localized cancel text as both its texts, and reports
     * it before the base back handling runs.
     */
    @Override
    public void onBackPressed() {
        String message = localizedContext.getString(R.string.npres_cancel);
        NXToyResult result = new NXToyResult(NXToyErrorCode.RESTORE_CANCEL.getCode(), message, message);
        result.requestTag = NXToyRequestTag.DataRestore.getValue();
        dispatchDataRestoreCallback(result);
        super.onBackPressed();
    }

    /**
     * Stamps the DataRestore tag on the result, then forwards it; with no listener set, nothing
     * happens.
     */
    private void dispatchDataRestoreCallback(NXToyResult result) {
        if(resultListener != null) {
            result.requestTag = NXToyRequestTag.DataRestore.getValue();
            resultListener.onResult(result);
        }
    }

    public void setResultListener(NUILegacyListener resultListener) {
        this.resultListener = resultListener;
    }
}
