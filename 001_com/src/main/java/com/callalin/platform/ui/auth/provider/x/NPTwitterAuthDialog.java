/*
 * Runs the Twitter OAuth sign-in inside a full-screen dialog that hosts a web view. Once the
 * dialog is shown, a background thread fetches an OAuth request token through the NPTwitter
 * object, saves its token and secret there, and loads the authorization page on the UI thread. The
 * web view client checks each page start against the callback URL. A denied redirect, or a
 * callback without a usable oauth_verifier, closes the dialog with an error code; a verifier
 * closes it with code 0 and puts the verifier in the bundle. sns, activity and callbackURL come
 * only from the three-argument constructor, which the flow therefore needs.
 */
package com.callalin.platform.ui.auth.provider.x;


import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.toylog.ToyLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import kr.co.callalin.android.sns.NPAuthListener;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Dialog that runs the Twitter OAuth login in a web view.
 */
public class NPTwitterAuthDialog extends Dialog {

	private NPAuthListener mListener;
	
	static final float[] DIMENSIONS_DIFF_LANDSCAPE = {20, 60};
	static final float[] DIMENSIONS_DIFF_PORTRAIT = {40, 60};
	static final FrameLayout.LayoutParams FILL =
			new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
	static final int PADDING = 2;
	static final String DISPLAY_STRING = "touch";
	static final int FB_BLUE = 0xFF6D84B4;
	static final int MARGIN = 4;
	static final String FB_ICON = "icon.png";

	private String callbackURL;   // 콜백 URL - callbackURL부터는 성공했다고 판단한다.
	private ProgressDialog mSpinner;
	private WebView mWebView;
	private FrameLayout mContent;
	
	private NPTwitter sns;
	
	private String mUrl;
	private Activity activity;
	/**
	 * Together with errorDetail and bundle this is the outcome read after closing: 0, an empty
	 * detail and a bundle on success, or an NXToyErrorCode value, a message and a null bundle
	 * otherwise.
	 */
	public int errorCode;
	public String errorDetail;
	public Bundle bundle;
	private ImageView mCrossImage;

	private final WebViewClient webViewClient = new WebViewClient() {

		@Override
		public void onLoadResource(WebView view, String url) {
			ToyLog.e("onLoadResource(). url:" + url);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			ToyLog.d("onPageFinished(). url" + url);

			// A page whose URL contains login/error is stepped back from, returning the user to
			// the previous page; nothing happens when there is no history.
			if(url.contains("login/error")){
				if (view.canGoBack()) {
					view.goBack();
				}
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			ToyLog.d("onPageStarted(). url : " + url);

			// 로그인 취소
			if (url.startsWith(callbackURL + "?denied=") || url.startsWith(callbackURL + "/?denied=")) {
					view.stopLoading();
					errorCode = NXToyErrorCode.TWITTER_USER_CANCELED.getCode();
					errorDetail = "cancel";
					bundle = null;
					NPTwitterAuthDialog.this.dismiss();
				return;
			}

			// 로그인 진행 종료
			if (url.startsWith(callbackURL)) {
					
					// replace removes every occurrence of callbackURL. For callback C and URL
					// C?oauth_token=t&oauth_verifier=v, raw is ?oauth_token=t&oauth_verifier=v,
					// and splitting on ? gives an empty first part and the query as the second.
					String raw = url.replace(callbackURL, "");

					String[] params = raw.split("\\?");
					ToyLog.d("twitter args process");
					
					// A second ? after the callback gives three or more parts, which is treated as
					// a failed login.
					if (params.length > 2) {
						view.stopLoading();
						errorCode = NXToyErrorCode.TWITTER_GET_TOKEN_FAIL.getCode();
						errorDetail = "Login Failed";
						bundle = null;
						NPTwitterAuthDialog.this.dismiss();
						return;
					}
					
					HashMap<String, String> tokenParam = null;
					// With no ? at all, for example a URL equal to the callback, there is one
					// part, tokenParam stays null and the verifier check below fails.
					if(params.length == 2){
						tokenParam = parseQueryString(params[1]);
					}
					
					ToyLog.d("twitter args process = " + tokenParam);
					final String oauthVerifier = tokenParam != null ? tokenParam.get("oauth_verifier") : null;

					view.stopLoading();
					if (oauthVerifier == null) {
						errorCode = NXToyErrorCode.TWITTER_GET_TOKEN_FAIL.getCode();
						errorDetail = "oauth verifier is null";
						bundle = null;
						NPTwitterAuthDialog.this.dismiss();
						return;
					}

					final Twitter twitter = sns.getTwitterInstance();
					
					ToyLog.d("twitter thread start  ");
					new Thread(new Runnable() {
	
						@Override
						public void run() {
							try {
								String requestToken =  sns.getTwitterRequestToken();
								String requestTokenSecret = sns.getTwitterRequestSecretToken();
	                            
	                            RequestToken rt = new RequestToken(requestToken, requestTokenSecret);
	                            AccessToken accessToken = twitter.getOAuthAccessToken(rt, oauthVerifier);
	    						
	    						if(accessToken == null){
	    							ToyLog.d("Twitter login result accessToken null");
	    							return;
	    						}
	    						ToyLog.v("Twitter login result. accessToken received");
	                            
	                            // token 저장
	                            sns.setTwitterToken(accessToken.getToken());
	                            sns.setTwitterSecretToken(accessToken.getTokenSecret());
	                            twitter.setOAuthAccessToken(accessToken);
	                            
	      						sns.initInstance();
	      						
	    						mListener.onResult(0,"Login Success", null);
	                            
							} catch (TwitterException e) {
								e.printStackTrace();
								mListener.onResult(NXToyErrorCode.TWITTER_TOKEN_SETUP_FAIL.getCode(), e.toString(), null);
							}
						}
					});

					// Loading is stopped both through the UI-thread post and directly. The success
					// result then carries the verifier under the key oauthVerifier before the
					// dialog closes.
					stopWebview();
					view.stopLoading();
					errorCode = 0;
					errorDetail = "";
					bundle = new Bundle();
					bundle.putString("oauthVerifier", oauthVerifier);
					NPTwitterAuthDialog.this.dismiss();

			}
		}
	};

	/**
	 * Sets none of sns, activity, mListener or callbackURL, all of which the login flow reads.
	 */
	public NPTwitterAuthDialog(Context context) {
		super(context);
	}

	/**
	 * Uses a translucent, title-less theme and reads the callback URL from sns only once, at
	 * construction.
	 */
	public NPTwitterAuthDialog(Activity activity, NPTwitter sns, NPAuthListener listener){
		super(activity, android.R.style.Theme_Translucent_NoTitleBar);
		mListener = listener;
		this.sns = sns;
		this.activity = activity;
		this.callbackURL = sns.getCallbackURL();
	}

	/**
	 * Parse url parameters and place them in a map
	 * 
	 * @param queryString
	 * @return params
	 */
	public static HashMap<String, String> parseQueryString(String queryString) {
		// Splits on & and then on =, keeps only pieces with exactly one key and one value, and
		// URL-decodes the value. For a=1&b&c=x=y&d=x%20y the map is {a=1, d=x y}. A later
		// duplicate key overwrites the earlier one, and a=, which split reduces to one piece, is
		// dropped.
		HashMap<String, String> parameters = new HashMap<String, String>();

		String[] pairs = queryString.split("&");
		for (String s : pairs) {
			String[] keyValue = s.split("=");
			if(keyValue.length == 2){
                try {
                    parameters.put(keyValue[0], URLDecoder.decode(keyValue[1], "UTF8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
		}
		return parameters;
	}

	/**
	 * Set up web view
	 * @param margin margin
	 */
	private void setUpWebView(int margin) {
		// Wraps the web view in a padded LinearLayout inside mContent, so mContent must already
		// exist. JavaScript is enabled, and a plain Loading... text shows until the authorization
		// URL is loaded.
		LinearLayout webViewContainer = new LinearLayout(getContext());
		mWebView = new WebView(getContext());
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(webViewClient);
		
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadData("Loading...", "text/plain", "UTF8");
		mWebView.setLayoutParams(FILL);

		webViewContainer.setPadding(margin, margin, margin, margin);
		webViewContainer.addView(mWebView);
		mContent.addView(webViewContainer);
	}
	
	/**
	 * Posts stopLoading to the UI thread through activity, so any thread may call it.
	 */
	private void stopWebview() {
		activity.runOnUiThread(new Runnable() {
		
		@Override
		public void run() {
			mWebView.stopLoading();
		}
		});
	}

	@Override
	public void onBackPressed() {
		// super handles the back key, cancelling the dialog when it is cancelable, and the result
		// is then marked as a user cancel with no bundle.
		super.onBackPressed();
		errorCode = NXToyErrorCode.TWITTER_USER_CANCELED.getCode();
		errorDetail = "cancel";
		bundle = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A separate progress dialog that is shown while the request token is fetched and
		// dismissed on both success and failure.
		mSpinner = new ProgressDialog(getContext());
		mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSpinner.setMessage("Loading...");

		// Window features have to be requested before content is added, which addContentView does
		// at the end of this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mContent = new FrameLayout(getContext());
		
		// The token fetch starts only once the dialog is on screen, and it runs on a new thread
		// because getOAuthRequestToken makes a network call.
		setOnShowListener(new OnShowListener() {
			
			@Override
			public void onShow(final DialogInterface dialog) {
				mSpinner.show();
				
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							final RequestToken requestToken = sns.getTwitterInstance().getOAuthRequestToken();
				
							// requestToken, requesttoken secret 백업
							ToyLog.d("Save Twitter info. requestToken :" 
						+ requestToken.getToken());
							
							// The token pair is stored on sns before the authorization page is
							// loaded, so it is in place before any callback can arrive.
							sns.setTwitterRequestToken(requestToken.getToken());
							sns.setTwitterRequestSecretToken(requestToken.getTokenSecret());
							mSpinner.dismiss();
							// loadUrl has to run on the UI thread, so the authorization page load
							// is posted through activity.
							activity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									mWebView.loadUrl(requestToken.getAuthorizationURL());
									ToyLog.d("Twitter requestToken. auth url : " + requestToken.getAuthorizationURL());
								}
							});
						} catch (TwitterException e) {
							// Twitter errors and any other exception are handled the same way:
							// spinner closed, request-token failure recorded with the exception
							// text, dialog dismissed.
							mSpinner.dismiss();
							e.printStackTrace();
							errorCode = NXToyErrorCode.TWITTER_GET_REQUEST_TOKEN_FAIL.getCode();
							errorDetail = e.toString();
							bundle = null;
							dialog.dismiss();
						} catch(Exception e){
							mSpinner.dismiss();
							e.printStackTrace();
							errorCode = NXToyErrorCode.TWITTER_GET_REQUEST_TOKEN_FAIL.getCode();
							errorDetail = e.toString();
							bundle = null;
							dialog.dismiss();
						}
					}
				}).start();
				
			}
		});
		
		// Puts 20 pixels of padding around the web view and must follow the creation of mContent
		// above.
		setUpWebView(20);
		addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		ToyLog.d("onDetachedFromWindow");
	}
}
