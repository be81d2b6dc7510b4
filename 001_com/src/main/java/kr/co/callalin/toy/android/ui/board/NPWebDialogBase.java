package kr.co.callalin.toy.android.ui.board;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.session.NXToySession;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.core.android.NXPDevice;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.insign.NUIInSign;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.common.NUIAlertDialog;
import com.callalin.platform.ui.legacy.dialog.NPDialogBase;
import com.callalin.platform.ui.util.NUILocaleManager;
import com.callalin.platform.ui.util.NUIToastUtil;
import com.callalin.platform.ui.util.NUIUIBackupUtil;
import com.callalin.platform.ui.web.NUIFileChooser;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kr.co.callalin.mdev.android.web.NXPSchemeAction;
import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.mdev.android.web.NXPWebSchemeActionListener;
import kr.co.callalin.mdev.android.web.NXWebChromeClient;
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.listener.NPCloseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Before createView returns, a subclass's initContent must assign webInfo and currentWebView,
 * because createView dereferences both right after calling it; toolbar, progressBar, titleTextView
 * and the buttons may stay null.
 */
@Deprecated
abstract public class NPWebDialogBase extends NPDialogBase implements NXWebChromeClient.NXWebChromeClientDelegate, NXWebChromeClient.NXWebChromeClientContainerChecker {

	protected static final String TAG = "NPWebDialogBase";
	
	protected static final String KEY_TITLE = "title";
	/**
	 * Also the query parameter name read from openurl scheme links.
	 */
	protected static final String KEY_URL = "url";
	protected static final String KEY_WEB_INFO = "web_info";
	/**
	 * Source of the URL, title, headers, post data, completion URL and the event-web and SSO
	 * flags; loadURL, setTitle and createView use it without a null check.
	 */
	protected NXPWebInfo webInfo;
	/**
	 * Holds only the newest popup WebView, since createWindow empties it before adding one.
	 */
	protected FrameLayout webViewContainer;
	protected LinearLayout toolbar;
    protected ProgressBar progressBar;
    protected TextView titleTextView;
	/**
	 * Raw screen coordinates of the last ACTION_DOWN; every later move is measured from this
	 * point, not from the previous move.
	 */
	private float mDownX;
    private float mDownY;
    /**
     * Set at the end of onDismiss and read by the gallery bridge and the picker callback, which
     * can fire after the dialog has closed.
     */
    protected boolean didDismiss = false;
    protected NPCloseListener closeListener;

	// Shows or hides the toolbar on a vertical swipe
	@SuppressLint("ClickableViewAccessibility")
	protected final View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Returning false here and at the end never consumes the event, so the WebView still
			// scrolls and receives clicks.
			if (toolbar == null) {
				return false;
			}

			final int action = event.getAction();
			// Masking removes the pointer index bits, so secondary-pointer actions match the plain
			// constants.
			switch (action & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN: {
					final float y = event.getRawY();
					final float y2 = event.getRawX();
					mDownY = y;
					mDownX = y2;
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					float yDiff = event.getRawY() - mDownY;
					float xDiff = event.getRawX() - mDownX;
					// The move must be mostly vertical and more than 10 px, e.g. down at (100,500)
					// then move to (105,530): xDiff 5, yDiff 30, so the toolbar is shown; moving
					// to (105,470) gives yDiff -30 and hides it.
					if (Math.abs(xDiff) < Math.abs(yDiff) && Math.abs(yDiff) > 10f) {
						showToolbar(yDiff > 0);
					}
					break;
				}
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					break;
			}
			return false;
		}
	};
	/**
	 * Consumes every touch on the toolbar, so nothing under it gets the event, and calls
	 * performClick for each event it receives.
	 */
	protected final View.OnTouchListener toolbarTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.performClick();
            return true;
        }
    };

    /**
     * Brings the toolbar back when the current page is scrolled to the very top; it reads
     * currentWebView, which must be set before any scroll event arrives.
     */
    protected final ViewTreeObserver.OnScrollChangedListener oldScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (currentWebView.getScrollY() == 0) {
                showToolbar(true);
            }
        }
    };

	/**
	 * Created once in initWebView and shared by every WebView in the stack, so its alert list
	 * covers popup windows too.
	 */
	private WebViewClient webViewClient;
	private NXWebChromeClient chromeClient;
    /**
     * Created in createView; initWebView pushes onto it and closeWindow pops the last entry, which
     * it treats as currentWebView.
     */
    protected ArrayList<WebView> webViewList;
	protected WebView currentWebView;
	/**
	 * Lowercased completion URL without its query, matched as a prefix by isCompletionUrl.
	 */
	private String completionUrl;
	/**
	 * Only ever set to true here, so after one load error, later finished pages no longer force
	 * the WebView visible.
	 */
	private boolean webViewErrorFlag;

    /**
     * Called from createView and again from onConfigurationChanged to rebuild the layout.
     */
    public abstract void initContent(Dialog dialog);
	public abstract NXToyRequestTag getRequestTag();
	public abstract String getDialogName();
	/**
	 * View ids whose state survives a configuration change; returning null or an empty list skips
	 * the rebuild.
	 */
	public abstract List<Integer> getManagedViewIdList();

	/**
	 * Page script reaches the bridge objects as globals with these names; closeWindow and
	 * onDestroy remove them by the same names.
	 */
	private static final String GALLERY_INTERFACE_NAME = "Android";
	private static final String META_INFO_INTERFACE_NAME = "npaInfo";
	/**
	 * Reached from page script through NXPGalleryInterface; opens an image picker and, if a file
	 * is chosen, hands its path and the script callback name to uploadFile.
	 */
	private void callGallery( final String callback ) {
		if( isNotRunningActivity() ) {
			ToyLog.dd( "Activity is not running!" );
			return;
		}

		NUIFileChooser.INSTANCE.show( 
				getActivity(),
				null,
				"image/*",
				filePath -> {
					// Checked again because the user may close the dialog or the activity may
					// finish while the picker is open.
					boolean notRunningActivity = isNotRunningActivity();
					boolean dismissed = didDismiss;
					if (!dismissed && !notRunningActivity) {
						uploadFile(filePath, callback);
						return;
					}
					ToyLog.i("Cannot upload image(dialog dismissed: " + (dismissed ? "yes" : "no") + ", activity finished: "
							+ (notRunningActivity ? "yes" : "no") + ")");
				} );
	}

	/**
	 * Gets the picked file path and the callback name from the page; the body is empty here, so
	 * subclasses override it to act on the file.
	 */
	public void uploadFile( final String filePath, final String callback ) {
		
	}
	
	/**
	 * Checked in list order by handleURLScheme; the first action whose scheme prefixes the URL and
	 * has a listener wins.
	 */
	protected List<NXPSchemeAction> schemeActions;

	/**
	 * Already lowercase, so it matches the lowercased URL in handleToyScheme regardless of the
	 * link's case.
	 */
	private static final String TOY_WEBVIEW_SCHEME_OPEN_URL = "toy://webview/openurl?";

	/**
	 * The private constructor leaves creation to this class; getMetaInfo returns a JSON string
	 * with os, device and sdk keys, e.g. an os value of "Android 13".
	 */
	public static class NXPMetaInfoInterface {
		
		private NXPMetaInfoInterface() {
			
		}
		
		@JavascriptInterface
		public String getMetaInfo() {
			JSONObject metaInfoJSON = new JSONObject();
			try {
				metaInfoJSON.put("os", "Android" + " " + Build.VERSION.RELEASE);
				metaInfoJSON.put("device", Build.MODEL);
				metaInfoJSON.put("sdk", "1.6.30.4");

			} catch (JSONException e) {
				// A failed put is only logged, and the keys added before it are still returned.
				e.printStackTrace();
			}
			return metaInfoJSON.toString();
		}
	}
	
	public static class NXPGalleryInterface {
		
		/**
		 * Held weakly so the object registered with the WebView does not keep the dialog alive.
		 */
		private WeakReference<NPWebDialogBase> ownerDialog;
		
		public NXPGalleryInterface( final NPWebDialogBase owner ) {
			ownerDialog = new WeakReference<>( owner );
		}
		
		@JavascriptInterface
		public void open( final String callback ) {
			// Dropping the call when the dialog is gone or dismissed keeps a picker from opening
			// after the dialog closes.
			final NPWebDialogBase owner = ownerDialog.get();
			if( owner == null ) {
				ToyLog.dd( "ownerDialog is null" );
				return;
			}
			
			if( owner.didDismiss ) {
				ToyLog.dd( "ownerDialog did dismiss" );
				return;
			}
			
			owner.callGallery( callback );
		}
	}
	
	/**
	 * Extra headers for event pages: session user id, token and code, device country and language,
	 * and an os value such as "Android_13".
	 */
	private Map<String, String> getEventToyHeader() {

		HashMap<String, String> headerMap = new HashMap<>();

		NXToySession toySession = NXToySessionManager.getInstance().getSession();
		headerMap.put("x-toy-npsn", toySession.getUserId());
		headerMap.put("x-toy-nptoken", toySession.getNptoken());
		headerMap.put("x-toy-npacode", toySession.getNpaCode());
		headerMap.put("x-toy-country", NXPDevice.getCountry().getCountryCode());
		headerMap.put("x-toy-language", NXPDevice.getLocale().getLocaleCode());
		String osVersionStr = "Android" + "_" + Build.VERSION.RELEASE;
		headerMap.put("x-toy-os", osVersionStr);

		return headerMap;
	}
	
	/**
	 * Only connect, host-lookup and unknown errors map to the localized network message; any other
	 * code gives an empty string, which makes onReceivedError show an alert with the raw
	 * description.
	 */
	private String getWebViewClientErrorText(final int errCode) {
		switch (errCode) {
			case WebViewClient.ERROR_CONNECT:
			case WebViewClient.ERROR_HOST_LOOKUP:
			case WebViewClient.ERROR_UNKNOWN:
				return NUILocaleManager.localizedContext(applicationContext).getString(R.string.npres_check_network); 
		}
		return "";
	}
	
	private boolean isCompletionUrl(final String url) {
		if( NXStringUtil.isNull(url) || NXStringUtil.isNull(completionUrl) ) {
			return false;
		}
		return url.toLowerCase().startsWith( completionUrl );
	}
	
	/**
	 * INVISIBLE keeps the toolbar's layout space, so the content below does not shift when it
	 * toggles.
	 */
	public void showToolbar(boolean show) {
		if (toolbar == null) {
			return;
		}

		if (show) {
			toolbar.setVisibility(View.VISIBLE);
		} else {
			toolbar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Returns a new client on each call; initWebView keeps the first one and reuses it for every
	 * WebView.
	 */
	public WebViewClient getWebViewClient() {
		return new NPWebViewClient();
	}

	public class NPWebViewClient extends WebViewClient {
		
		/**
		 * Returns true only for the openurl scheme, which tells overrideUrlLoading the link was
		 * handled.
		 */
		private boolean handleToyScheme(final String url) {
			if (NXStringUtil.isNullOrBlank(url)) {
				return false;
			}

			if (url.toLowerCase().startsWith(TOY_WEBVIEW_SCHEME_OPEN_URL)) {
				handleToyOpenUrlScheme(url);
				return true;
			}

			return false;
		}
		
		private void handleToyOpenUrlScheme(final String toyOpenUrl) {
			String line = toyOpenUrl;

			try {
				Uri uri = Uri.parse(line);

				String launchUrl = uri.getQueryParameter(KEY_URL);
				if (NXStringUtil.isNullOrBlank(launchUrl)) {
					return;
				}

				line = URLDecoder.decode(launchUrl, "UTF-8");

			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			try {
				Uri uri = Uri.parse(line);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private boolean handleURLScheme(String url) {

			if( schemeActions == null || schemeActions.isEmpty()) {
				return false;
			}

			if( NXStringUtil.isNull(url )) {
				return false;
			}

			for (NXPSchemeAction action : schemeActions) {

				String scheme = action.getScheme();
                NXPWebSchemeActionListener listener = action.getSchemeActionListener();

				if( NXStringUtil.isNull( scheme )) {
					continue;
				}

				if (url.toLowerCase().startsWith(scheme.toLowerCase())) {
					// A matching action without a listener is skipped, so a later action with the
					// same prefix can still handle the URL.
					if( listener == null ) {
						continue;
					}

					final String[] split = url.split("\\?");

					String data = split.length >= 2 ? split[1] : "";

					ToyLog.d("Call scheme : "+scheme+" / data : "+data+" / action : "+listener );
					listener.actionPerformed(scheme, data);

					return true;
				}
			}

			return false;
		}
		
		/**
		 * Called from onDismiss so error alerts raised by page loads do not outlive the dialog.
		 */
		public void closeAllAlertDialogs() {
	        for (NUIAlertDialog dialog : alertDialogList) {
	            dialog.dismiss();
	        }
	        alertDialogList.clear();
	    }
		
		/**
		 * Hidden at the completion URL; otherwise shown whenever a popup window is stacked, and
		 * for a single view only when it has history to go back to.
		 */
		public void checkCanGoBack(WebView view, String url) {
	        if (backButton == null) {
	            return;
	        }

	        if (isCompletionUrl(url)) {
	            backButton.setVisibility(View.INVISIBLE);
	            return;
	        }

	        if (webViewList.size() > 1) {
	        	backButton.setVisibility(View.VISIBLE);
	        } else {
	            if (view.canGoBack()) {
	            	backButton.setVisibility(View.VISIBLE);
	            } else {
	            	backButton.setVisibility(View.INVISIBLE);
	            }
	        }
	    }
		
		/**
		 * Copy-on-write lets closeAllAlertDialogs iterate over a snapshot while alerts are added
		 * or removed.
		 */
		private final List<NUIAlertDialog> alertDialogList = new CopyOnWriteArrayList<NUIAlertDialog>();
		
		@Override
        public void onPageFinished(WebView view, String url) {
			ToyLog.dd( "onPageFinished(). url : "+url+" progress: "+view.getProgress() );

            hideProgressbar();
            setTitle(view);
            checkCanGoBack(view, url);
            
            // After any error the flag stays set, so the view's visibility is left to other code.
            if( !webViewErrorFlag ) {
            	view.setVisibility(View.VISIBLE);
	        }
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			ToyLog.dd("onPageStarted(). url :" + url);

			// The back button stays hidden while the page loads and is re-evaluated in
			// onPageFinished.
			if( backButton != null ) {
				backButton.setVisibility(View.INVISIBLE);
			}

            showToolbar(true);

			// The progress bar is only shown while the activity is running; the toolbar is shown
			// either way.
			if (isNotRunningActivity()) {
				return;
			}

			showProgressbar();
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

            NPWebDialogBase.this.hideProgressbar();
			ToyLog.e("onReceivedError. errorCode " + errorCode + " description " + description + " url " + failingUrl);
			
            // Set before the activity check, so the flag is recorded even when no message can be
            // shown.
            webViewErrorFlag = true;
            
            if( isNotRunningActivity() ) {
            	ToyLog.dd( "Activity is not running!" );
            	return;
            }
            
            final String errorText = getWebViewClientErrorText( errorCode );
            if( NXStringUtil.isNotNull( errorText ) ) {
            	NUIToastUtil.show( getActivity(), errorText, Toast.LENGTH_SHORT );
            } else {
            	// Confirming this alert dismisses the whole web dialog, not just the alert.
            	NUIAlertDialog alertDialog = new NUIAlertDialog( getActivity() );
                alertDialog.setMessage(description);
                alertDialog.setPositiveButton(NUILocaleManager.localizedContext(applicationContext).getString(R.string.confirm), new NUIClickListener() {
                    @Override
                    public void onSwallowClick(View v) {
	                    NPWebDialogBase.this.dismiss();
	                }
                });
                alertDialog.create();
                alertDialog.show();
                // Tracked so onDismiss can close it if the dialog goes away first.
                alertDialogList.add( alertDialog );
            }
		}
		
		private boolean overrideUrlLoading( final String url ) {
			if( handleURLScheme(url) ) {
				return true;
			}

			if( handleToyScheme(url) ) {
				return true;
			}

			// Case-sensitive, unlike the scheme checks above, and "http" also covers https.
			if (url.startsWith("http") || url.startsWith("about:blank")) {
                return false;
            }

            // Intent Scheme URL
            if (url.startsWith("intent://") == true) {
                try {
                    // Clearing the component and selector and adding BROWSABLE means only
                    // activities that accept browsable intents can take the link.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);

                        PackageManager packageManager = getActivity().getPackageManager();
                        // If no activity resolves, the browser_fallback_url extra is opened;
                        // without it, the store page for the intent's package is opened.
                        ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        if (info != null) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                        } else {
                            if (intent.hasExtra("browser_fallback_url")) {
                                String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                                Intent fallbackIntent =
                                        new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl));
                                startActivity(fallbackIntent);

                            } else {
                                String packageName = intent.getPackage();
                                if(packageName == null) {
                                	// With no package to look up, the URL is left to the WebView.
                                	return false;
                                }
                                Intent marketIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=" + packageName ) );
								marketIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(marketIntent);
                            }
                        }
                    }
                } catch (URISyntaxException e) {
                    ToyLog.d("parseUri exception:" + e.getMessage());
                } catch (Exception e) {
                    ToyLog.d("startActivity exception:" + e.getMessage());
                }
                return true;
            }

            // Common Scheme URL
            try {
				// Other schemes such as tel: or mailto: go to the system; failures are only logged
				// and the URL is still consumed.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			} catch (Exception e) {
				ToyLog.d("startActivity exception:" + e.getMessage());
			}

            return true;
		}

		/**
		 * Older platform callback; both overloads go to the same routing.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			ToyLog.dd( "shouldOverrideUrlLoading(). url :"+url );
			
			return overrideUrlLoading( url );
		}

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
			ToyLog.dd( "shouldOverrideUrlLoading(). url :"+url );
            return overrideUrlLoading( url );
        }
	};

    /**
     * A non-empty title from webInfo wins over the page's own title.
     */
    private void setTitle( WebView view ){
        if (titleTextView == null) {
            return;
        }

        String titleText = webInfo.getTitle();
        if (titleText == null || titleText.isEmpty()) {
            titleTextView.setText(view.getTitle());
        } else {
            titleTextView.setText(webInfo.getTitle());
        }
    }

    public void setCloseListener( NPCloseListener closeListener ){
        this.closeListener = closeListener;
    }

    /**
     * With the SSO flag set, the URL is wrapped by NUIInSign with the session token, or an empty
     * token when there is no valid session, and the stored locale.
     */
    public String getURL() {
        if (webInfo == null) {
            return null;
        }

		String retURL = webInfo.getUrl();

		if (webInfo.getInSignSSO()) {
			NXToySession toySession = NXToySessionManager.getInstance().getValidSession();
			String npToken = "";
			if(toySession != null){
				npToken = toySession.getNptoken();
			}
			retURL = NUIInSign.createInSignSSOUrlString(npToken, retURL, NXToyCommonPreferenceController.getInstance().getLocale());
			ToyLog.dd("InSign SSO Url:"+retURL);
		}

		return retURL;
    }

    public String getPageServerUrl() {
        return NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.Page);
    }

    public String getPostData() {
        if (webInfo == null) {
            return null;
        }

        return webInfo.getPostData();
    }

    /**
     * Only for event pages are the session headers merged in, and they replace any webInfo header
     * with the same key.
     */
    public Map<String, String> getHeaders() {
        if (webInfo == null) {
            return null;
        }

        Map<String, String> headerMap = webInfo.getHeaders();
        if (webInfo.isEventWeb()) {
            if (headerMap == null) {
                headerMap = new HashMap<String, String>();
            }

            Map<String, String> toyHeaders = getEventToyHeader();
            for (Map.Entry<String, String> entry : toyHeaders.entrySet()) {
                headerMap.put(entry.getKey(), entry.getValue());
            }
        }

        return headerMap;
    }

    /**
     * Locale codes are sent with a hyphen, so "en_US" becomes "en-US".
     */
    public Map<String, String> getToyHeader() {
        HashMap<String, String> headerMap = new HashMap<String, String>();

        String localeStr = NXPDevice.getLocale().getLocaleCode().replace("_", "-");
        headerMap.put("x-toy-locale", localeStr);
        String clientId = NXToyCommonPreferenceController.getInstance().getServiceClientId();
        headerMap.put("x-toy-client-id", clientId);

        return headerMap;
    }

    /**
     * Each WebView gets the shared clients and both script bridges, is pushed onto webViewList and
     * becomes currentWebView, so a call here also decides which view later calls act on.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView(WebView webview) {
        WebSettings webSettings = webview.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " GSSDK-Android/1.6.30.4");
        webview.addJavascriptInterface(new NXPGalleryInterface(this), GALLERY_INTERFACE_NAME);
        webview.addJavascriptInterface(new NXPMetaInfoInterface(), META_INFO_INTERFACE_NAME);

        if (webViewClient == null) {
            webViewClient = getWebViewClient();
        }
        webview.setWebViewClient(webViewClient);
        if (chromeClient == null) {
            chromeClient = new NXWebChromeClient(getActivity(), this);
        }
        webview.setWebChromeClient(chromeClient);
        webViewList.add(webview);
        // Download links are handed to startDownload instead of being fetched by the WebView.
        webview.setDownloadListener(this::startDownload);

        currentWebView = webview;
	}

    /**
     * Only the URL is used; it opens in an outside activity, and NEW_TASK is needed because it is
     * started from the application context, not an activity.
     */
    public void startDownload(final String url, final String userAgent, final String contentDisposition, final String mimeType, final long contentLength) {
        if (!NXStringUtil.isNotEmpty(url)) {
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            applicationContext.startActivity(intent);
        } catch (Exception e) {
            ToyLog.dd("Exception occurred while in download link : " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Precedence: event pages load with merged headers; otherwise post data is sent as a UTF-8
     * POST body; otherwise non-empty webInfo headers are sent; otherwise a plain GET.
     */
    public void loadURL( final String url ) {
        ToyLog.dd("Web dialog load url. url:"+url);

        if (webInfo.isEventWeb()) {
            currentWebView.loadUrl(url, getHeaders());
        } else {
            if (NXStringUtil.isNotNull(getPostData())) {
                currentWebView.postUrl(url, getPostData().getBytes(StandardCharsets.UTF_8));
            } else {
                if (webInfo.getHeaders() != null && webInfo.getHeaders().isEmpty() == false) {
                    currentWebView.loadUrl(url, webInfo.getHeaders());
                } else {
                    currentWebView.loadUrl(url);
                }
            }
        }
	}

    public void setSchemeActions(List<NXPSchemeAction> schemeActions) {
        this.schemeActions = schemeActions;
    }

    /**
     * Called again after onConfigurationChanged, because initContent creates new button views that
     * have no listeners yet.
     */
    public void setHeaderButtonClickListener() {
        if (backButton != null) {
            backButton.setOnClickListener(v -> onBackPressed());
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(v -> dismiss());
        }
    }
	
	public void showProgressbar() {
		if (this.progressBar == null) {
			return;
		}
		this.progressBar.setVisibility(View.VISIBLE);
	}
	
	public void hideProgressbar() {
		if (this.progressBar == null) {
			return;
		}
		this.progressBar.setVisibility(View.GONE);
	}

    /**
     * Order matters: webViewList must exist before initContent and initWebView, and completionUrl
     * must be set before the first load so its callbacks can match it.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup group) {
        Dialog dialog = getDialog();
        webViewList = new ArrayList<>();
        initContent(dialog);

        String completionUrlString = webInfo.getCompletionUrl();
        if (completionUrlString != null) {
            try {
                completionUrl = completionUrlString.split("[?]")[0].toLowerCase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        initWebView(currentWebView);
        loadURL(getURL());

        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        setHeaderButtonClickListener();
        return getView();
    }

    /**
     * Called by NXWebChromeClient for windows opened by page script; the new view replaces
     * whatever the container holds, while older popups stay in webViewList.
     */
    @Override
    public WebView createWindow() {
        WebView webview = new WebView(getActivity());
        initWebView(webview);
        webview.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        webViewContainer.removeAllViews();
        webViewContainer.addView(webview);
        webViewContainer.setVisibility(View.VISIBLE);
        return webview;
    }

    @Override
    public void closeWindow() {
        try {
            // Removes the last entry, which is expected to be currentWebView, before that view is
            // torn down.
            webViewList.remove(webViewList.size() - 1);
            currentWebView.stopLoading();
            currentWebView.loadUrl("about:blank");
            currentWebView.clearCache(true);
            currentWebView.destroyDrawingCache();
            currentWebView.removeJavascriptInterface(GALLERY_INTERFACE_NAME);
            currentWebView.removeJavascriptInterface(META_INFO_INTERFACE_NAME);
            currentWebView.removeAllViews();
            webViewContainer.removeView(currentWebView);
            currentWebView.destroy();

            // The previous view becomes current again and is put back in the container; if no view
            // is left, the dialog is dismissed.
            if (webViewList.size() > 0) {
                currentWebView = webViewList.get(webViewList.size() - 1);
                webViewContainer.addView(currentWebView);
                ((NPWebViewClient) webViewClient).checkCanGoBack(currentWebView, currentWebView.getUrl());
                setTitle(currentWebView);
                showToolbar(true);

            } else {
				dismiss();
            }

            hideProgressbar();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves the page at the completion URL by dismissing; otherwise it goes back in page history,
     * then closes the top popup window, and dismisses only with a single view and no history.
     */
    @Override
    public void onBackPressed() {
        hideProgressbar();

        if (isCompletionUrl(currentWebView.getUrl())) {
            dismiss();
            return;
        }

        if (currentWebView.canGoBack()) {
            currentWebView.goBack();
            return;
        }

        if (webViewList.size() > 1) {
            closeWindow();
            return;
        }

        dismiss();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }

        // Without managed ids the layout is left as it is and no state is copied.
        List<Integer> managedViewIdList = getManagedViewIdList();
        if (managedViewIdList == null || managedViewIdList.size() == 0) {
            return;
        }

        if (webViewContainer != null) {
            webViewContainer.removeAllViews();
        }

        // State of the managed views is copied out, the content rebuilt by initContent, then
        // copied back into the new views.
        List<NUIUIBackupUtil.ViewData> viewDataList = NUIUIBackupUtil.backupViewDataFromDialog(dialog, managedViewIdList);
        initContent(dialog);
        NUIUIBackupUtil.restoreViewDataToDialog(dialog, viewDataList);
        setHeaderButtonClickListener();
    }

    @Override
    public void onDestroy() {
        // Clears the stack and removes the bridges from the current view before the base class
        // tears down the dialog.
        if (webViewList != null) {
            webViewList.clear();
        }

        if (currentWebView != null) {
            currentWebView.removeJavascriptInterface(GALLERY_INTERFACE_NAME);
            currentWebView.removeJavascriptInterface(META_INFO_INTERFACE_NAME);
        }

        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);

        // Closes alerts from both clients, then reports the close with this dialog's name and
        // request tag, clearing the listener so it fires once.
        if (webViewClient instanceof NPWebViewClient) {
            ((NPWebViewClient) webViewClient).closeAllAlertDialogs();
        }

        if (chromeClient != null) {
            chromeClient.closeAllAlertDialogs();
        }

        if (closeListener != null) {
            NXToyCloseResult result = new NXToyCloseResult();
            result.screenName = getDialogName();
            // getRequestTag must not return null while a close listener is set.
            result.requestTag = getRequestTag().getValue();
            closeListener.onClose(result);
            closeListener = null;
        }

        // Set last, so the bridge and picker callbacks treat the dialog as closed only after
        // cleanup.
        didDismiss = true;
    }

    @Override
    public boolean didDismiss() {
        return didDismiss;
    }

    /**
     * The script is posted to the WebView's own thread, so this can be called from any thread; its
     * result is only logged, and empty or null scripts are skipped.
     */
    public void evaluateJavascript(String scriptString) {
        if (currentWebView == null) {
            return;
        }

        if (NXStringUtil.isNullOrEmpty(scriptString)) {
            ToyLog.d("failed evaluate javascript. script is null.");
            return;
        }

        currentWebView.post(() -> currentWebView.evaluateJavascript(scriptString,
                value -> ToyLog.d("evaluateJavascript resultCallback:" + value)));
    }
}
