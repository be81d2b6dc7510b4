/*
 * Builds a web dialog from its fragment arguments. newInstance stores the theme, the web info as a
 * JSON string, and a legacy-UI flag. initContent reads them back and picks one of three layouts;
 * each layout puts the WebView made in createView into its container. JavaScript interfaces queued
 * with addJavascriptInterface are attached in initWebView and detached by name in onDestroy. The
 * backButtonHidden flag, set by hideBackButton, makes the back key close the dialog and keeps the
 * back button invisible.
 */
package kr.co.callalin.toy.android.ui.board;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.legacy.dialog.NPDialogBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.mdev.android.web.jsinterface.NXPWebJavascriptInterface;

public class NXPWebDialog extends NPWebDialogBase {
	private static final String KEY_IS_LEGACY_UI = "isLegacyUi";
	public static final String TAG = "NXPWebDialog";

	/**
	 * Set only by hideBackButton and never reset. While true, onBackPressed dismisses the dialog
	 * and checkCanGoBack keeps the back button invisible.
	 */
	private boolean backButtonHidden = false;
	/**
	 * Each entry is registered under its getName() in initWebView and removed under the same name
	 * in onDestroy. Entries added after initWebView has run are not attached.
	 */
	private final List<NXPWebJavascriptInterface> javascriptInterfaces = new ArrayList<>();

	/**
	 * Legacy layout: it has no title view and no toolbar touch handling, and the back button
	 * starts invisible.
	 */
	private void initLegacyWebView(final Dialog dialog) {
		dialog.setContentView(R.layout.np_webdialog_with_titlebar_without_title);
		webViewContainer = dialog.findViewById(R.id.webViewContainer);
		webViewContainer.addView(currentWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		backButton = dialog.findViewById(R.id.backBtn);
		backButton.setVisibility(View.INVISIBLE);
		closeButton = dialog.findViewById(R.id.closeBtn);
		progressBar = dialog.findViewById(R.id.progressbar);
	}

	private void initWithTitleBar(final Dialog dialog) {
		dialog.setContentView(R.layout.np_compositeview_webdialog_with_titlebar);
		backButton = dialog.findViewById(R.id.backBtn);
		backButton.setVisibility(View.INVISIBLE);
		titleTextView = dialog.findViewById(R.id.title);
		webViewContainer = dialog.findViewById(R.id.webViewContainer);
		webViewContainer.addView(currentWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		closeButton = dialog.findViewById(R.id.closeBtn);
		progressBar = dialog.findViewById(R.id.progressbar);
	}

	@SuppressLint({"ClickableViewAccessibility"})
	private void initWithoutTitleBar(final Dialog dialog) {
		dialog.setContentView(R.layout.np_webdialog_without_titlebar);
		webViewContainer = dialog.findViewById(R.id.webViewContainer);
		webViewContainer.addView(currentWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		toolbar = dialog.findViewById(R.id.toolbar);
		backButton = dialog.findViewById(R.id.backBtn);
		backButton.setVisibility(View.INVISIBLE);
		closeButton = dialog.findViewById(R.id.closeBtn);
		progressBar = dialog.findViewById(R.id.progressbar);
		currentWebView.setOnTouchListener(this.touchListener);
		toolbar.setOnTouchListener(this.toolbarTouchListener);
		currentWebView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
			if (scrollY == 0) {
				showToolbar(true);
			}
		});
	}

	/**
	 * Scheme actions are set on the instance directly rather than stored in the arguments Bundle.
	 */
	public static NXPWebDialog newInstance(final Activity activity, final NXPWebInfo info, final boolean islegacyUi) {
		final NXPWebDialog dialog = new NXPWebDialog();
		final Bundle args = new Bundle();
		args.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity));
		args.putString("web_info", NXJsonUtil.toJsonString(info));
		args.putBoolean(KEY_IS_LEGACY_UI, islegacyUi);

		dialog.setArguments(args);
		dialog.setSchemeActions(info.getSchemeActions());
		return dialog;
	}

	/**
	 * Static accessor that lets the anonymous WebViewClient below read the flag.
	 */
	public static boolean isBackButtonHidden(NXPWebDialog dialog) {
		return dialog.backButtonHidden;
	}

	public void addJavascriptInterface(NXPWebJavascriptInterface javascriptInterface) {
		this.javascriptInterfaces.add(javascriptInterface);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		// Created before super.createView so that the init* layout methods, reached through the
		// base class, find currentWebView non-null when they add it to the container.
		currentWebView = new WebView(this.getActivity());
		currentWebView.setBackgroundResource(R.color.nxp_color_common_webview_background);
		return super.createView(inflater, container);
	}

	@Override
	public String getDialogName() {
		return "webview";
	}

	@Override
	public List<Integer> getManagedViewIdList() {
		// With a title bar the list also holds the title view. Both lists contain the back button,
		// close button, progress bar and web view container.
		if (webInfo.hasTitleBar()) {
			return Arrays.asList(R.id.backBtn, R.id.title, R.id.webViewContainer, R.id.closeBtn, R.id.progressbar);
		}
		return Arrays.asList(R.id.closeBtn, R.id.backBtn, R.id.progressbar, R.id.webViewContainer);
	}

	@Override
	public NXToyRequestTag getRequestTag() {
		return NXToyRequestTag.CloseWeb;
	}

	@Override
	public WebViewClient getWebViewClient() {
		return new NPWebViewClient() {
			@Override
			public void checkCanGoBack(WebView view, String url) {
				// When the button is hidden, the base history check is skipped, so the button
				// stays invisible even if the page has history. The null check covers a call that
				// comes before a layout has set backButton.
				if (NXPWebDialog.isBackButtonHidden(NXPWebDialog.this) && backButton != null) {
					backButton.setVisibility(View.INVISIBLE);
				} else {
					super.checkCanGoBack(view, url);
				}
			}
		};
	}

	public void hideBackButton() {
		backButtonHidden = true;
	}

	@Override
	public void initContent(final Dialog dialog) {
		// If the argument is missing, it falls back to an empty JSON object.
		webInfo = NXJsonUtil.fromObject(getArguments().getString("web_info", "{}"), NXPWebInfo.class);

		// The title bar wins over the legacy flag. For example, hasTitleBar false with the flag
		// false takes initWithoutTitleBar, and hasTitleBar false with the flag true takes the
		// legacy layout.
		if (webInfo.hasTitleBar()) {
			initWithTitleBar(dialog);
		} else if (getArguments().getBoolean(KEY_IS_LEGACY_UI, false)) {
			initLegacyWebView(dialog);
		} else {
			initWithoutTitleBar(dialog);
		}
	}

	@Override
	@SuppressLint("JavascriptInterface")
	public void initWebView(WebView webView) {
		super.initWebView(webView);
		// Runs after the base setup, registering each queued interface under its own name.
		for (final NXPWebJavascriptInterface javascriptInterface : javascriptInterfaces) {
			webView.addJavascriptInterface(javascriptInterface, javascriptInterface.getName());
		}
	}

	@Override
	public void onBackPressed() {
		// The back key closes the dialog outright instead of going back in web history.
		if (backButtonHidden) {
			dismiss();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The guard covers a dialog whose createView never ran, which leaves currentWebView null.
		if (currentWebView != null)
			for (final NXPWebJavascriptInterface javascriptInterface : javascriptInterfaces) {
				currentWebView.removeJavascriptInterface(javascriptInterface.getName());
			}
	}
}
