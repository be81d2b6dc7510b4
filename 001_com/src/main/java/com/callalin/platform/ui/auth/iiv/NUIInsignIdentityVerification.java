/*
 * Runs one identity-verification session in a web dialog and reports its outcome to
 * caller-supplied callbacks. showPage stores the callbacks and request values, builds the InSign
 * URL from them and opens the dialog with a JavaScript bridge attached. Results arrive from the
 * bridge, the dialog's close listener or relayWebCancel. Each path posts to the UI thread, where
 * the handler takes the pending callback, clears both callbacks, dismisses the dialog and only
 * then calls out. Non-null callbacks mark a session as running, so further showPage calls are
 * ignored until a result clears them.
 */
package com.callalin.platform.ui.auth.iiv;

import kotlin.Unit;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.auth.AuthErrorCode;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.util.NXActivityUtil;
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment;
import com.callalin.core_ktx.core.android.NXPDevice;
import com.callalin.core_ktx.service.NXPService;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIDialogBase;
import com.callalin.platform.ui.model.NUIError;
import com.callalin.platform.ui.util.NUILocaleManager;
import com.callalin.platform.ui.web.NUIWebDialog;
import com.callalin.platform.ui.web.NUIWebInfo;

public class NUIInsignIdentityVerification {

	/**
	 * Error code from the web side that handleCloseResult turns into AuthErrorCode.UserCancel with
	 * the localized cancel message.
	 */
	private static final int NUI_INSIGN_IIV_USER_CANCEL_ERROR = 113824;

	public enum Target {

		SELF("self"),
		PARENT("parent")
		;

		private final String target;

		Target(String value) {
			this.target = value;
		}

		public String getValue() {
			return this.target;
		}
	}

	@FunctionalInterface
	public interface SuccessCallback {
		void onSuccess(String iivKey);
	}

	@FunctionalInterface
	public interface FailCallback {
		void onClose(NUIError nuiError);
	}

	private Context localizedContext;

	private SuccessCallback successCallback;
	private FailCallback failCallback;

	private Target target;
	private String state;
	private String webToken;

	/**
	 * Hands bridge results to the dispatch methods so they reach the callbacks on the UI thread.
	 */
	private final NUIInsignIdentityVerificationInterface.InsignIdentityVerificationInterfaceCallback interfaceCallback = new NUIInsignIdentityVerificationInterface.InsignIdentityVerificationInterfaceCallback() {
		@Override
		public void onFail(int errorCode, String errorName, String errorMessage) {
			dispatchCloseResult(errorCode, errorName, errorMessage);
		}

		@Override
		public void onSuccess(String iivKey) {
			dispatchSuccessResult(iivKey);
		}
	};

	private NUIWebDialog insignIdentityVerificationDialog;

	/**
	 * Reads target, state and webToken from fields, so showPage must set them first, and a null
	 * target throws NullPointerException. The result has the form <InSign
	 * server>/verification/identity?gid=…&type=ingame-mobile&country=…&locale=…&target=self&platform=krpc&state=…&web_token=….
	 */
	private Uri createInsignIdentityVerificationURL(Context context) {
		String gameId = NXPApplicationConfigManager.getInstance().getServiceId();
		String language = NXToyCommonPreferenceController.getInstance().getCountry();
		String locale = NXPDevice.getLocale().getLocaleCode();
		String platformCode = getPlatformCode();

		return Uri.parse(NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.InSign)).buildUpon()
				.appendPath("verification")
				.appendPath("identity")
				.appendQueryParameter("gid", gameId)
				.appendQueryParameter("type", "ingame-mobile")
				.appendQueryParameter("country", language)
				.appendQueryParameter("locale", locale)
				.appendQueryParameter("target", target.getValue())
				.appendQueryParameter("platform", platformCode)
				.appendQueryParameter("state", state)
				.appendQueryParameter("web_token", webToken)
				.build();
	}

	public void showPage(Activity activity, Target target, String state, String webToken,
						  @NonNull SuccessCallback successCallback,
						  @Nullable FailCallback failCallback) {

		if (isInsignIdentityVerificationRunning()) {
			return;
		}

		this.localizedContext = NUILocaleManager.localizedContext(activity.getApplicationContext());

		this.successCallback = successCallback;
		this.failCallback = failCallback;

		this.target = target;
		this.state = state;
		this.webToken = webToken;


		showWeb(activity, createInsignIdentityVerificationURL(activity));
	}

	/**
	 * Clearing the field before dismissing means a repeated call finds null and does nothing.
	 */
	private void dismissDialog() {
		NUIDialogBase dialog = insignIdentityVerificationDialog;
		insignIdentityVerificationDialog = null;
		if(dialog != null) {
			dialog.dismiss();
		}
	}

	// the web side's message becomes the error message, its name the detail
	private void dispatchCloseResult(final int errorCode, final String errorName, final String errorMessage) {
		// Methods marked @JavascriptInterface are called on a WebView background thread, so
		// handling moves to the UI thread before the dialog or callbacks are touched.
		NXActivityUtil.runOnUiThread(() -> {
			handleCloseResult(errorCode, errorMessage, errorName);
		});
	}

	private void dispatchSuccessResult(String code) {
		NXActivityUtil.runOnUiThread(() -> {
			handleSuccessResult(code);
		});
	}

	private String getPlatformCode() {
		NXPAuthenticationEnvironment env = NXPService.INSTANCE.getAuthenticationEnvironment();
		// Environments other than KRPC, JPPC and ARENA yield an empty platform value; a null
		// environment throws NullPointerException in the switch.
		switch (env) {
			case KRPC:
				return "krpc";

			case JPPC:
				return "jppc";

			case ARENA:
				return "arena";

			default:
				return "";
		}
	}

	private boolean isInsignIdentityVerificationRunning() {
		// showPage requires a success callback, so after a normal start this stays true until a
		// result clears both fields.
		return (successCallback != null) || (failCallback != null);
	}

	private void handleCloseResult(int error, String errorMessage, String detailMessage) {
		FailCallback callback = failCallback;

		// Releasing before calling out lets the callback start a new session with showPage without
		// being refused as already running.
		releaseCallback();

		dismissDialog();

		if (callback != null) {
			// Example: code 113824 from the page becomes UserCancel with the localized
			// npres_logincancel text as message, while the detail keeps the page's error name.
			if (error == NUI_INSIGN_IIV_USER_CANCEL_ERROR) {
				error = AuthErrorCode.UserCancel.value;
				errorMessage = localizedContext.getString(R.string.npres_logincancel);
			}

			NUIError nuiError = new NUIError(error, errorMessage, detailMessage);
			callback.onClose(nuiError);
		}
	}

	private void handleSuccessResult(String code) {
		SuccessCallback callback = successCallback;

		releaseCallback();

		dismissDialog();

		if (callback != null) {
			callback.onSuccess(code);
		}
	}

	/**
	 * Static entry used by IivBiActionRouter id 0; it returns null.
	 */
	public static Unit relayWebCancel(NUIInsignIdentityVerification verification, String url, String arg1, Integer arg2) {
		return verification.handleWebCancel(url, arg1, arg2);
	}

	private Unit handleWebCancel(String url, String arg1, Integer arg2) {
		int errorCode = AuthErrorCode.UserCancel.value;

		dispatchCloseResult(errorCode, url, url);

		return null;
	}

	private void showWeb(@NonNull final Activity activity, final Uri uri) {
		final NUIWebInfo webInfo = new NUIWebInfo(uri.toString());

		webInfo.setHasTitleBar(false);
		webInfo.setBackButtonHidden(true);

		// The page shows without a title bar and with its back button hidden; the close listener
		// below reports a close as UserCancel, with the localized cancel text as both message and
		// detail.
		this.insignIdentityVerificationDialog = NUIWebDialog.newInstance(activity,webInfo, true);
		String cancelMessage = localizedContext.getString(R.string.npres_logincancel);

		insignIdentityVerificationDialog.setCloseListener((url, arg1) -> {

			dispatchCloseResult(AuthErrorCode.UserCancel.value, cancelMessage, cancelMessage);
			return null;
		});

		insignIdentityVerificationDialog.addJavascriptInterface(new NUIInsignIdentityVerificationInterface(activity, insignIdentityVerificationDialog, interfaceCallback));

		CookieManager cookieManager = CookieManager.getInstance();
		// The dialog is shown only after session cookies are cleared, so the page starts without
		// cookies from an earlier session.
		cookieManager.removeSessionCookies(removed -> {
			insignIdentityVerificationDialog.showDialog(activity, NUIWebDialog.class.getSimpleName());
		});
	}

	private void releaseCallback() {
		successCallback = null;
		failCallback = null;
	}
}
