/*
 * Shows a user-info dialog for withdrawing an account. newInstance stores the title, login type
 * and display name as arguments, and createView reads them to fill the view and wire the close and
 * withdrawal buttons. Withdrawal calls NUIAuth.deleteAccount. On success the registered result
 * listener receives a success result once and the dialog closes. On failure other than the
 * not-supported code, an alert shows the error message and the dialog stays open.
 */
package com.callalin.platform.ui.auth.account.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callalin.core.auth.AuthErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core_ktx.localization.NXPLocale;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.NUIAuth;
import com.callalin.platform.ui.auth.util.NUILoginUtil;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.common.NUIAlertDialog;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.plate.view.NPUserInfoDialog;
import com.callalin.platform.ui.util.NUILocaleManager;

public class NXPNexonUnregisterDialog extends NPUserInfoDialog {

    /**
     * Cleared when the success result is delivered, so it is notified at most once per
     * registration.
     */
    private NUILegacyListener resultListener;

    public static NXPNexonUnregisterDialog newInstance(Activity activity, String title, int loginType, String displayName) {
        NXPNexonUnregisterDialog f = new NXPNexonUnregisterDialog();

        int theme = getToyDefaultTheme(activity);
        Bundle args = new Bundle();
        args.putInt("android:theme", theme);
        args.putString("title", title);
        args.putInt("loginType", loginType);
        args.putString("displayName", displayName);

        f.setArguments(args);
        return f;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        NXPNexonUnregisterView mainView = (NXPNexonUnregisterView) inflater.inflate(R.layout.nxp_unregister_view, container, false);

        // The fallback title applies only when newInstance was not used to set the "title"
        // argument.
        mainView.setTitle(getArguments().getString("title", "계정 탈퇴"));

        int loginType = getArguments().getInt("loginType", 0);
        mainView.setLoginTypeIcon(loginType);

        String displayName = getArguments().getString("displayName", "");
        // Builds the user-name line for the login type with Korean localization; trimming keeps
        // surrounding spaces out of the index math below.
        String userNameString = NUILoginUtil.getUserNameAsLoginTypeText(
                        applicationContext,
                        NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginType),
                        displayName,
                        NXPLocale.LOCALE.KO_KR)
                .trim();

        SpannableString span = new SpannableString(userNameString);
        // Bolds the display name inside the built line. For example, in "ab cd" with displayName
        // "cd", start is 3 and end is 5.
        int start = userNameString.indexOf(displayName);
        int end = start + displayName.length();
        span.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
        mainView.setUserNameText(span);

        mainView.setOnCloseButtonClickListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                NXPNexonUnregisterDialog.this.dismiss();
            }
        });

        // The same title argument labels the button; only the fallback used when it is missing
        // differs from the one above.
        mainView.setOnNexonUnregisterButton(
                getArguments().getString("title", "넥슨 계정 탈퇴"),
                new NUIClickListener() {
                    @Override
                    public void onSwallowClick(View v) {
                        onClickNexonAccountWithdrawalButton();
                    }
                });

        return mainView;
    }

    private void onClickNexonAccountWithdrawalButton() {
        final Activity activity = getActivity();
        NUIAuth.deleteAccount(activity, error -> {
            if (error != null) {
                // This code ends the callback without an alert, so the dialog simply stays open.
                if (error.getCode() == AuthErrorCode.NexonAccountWithdrawalNotSupported.value) {
                    return null;
                }

                // 계정 탈퇴 실패 다이얼로그 출력
                final Context ktxLocalizedContext =
                        NUILocaleManager.localizedContext(
                                activity,
                                NXPLocale.LOCALE.KO_KR);

                final String confirmText = ktxLocalizedContext.getString(R.string.confirm);

                NUIAlertDialog nuiAlertDialog = new NUIAlertDialog(activity);
                nuiAlertDialog.setMessage(error.getMessage());
                nuiAlertDialog.setPositiveButton(confirmText, null);
                nuiAlertDialog.show();
            }
            else {
                // The field is copied and cleared before the callback runs, so a repeated success
                // cannot notify the same listener twice.
                final NUILegacyListener resultCallback = resultListener;
                resultListener = null;

                if (resultCallback != null) {
                    final NXToyResult result = new NXToyResult(
                            AuthErrorCode.Success.value,
                            "",
                            "",
                            NXToyRequestTag.UnregisterNexonMembership.value);

                    resultCallback.onResult(result);
                }

                // The dialog closes only on success; on errors the user stays on this screen.
                dismiss();
            }

            return null;
        });
    }

    public void setResultListener(NUILegacyListener resultListener) {
        this.resultListener = resultListener;
    }
}
