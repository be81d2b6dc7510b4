/*
 * Manages a FrameLayout that holds a stack of WebViews plus a shared progress bar. Only the newest
 * WebView is attached. A window opened by script pushes a new WebView, and closing that window
 * pops it and re-attaches the previous one. Load results go to a one-shot listener, which is
 * cleared after the first completion or error it reports. Back navigation first uses the current
 * WebView's history and then pops stacked windows. clear() tears everything down and must be the
 * last call on the view.
 */
package kr.co.callalin.toy.android.ui.board.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.common.NUIAlertDialog;
import com.callalin.platform.ui.util.NUILocaleManager;

import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.Deque;

@Deprecated
public class NXPCustomWebView extends FrameLayout {
	/**
	 * onError receives either a WebView error code or -1 when going back is impossible.
	 */
	public interface NXPCustomWebViewListener {
		public void onError(int result, String description, String url);

		public void onLoadCompleted(String url);
	}

	/**
	 * Handles script window creation and closing. On Android releases whose version string starts
	 * with "4.", and only when the context is an Activity, it also shows JavaScript alerts and
	 * confirms in NUIAlertDialog.
	 */
	public class NXPChromeClient extends WebChromeClient {
		private static void onJsAlertConfirm(JsResult result, View v) {
			result.confirm();
		}

		private static void onJsConfirmCancel(JsResult result, View v) {
			result.cancel();
		}

		private static void onJsConfirmConfirm(JsResult result, View v) {
			result.confirm();
		}

		/**
		 * Static pass-throughs to JsResult. The page stays blocked until the JsResult is confirmed
		 * or cancelled.
		 */
		public static void confirmAlert(JsResult res, View v) {
			onJsAlertConfirm(res, v);
		}

		public static void confirmJsResult(JsResult res, View v) {
			onJsConfirmConfirm(res, v);
		}

		public static void cancelJsResult(JsResult res, View v) {
			onJsConfirmCancel(res, v);
		}

		@Override
		public void onCloseWindow(WebView view) {
			super.onCloseWindow(view);
			ToyLog.dd("============onCloseWindow================");
			// Closing a script window pops the top WebView and re-attaches the previous one. With
			// a single WebView it does nothing.
			replaceToPrevWebViewOf(NXPCustomWebView.this);
		}

		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
			ToyLog.dd("onCreateWindow ");
			try {
				// Detaches the current WebView and the progress bar from the layout. The old
				// WebView stays in the stack, so replaceToPrevWebView can re-attach it later;
				// initWebViewOf pushes the new one on top.
				removeAllViews();
				WebView newWebView = new WebView(NXPCustomWebView.this.getContext());
				initWebViewOf(NXPCustomWebView.this, newWebView);
				newWebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				addView(newWebView);
				if (NXPCustomWebView.getProgressBar(NXPCustomWebView.this) != null) {
					// Added after the new WebView so the progress bar draws above it.
					addView(NXPCustomWebView.getProgressBar(NXPCustomWebView.this));
				}
				((WebView.WebViewTransport) resultMsg.obj).setWebView(newWebView);
				resultMsg.sendToTarget();
				return true;
			} catch (Exception e) {
				ToyLog.d("onCreateWindow exception:" + e);
				return false;
			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// For example, release "4.4.2" uses the custom dialog, while "10" falls through to
			// default handling. setCancelable(false) means the JsResult can only be resolved by
			// the button.
			if (Build.VERSION.RELEASE.startsWith("4.")) {
				Context context = NXPCustomWebView.this.getContext();
				ToyLog.d("context info: " + context.getClass().getName());
				if (context instanceof Activity) {
					NUIAlertDialog builder = new NUIAlertDialog((Activity) context);
					builder.setMessage(message);
					builder.setPositiveButton(NUILocaleManager.localizedContext(context).getString(R.string.yes), v -> result.confirm());
					builder.setCancelable(false);
					builder.create();
					builder.show();
					return true;
				}
				return super.onJsAlert(view, url, message, result);
			}
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			// Same version check as onJsAlert. Here the negative button cancels the result.
			if (Build.VERSION.RELEASE.startsWith("4.")) {
				Context context = NXPCustomWebView.this.getContext();
				ToyLog.d("context info: " + context.getClass().getName());
				if (context instanceof Activity) {
					NUIAlertDialog builder = new NUIAlertDialog((Activity) context);
					builder.setMessage(message);
					builder.setPositiveButton(NUILocaleManager.localizedContext(context).getString(R.string.yes), v -> result.confirm());
					builder.setNegativeButton(NUILocaleManager.localizedContext(context).getString(R.string.no), v -> result.cancel());
					builder.setCancelable(false);
					builder.create();
					builder.show();
					return true;
				}
				return super.onJsConfirm(view, url, message, result);
			}
			return super.onJsConfirm(view, url, message, result);
		}
	}

	public class NXPWebViewClient extends WebViewClient {
		/**
		 * URLs starting with "http" or "about:blank" stay in the WebView by returning false. Any
		 * other scheme is launched as a VIEW intent, and the method returns true even if
		 * startActivity throws, so the WebView never tries to load it.
		 */
		private boolean handleUri(Uri uri) {
			String uriText = uri.toString();
			ToyLog.dd("uri.toString() :" + uriText);
			if (uriText.startsWith("http") || uriText.startsWith("about:blank")) {
				return false;
			}
			try {
				Intent webIntent = new Intent(VIEW_ACTION, Uri.parse(uriText));
				webIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				NXPCustomWebView.this.getContext().startActivity(webIntent);
			} catch (Exception e) {
				ToyLog.d("startActivity Exception.:" + e);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			dismissProgressbarOf(NXPCustomWebView.this);
			int progress = view.getProgress();
			ToyLog.dd("NXPWebViewClient.onPageFinished url:" + url + " , progress: " + progress);
			// Completion is reported only when progress has reached 100. The listener is then
			// cleared so later page loads do not call it again.
			if (progress >= MAX_PROGRESS && NXPCustomWebView.getListener(NXPCustomWebView.this) != null) {
				NXPCustomWebView.getListener(NXPCustomWebView.this).onLoadCompleted(url);
				NXPCustomWebView.clearListener(NXPCustomWebView.this);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			showProgressbarOf(NXPCustomWebView.this);
			ToyLog.dd("NXPWebViewClient.onPageStarted url:" + url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			dismissProgressbarOf(NXPCustomWebView.this);
			ToyLog.d("NXPCustomWebview.onReceivedError. errorCode " + errorCode + " description " + description + " url " + failingUrl);
			// Reports the error and clears the listener, so a later onPageFinished cannot also
			// report completion.
			if (NXPCustomWebView.getListener(NXPCustomWebView.this) != null) {
				NXPCustomWebView.getListener(NXPCustomWebView.this).onError(errorCode, description, failingUrl);
				NXPCustomWebView.clearListener(NXPCustomWebView.this);
			}
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			Uri uri = request.getUrl();
			ToyLog.dd("shouldOverrideUrlLoading(WebView view, WebResourceRequest request) :" + uri + "  method:" + request.getMethod() + " , header:" + request.getRequestHeaders());
			return handleUri(uri);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Uri uri = Uri.parse(url);
			ToyLog.dd("shouldOverrideUrlLoading(WebView view, String url) :" + uri);
			return handleUri(uri);
		}
	}

	private static final int MAX_PROGRESS = 100;
	private static final String VIEW_ACTION = "android.intent.action.VIEW";
	private NXPCustomWebViewListener listener;
	private ProgressBar progressBar;
	/**
	 * The last element is the current WebView and the only one attached. Earlier ones are kept
	 * alive but detached until popped.
	 */
	private Deque<WebView> webViewQueue = new ArrayDeque();

	public NXPCustomWebView(Context context) {
		super(context);

		// Centered and hidden until a page starts. It is added after the WebView so it draws above
		// it.
		progressBar = new ProgressBar(context);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		progressBar.setLayoutParams(params);
		progressBar.setVisibility(View.GONE);

		WebView newWebView = new WebView(context);
		initWebView(newWebView);
		newWebView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(newWebView);
		addView(progressBar);
	}

	public static ProgressBar getProgressBar(NXPCustomWebView view) {
		return view.progressBar;
	}

	public static NXPCustomWebViewListener getListener(NXPCustomWebView view) {
		return view.listener;
	}

	public static void clearListener(NXPCustomWebView view) {
		view.listener = null;
	}

	public static void dismissProgressbarOf(NXPCustomWebView view) {
		view.dismissProgressbar();
	}

	public static void initWebViewOf(NXPCustomWebView view, WebView webView) {
		view.initWebView(webView);
	}

	public static void replaceToPrevWebViewOf(NXPCustomWebView view) {
		view.replaceToPrevWebView();
	}

	public static void showProgressbarOf(NXPCustomWebView view) {
		view.showProgressbar();
	}

	private WebView getCurrentWebView() {
		return this.webViewQueue.peekLast();
	}

	/**
	 * Besides configuring the WebView, this pushes it onto the stack, which makes it current.
	 * Callers must attach it to the layout, as the constructor and onCreateWindow do.
	 */
	private void initWebView(WebView newWebView) {
		newWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		newWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		newWebView.getSettings().setJavaScriptEnabled(true);
		newWebView.getSettings().setSupportMultipleWindows(true);
		newWebView.getSettings().setDomStorageEnabled(true);
		newWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		newWebView.setWebViewClient(new NXPWebViewClient());
		newWebView.setWebChromeClient(new NXPChromeClient());
		WebSettings settings = newWebView.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		this.webViewQueue.addLast(newWebView);
	}

	private WebView replaceToPrevWebView() {
		try {
			ToyLog.dd("customVebViewQueue size :" + this.webViewQueue.size());
			// The last remaining WebView is never popped. For example, with size 2 the popup is
			// stopped, removed and destroyed, the first WebView is re-attached and returned. With
			// size 1, or on an exception, it returns null.
			if (this.webViewQueue.size() > 1) {
				WebView toRemoveView = this.webViewQueue.removeLast();
				toRemoveView.stopLoading();
				removeView(toRemoveView);
				toRemoveView.destroy();
				WebView currentWebView = this.webViewQueue.peekLast();
				if (currentWebView != null) {
					addView(currentWebView);
					// Keeps the progress bar above the re-attached WebView.
					bringChildToFront(this.progressBar);
				}
				return currentWebView;
			}
			return null;
		} catch (Exception e) {
			ToyLog.d("closeWindow exception:" + e.toString());
			return null;
		}
	}

	private void showProgressbar() {
		if (this.progressBar != null) {
			this.progressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * True when the current WebView has history or a stacked window can be popped. For example, a
	 * popup with no history over one base WebView gives true.
	 */
	public boolean canGoBack() {
		WebView currentWebView = this.webViewQueue.peekLast();
		if (currentWebView == null) {
			ToyLog.d("In canGoBack, currentWebView is null");
			return false;
		} else if (currentWebView.canGoBack()) {
			return true;
		} else {
			if (this.webViewQueue.size() > 1) {
				return true;
			}
			return false;
		}
	}

	private void dismissProgressbar() {
		if (this.progressBar != null) {
			this.progressBar.setVisibility(View.GONE);
		}
	}

	public void clear() {
		removeAllViews();
		for (WebView webView : this.webViewQueue) {
			webView.destroy();
		}
		this.webViewQueue.clear();
		// The stack is set to null, so any later method that reads it throws NullPointerException.
		// This makes clear a terminal call.
		this.webViewQueue = null;
		this.progressBar = null;
		this.listener = null;
	}

	/**
	 * For history navigation, the listener is stored and reported later by onPageFinished or
	 * onReceivedError; a null listener leaves any earlier one in place. Popping a window reports
	 * onLoadCompleted immediately with the restored URL, and failure reports onError(-1) right
	 * away.
	 */
	public void goBack(NXPCustomWebViewListener listener) {
		if (canGoBack()) {
			WebView currentWebView = this.webViewQueue.peekLast();
			if (currentWebView.canGoBack()) {
				if (listener != null) {
					this.listener = listener;
				}
				currentWebView.goBack();
			} else {
				WebView newCurrentWebView = replaceToPrevWebView();
				if (newCurrentWebView == null) {
					if (listener != null) {
						listener.onError(-1, "Can not go back.", "");
						return;
					}
					return;
				} else if (listener != null) {
					listener.onLoadCompleted(newCurrentWebView.getUrl());
					return;
				} else {
					return;
				}
			}
		} else if (listener != null) {
			listener.onError(-1, "Can not go back.", "");
		}
	}

	public void loadUrl(String url, String postData, NXPCustomWebViewListener listener) {
		ToyLog.dd("Custom web view load Url. url :" + url + " postData:" + postData);
		// Replaces any pending listener, and passing null clears it.
		this.listener = listener;
		loadUrl(url, postData);
	}

	private void loadUrl(String url, String postData) {
		WebView currentWebView = this.webViewQueue.peekLast();
		if (currentWebView == null) {
			ToyLog.d("currentWebView is null");
			return;
		} else if (NXStringUtil.isNotNull(postData)) {
			currentWebView.postUrl(url, postData.getBytes(Charset.forName("UTF-8")));
		} else {
			currentWebView.loadUrl(url);
		}
	}
}
