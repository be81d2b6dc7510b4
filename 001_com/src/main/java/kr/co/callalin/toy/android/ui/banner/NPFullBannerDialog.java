/*
 * Shows a list of banners one at a time in a full-screen dialog and logs what the user does with
 * each. createView inflates the banner view, wires its close, click and checkbox listeners, and
 * attaches a WebView whose client is the banner view itself; activityCreated then shows the banner
 * at currentBannerIdx. Each back press or close click logs the close, then either shows the next
 * banner or asks the banner manager to dismiss the dialog. setBannerInfoList must be called before
 * the dialog's activity is created, because loadNextBanner, onBackPressed and the click handler
 * index into bannerList without a null check.
 */
package kr.co.callalin.toy.android.ui.banner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXDateUtil;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.stat.NXPNXLog;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.legacy.dialog.NPDialogBase;
import com.callalin.platform.ui.util.NUILocaleManager;
import com.callalin.platform.ui.util.NUIUIBackupUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kr.co.callalin.npaccount.auth.result.model.NXToyBanner;
import kr.co.callalin.npaccount.promotion.NXBannerManager;
import kr.co.callalin.toy.android.ui.banner.view.NUIBannerView;
import kr.co.callalin.toy.listener.NXPWebViewClientInterface;

public class NPFullBannerDialog extends NPDialogBase {

    public static final String TAG = "NPFullBannerDialog";
    /**
     * Same numeric value that loadNextBanner compares landType against to hide the action button.
     */
    private static final int WORK_ON_BTN_TYPE_NONE = 2;
    private NUIBannerView bannerView;
    /**
     * Position in bannerList of the banner on screen; onBackPressed advances it and createView
     * resets it to 0.
     */
    private int currentBannerIdx;
    private List<NXToyBanner> bannerList;
    /**
     * Set by loadNextBanner; null until the first banner is shown, which the checkbox handler and
     * the log helpers check for.
     */
    private NXToyBanner currentBanner = null;
    /**
     * Sent as the placement id in every log entry.
     */
    private int groupCode;
    private NXBannerManager bannerManager;

    public class NXPBannerWebViewClient extends WebViewClient
    {
        private final NXPWebViewClientInterface webViewClientInterface;

        public NXPBannerWebViewClient(NXPWebViewClientInterface webViewClientInterface)
        {
            this.webViewClientInterface = webViewClientInterface;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The page-load log is only sent when a client interface was supplied, and it goes out
            // before the interface is told the page finished.
            if (webViewClientInterface != null) {
               sendBannerNXLog(NXJsonUtil.toJsonString(getBannerNXLogDefaultSet()));
                webViewClientInterface.onPageFinished(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            if (webViewClientInterface != null) {
                webViewClientInterface.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            if (webViewClientInterface != null) {
                webViewClientInterface.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Without an interface, loading falls back to the WebView's default handling.
            return webViewClientInterface != null ? webViewClientInterface.shouldOverrideUrlLoading(view, url) : super.shouldOverrideUrlLoading(view, url);
        }
    }

    public void setBannerInfoList(List<NXToyBanner> bannerList){
        this.bannerList = bannerList;
    }

    public void setGroupCode(int code){
        this.groupCode = code;
    }

    public static NPFullBannerDialog newInstance(Activity activity) {
        NPFullBannerDialog bannerInfraDialog = new NPFullBannerDialog();
        Bundle args = new Bundle();
        args.putInt("android:theme", getToyDefaultTheme(activity));
        bannerInfraDialog.setArguments(args);
        return bannerInfraDialog;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Each rebuild starts again at the first banner. When this runs from
        // onConfigurationChanged, the caller restores the current index afterwards.
        currentBannerIdx = 0;
        // Banner clicks, do-not-show settings and the final dismiss all go through this shared
        // manager.
        bannerManager = NXBannerManager.getInstance();
        bannerView = (NUIBannerView) inflater.inflate(R.layout.banner_full_layout, container, false);

        bannerView.setOnCloseButtonClickListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                NPFullBannerDialog.this.onBackPressed();
            }
        });

        // The banner key from the view is the bannerList index that loadNextBanner passed to
        // loadUrl.
        bannerView.setOnBannerClickListener((bannerKey, clickPoint) -> handleBannerClick(bannerKey, clickPoint));
        bannerView.setOnCheckBoxChangeListener(isChecked -> handleCheckBoxChanged(isChecked));

        // add WebView To layout
        WebView webView = createBannerWebView(bannerView);
        bannerView.addBannerWebView(webView);
        return bannerView;
    }

    @Override
    public void activityCreated() {
        loadNextBanner();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private WebView createBannerWebView(NXPWebViewClientInterface webViewClientInterface) {
        Activity activity = getActivity();
        WebView webView = new WebView(activity);
        webView.setVerticalScrollbarOverlay(true);
        // The banner view passed in by createView serves as the interface, so page events reach
        // it.
        webView.setWebViewClient(new NXPBannerWebViewClient(webViewClientInterface));
        webView.setBackgroundColor(Color.TRANSPARENT);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // Append the SDK identifier to the default user agent.
        final String USER_AGENT_WHITE_LIST = "GSSDK-Android/1.6.30.4";
        String oldUserAgent = webSettings.getUserAgentString();
        // The identifier is appended to the existing agent rather than replacing it, so the
        // WebView's own agent stays at the front.
        webSettings.setUserAgentString(oldUserAgent + " " + USER_AGENT_WHITE_LIST);

        return webView;
    }

    private void handleBannerClick(int currentBannerIdx, int buttonClickPoint) {
        // A negative key means the view has no banner to report, so nothing is logged or opened.
        if(currentBannerIdx < 0 ){
            ToyLog.d("key is invalid banner key:" + currentBannerIdx);
            return;
        }

        // Banners whose land type is NONE have nowhere to go, so a click on them is neither logged
        // nor passed to the manager.
        if(bannerList.get(currentBannerIdx).landType == NXToyBanner.NXToyBannerLandType.NONE.getValue()) {
            return;
        }

        // Map the click point to the button type passed to the banner manager.
        int btnType = buttonClickPoint == 0 ? 1 : 0;

        // The click is logged before the manager acts on it.
        sendButtonClickedBannerNXLog(bannerList.get(currentBannerIdx));
        bannerManager.clickBanner(getActivity(), this, bannerList.get(currentBannerIdx), btnType);
    }

    private void handleCheckBoxChanged(boolean isChecked){
        if(currentBanner == null){
            ToyLog.d("banner currentIndex is invalid  curIndex:"+ currentBannerIdx +"  , bannerSize:" + bannerList.size());
            return;
        }
        // Seven-day banners store an expiry timestamp and other banners store a date; unchecking
        // clears either value (0 or an empty string).
        if(currentBanner.useDoNotShow7Days){
            if(isChecked){
                // 1000 * 60 * 60 * 24 * 7 = 604,800,000 ms, which still fits in an int before
                // widening to long.
                long oneWeek = 1000 * 60 * 60 * 24 * 7;
                long nowTimeStamp = System.currentTimeMillis();
                long afterWeekStamp = nowTimeStamp + oneWeek;
                bannerManager.setNotShowExpireTimeForBanner(currentBanner.sn, afterWeekStamp);
            }else{
                bannerManager.setNotShowExpireTimeForBanner(currentBanner.sn, 0L);
            }
        }else{
            if(isChecked){
                // Today's date as eight digits, year then month then day.
                String ymdDate = NXDateUtil.getCurrentTimeFormat("yyyyMMdd");
                bannerManager.setNotShowDateForBanner(currentBanner.sn, ymdDate);
            }else{
                bannerManager.setNotShowDateForBanner(currentBanner.sn, "");
            }
        }
    }

    @Override
    public synchronized void onBackPressed() {
        // Logged before the index moves, so the entry describes the banner being closed.
        sendCloseBannerNXLog();
        // Pre-increment: with 3 banners, presses move the index 0→1 and 1→2 and show those
        // banners; the third press makes it 3, which is not below 3, so the dialog is dismissed.
        if(++currentBannerIdx < bannerList.size()) {
            loadNextBanner();
        }else{
            Dialog dialog = getDialog();
            bannerManager.dismissBannerDialog(dialog);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Dialog dialog = getDialog();
        if( dialog == null ) {
            return;
        }

        // The WebView is detached from the old layout first so the same instance, with its page
        // already loaded, can be put into the rebuilt layout.
        WebView webView = bannerView.removeBannerWebView();
        List<NUIUIBackupUtil.ViewData> viewDataList = NUIUIBackupUtil.backupViewDataFromDialog(dialog, bannerView.getBackupResouceIdList());
        // createView resets currentBannerIdx to 0, so the index is saved here and put back right
        // after.
        int bannerIdx = currentBannerIdx;
        bannerView = (NUIBannerView) createView(getSupportLayoutInflater(),null);
        currentBannerIdx = bannerIdx;
        // add the backed up WebView To the newly created layout.
        bannerView.addBannerWebView(webView);
        // Rebinds the key so clicks in the new layout still map to the banner on screen.
        bannerView.setBannerKey(currentBannerIdx);

        dialog.setContentView(bannerView);
        // Restores the backed-up view state after the new content is set, so the rebuilt views
        // show what the user had before.
        NUIUIBackupUtil.restoreViewDataToDialog(dialog, viewDataList);
    }

    private void loadNextBanner() {
        currentBanner = bannerList.get(currentBannerIdx);

        // The action button appears only when the banner has button text and its land type is not
        // the no-action value.
        boolean isExistsBtn = !NXStringUtil.isNull(currentBanner.buttonText) && currentBanner.landType != WORK_ON_BTN_TYPE_NONE;
        if(isExistsBtn) {
            bannerView.setWorkOnButtonText(currentBanner.buttonText);
            bannerView.setWorkOnButtonVisibility(View.VISIBLE);
        }else{
            bannerView.setWorkOnButtonVisibility(View.GONE);
        }

        String checkBoxText;
        if(currentBanner.useDoNotShow7Days){
            checkBoxText = NUILocaleManager.localizedContext(applicationContext).getString(R.string.dont_show_7days);
        } else {
            checkBoxText = NUILocaleManager.localizedContext(applicationContext).getString(R.string.dont_show_today);
        }

        bannerView.setCheckBoxButtonText(checkBoxText);
        // Unchecks the box so a choice made for the previous banner does not carry over.
        bannerView.setChecked(false);
        // The index is passed as the banner key that later comes back to handleBannerClick.
        bannerView.loadUrl(currentBanner.imgURL, currentBannerIdx);
    }

    private void sendBannerNXLog(String json) {
        NXPNXLog.INSTANCE.sendNXLog("TOY_Banner", json);
    }

    private Map<String, Object> getBannerNXLogDefaultSet() {
        Map<String, Object> map = new HashMap<>();
        // Without a current banner the map stays empty, so the log carries no banner fields.
        if(currentBanner == null) {
            return map;
        }

        map.put("placementid", String.valueOf(groupCode));
        map.put("bannerid", currentBanner.sn);
        map.put("bannername", currentBanner.bannerName);
        map.put("bannertype", "banner");

        return map;
    }

    private String getLinkValue(NXToyBanner nxToyBanner){
        // The stored integer land type is mapped to its enum constant to choose which field is
        // reported.
        NXToyBanner.NXToyBannerLandType enumType = NXToyBanner.NXToyBannerLandType.valueOf(nxToyBanner.landType);
        String landTypeValue;
        switch (enumType) {
            case NONE:
                landTypeValueIsNone : {
                    landTypeValue = null;
                }
                break;

            case OPEN_URL:
            case WEB_VIEW:
            case NOTICE:
            case SURVEY:
                landTypeValue = nxToyBanner.landURL;
                break;

            case META:
                landTypeValue = nxToyBanner.landInfo;
                break;

            // Community links are reported as a JSON object with communityid and threadid.
            case COMMUNITY:
            {
                Map<String, Object> map = new HashMap<>();
                map.put("communityid", nxToyBanner.community.communityId);
                map.put("threadid", nxToyBanner.community.threadId);
                landTypeValue = NXJsonUtil.toJsonString(map);
            }
            break;

            default:
                landTypeValueIsNone : {
                    landTypeValue = null;
                }
                break;
        }

        return landTypeValue;
    }

    private void sendButtonClickedBannerNXLog(NXToyBanner nxToyBanner) {
        Map<String, Object> map = getBannerNXLogDefaultSet();
        // OPEN_URL is reported as "browser"; other types use the enum name without underscores in
        // lower case, so WEB_VIEW becomes "webview".
        String landType = nxToyBanner.landType == NXToyBanner.NXToyBannerLandType.OPEN_URL.getValue() ? "browser" :
                NXToyBanner.NXToyBannerLandType.valueOf(nxToyBanner.landType).name().replaceAll("_", "").toLowerCase(Locale.ROOT);
        map.put("linktype", landType);
        map.put("linkvalue", getLinkValue(nxToyBanner));
        sendBannerNXLog(NXJsonUtil.toJsonString(map));
    }

    private void sendCloseBannerNXLog() {
        // Skip the close log when the do-not-show log was already sent.
        if(sendDoNotShowLog()) {
            return;
        }

        Map<String, Object> map = getBannerNXLogDefaultSet();
        map.put("linktype", "closebutton");
        sendBannerNXLog(NXJsonUtil.toJsonString(map));
    }

    /**
     * Returns true only when the box is checked and the do-not-show entry was sent; the link type
     * follows the current banner's seven-day setting.
     */
    private boolean sendDoNotShowLog(){
        if(bannerView.isCheckedDontShowToday()) {
            Map<String, Object> map = getBannerNXLogDefaultSet();
            if(currentBanner != null && currentBanner.useDoNotShow7Days) {
                map.put("linktype", "donotshow7days");
            } else {
                map.put("linktype", "donotshowtoday");
            }
            sendBannerNXLog(NXJsonUtil.toJsonString(map));
            return true;
        }
        return false;
    }

    /**
     * Sends only the do-not-show entry, never a closebutton entry, and dismisses this dialog
     * directly instead of moving to the next banner.
     */
    public void closeBanner() {
        sendDoNotShowLog();
        dismiss();
    }
}
