/*
 * Runs a dialog fragment for login history actions. Its mode, an NXPLoginHistoryAlertType, is
 * packed into the arguments by newInstance and read back in onCreate and createView. Confirm
 * clicks branch on that mode: AGREE fetches the history and swaps the content to a list, TURNON
 * and TURNOFF post an exposure update, DELETE posts a delete request, and other modes dismiss.
 * Results and cancels go to the one NUILegacyListener set through setListener.
 * sendNXLogLoginHistory logs button presses while the mode is AGREE or LIST. Two observables,
 * orientation and isEmailInfoShown, are shared with the data binding and the list view so that
 * they drive the bound views.
 */
package com.callalin.platform.ui.auth.history;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.platform.stat.NXPNXLog;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.history.view.NXPLoginHistoryAlertView;
import com.callalin.platform.ui.auth.history.view.NXPLoginHistoryListView;
import com.callalin.platform.ui.auth.history.view.NXPLoginHistoryView;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.legacy.dialog.NPDialogBase;
import com.callalin.platform.ui.util.NUILocaleManager;
import com.callalin.platform.ui.util.NUIToastUtil;

import java.util.HashMap;
import java.util.Map;

import kr.co.callalin.npaccount.auth.request.NXPDeleteLoginHistoryRequest;
import kr.co.callalin.npaccount.auth.request.NXPGetLoginHistoryRequest;
import kr.co.callalin.npaccount.auth.request.NXPUpdateExposureLoginHistoryRequest;
import kr.co.callalin.npaccount.auth.result.NXPToyLoginHistoryResult;

public class NXPLoginHistoryDialog extends NPDialogBase {
    /**
     * Arguments key for the mode's integer value. newInstance writes it, and onCreate and
     * createView read it.
     */
    private static final String LOGIN_HISTORY_ALERT_TYPE = "NXPLoginHistoryAlertType";
    /**
     * Keys of the log map: uiid holds a LoginHistoryUIButton code and uitype holds a
     * LoginHistoryUIType code.
     */
    private static final String uiId = "uiid";
    private static final String uiType = "uitype";
    private static final String KEY_NXLOG_TOY_LOGIN_HISTORY_LOG_TYPE = "TOY_LoginHistory";
    /**
     * Error code that invokeCancelResult puts in the NXToyResult it hands to the listener when the
     * user backs out or cancels.
     */
    private static final int LOGIN_HISTORY_CANCEL = 8210;

    /**
     * Screen codes sent as uitype. sendNXLogLoginHistory picks one from the button being logged,
     * not from the current mode.
     */
    public enum LoginHistoryUIType {
        AUTH_SELECTOR("0"),
        AGREE("1"),
        LIST("2"),
        LIST_ACCOUNT_INFO("3");

        private final String value;

        LoginHistoryUIType(String value) {
            this.value = value;
        }

        public static String getTypeCode(LoginHistoryUIType type) {
            return type.value;
        }
    }

    /**
     * Button codes sent as uiid. CANCEL and BACK may be rewritten to CLOSE or ACCOUNT_INFO_CLOSE
     * before logging, depending on the mode and the panel flag.
     */
    public enum LoginHistoryUIButton {
        START("0"),
        CANCEL("1"),
        CONFIRM("2"),
        CLOSE("3"),
        ACCOUNT_INFO("4"),
        ACCOUNT_INFO_CLOSE("5"),
        BACK("6");

        private final String value;

        LoginHistoryUIButton(String value) {
            this.value = value;
    }

        public static String getButtonCode(LoginHistoryUIButton button) {
            return button.value;
        }
    }

    private NUILegacyListener listener;
    /**
     * Bound to the layout and the list view. createView sets it and onConfigurationChanged
     * refreshes it.
     */
    private final ObservableInt orientation = new ObservableInt();
    private NXPLoginHistoryView loginHistoryView;
    /**
     * Current mode. It starts from the arguments and becomes LIST after a successful history
     * fetch, which changes how confirm, back and logging behave.
     */
    private NXPLoginHistoryAlertType loginHistoryAlertType;

    /**
     * True while the account info panel over the list is shown. It is shared with the binding and
     * the list view, and back or popChildView clears it.
     */
    private final ObservableBoolean isEmailInfoShown = new ObservableBoolean(false);
    /**
     * Single listener given to the binding, dispatching on view ID. Back and cancel are logged
     * before their handlers run, while confirm is logged only once the history fetch succeeds.
     */
    private final NUIClickListener onSwallowClickListener = new NUIClickListener() {
        @Override
        public void onSwallowClick(View view) {
            if (view.getId() == R.id.btBack) {
                sendNXLogLoginHistory(LoginHistoryUIButton.BACK);
                onSwallowClickBackListener.onClick(view);
            } else if (view.getId() == R.id.btCancel) {
                sendNXLogLoginHistory(LoginHistoryUIButton.CANCEL);
                onSwallowClickCancelListener.onClick(view);
            } else if (view.getId() == R.id.btConfirm) {
                onSwallowClickConfirmListener.onClick(view);
            }
        }
    };
    /**
     * Only hides the account info panel. Unlike popChildView, it never dismisses the dialog.
     */
    private final NUIClickListener onSwallowClickBackListener = new NUIClickListener() {
        @Override
        public void onSwallowClick(View view) {
            isEmailInfoShown.set(false);
        }
    };
    private final NUIClickListener onSwallowClickCancelListener = new NUIClickListener() {
        @Override
        public void onSwallowClick(View view) {
            invokeCancelResult();
            dismiss();
        }
    };
    private final NUIClickListener onSwallowClickConfirmListener = new NUIClickListener() {
        @Override
        public void onSwallowClick(View view) {
            Context context = NUILocaleManager.localizedContext(applicationContext);

            switch (loginHistoryAlertType) {
                case AGREE:
                    // The progress indicator stays visible until the callback hides it, whatever
                    // the outcome.
                    loginHistoryView.setProgressVisibility(View.VISIBLE);
                    NXPGetLoginHistoryRequest loginHistoryRequest = new NXPGetLoginHistoryRequest();
                    NXToyRequestPostman.getInstance().postRequest(loginHistoryRequest, result -> {
                        loginHistoryView.setProgressVisibility(View.GONE);
                        // The LOGIN_HISTORY_EXCEED_NPSN code gets its own toast. The mode stays
                        // AGREE, so the agree screen remains and confirm can be pressed again.
                        if (result.errorCode == NXToyErrorCode.LOGIN_HISTORY_EXCEED_NPSN.getCode()) {
                            NUIToastUtil.show(getActivity(), context.getString(R.string.npres_login_history_request_exceed_npsns), Toast.LENGTH_LONG);
                        } else if (result.errorCode == NXToyErrorCode.LOGIN_HISTORY_NO_DATA.getCode() ||
                                result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                            // No data is handled like success, so an empty list can be shown.
                            // CONFIRM is logged here, giving uiid 2 and uitype 1.
                            sendNXLogLoginHistory(LoginHistoryUIButton.CONFIRM);
                            NXPToyLoginHistoryResult loginHistoryResult = (NXPToyLoginHistoryResult) result;
                            // After this switch, confirm falls to the default branch and
                            // dismisses, back pops the account info panel, and cancel is logged as
                            // CLOSE or ACCOUNT_INFO_CLOSE.
                            loginHistoryAlertType = NXPLoginHistoryAlertType.LIST;
                            NXPLoginHistoryListView loginHistoryListView = new NXPLoginHistoryListView(getActivity(), orientation, isEmailInfoShown, onSwallowClickShowEmailListener);
                            loginHistoryListView.setLoginHistories(loginHistoryResult.result.histories);

                            loginHistoryView.getBinding().setLoginHistoryAlertType(loginHistoryAlertType);
                            loginHistoryView.replaceContentView(loginHistoryListView);
                            // Logs ACCOUNT_INFO each time the panel flag turns true, for example
                            // through onSwallowClickShowEmailListener. A change back to false logs
                            // nothing.
                            isEmailInfoShown.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                                @Override
                                public void onPropertyChanged(Observable sender, int propertyId) {
                                    if (isEmailInfoShown.get()) {
                                        sendNXLogLoginHistory(LoginHistoryUIButton.ACCOUNT_INFO);
                                    }
                                }
                            });
                        } else {
                            // Any other error code leaves the dialog in AGREE mode with a generic
                            // failure toast.
                            NUIToastUtil.show(getActivity(), context.getString(R.string.npres_request_failed), Toast.LENGTH_LONG);
                        }
                    });
                    break;

                case TURNON:
                    updateExposureLoginHistory(true);
                    break;

                case TURNOFF:
                    updateExposureLoginHistory(false);
                    break;

                case DELETE:
                    loginHistoryView.setProgressVisibility(View.VISIBLE);
                    NXPDeleteLoginHistoryRequest deleteLoginHistoryRequest = new NXPDeleteLoginHistoryRequest();
                    NXToyRequestPostman.getInstance().postRequest(deleteLoginHistoryRequest, result -> {
                        loginHistoryView.setProgressVisibility(View.GONE);

                        // The toast only tells success from failure. The raw result still goes to
                        // the listener, and the dialog closes either way.
                        String msg = result.errorCode == NXToyErrorCode.SUCCESS.getCode()
                                ? context.getString(R.string.npres_login_history_delete_success)
                                : context.getString(R.string.npres_login_history_delete_failed);
                        NUIToastUtil.show(getActivity(), msg);

                        if (listener != null) {
                            listener.onResult(result);
                        }

                        dismiss();
                    });
                    break;
                // Reached for LIST and QUESTION, where confirm closes the dialog without notifying
                // the listener.
                default:
                    dismiss();
                    break;
            }
        }
    };
    /**
     * Given to the list view. Raising the flag shows the account info panel and fires the
     * ACCOUNT_INFO log registered after the fetch.
     */
    private final NUIClickListener onSwallowClickShowEmailListener = new NUIClickListener() {
        @Override
        public void onSwallowClick(View view) {
            isEmailInfoShown.set(true);
        }
    };

    /**
     * Only the theme and the mode's integer go into the arguments. The listener is not stored
     * there and must be set on the returned instance with setListener.
     */
    public static NXPLoginHistoryDialog newInstance(Activity activity, NXPLoginHistoryAlertType alertType) {
        Bundle args = new Bundle();
        NXPLoginHistoryDialog fragment = new NXPLoginHistoryDialog();

        args.putInt("android:theme", getToyDefaultTheme(activity));
        args.putInt(LOGIN_HISTORY_ALERT_TYPE, alertType.getValue());
        fragment.setArguments(args);
        return fragment;
    }

    private void sendNXLogLoginHistory(LoginHistoryUIButton uiButtonType) {
        Map<String, Object> extraParam = new HashMap<>();
        // Outside AGREE and LIST, for example TURNON or DELETE, the method returns before anything
        // is logged.
        if (loginHistoryAlertType != NXPLoginHistoryAlertType.AGREE && loginHistoryAlertType != NXPLoginHistoryAlertType.LIST) {
            return;
        }

        // In LIST, cancel closes either the list or the account info panel. So it is logged as
        // CLOSE (uiid 3, uitype 2) when the panel is hidden, or as ACCOUNT_INFO_CLOSE (uiid 5,
        // uitype 3) when it is shown.
        if (uiButtonType == LoginHistoryUIButton.CANCEL) {
            if (loginHistoryAlertType == NXPLoginHistoryAlertType.LIST){
                uiButtonType = isEmailInfoShown.get() ? LoginHistoryUIButton.ACCOUNT_INFO_CLOSE : LoginHistoryUIButton.CLOSE;
            }
        } else if (uiButtonType == LoginHistoryUIButton.BACK) {
            if (!isEmailInfoShown.get()){
                uiButtonType = LoginHistoryUIButton.CLOSE;
            }
        }

        extraParam.put(uiId, LoginHistoryUIButton.getButtonCode(uiButtonType));

        // Each of the seven buttons has a case, so uitype is always set. For example, CANCEL in
        // AGREE gives uiid 1 and uitype 1, and the map is sent as JSON.
        switch (uiButtonType) {
            case START:
                extraParam.put(uiType, LoginHistoryUIType.getTypeCode(LoginHistoryUIType.AUTH_SELECTOR));
                break;
            case CANCEL:
            case CONFIRM:
                extraParam.put(uiType, LoginHistoryUIType.getTypeCode(LoginHistoryUIType.AGREE));
                break;
            case CLOSE:
            case ACCOUNT_INFO:
                extraParam.put(uiType, LoginHistoryUIType.getTypeCode(LoginHistoryUIType.LIST));
                break;
            case ACCOUNT_INFO_CLOSE:
            case BACK:
                extraParam.put(uiType, LoginHistoryUIType.getTypeCode(LoginHistoryUIType.LIST_ACCOUNT_INFO));
                break;
        }

        NXPNXLog.INSTANCE.sendNXLog(KEY_NXLOG_TOY_LOGIN_HISTORY_LOG_TYPE, NXJsonUtil.toJsonString(extraParam));
    }

    /**
     * Sends the cancel code with an empty message. Every caller dismisses afterwards or hands back
     * handling to the base class.
     */
    private void invokeCancelResult() {
        if (listener != null)
            listener.onResult(new NXToyResult(LOGIN_HISTORY_CANCEL, ""));
    }

    private void updateExposureLoginHistory(boolean isExpose) {
        loginHistoryView.setProgressVisibility(View.VISIBLE);

        // The exposure flag is sent as 1 for TURNON and 0 for TURNOFF, and the callback hands the
        // result to onExposureUpdated.
        NXPUpdateExposureLoginHistoryRequest updateExposureRequest = new NXPUpdateExposureLoginHistoryRequest(isExpose ? 1 : 0);
        NXToyRequestPostman.getInstance().postRequest(updateExposureRequest, result -> onExposureUpdated(result));
    }

    /**
     * Hides the progress indicator and shows a network toast on any non-success code. It then
     * forwards the result and dismisses in every case.
     */
    private void onExposureUpdated(NXToyResult result) {
        loginHistoryView.setProgressVisibility(View.GONE);

        if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            Context context = NUILocaleManager.localizedContext(applicationContext);
            NUIToastUtil.show(getActivity(), context.getString(R.string.npres_check_network), Toast.LENGTH_LONG);
        }

        if (listener != null) {
            listener.onResult(result);
        }

        dismiss();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Read from the arguments again, so the view matches the mode that onCreate derived.
        loginHistoryAlertType = NXPLoginHistoryAlertType.convertIntAlertTypeToEnumAlertType(getArguments().getInt(LOGIN_HISTORY_ALERT_TYPE));
        // Seeded from the current configuration. Later changes arrive through
        // onConfigurationChanged.
        orientation.set(getResources().getConfiguration().orientation);
        loginHistoryView = new NXPLoginHistoryView(inflater.getContext());

        // The title is shown only for the AGREE and LIST modes.
        if (loginHistoryAlertType != NXPLoginHistoryAlertType.AGREE && loginHistoryAlertType != NXPLoginHistoryAlertType.LIST) {
            loginHistoryView.getBinding().tvTitle.setVisibility(View.GONE);
        }
        loginHistoryView.getBinding().setLoginHistoryAlertType(loginHistoryAlertType);
        loginHistoryView.getBinding().setOrientation(orientation);
        loginHistoryView.getBinding().setIsEmailInfoShown(isEmailInfoShown);
        loginHistoryView.getBinding().setOnClickListener(onSwallowClickListener);
        // The first content is the alert view for the mode. In AGREE, a successful fetch replaces
        // it with the list view.
        loginHistoryView.replaceContentView(new NXPLoginHistoryAlertView(inflater.getContext(), loginHistoryAlertType));

        return loginHistoryView;
    }

    @Override
    public void onBackPressed() {
        // Back mirrors the buttons: AGREE acts like cancel, LIST acts like the back button, and
        // other modes report a cancel and defer to the base class.
        switch (loginHistoryAlertType) {
            case AGREE:
                invokeCancelResult();
                sendNXLogLoginHistory(LoginHistoryUIButton.CANCEL);
                dismiss();
                break;

            case LIST:
                // Logged before popChildView changes the panel flag, so the remapping in
                // sendNXLogLoginHistory sees the state the user backed out of.
                sendNXLogLoginHistory(LoginHistoryUIButton.BACK);
                popChildView();
                break;

            default:
                invokeCancelResult();
                super.onBackPressed();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginHistoryAlertType = NXPLoginHistoryAlertType.convertIntAlertTypeToEnumAlertType(
                getArguments().getInt(LOGIN_HISTORY_ALERT_TYPE)
        );

        // START (uiid 0, uitype 0) is logged when the fragment is created in AGREE mode. Other
        // modes log nothing here.
        if (loginHistoryAlertType == NXPLoginHistoryAlertType.AGREE) {
            sendNXLogLoginHistory(LoginHistoryUIButton.START);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pushing the new value into the shared observable lets the bound layout and the list view
        // react to rotation.
        orientation.set(newConfig.orientation);
    }

    /**
     * Back step for the list screen. The first press closes the account info panel, and only the
     * next one reports a cancel and dismisses.
     */
    public void popChildView() {
        if (isEmailInfoShown.get()) {
            isEmailInfoShown.set(false);
        } else {
            invokeCancelResult();
            dismiss();
        }
    }

    /**
     * Only one listener is kept, and a later call replaces it. It may stay null, because every use
     * checks for null first.
     */
    public void setListener(NUILegacyListener listener) {
        this.listener = listener;
    }
}
