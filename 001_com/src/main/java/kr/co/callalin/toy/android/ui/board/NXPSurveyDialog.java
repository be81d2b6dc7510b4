/*
 * Shows a survey page in a full-screen web dialog whose toolbar is driven by the base class's
 * touch listeners and reappears when the page scrolls back to the top. initContent registers a
 * JavaScript interface named NXLiveApp. Its getUniqueID method answers asynchronously by running
 * setUniqueID in the page with the advertising id, user id, session number and an OS JSON object.
 * Cookies in the shared CookieManager are cleared each time a web view is set up, and onDestroy
 * removes the interface and destroys the WebView before the base teardown.
 */
package kr.co.callalin.toy.android.ui.board;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.session.NXToySession;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.legacy.dialog.NPDialogBase;

import java.lang.ref.WeakReference;

import kr.co.callalin.android.util.NXAdsUtil;
import kr.co.callalin.mdev.android.web.NXPWebInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 설문 조사 URL을 표시하는 Dialog 입니다.
 */
public class NXPSurveyDialog extends NPWebDialogFullScreen {

    public static final String TAG = "NXPSurveyNPDialog";
    /**
     * Page script reaches the bridge under this name, for example as NXLiveApp.getUniqueID().
     */
    private static final String SURVEY_INTERFACE_NAME = "NXLiveApp";

    public static NXPSurveyDialog newInstance(Activity activity, NXPWebInfo webInfo) {
        NXPSurveyDialog webDialog = new NXPSurveyDialog();
        Bundle args = new Bundle();
        args.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity));
        args.putString("web_info", NXJsonUtil.toJsonString(webInfo));
        webDialog.setArguments(args);
        return webDialog;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = super.createView(inflater, container);
        // Fixes text zoom at 100 percent after the base has created currentWebView, so the page
        // text is not scaled by the zoom setting.
        currentWebView.getSettings().setTextZoom(100);

        return view;
    }

    @Override
    public String getDialogName() {
        return "survey";
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initContent(Dialog dialog) {
        webInfo = NXJsonUtil.fromObject(getArguments().getString("web_info", "{}"), NXPWebInfo.class);
        dialog.setContentView(R.layout.nui_common_show_survey);


        webViewContainer = dialog.findViewById(R.id.webViewContainer);
        webViewContainer.addView(currentWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        toolbar = dialog.findViewById(R.id.toolbar);
        backButton = dialog.findViewById(R.id.backBtn);
        backButton.setVisibility(View.INVISIBLE);
        closeButton = dialog.findViewById(R.id.closeBtn);

        progressBar = dialog.findViewById(R.id.progressBar);

        // The base's touchListener is set on the web view and toolbarTouchListener on the toolbar,
        // so both surfaces drive toolbar visibility.
        currentWebView.setOnTouchListener(touchListener);
        toolbar.setOnTouchListener(toolbarTouchListener);

        //스크롤이 맨위로 갔을때 툴바를 표시한다.
        currentWebView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY == 0) {
                showToolbar(true);
            }
        });

        // The interface holds the web view weakly, so this registration does not keep the view
        // alive after the dialog is gone.
        currentWebView.addJavascriptInterface(new NXPSurveyBannerInterface(this.currentWebView), SURVEY_INTERFACE_NAME);
    }

    @Override
    public void initWebView(WebView currentWebView) {
        super.initWebView(currentWebView);
        // removeAllCookies clears every cookie in the app's shared CookieManager, not only this
        // dialog's, and passes no completion callback.
        CookieManager.getInstance().removeAllCookies(null);
    }


    @Override
    public void onDestroy() {
        // The interface is removed and the WebView destroyed before super.onDestroy, and only when
        // the view was created.
        if (this.currentWebView != null) {
            this.currentWebView.removeJavascriptInterface(SURVEY_INTERFACE_NAME);
            this.currentWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public NXToyRequestTag getRequestTag() {
        // The request tag is CloseWeb, while the dialog name stays "survey".
        return NXToyRequestTag.CloseWeb;
    }


    //web과 연동되는 javascript Interface 입니다.
    public class NXPSurveyBannerInterface {

        /**
         * The weak reference lets the WebView be collected; once it is, injectScript becomes a
         * no-op.
         */
        private final WeakReference<WebView> currentWebView;

        public NXPSurveyBannerInterface(WebView view) {
            this.currentWebView = new WeakReference<>(view);
        }


        private void injectScript(String script) {

            if (currentWebView.get() == null) {
                return;
            }

            // Methods on the JavaScript bridge run off the UI thread, so evaluateJavascript is
            // posted to the view's thread.
            currentWebView.get().post(() -> {
                currentWebView.get().evaluateJavascript(script, null);
            });
        }

        @JavascriptInterface
        public void getUniqueID() {
            NXToyCommonPreferenceController preferenceController = NXToyCommonPreferenceController.getInstance();
            String advertisingIdentifier = preferenceController.getAdvertisingId();
            boolean enableLimitAdTracking = NXAdsUtil.isLimitAdTrackingEnabled(NXPSurveyDialog.this.applicationContext);

            // The advertising id is sent as empty when it equals this constant or when
            // limit-ad-tracking is enabled.
            if ("00000000-0000-0000-0000-000000000000".equals(advertisingIdentifier) || enableLimitAdTracking) {
                advertisingIdentifier = "";
            }

            NXToySession session = NXToySessionManager.getInstance().getSession();
            long nexonSn = session.getNexonSn();
            String id = NXStringUtil.getOrEmpty(session.getUserId());
            // A session number of 0 is sent as an empty string rather than "0".
            String nsn = nexonSn == 0 ? "" : String.valueOf(nexonSn);


            JSONObject infoObj = new JSONObject();
            try {
                // The OS field is getOs() followed by the release in parentheses; for example, a
                // release of "13" gives something like "X(13)".
                String os = preferenceController.getOs() + "(" + Build.VERSION.RELEASE + ")";
                infoObj.put("os", os);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The JSON object is inserted as an object literal, giving a form such as
            // setUniqueID('ad','user','',{"os":"X(13)"}) when the session number is 0.
            String script = "javascript:setUniqueID('" +
                    advertisingIdentifier + "','" +
                    id + "','" +
                    nsn + "'," +
                    infoObj +
                    ")";
            injectScript(script);
        }
    }
}
