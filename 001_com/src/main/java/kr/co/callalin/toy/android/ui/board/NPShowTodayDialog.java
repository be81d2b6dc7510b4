/*
 * A full-screen web dialog that shows a page with an optional "don't show today" row and sends two
 * custom URL schemes from the page either to the community screen or to an external browser.
 * newInstance packs the theme, group code, opt-out flag and the JSON form of the web info into the
 * arguments, and initContent reads them back to build the layout. The base class calls the
 * page-load callbacks, and this class also handles back presses and child-window closes. Each of
 * these re-checks one condition, whether exactly one web view is left with no back history, to set
 * toolbar gravity, row visibility and the touch listener. Tapping the row toggles the checkbox,
 * saves today's date or an empty string for the group code in the common preferences, and then
 * dismisses the dialog.
 */
package kr.co.callalin.toy.android.ui.board;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXDateUtil;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.community.NUICommunity;
import com.callalin.platform.ui.legacy.dialog.NPDialogBase;
import com.callalin.platform.ui.util.NUILocaleManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.callalin.mdev.android.web.NXPSchemeAction;
import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.mdev.android.web.NXPWebSchemeActionListener;
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.community.NPCommunity;

/**
 * The base class supplies currentWebView, webViewList, toolbar, schemeActions and the touch
 * listeners, and this class rearranges them for the root page versus deeper pages.
 */
public class NPShowTodayDialog extends NPWebDialogFullScreen {

    public static final String TAG = "NPShowTodayDialog";

    /**
     * These argument keys are written by newInstance and read back in setDontShowTodayButton and
     * its click handler, so both sides must use the same constants.
     */
    private static final String KEY_USE_DONTSHOWTODAY = "useDontShowToday";
    private static final String KEY_GROUP_CODE = "groupCode";
    /**
     * The eight-digit year-month-day pattern used for the opt-out date saved for each group code.
     */
    public static final String KEY_DATE_FORMAT = "yyyyMMdd";

    /**
     * Both fields stay null when useDontShowToday is false, which is why every reader checks them
     * for null first.
     */
    private LinearLayout dontShowTodayLayout;
    private CheckBox dontShowTodayCheckBox;
    /**
     * Optional listener, notified only when the community screen reports a close.
     */
    private TodayMetaCallbackListener metaCallbackListener;

    /**
     * The incoming scheme is compared to these case-insensitively, and both schemes are registered
     * with the same schemeActionListener, which branches on the scheme.
     */
    private final String SCHEME_COMMUNITY = "nxpToy://community";
    private final String SCHEME_BROWSER = "nxpToy://browser";
    private final NXPWebSchemeActionListener schemeActionListener;

    public NPShowTodayDialog() {
        // Returns early when either the scheme or its data is null or empty, so the page can send
        // a bare scheme without effect.
        schemeActionListener = new NXPWebSchemeActionListener() {
            @Override
            public void actionPerformed(String scheme, String schemeData) {
                if (NXStringUtil.isNullOrEmpty(scheme) || NXStringUtil.isNullOrEmpty(schemeData)) {
                    return;
                }

                // If UTF-8 decoding throws, the raw data is used unchanged.
                try {
                    schemeData = URLDecoder.decode(schemeData, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                String goUrl = schemeData.replaceFirst("goUrl=", "");
                if (NXStringUtil.isNullOrEmpty(goUrl)) {
                    return;
                }

                if (SCHEME_COMMUNITY.equalsIgnoreCase(scheme)) {
                    Map<String, String> params = new HashMap<>();
                    // getQueryParameter returns null when "thread" is absent, so threadId may be
                    // stored as null. A non-hierarchical URI throws instead; that is caught and
                    // the map stays empty, but the community screen still opens.
                    try {
                        Uri threadUri = Uri.parse(goUrl);
                        String threadId = threadUri.getQueryParameter("thread");
                        params.put("threadId", threadId);
                    } catch (Exception e) {
                        ToyLog.d("thread Id is invalid format! : " + schemeData);
                    }

                    // The three lambdas handle, in order, the close value, the close result and
                    // the error result.
                    NPCommunity.Companion.showCommunity(
                            getActivity(),
                            params,
                            (value) -> handleCommunityClose(value),
                            (closeResult) -> handleCloseResult(closeResult),
                            (result) -> handleCommunityResult(result));
                } else if (SCHEME_BROWSER.equalsIgnoreCase(scheme)) {
                    if (!NXStringUtil.isNullOrEmpty(goUrl)) {
                        Intent start = new Intent(Intent.ACTION_VIEW, Uri.parse(goUrl));
                        // CLEAR_TOP with SINGLE_TOP reuses a matching activity already on top of
                        // the task instead of stacking a new one.
                        int flag = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
                        start.setFlags(flag);
                        startActivity(start);
                    }
                } else {
                    ToyLog.d("Unknown scheme! : " + scheme + " / schemeData : " + schemeData);
                }
            }

            private void handleCommunityClose(String value) {
                // The value is forwarded before dismiss, so the listener runs while the dialog is
                // still attached.
                if (metaCallbackListener != null) {
                    metaCallbackListener.onClick(value);
                }
                dismiss();
            }

            private void handleCommunityResult(NXToyResult result) {
                // Skips the popups when the host activity is no longer running.
                if (isNotRunningActivity()) {
                    return;
                }

                // Only these two codes get their own handling; any other code, whatever its value,
                // shows the unavailable popup.
                if (result.errorCode == NXToyErrorCode.COMMUNITY_RESTRICT_COUNTRY.getCode()) {
                    //Nothing to do
                } else if (result.errorCode == NXToyErrorCode.COMMUNITY_INVALID_PARAMETER.getCode()) {
                    NUICommunity.Companion.showComingSoonPopup(getActivity(), null);
                } else {
                    NUICommunity.Companion.showUnavailablePopup(getActivity(), null);
                }
            }

            private void handleCloseResult(NXToyCloseResult nxToyResult) {
                //Nothing to do
            }
        };
    }

    /**
     * The web info is stored as JSON under "web_info", and initContent parses it back with "{}" as
     * the fallback.
     */
    public static NPShowTodayDialog newInstance(Activity activity, NXPWebInfo webInfo, int groupCode, boolean useDontShowToday) {
        NPShowTodayDialog showTodayDialog = new NPShowTodayDialog();
        Bundle args = new Bundle();
        args.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity));
        args.putInt(KEY_GROUP_CODE, groupCode);
        args.putBoolean(KEY_USE_DONTSHOWTODAY, useDontShowToday);
        args.putString("web_info", NXJsonUtil.toJsonString(webInfo));
        showTodayDialog.setArguments(args);

        return showTodayDialog;
    }

    private void changeToolbarGravity() {
        if (toolbar == null) {
            return;
        }

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
        // This is the root-page test: for example, one web view with no history pins the toolbar
        // to the top, while a second window or any back history moves it to the bottom.
        if (webViewList.size() == 1 && currentWebView.canGoBack() == false) {
            lp.gravity = Gravity.TOP;
        } else {
            lp.gravity = Gravity.BOTTOM;
        }

        toolbar.setLayoutParams(lp);
    }

    private void displayDontShowToday() {
        if (dontShowTodayLayout == null) {
            return;
        }

        // INVISIBLE rather than GONE keeps the row's space in the layout, so the content does not
        // shift when the row hides.
        if (webViewList.size() == 1 && currentWebView.canGoBack() == false) {
            dontShowTodayLayout.setVisibility(View.VISIBLE);
        } else {
            dontShowTodayLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void setCommunitySchemeAction() {
        // Replaces any list set earlier with just these two scheme actions.
        schemeActions = new ArrayList<>();
        schemeActions.add(new NXPSchemeAction(SCHEME_COMMUNITY, schemeActionListener));
        schemeActions.add(new NXPSchemeAction(SCHEME_BROWSER, schemeActionListener));
    }

    private void setDontShowTodayButton(Dialog dialog) {
        // When the flag is false, the method returns before any view is looked up, which leaves
        // both fields null.
        boolean useDontShowToday = getArguments().getBoolean(KEY_USE_DONTSHOWTODAY);
        if (useDontShowToday == false) {
            ToyLog.d("Don't Show Today button is not Displayed. useDontShowToday : " + useDontShowToday);
            return;
        }

        dontShowTodayCheckBox = dialog.findViewById(R.id.check_dontShow);
        TextView checkBox = dialog.findViewById(R.id.btnText_dontShow);
        Context localizedContext = NUILocaleManager.localizedContext(applicationContext);
        checkBox.setText(localizedContext.getString(R.string.dont_show_today));
        dontShowTodayLayout = dialog.findViewById(R.id.dontShowToday_layout);
        dontShowTodayLayout.setVisibility(View.VISIBLE);
        dontShowTodayLayout.setOnClickListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                int groupCode = getArguments().getInt(KEY_GROUP_CODE, 0);
                // This static accessor reads the outer field, the same checkbox assigned above.
                CheckBox dontShowTodayCheckBox = getDontShowTodayCheckBox(NPShowTodayDialog.this);
                NXToyCommonPreferenceController controller = NXToyCommonPreferenceController.getInstance();
                // The state read before the toggle picks the branch: unchecked becomes checked and
                // saves today's date, while checked becomes unchecked and saves "", which clears
                // the opt-out.
                boolean isCheck = dontShowTodayCheckBox.isChecked();

                dontShowTodayCheckBox.setChecked(!isCheck);

                if (isCheck == false) { // do not show again today
                    String currentTimeFormat = NXDateUtil.getCurrentTimeFormat(KEY_DATE_FORMAT);
                    controller.setNotShowDateForShowToday(groupCode, currentTimeFormat);
                } else { // clear the saved date
                    controller.setNotShowDateForShowToday(groupCode, "");
                }

                // The dialog closes after either branch, so the new checkbox state is shown only
                // briefly.
                dismiss();
            }
        });
    }

    @Override
    public WebViewClient getWebViewClient() {
        return new NPWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After every page finish, row visibility, toolbar gravity and the touch listener
                // are worked out again for the new history state.
                applyDontShowToday(NPShowTodayDialog.this);
                applyToolbarGravity(NPShowTodayDialog.this);
                applyToolbarTouchEvent(NPShowTodayDialog.this);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The row is hidden at the start of each load so it is not shown during
                // navigation; onPageFinished decides again once the load ends.
                if (getDontShowTodayLayout(NPShowTodayDialog.this) != null) {
                    getDontShowTodayLayout(NPShowTodayDialog.this).setVisibility(View.INVISIBLE);
                }
            }
        };
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setToolbarVisibilityTouchEvent() {
        // On the root page this returns without touching the listener, so a listener attached
        // earlier on a deeper page stays attached.
        if (webViewList.size() == 1 && currentWebView.canGoBack() == false) {
            return;
        }

        currentWebView.setOnTouchListener(touchListener);
    }

    @Override
    public String getDialogName() {
        return "today";
    }

    @Override
    public List<Integer> getManagedViewIdList() {
        // Compared with the parent's list, this adds dontShowToday_layout and toolbar and leaves
        // out webViewContainer.
        return Arrays.asList(
                R.id.closeBtn,
                R.id.backBtn,
                R.id.dontShowToday_layout,
                R.id.progressBar,
                R.id.toolbar);
    }

    @Override
    public void initContent(Dialog dialog) {
        // Does not call super; it repeats the parent's wiring with the show-today layout and the
        // toolbar. setDontShowTodayButton runs last because it needs the content view already set.
        webInfo = NXJsonUtil.fromObject(getArguments().getString("web_info", "{}"), NXPWebInfo.class);
        dialog.setContentView(R.layout.nui_common_show_today);

        webViewContainer = dialog.findViewById(R.id.webViewContainer);
        webViewContainer.addView(currentWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        toolbar = dialog.findViewById(R.id.toolbar);
        backButton = dialog.findViewById(R.id.backBtn);
        closeButton = dialog.findViewById(R.id.closeBtn);
        progressBar = dialog.findViewById(R.id.progressBar);

        setCommunitySchemeAction();

        setDontShowTodayButton(dialog);
    }

    @Override
    public void onBackPressed() {
        hideProgressbar();

        // Back first steps through page history, then closes a child window, and only at the root
        // page clears the list and dismisses.
        if (currentWebView.canGoBack()) {
            currentWebView.goBack();
            changeToolbarGravity();
            displayDontShowToday();
            setToolbarVisibilityTouchEvent();
            return;
        }

        if (webViewList.size() > 1) {
            closeWindow();
            return;
        }

        webViewList.clear();
        dismiss();
    }

    @Override
    public void closeWindow() {
        super.closeWindow();
        // After the base class closes the child window, the same three checks used on page finish
        // run again for the web view now current.
        applyDontShowToday(this);
        applyToolbarGravity(NPShowTodayDialog.this);
        applyToolbarTouchEvent(NPShowTodayDialog.this);
    }

    @Override
    public NXToyRequestTag getRequestTag() {
        return NXToyRequestTag.ShowToday;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Row visibility is not recomputed here, only toolbar gravity and the touch listener.
        changeToolbarGravity();
        setToolbarVisibilityTouchEvent();
    }

    /**
     * These static pass-throughs to private members are used by the anonymous WebViewClient and
     * click listener above.
     */
    public static CheckBox getDontShowTodayCheckBox(NPShowTodayDialog dialog) {
        return dialog.dontShowTodayCheckBox;
    }

    public static LinearLayout getDontShowTodayLayout(NPShowTodayDialog dialog) {
        return dialog.dontShowTodayLayout;
    }

    public static void applyDontShowToday(NPShowTodayDialog dialog) {
        dialog.displayDontShowToday();
    }

    public static void applyToolbarGravity(NPShowTodayDialog dialog) {
        dialog.changeToolbarGravity();
    }

    public static void applyToolbarTouchEvent(NPShowTodayDialog dialog) {
        dialog.setToolbarVisibilityTouchEvent();
    }

    /**
     * Receives whatever string the community close callback delivers, just before the dialog
     * dismisses.
     */
    public interface TodayMetaCallbackListener {
        void onClick(String threadId);
    }

    public void setTodayMetaCallbackListener(TodayMetaCallbackListener listener) {
        this.metaCallbackListener = listener;
    }
}
