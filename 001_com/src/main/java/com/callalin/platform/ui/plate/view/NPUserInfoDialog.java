/*
 * Shows a user-info dialog with a title, login type, display name and an underlined code that is
 * copied to the clipboard when tapped. Outside one authentication environment it also fetches the
 * login-history exposure setting and offers controls to toggle it, delete the history or open a
 * hint. Every click goes through one NUIClickListener that dispatches by view id to a per-action
 * listener. Most actions open an NXPLoginHistoryDialog, and its result sets the switch or button
 * state. The binding exists from createView until onDestroyView and is null afterwards, so the
 * asynchronous exposure result checks it before touching views.
 */
package com.callalin.platform.ui.plate.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment;
import com.callalin.core_ktx.service.NXPService;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.history.NXPLoginHistoryAlertType;
import com.callalin.platform.ui.auth.history.NXPLoginHistoryDialog;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.databinding.NxpUserInfoViewBinding;
import com.callalin.platform.ui.legacy.dialog.NPDialogBase;
import com.callalin.platform.ui.util.NUILocaleManager;
import com.callalin.platform.ui.util.NUIToastUtil;

import kr.co.callalin.npaccount.auth.request.NXPGetExposureLoginHistoryRequest;
import kr.co.callalin.npaccount.auth.result.NXPGetExposureLoginHistoryResult;

public class NPUserInfoDialog extends NPDialogBase {
    public static final String TAG = "NPUserInfoDialog";
    /**
     * Bundle keys read back in createView; newInstance writes the same strings as literals, so the
     * two places must change together.
     */
    protected static final String KEY_TITLE = "title";
    protected static final String KEY_LOGIN_TYPE = "loginType";
    protected static final String KEY_DISPLAY_NAME = "displayName";
    protected static final String KEY_NPA_CODE = "npaCode";

    private NxpUserInfoViewBinding binding = null;

    /**
     * Matches the clicked view's id against the close, delete, exposure-switch, hint and code ids
     * and forwards the click to that action's listener; clicks from any other id are ignored.
     */
    private final NUIClickListener onSwallowClickListener = new NUIClickListener() {
        @Override
        public void onSwallowClick(View anchor) {
            if (anchor.getId() == R.id.closeBtn) {
                onClickCloseListener.onClick(anchor);
                return;
            }

            if (anchor.getId() == R.id.btnDeleteLoginHistory) {
                onClickLoginHistoryDeleteListener.onClick(anchor);
                return;
            }

            if (anchor.getId() == R.id.switchLoginHistoryExposure) {
                onClickExposureListener.onClick(anchor);
                return;
            }

            if (anchor.getId() == R.id.btHint) {
                onClickHintListener.onClick(anchor);
                return;
            }

            if (anchor.getId() == R.id.tvUserNPACode) {
                onClickNPACodeListener.onClick(anchor);
                return;
            }
        }
    };

    /**
     * Observable holders are given to the binding once, so later set calls update the bound layout
     * without rebinding. Orientation follows configuration changes, and the exposure state follows
     * the server result.
     */
    private final ObservableInt observableOrientation = new ObservableInt();
    private final ObservableBoolean observableLoginHistoryExposureState = new ObservableBoolean();

    private final View.OnClickListener onClickCloseListener = v -> {
        dismissDialog(v);
    };

    private final View.OnClickListener onClickLoginHistoryDeleteListener = v -> {
        showDeleteHistoryDialog(v);
    };

    private final View.OnClickListener onClickExposureListener = v -> {
        toggleLoginHistoryExposure(v);
    };

    private final View.OnClickListener onClickNPACodeListener = v -> {
        copyNpaCode(v);
    };
    private final View.OnClickListener onClickHintListener = v -> showQuestionDialog(v);

    /**
     * Stores the theme from getToyDefaultTheme and all display values in the argument bundle that
     * createView reads. This is the way to create the dialog with its data.
     */
    public static NPUserInfoDialog newInstance(Activity activity, String title, int loginType, String displayName, String npaCode) {
        NPUserInfoDialog dialog = new NPUserInfoDialog();
        Bundle args = new Bundle();
        args.putInt("android:theme", getToyDefaultTheme(activity));
        args.putString("title", title);
        args.putInt("loginType", loginType);
        args.putString("displayName", displayName);
        args.putString("npaCode", npaCode);
        dialog.setArguments(args);
        return dialog;
    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching to the container; the returned root view is attached by the
        // caller.
        this.binding = NxpUserInfoViewBinding.inflate(inflater, container, false);

        this.observableOrientation.set(getResources().getConfiguration().orientation);
        binding.setOrientation(this.observableOrientation);

        // Missing string arguments show as empty text, and a missing login type reads as 0.
        binding.setTitle(getArguments().getString(KEY_TITLE, ""));
        binding.setLoginType(getArguments().getInt(KEY_LOGIN_TYPE));
        binding.setDisplayName(getArguments().getString(KEY_DISPLAY_NAME, ""));
        // Wraps the code in underline tags for Html.fromHtml; for example, AB12 becomes
        // <u>AB12</u> and is shown as underlined AB12.
        binding.setNpaCode(Html.fromHtml("<u>" + getArguments().getString(KEY_NPA_CODE, "") + "</u>"));
        binding.setLoginHistoryExposureState(observableLoginHistoryExposureState);
        binding.setOnClickListener(onSwallowClickListener);

        // Login history settings are hidden in this authentication environment.
        if (NXPAuthenticationEnvironment.GAMANIA == NXPService.INSTANCE.getAuthenticationEnvironment()) {
            // In this environment no exposure request is sent, so nothing would ever hide a
            // visible progress indicator.
            binding.setLoginHistoryVisibility(View.GONE);
            binding.setProgressVisibility(View.GONE);
        } else {
            binding.setLoginHistoryVisibility(View.VISIBLE);

            // The progress indicator stays visible until handleExposureResult hides it, whatever
            // the outcome.
            binding.setProgressVisibility(View.VISIBLE);
            NXPGetExposureLoginHistoryRequest getExposureLoginHistoryRequest = new NXPGetExposureLoginHistoryRequest();
            // The request is asynchronous, and its callback may arrive after onDestroyView, which
            // is why handleExposureResult checks binding for null.
            NXToyRequestPostman.getInstance().postRequest(getExposureLoginHistoryRequest, result -> handleExposureResult(result));
        }
        return binding.getRoot();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pushes the new orientation into the observable so layout expressions bound to it
        // re-evaluate without the view being recreated.
        observableOrientation.set(newConfig.orientation);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view hierarchy; later exposure callbacks see null and skip their view
        // updates.
        binding = null;
    }

    /**
     * Hides the progress indicator first, then either records the exposure state or reports a
     * failure.
     */
    private void handleExposureResult(NXToyResult result) {
        if (this.binding != null) {
            this.binding.setProgressVisibility(View.GONE);
        }

        // A null result or any non-success code counts as failure. A localized toast reports it
        // and both login-history controls are disabled, but only while the view still exists.
        if (result == null || result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            if (this.binding != null) {
                NUIToastUtil.show(getActivity(), NUILocaleManager.localizedContext(applicationContext).getString(R.string.npres_request_failed), Toast.LENGTH_LONG);
                this.binding.switchLoginHistoryExposure.setEnabled(false);
                this.binding.btnDeleteLoginHistory.setEnabled(false);
            }
        } else if (result instanceof NXPGetExposureLoginHistoryResult) {
            // A successful result of another type changes nothing. An exposure greater than 0 maps
            // to on and anything else to off; for example, 1 turns the switch on and 0 turns it
            // off.
            observableLoginHistoryExposureState.set((((NXPGetExposureLoginHistoryResult) result).result.exposure > 0));
        }
    }

    private void dismissDialog(View v) {
        this.dismiss();
    }

    private void copyNpaCode(View v) {
        // Copies the TextView's shown text, which is the code without the underline tags, with the
        // fixed clip label "label", then shows a localized confirmation toast.
        ClipboardManager clipboard = (ClipboardManager) applicationContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", ((TextView) v).getText());
        clipboard.setPrimaryClip(clip);
        NUIToastUtil.show(getActivity(), NUILocaleManager.localizedContext(applicationContext).getString(R.string.npres_text_copy_success_toast), Toast.LENGTH_LONG);
    }

    private void toggleLoginHistoryExposure(View v) {
        CompoundButton switchExp = (CompoundButton) v;
        // CompoundButton toggles itself before click listeners run, so isChecked is the state the
        // user just asked for. The confirmation dialog then sets the final state from its result.
        if (switchExp.isChecked()) {
            NXPLoginHistoryDialog dialog = NXPLoginHistoryDialog.newInstance(getActivity(), NXPLoginHistoryAlertType.TURNON);
            dialog.setListener(result -> {
                // A refused or failed turn-on sets the switch back to off; on success it is set to
                // on explicitly.
                if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    switchExp.setChecked(false);
                    return;
                }

                switchExp.setChecked(true);
            });
            dialog.showDialog(getActivity(), "NPDialogBase");
        } else {
            NXPLoginHistoryDialog dialog = NXPLoginHistoryDialog.newInstance(getActivity(), NXPLoginHistoryAlertType.TURNOFF);
            dialog.setListener(result -> {
                // Mirror case: a refused or failed turn-off sets the switch back to on.
                if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    switchExp.setChecked(true);
                    return;
                }

                switchExp.setChecked(false);
            });
            dialog.showDialog(getActivity(), "NPDialogBase");
        }
    }

    private void showQuestionDialog(View v) {
        // The hint dialog gets no listener, so its result is never used here.
        NXPLoginHistoryDialog loginHistoryDialog = NXPLoginHistoryDialog.newInstance(getActivity(), NXPLoginHistoryAlertType.QUESTION);
        loginHistoryDialog.showDialog(getActivity(), "NPDialogBase");
    }

    private void showDeleteHistoryDialog(View v) {
        NXPLoginHistoryDialog dialog = NXPLoginHistoryDialog.newInstance(getActivity(), NXPLoginHistoryAlertType.DELETE);
        dialog.setListener(result -> {
            // Only a successful delete disables the clicked delete button, which prevents a second
            // delete from this dialog; a failure leaves the button enabled.
            if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                return;
            }

            v.setEnabled(false);
        });
        dialog.showDialog(getActivity(), "NPDialogBase");
    }
}
