package com.callalin.platform.ui.community;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.session.NXToySession;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXPackageUtil;
import com.callalin.core_ktx.core.android.NXPDevice;
import com.callalin.core_ktx.core.networking.NXPError;
import com.callalin.core_ktx.core.networking.NXPNetworkCallback;
import com.callalin.core_ktx.core.networking.interfaces.NXPResponse;
import com.callalin.core_ktx.core.networking.rpcs.operate.response.NXPExistBatchNoticeResponse;
import com.callalin.core_ktx.core.utils.NXPJsonUtil;
import com.callalin.core_ktx.core.utils.NXPStringUtil;
import com.callalin.platform.stat.NXPNXLog;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.insign.NUIInSign;
import com.callalin.platform.ui.base.NUIDialogBase;
import com.callalin.platform.ui.board.NUIOperate;
import com.callalin.platform.ui.board.NUIWeb;
import com.callalin.platform.ui.common.NUIAlertDialog;
import com.callalin.platform.ui.community.interfaces.NUICommunityContentView;
import com.callalin.platform.ui.community.interfaces.NUICommunityHomeViewBase;
import com.callalin.platform.ui.community.interfaces.NUICommunityLinkHandler;
import com.callalin.platform.ui.community.interfaces.NUICommunitySubBannerCallback;
import com.callalin.platform.ui.community.models.NUICommunityBanner;
import com.callalin.platform.ui.community.models.NUICommunityHome;
import com.callalin.platform.ui.community.models.NUICommunityInfo;
import com.callalin.platform.ui.community.models.NUICommunityThread;
import com.callalin.platform.ui.community.models.NUICommunityThreadsInfo;
import com.callalin.platform.ui.community.models.NUIRegionChange;
import com.callalin.platform.ui.util.NUILocaleManager;
import com.callalin.platform.ui.web.NUICustomTabs;
import com.callalin.platform.ui.web.NUIWebDialog;
import com.callalin.platform.ui.web.NUIWebInfo;
import com.callalin.platform.ui.web.NUIWebURLRequest;
import com.callalin.platform.ui.web.NUIWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Acts as the adapter that supplies tab views and content views to NUICommunityView. It is also
 * the link handler that home views and web views call back into for page navigation, fail pages,
 * custom tabs and managed dialogs.
 */
public class NUICommunityDialog extends NUIDialogBase implements NUICommunityView.NUICommunityViewAdapter, NUICommunityLinkHandler {
    public static final String TAG = NUICommunityDialog.class.getSimpleName();

    private static final String KEY_COMMUNITY_INFO = "communityInfo";
    private static final String KEY_MAINTENANCE_INFO = "maintenanceInfo";
    /**
     * Log type under which every community log entry is sent by sendCommunityNXLog.
     */
    private static final String KEY_NXLOG_TOY_COMMUNITY_LOG_TYPE = "TOY_CommunityLog";
    /**
     * Bundle keys for the deep-link ids. newInstance stores at most one of them, and onViewCreated
     * reads both with a default of 0.
     */
    private static final String KEY_THREAD_ID = "threadId";
    private static final String KEY_BOARD_ID = "boardId";
    public static final String SCREEN_NAME = "community";

    /**
     * Each community path ends in "?" so that getUrl can append the query pairs directly after it
     * without another separator.
     */
    private static final String PATH_UNKNOWN = "/sdk/fail?";
    private static final String PATH_BOARD_MAIN = "/sdk/board_main?";
    private static final String PATH_BOARD_LIST = "/sdk/board_list?";
    private static final String PATH_BOARD_VIEW = "/sdk/board_view?";
    private static final String PATH_BOARD_WRITE = "/sdk/board_write?";
    private static final String PATH_PROFILE = "/sdk/profile?";
    private static final String PATH_ALARM = "/sdk/alarm?";
    /**
     * Scheme prefixes registered on every community web request by setCommunitySchemeActions. The
     * tabs prefix gets one suffix per tab.
     */
    private static final String COMMUNITY_SCHEME_TABS = "toy://community/tabs";
    private static final String COMMUNITY_SCHEME_LINK = "toy://community/link";
    private static final String COMMUNITY_SCHEME_INAPPWEB = "toy://community/inappweb";
    private static final String COMMUNITY_SCHEME_MAINTENANCE = "toy://community/maintenance";

    /**
     * Window decor view captured in onCreateDialog. checkKeyboardLayout measures it to detect the
     * soft keyboard.
     */
    private View decorView;
    /**
     * Tracks the keyboard state so that checkKeyboardLayout resizes only when the state flips, not
     * on every layout pass.
     */
    private boolean isKeyboardShowing;

    private NUICommunityInfo communityInfo;
    private Function1<String, Unit> bannerClickListener;
    private Function2<NUICommunityDialog, Long, Unit> regionChangeListener;

    /**
     * Cache of content views keyed by tab. createView detaches them but does not clear the map, so
     * a rebuilt layout reuses the same views. Only restartDialog clears it, which forces every tab
     * view to be rebuilt.
     */
    private final Map<NUICommunityTab, View> contentViews = new EnumMap<>(NUICommunityTab.class);
    private NUICommunityView communityView;
    /**
     * Dialogs opened from this screen, which onDismiss dismisses. Copy-on-write lists mean each
     * loop in onDismiss iterates over a snapshot of the list.
     */
    private final List<DialogFragment> dialogList = new CopyOnWriteArrayList<>();
    private final List<NUIAlertDialog> alertDialogList = new CopyOnWriteArrayList<>();
    /**
     * Last known orientation. It starts undefined, createView fills it in on first use, and
     * onConfigurationChanged compares against it to decide whether to rebuild.
     */
    private int screenOrientation = Configuration.ORIENTATION_UNDEFINED;

    /**
     * When this is non-null, createView shows the maintenance view and returns before any tabs or
     * adapter are set up.
     */
    private HashMap<String, String> maintenanceInfo;
    /**
     * Set from the batch-notice request. It controls whether the home tab shows the batch-notice
     * button.
     */
    private boolean isExistBatchNotice;
    /**
     * Unread alarm count. It is kept here so getTabView can reapply it whenever the alarm tab item
     * is inflated again.
     */
    private int newRecordNum = 0;

    /**
     * Set when a META banner dismisses the dialog. onDismiss then skips the close log.
     */
    private boolean isMetaBannerClicked;

    /**
     * Handles a thread tap from the home view. A thread with an external link opens in a tracked
     * web dialog, but only while the fragment is added. Any other thread opens its board_view page
     * in the board tab, with the thread id passed as the "thread" query value.
     */
    private final Function1<NUICommunityThread, Unit> onClickThread = thread -> {
        if (thread == null) return Unit.INSTANCE;

        final String externalLink = thread.getExternalLink();
        if (NXPStringUtil.INSTANCE.isNotEmpty(externalLink)) {
            if (!isAdded()) return Unit.INSTANCE;

            NUIWebDialog webDialog = NUIWeb.showWeb(getActivity(), new NUIWebInfo(externalLink), false, null);
            dialogList.add(webDialog);
        } else {
            HashMap<String,Object> metaDict = new HashMap<>();
            metaDict.put("thread", thread.getThreadId());
            handlePage(PATH_BOARD_VIEW, metaDict);
        }

        return Unit.INSTANCE;
    };

    private Function2<String, Integer, Unit> closeListener;

    /**
     * Tab identities in display order. The index helpers below report positions in this full enum,
     * not in the possibly shorter list returned by getTabList.
     */
    public enum NUICommunityTab {
        HOME, BOARD, PROFILE, ALARM, REGION_CHANGE;

        /**
         * Returns the tab's position among all enum values, so REGION_CHANGE is always 4. A null
         * tab matches nothing and yields -1.
         */
        public static int indexOf(NUICommunityTab tab) {
            for (int i = 0; i < values().length; i++) {
                if (values()[i] == tab) {
                    return i;
                }
            }
            return -1;
        }

        public static int size() {
            return values().length;
        }

        /**
         * Inverse of indexOf. Any index outside 0 to size()-1 yields null instead of throwing.
         */
        public static NUICommunityTab valueOf(int index) {
            final NUICommunityTab[] values = values();
            return (index >= 0 && index < values.length) ? values[index] : null;
        }

        /**
         * Matches the enum constant name exactly and case-sensitively, so "BOARD" gives 1 while
         * "board" gives -1. A null name also gives -1.
         */
        public static int indexOf(String name) {
            if (NXPStringUtil.INSTANCE.isNull(name)) return -1;

            for (int i = 0; i < values().length; i++) {
                if (name.equals(values()[i].name())) {
                    return i;
                }
            }
            return - 1;
        }
    }

    /**
     * Base community server URL taken from the application config. Every page URL in this class
     * starts with it.
     */
    private String getCommunityUrl() {
        return NXPApplicationConfigManager.getInstance()
                .getServerURL(NXPApplicationConfigInterface.ServerType.Community);
    }

    /**
     * Builds a request for a path relative to the SDK folder, without the common session query.
     * One leading slash is stripped, so "/board_list?board=3" and "board_list?board=3" both become
     * base + "/sdk/board_list?board=3".
     */
    private NUIWebURLRequest getCommunityUrlRequest(String relativeURL) {
        if (relativeURL.startsWith("/"))
            relativeURL = relativeURL.replaceFirst("/", "");
        final String url = getCommunityUrl() + "/sdk/" + relativeURL;
        final NUIWebURLRequest request = new NUIWebURLRequest(url);
        setCommunitySchemeActions(request);
        return request;
    }

    /**
     * Registers the community scheme handlers on a request. Each handler receives the scheme
     * argument as its second parameter and forwards it to the matching process method on this
     * dialog.
     */
    private void setCommunitySchemeActions(NUIWebURLRequest request) {
        request.putSchemeAction(COMMUNITY_SCHEME_LINK, (s, s1) -> processLinkScheme(s1));
        request.putSchemeAction(COMMUNITY_SCHEME_TABS + "/home", (s, s1) -> processTabScheme(NUICommunityTab.HOME, s1));
        request.putSchemeAction(COMMUNITY_SCHEME_TABS + "/board", (s, s1) -> processTabScheme(NUICommunityTab.BOARD, s1));
        request.putSchemeAction(COMMUNITY_SCHEME_TABS + "/profile", (s, s1) -> processTabScheme(NUICommunityTab.PROFILE, s1));
        request.putSchemeAction(COMMUNITY_SCHEME_TABS + "/alarm", (s, s1) -> processTabScheme(NUICommunityTab.ALARM, s1));
        request.putSchemeAction(COMMUNITY_SCHEME_TABS + "/region_change", (s, s1) -> processTabScheme(NUICommunityTab.REGION_CHANGE, s1));
        request.putSchemeAction(COMMUNITY_SCHEME_INAPPWEB, (s, s1) -> processInAppLinkScheme(s1));
        // The maintenance argument is parsed as "key=value&key=value" with URL-decoded values.
        // startDate, endDate and content are turned into the "date" and "content" entries the
        // maintenance view reads.
        request.putSchemeAction(COMMUNITY_SCHEME_MAINTENANCE, (s, s1) -> {
            HashMap<String, String> error = new HashMap<>();
            try {
                // query is a list of "key=value" pairs with URL-encoded values
                HashMap<String, String> params = new HashMap<>();
                String[] pairs = s1.split("&");
                for (String pair : pairs) {
                    // A limit of -1 keeps an empty value after "=". A pair with no "=" has no
                    // second element, so the outer catch stops parsing and the maintenance view
                    // gets an empty map.
                    String[] keyValue = pair.split("=", -1);
                    try {
                        params.put(keyValue[0], URLDecoder.decode(keyValue[1], "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                final String startDate = params.get("startDate");
                final String endDate = params.get("endDate");
                final String content = params.get("content");
                NUICommunity.Companion companion = NUICommunity.Companion;
                final String date = companion.generateMaintenanceDateString(startDate, endDate);
                final String unescapedContent = companion.unescapeMaintenanceContentString(content);
                error.put("date", date);
                error.put("content", unescapedContent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even after a parsing failure, so the maintenance view is always shown, possibly
            // without date or content.
            processMaintenanceScheme(error);
        });
    }

    /**
     * Builds a full community page request that carries the session query from getUrl, plus the
     * same scheme handlers as the relative variant.
     */
    private NUIWebURLRequest getCommunityUrlRequest(String relativeURL, HashMap<String, Object> metaDict) {
        final String url = getUrl(relativeURL, metaDict);
        ToyLog.d("communitySdk url = " + getCommunityUrl() + relativeURL);

        final NUIWebURLRequest request = new NUIWebURLRequest(url);
        setCommunitySchemeActions(request);
        return request;
    }

    /**
     * Assembles base URL + path + query. Fixed session and config values come first: service id,
     * user id, token, country, client id, guest flag and external-link support. moveId is added
     * only when a last-accessed community id above 0 exists. Extra metaDict keys are then
     * appended, but they never replace a fixed key. For example, path "/sdk/board_view?" with
     * {thread=42} yields base + "/sdk/board_view?serviceID=…&…&thread=42", in HashMap order.
     */
    private String getUrl(String relativeURL, HashMap<String, Object> metaDict) {
        NXToySession nxToySession = NXToySessionManager.getInstance().getSession();
        NXPStringUtil nxpStringUtil = NXPStringUtil.INSTANCE;
        boolean isMainProviderType = NXToyLoginType.isMainProviderType(NXToySessionManager.getInstance().getSession().getType());

        Map<String, Object> queryDict = new HashMap<>();
        queryDict.put("serviceID", NXPApplicationConfigManager.getInstance().getServiceId());
        queryDict.put("npsn", nxpStringUtil.isNullOrEmpty(nxToySession.getUserId()) ? "" : nxToySession.getUserId());
        queryDict.put("token", nxpStringUtil.isNullOrEmpty(nxToySession.getNptoken()) ? "" : nxToySession.getNptoken());
        queryDict.put("type", "sdk");
        queryDict.put("country", NXPDevice.getCountry().getCountryCode());
        queryDict.put("clientID", NXToyCommonPreferenceController.getInstance().getServiceClientId());
        // Sessions whose login type is not a main provider type are reported to the server as
        // guests.
        queryDict.put("isGuest", !isMainProviderType ? "true" : "false");
        queryDict.put("supportExternalLink", 1);

        final long communityId = NXToyCommonPreferenceController.getInstance().getLastAccessCommunityId();
        if (communityId > 0) queryDict.put("moveId", communityId);

        if (metaDict != null) {
            // "lang" is copied before the general loop. The loop then skips it because the key
            // already exists.
            if (metaDict.containsKey("lang")) {
                final String lang = String.valueOf(metaDict.get("lang"));
                queryDict.put("lang", lang);
            }

            for (String metaDictKey : metaDict.keySet()) {
                // Keys already present win, so metaDict cannot override serviceID, token or any
                // other fixed parameter.
                if (queryDict.containsKey(metaDictKey)) continue;
                queryDict.put(metaDictKey, metaDict.get(metaDictKey));
            }
        }

        StringBuilder result = new StringBuilder(getCommunityUrl() + relativeURL);
        boolean first = true;
        // Values are appended as their string form with no encoding. The "first" flag avoids a
        // leading "&" because every path already ends in "?".
        for (String key : queryDict.keySet()) {
            result.append(first ? "" : "&");
            result.append(key).append("=").append(queryDict.get(key));
            first = false;
        }

        return result.toString();
    }

    /**
     * Packs everything into fragment arguments so it survives recreation. communityInfo is stored
     * as JSON, and a thread id takes precedence over a board id. A non-numeric id is logged and
     * neither id is stored, so no deep link is opened.
     */
    public static NUICommunityDialog newInstance(NUICommunityInfo communityInfo, Map<String, String> metaData, HashMap<String, String> errorData) {
        final NUICommunityDialog dialog = new NUICommunityDialog();

        final Bundle args = new Bundle();
        args.putInt("android:theme", R.style.ToyDialogThemeFullScreen);

        try {
            args.putString(KEY_COMMUNITY_INFO, NXPJsonUtil.INSTANCE.toJsonString(communityInfo));
        } catch (Exception e) {
            ToyLog.d("Exception while toJsonString(communityInfo) : " + e.getMessage());
            e.printStackTrace();
        }

        if (metaData != null) {
            try {
                if (metaData.containsKey(KEY_THREAD_ID)) {
                    args.putLong(KEY_THREAD_ID, Long.parseLong(String.valueOf(metaData.get(KEY_THREAD_ID))));
                } else if (metaData.containsKey(KEY_BOARD_ID)) {
                    args.putLong(KEY_BOARD_ID, Long.parseLong(String.valueOf(metaData.get(KEY_BOARD_ID))));
                }
            } catch (NumberFormatException e) {
                ToyLog.d("NumberFormatException during to parseLong the metaData.");
            }
        }
        args.putSerializable(KEY_MAINTENANCE_INFO, errorData);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Builds (or rebuilds) the whole dialog content. It is called on first display, on rotation
     * and from restartDialog. State from the previous view is captured before detaching it: the
     * selected tab, whether the batch notice was open on HOME, and whether the in-sign page was
     * showing. That state is then applied to the fresh view, so a rebuild keeps the user's place.
     */
    @Override
    public View createView(LayoutInflater inflater, final ViewGroup container) {
        if (screenOrientation == Configuration.ORIENTATION_UNDEFINED) {
            screenOrientation = Resources.getSystem().getConfiguration().orientation;
        }

        // The home view is paused while its parent is torn down and resumed at the end. Both calls
        // act only when the home view is a NUICommunityHomeView.
        pauseHomeView();
        NUICommunityTab selectedTab = null;
        boolean isLoginStatus = false;
        boolean showBatchNotice = false;
        if (communityView != null) {
            selectedTab = communityView.getSelectedTab();
            showBatchNotice = communityView.isBatchNoticeActivate() && (selectedTab == NUICommunityTab.HOME);
            final boolean isContentViewsListEmpty = contentViews.isEmpty();
            if (!isContentViewsListEmpty && contentViews.get(NUICommunityTab.HOME) != null) {
                final View insignWebView = ((NUICommunityHomeViewBase) contentViews.get(NUICommunityTab.HOME)).getInsignWebView();
                isLoginStatus = insignWebView != null && insignWebView.isShown();
            }
            // Detaching the adapter and content views frees the cached views so the new tab
            // container can adopt them. contentViews itself is kept.
            communityView.setAdapter(null);
            communityView.removeAllContentViews();
        }
        final NUICommunityView communityView = (NUICommunityView) inflater.inflate(R.layout.nui_community_view_light, container, false);
        // A missing communityInfo also leads to the maintenance view, even when maintenanceInfo is
        // null.
        if (communityInfo != null && maintenanceInfo == null) {
            communityView.setBatchNotice(isExistBatchNotice, showBatchNotice, isLoginStatus, selectedTab);
            communityView.loadBatchNoticeUrl(String.valueOf(communityInfo.getCommunityId()));
            communityView.setBatchNoticeViewClient(getActivity(), String.valueOf(communityInfo.getCommunityId()));
        } else {
            communityView.setMaintenanceView(maintenanceInfo, screenOrientation);
        }
        communityView.setOnClickCloseListener(() -> dismiss());
        this.communityView = communityView;
        // In maintenance mode no adapter or tabs are set up, so none of the tab content views are
        // created.
        if (maintenanceInfo != null) {
            return communityView;
        }

        // The HOME tab is the default on first build; later builds restore the previously selected
        // tab.
        final NUICommunityTab finalSelectedTab = (selectedTab == null) ? NUICommunityTab.HOME : selectedTab;
        communityView.setAdapter(this);
        communityView.setSelectedTab(finalSelectedTab);
        communityView.setOnTabSelectedListener(new NUITabBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(NUITabBar.Tab tab, final NUICommunityTab tabName, boolean fromUser) {
                // Recomputed on every tab change because the in-sign web view may have been added
                // or removed since createView ran.
                boolean isLoginStatus = false;
                final View view = contentViews.get(NUICommunityTab.HOME);
                if (!contentViews.isEmpty() && view != null) {
                    final View insignWebView = ((NUICommunityHomeViewBase) contentViews.get(NUICommunityTab.HOME)).getInsignWebView();
                    isLoginStatus = insignWebView != null && insignWebView.isShown();
                }

                // The batch-notice button shows only on HOME, only when a notice exists, and only
                // when no in-sign page covers the home view.
                communityView.setBatchNoticeButtonVisible((tabName == NUICommunityTab.HOME && isExistBatchNotice && !isLoginStatus) ? View.VISIBLE : View.GONE);
                // Only user taps refresh data. Opening ALARM clears the badge, and returning HOME
                // refetches the unread count, treating an error as 0.
                if (fromUser) {
                    if (tabName == NUICommunityTab.ALARM) {
                        setNewRecordNum(0);
                    } else if (tabName == NUICommunityTab.HOME) {
                        NUICommunity.Companion.getCommunityAlarmInfo(getApplicationContext(), communityInfo.getCommunityId(), (count, e) -> {
                            int integer = (e != null) ? 0 : count;
                            setNewRecordNum(integer);
                            return Unit.INSTANCE;
                        });
                    }

                    // PROFILE and ALARM reload their start page on each user selection. The BOARD
                    // tab keeps whatever page it was on.
                    final View tabContentView = contentViews.get(tabName);
                    if (tabContentView instanceof NUIWebView) {
                        if (tabName == NUICommunityTab.PROFILE) {
                            ((NUIWebView) tabContentView).load(getCommunityUrlRequest(PATH_PROFILE, null));
                        } else if (tabName == NUICommunityTab.ALARM) {
                            ((NUIWebView) tabContentView).load(getCommunityUrlRequest(PATH_ALARM, null));
                        }
                    }
                }
            }

            @Override
            @Deprecated
            public void onTabUnselected(NUITabBar.Tab tab, NUICommunityTab tabName, boolean fromUser) {}

            @Override
            @Deprecated
            public void onTabReselected(NUITabBar.Tab tab, NUICommunityTab tabName, boolean fromUser) {}
        });
        resumeHomeView();

        return communityView;
    }

    /**
     * Position within the full enum, not within getTabList. The region-change tab keeps index 4
     * even when earlier tabs are unchanged.
     */
    @Override
    public int getTabIndex(NUICommunityTab tab) {
        return NUICommunityTab.indexOf(tab);
    }

    @Override
    public List<NUICommunityTab> getTabList() {
        List<NUICommunityTab> tabList = new ArrayList<>(Arrays.asList(NUICommunityTab.values()));
        final List<NUIRegionChange> regionChangeList = communityInfo.getRegionChangeList();
        if (regionChangeList == null || regionChangeList.isEmpty()) {
            tabList.remove(NUICommunityTab.REGION_CHANGE);
        }
        return tabList;
    }

    @Override
    public View getTabView(NUICommunityTab tab) {
        if (tab == null) return null;

        final NUICommunityTabItemView tabItemView = (NUICommunityTabItemView) getSupportLayoutInflater().inflate(R.layout.nui_community_tab_item_light, null);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        if (isLandscape()) {
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.community_tab_size);
        } else {
            layoutParams.width = 0;
            layoutParams.weight = 1;
        }
        tabItemView.setLayoutParams(layoutParams);
        switch (tab) {
            case HOME:
                tabItemView.setIconResource(R.drawable.ic_community_home_light);
                break;
            case BOARD:
                tabItemView.setIconResource(R.drawable.ic_community_board_light);
                break;
            case PROFILE:
                tabItemView.setIconResource(R.drawable.ic_community_profile_light);
                break;
            case ALARM:
                tabItemView.setIconResource(R.drawable.ic_community_alarm_light);
                tabItemView.setCount(newRecordNum);
                break;
            case REGION_CHANGE:
                tabItemView.setIconResource(R.drawable.ic_community_region_change_light);
                break;
        }
        return tabItemView;
    }

    @Override
    public View getContentView(NUICommunityTab tab) {
        if (tab == null) return null;

        boolean shouldCreate = false;
        View contentView = contentViews.get(tab);
        if (contentView == null) {
            shouldCreate = true;
            switch (tab) {
                case HOME:
                    contentView = createHomeView();
                    break;
                case BOARD:
                case PROFILE:
                case ALARM:
                    contentView = createCommunityWebView(tab);
                    break;
                case REGION_CHANGE:
                    contentView = createCommunityRegionChangeView();
                    break;
            }
        }

        if (contentView != null) {
            if (contentView instanceof NUICommunityContentView) {
                ((NUICommunityContentView) contentView).setScreenOrientation(screenOrientation);
            }
            if (shouldCreate) {
                contentViews.put(tab, contentView);
            }
        }

        return contentView;
    }

    /**
     * Builds the home view only when communityInfo and its home data exist. The layout is chosen
     * by home type: TYPE4, TYPE6 and TYPE7 have their own layouts, and any other type uses the
     * default. Only the TYPE4 view gets this dialog as its link handler.
     */
    private View createHomeView() {
        if (communityInfo == null) {
            return null;
        } else if (communityInfo.getCommunityHome() == null) {
            return null;
        }

        NUICommunityHomeViewBase homeView = null;
        int ResourceId = R.layout.nui_community_home_view_light;
        final boolean is4TypeCommunity = communityInfo.getCommunityHome().getCommunityHomeType().equals(NUICommunityHome.Type.TYPE4);
        final boolean is6TypeCommunity = communityInfo.getCommunityHome().getCommunityHomeType().equals(NUICommunityHome.Type.TYPE6);
        final boolean is7TypeCommunity = communityInfo.getCommunityHome().getCommunityHomeType().equals(NUICommunityHome.Type.TYPE7);
        if (is4TypeCommunity) {
            ResourceId = R.layout.nui_community_home_type4_view_light;
        } else if (is6TypeCommunity) {
            ResourceId = R.layout.nui_community_home_type6_view_light;
        } else if (is7TypeCommunity) {
            ResourceId = R.layout.nui_community_home_type7_view_light;
        }
        homeView = (NUICommunityHomeViewBase) getSupportLayoutInflater().inflate(ResourceId, null);
        if (is4TypeCommunity) {
            NUICommunityHomeType4View homeType4View = (NUICommunityHomeType4View) homeView;
            homeType4View.setLinkHandler(this);
        }

        homeView.setBannerListener(onClickBanner);
        homeView.setThreadListener(onClickThread);
        homeView.setCommunityInfo(communityInfo);
        return homeView;
    }

    /**
     * Creates the web view for BOARD, PROFILE or ALARM and loads its start page (board_main,
     * profile or alarm) with the session query. Returns null when the activity is not running, and
     * getContentView then retries on the next request.
     */
    private View createCommunityWebView(final NUICommunityTab tab) {
        if (isNotRunningActivity()) return null;

        String url = null;
        switch (tab) {
            case BOARD:
                url = PATH_BOARD_MAIN;
                break;
            case PROFILE:
                url = PATH_PROFILE;
                break;
            case ALARM:
                url = PATH_ALARM;
                break;
            default:
                break;
        }

        final Activity activity = getActivity();

        NUICommunityWebView communityWebView = new NUICommunityWebView(activity, communityInfo, this);
        communityWebView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        communityWebView.load(getCommunityUrlRequest(url, null));
        return communityWebView;
    }

    /**
     * Builds the region picker. It preselects the entry whose community id matches the current
     * community and leaves the selection untouched when none matches. Confirming asks again in a
     * tracked alert, and only the positive button passes this dialog and the chosen id to
     * regionChangeListener, which must be set by then.
     */
    private View createCommunityRegionChangeView() {
        final NUICommunityRegionChangeView regionChangeView = (NUICommunityRegionChangeView) getSupportLayoutInflater().inflate(R.layout.nui_community_region_change_view_light, null);
        List<NUIRegionChange> regionChangeList = communityInfo.getRegionChangeList();
        regionChangeView.setRegionChangeList(regionChangeList);
        for (int i = 0; i < regionChangeList.size(); i++) {
            if (communityInfo.getCommunityId() == regionChangeList.get(i).getCommunityId()) {
                regionChangeView.setCurrentCommunityIndex(i);
                break;
            }
        }
        regionChangeView.setConfirmButtonClickListener(newCommunityId -> {
            NUIAlertDialog alertDialog = new NUIAlertDialog(getActivity(), false, true);
            alertDialog.setMessage(NUILocaleManager.localizedContext(applicationContext).getString(R.string.npres_community_region_change_popup_message));
            alertDialog.setPositiveButton(NUILocaleManager.localizedContext(applicationContext).getString(R.string.confirm), view -> {
                regionChangeListener.invoke(NUICommunityDialog.this, newCommunityId);
            });
            alertDialog.setNegativeButton(NUILocaleManager.localizedContext(applicationContext).getString(R.string.npres_cancel), null);
            alertDialog.create();
            alertDialog.show();
            alertDialogList.add(alertDialog);
        });
        return regionChangeView;
    }

    @Override
    public void changeTab(NUICommunityTab tab) {
        communityView.setSelectedTab(tab);
    }

    /**
     * Routes a page request to a tab. location is tested as a substring of each path in turn
     * (board list, view, write, then profile and alarm), so either the full path or part of one
     * selects it. Anything unmatched goes to the fail page. Each branch casts the cached view for
     * its tab, so that web view must already exist.
     */
    @Override
    public void handlePage(String location, HashMap<String, Object> metaDict) {
        if (PATH_BOARD_LIST.contains(location)) {
            ((NUIWebView) contentViews.get(NUICommunityTab.BOARD)).load(getCommunityUrlRequest(PATH_BOARD_LIST, metaDict));
            communityView.setSelectedTab(NUICommunityTab.BOARD);
        } else if (PATH_BOARD_VIEW.contains(location)) {
            ((NUIWebView) contentViews.get(NUICommunityTab.BOARD)).load(getCommunityUrlRequest(PATH_BOARD_VIEW, metaDict));
            communityView.setSelectedTab(NUICommunityTab.BOARD);
        } else if (PATH_BOARD_WRITE.contains(location)) {
            ((NUIWebView) contentViews.get(NUICommunityTab.BOARD)).load(getCommunityUrlRequest(PATH_BOARD_WRITE, metaDict));
            communityView.setSelectedTab(NUICommunityTab.BOARD);
        } else if (PATH_PROFILE.contains(location)) {
            ((NUIWebView) contentViews.get(NUICommunityTab.PROFILE)).load(getCommunityUrlRequest(PATH_PROFILE, metaDict));
            communityView.setSelectedTab(NUICommunityTab.PROFILE);
        } else if (PATH_ALARM.contains(location)) {
            ((NUIWebView) contentViews.get(NUICommunityTab.ALARM)).load(getCommunityUrlRequest(PATH_ALARM, metaDict));
            communityView.setSelectedTab(NUICommunityTab.ALARM);
        } else {
            showFailPage(metaDict);
        }
    }

    @Override
    public void showFailPage(HashMap<String, Object> metaDict) {
        View view = contentViews.get(NUICommunityTab.BOARD);
        NUICommunityTab tab = NUICommunityTab.BOARD;
        if (!(view instanceof NUIWebView)) return;

        if (!metaDict.containsKey("lang")) {
            metaDict.put("lang", NXPDevice.getLocale().getLocaleCode().split("_")[0]);
        }

        ((NUIWebView) contentViews.get(tab)).load(getCommunityUrlRequest(PATH_UNKNOWN, metaDict));
        communityView.setSelectedTab(tab);
    }

    @Override
    public void showCustomTabs(Activity activity, String url, Function1<? super NXPResponse, Unit> callback) {
        NUICustomTabs.INSTANCE.showCustomTab(activity, url, callback);
    }

    @Override
    public void addManagedDialogFragment(DialogFragment dialog) {
        if (dialog != null)
            dialogList.add(dialog);
    }

    /**
     * Setters used by the caller before showing. The listeners are read when banners, region
     * changes or dismissal occur, and each is checked for null except regionChangeListener.
     */
    public void setCommunityInfo(NUICommunityInfo communityInfo) {
        this.communityInfo = communityInfo;
    }

    public void setMaintenanceInfo(HashMap<String, String> errorData) {
        maintenanceInfo = errorData;
    }

    public void setBannerClickListener(Function1<String, Unit> bannerClickListener) {
        this.bannerClickListener = bannerClickListener;
    }

    public void setCloseListener(Function2<String, Integer, Unit> closeListener) {
        this.closeListener = closeListener;
    }

    public void setRegionChangeListener(Function2<NUICommunityDialog, Long, Unit> regionChangeListener) {
        this.regionChangeListener = regionChangeListener;
    }

    /**
     * Handles a home banner tap. It first logs a BANNERCLICK entry with the title, link value and
     * link type, then acts on the link type. The link value means a URL, thread id, board id, meta
     * result or in-sign redirect depending on that type.
     */
    private final Function1<NUICommunityBanner, Unit> onClickBanner = banner -> {
        ToyLog.d("onClickBanner");
        if (banner == null) return Unit.INSTANCE;
        final NUICommunityBanner.LinkType linkType = banner.getLinkType();

        HashMap<String, String> logInfoMap = new HashMap<>();
        logInfoMap.put("title", banner.getTitle());
        logInfoMap.put("linkvalue", banner.getLinkValue());
        logInfoMap.put("linktype", String.valueOf(linkType.getValue()));
        logInfoMap.put("communitylogtype", NUICommunityNXLogType.BANNERCLICK.getValue());
        sendCommunityNXLog(logInfoMap);

        switch (linkType) {
            case WEB_LINK:
                showWebLink(banner.getLinkValue());
                break;
            case THREAD:
                HashMap<String,Object> metaDict = new HashMap<>();
                metaDict.put("thread", banner.getLinkValue());
                handlePage(PATH_BOARD_VIEW, metaDict);
                break;
            case BOARD:
                metaDict = new HashMap<>();
                metaDict.put("board", banner.getLinkValue());
                handlePage(PATH_BOARD_LIST, metaDict);
                break;
            case CUSTOM_VIEW:
                showCustomTabs(getActivity(), banner.getLinkValue(), null);
                break;
            // TAB banners reset the TYPE4 progress, then fetch threads for the board id in
            // linkValue and hand them to the home view when it accepts sub-banner results. The
            // value must be numeric, since both parseLong and parseInt are applied to it.
            case TAB:
                final NUICommunityHomeViewBase convertHomeView = (NUICommunityHomeViewBase) contentViews.get(NUICommunityTab.HOME);
                if (convertHomeView instanceof NUICommunityHomeType4View) {
                    ((NUICommunityHomeType4View) convertHomeView).setProgress(0);
                }

                final String linkValue = banner.getLinkValue();
                if (NXPStringUtil.INSTANCE.isNullOrEmpty(linkValue)) break;

                final Long boardId = Long.parseLong(linkValue);
                final NUICommunityHomeViewBase finalConvertHomeView = convertHomeView;
                NUICommunity.Companion.fetchThreads(boardId, (response, e) -> {
                    NUICommunityThreadsInfo threadsInfo = NXPJsonUtil.INSTANCE.fromObject(response.toJsonString(), NUICommunityThreadsInfo.class);
                    if (finalConvertHomeView instanceof NUICommunitySubBannerCallback) {
                        ((NUICommunitySubBannerCallback) finalConvertHomeView).setSubBoardThreads(Integer.parseInt(linkValue), threadsInfo);
                    }
                    return Unit.INSTANCE;
                });
                break;
            // META results go to the caller's banner listener, and the dialog then closes. The
            // flag stops onDismiss from also sending a close log.
            case META:
                isMetaBannerClicked = true;
                dispatchMetaResult(banner.getLinkValue());
                break;
            // In-sign banners are refused for guest sessions with a tracked alert. For signed-in
            // users the batch-notice button is hidden, and an in-sign web view is layered over the
            // home view. That view loads an SSO URL built from the valid session token, the banner
            // link as redirect, and the saved locale.
            case INSIGN_AUTH:
                boolean isMainProviderType = NXToyLoginType.isMainProviderType(NXToySessionManager.getInstance().getSession().getType());

                if (!isMainProviderType) {
                    final Context context = NUILocaleManager.localizedContext(applicationContext);
                    NUIAlertDialog alertDialog = new NUIAlertDialog(getActivity());
                    alertDialog.setMessage(context.getString(R.string.npres_community_guest_not_supported));
                    alertDialog.setPositiveButton(context.getString(R.string.confirm), null);
                    alertDialog.create();
                    alertDialog.show();
                    alertDialogList.add(alertDialog);
                    break;
                }

                final NUICommunityHomeViewBase homeView = (NUICommunityHomeViewBase) contentViews.get(NUICommunityTab.HOME);
                communityView.setBatchNoticeButtonVisible(View.GONE);
                if (homeView != null) {
                    final NUICommunityWebView.NUICommunityInsignWebView nuiCommunityInsignWebView = new NUICommunityWebView.NUICommunityInsignWebView(getActivity(), communityInfo, this);
                    // Back inside the in-sign page closes it when the current page is the banner's
                    // redirect URL or when there is no history. Otherwise it steps back one page.
                    nuiCommunityInsignWebView.backButtonClickListener = () -> {
                        if (banner.getLinkValue().equals(nuiCommunityInsignWebView.currentPageUrl())) {
                            closeInsignWebView(homeView);
                        } else if (nuiCommunityInsignWebView.canGoBack()) {
                            nuiCommunityInsignWebView.goBack();
                        } else {
                            closeInsignWebView(homeView);
                        }
                        return Unit.INSTANCE;
                    };

                    final String token = NXToySessionManager.getInstance().getValidSession().getNptoken();
                    final String locale = NXToyCommonPreferenceController.getInstance().getLocale();
                    final String redirectTypeUrl = banner.getLinkValue();
                    final String ssoUrl = NUIInSign.createInSignSSOUrlString(token, redirectTypeUrl, locale);
                    final NUIWebURLRequest request = new NUIWebURLRequest(ssoUrl);
                    setCommunitySchemeActions(request);
                    nuiCommunityInsignWebView.loadInSignSSOUrlOnInApp(request);
                    homeView.setInsignWebView(nuiCommunityInsignWebView);
                    homeView.addView(nuiCommunityInsignWebView);
                }
                break;
            default:
                break;
        }
        return Unit.INSTANCE;
    };

    /**
     * Delivers a meta banner result to the caller and then dismisses the dialog, so the result
     * arrives before onDismiss runs.
     */
    private void dispatchMetaResult(String result) {
        if (bannerClickListener != null) {
            bannerClickListener.invoke(result);
        }
        dismiss();
    }

    /**
     * Removes the in-sign layer and clears the home view's reference to it. If a batch notice
     * exists, the notice stays closed and its button comes back.
     */
    private void closeInsignWebView(NUICommunityHomeViewBase convertHomeView) {
        convertHomeView.removeView(convertHomeView.getInsignWebView());
        convertHomeView.setInsignWebView(null);

        if (isExistBatchNotice) {
            communityView.setBatchNoticeVisible(View.GONE);
            communityView.setBatchNoticeButtonVisible(View.VISIBLE);
        }
    }

    /**
     * Adds the current user id to the given map, which mutates the caller's map. The map is then
     * sent as JSON under the community log type.
     */
    private void sendCommunityNXLog(Map<String, String> logInfoMap) {
        logInfoMap.put("npsn", NXToySessionManager.getInstance().getSession().getUserId());
        String logInfo = NXPJsonUtil.INSTANCE.toJsonString(logInfoMap);
        NXPNXLog.INSTANCE.sendNXLog(KEY_NXLOG_TOY_COMMUNITY_LOG_TYPE, logInfo);
    }

    /**
     * Log event codes, sent as the strings "0", "1" and "2" in the communitylogtype field.
     */
    public enum NUICommunityNXLogType {
        OPEN(0), BANNERCLICK(1), CLOSE(2);

        private final int value;
        NUICommunityNXLogType(int index) {
            value = index;
        }

        public String getValue() {
            return String.valueOf(value);
        }
    }

    private void showWebLink(String location) {
        if (NXPStringUtil.INSTANCE.isNull(location)) return;

        if (location.startsWith(COMMUNITY_SCHEME_INAPPWEB)) {
            // Example) toy://community/inappweb?url=
            final String baseURLString = "toy://community/inappweb?url=";
            // A link that uses the in-app scheme without the "?url=" form is decoded and loaded
            // whole.
            if (location.startsWith(baseURLString))
                location = location.substring(baseURLString.length());
            try {
                location =  URLDecoder.decode(location, "UTF-8");
            } catch (Exception e) {
                ToyLog.d("Exception while URLDecoder.decode : " + e.getMessage());
            }

            NUIWebInfo webInfo = new NUIWebInfo(location);
            webInfo.setHasTitleBar(false);
            webInfo.setMediaPlaybackRequiresUserGesture(false);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Referer", "https://" + NXPackageUtil.getApplicationId(getApplicationContext()));
            webInfo.setHeaders(headers);
            NUIWebDialog webDialog = NUIWeb.showWeb(getActivity(), webInfo, false);
            dialogList.add(webDialog);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(location));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } catch (Exception e) {
                ToyLog.d("Exception while showWebLink :" + e.getMessage());
            }
        }
    }

    @Override
    public void openBrowser(Uri uri) {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } catch (Exception e) {
            ToyLog.d("Exception occurred while openBrowser :" + e);
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        final NUICommunityTab selectedTab = getCurrentTab();
        final View contentView = contentViews.get(selectedTab);

        if (selectedTab == NUICommunityTab.HOME) {
            if (communityView.isBatchNoticeActivate()) {
                communityView.setBatchNoticeVisible(View.GONE);
                communityView.setBatchNoticeButtonVisible(View.VISIBLE);
                return;
            }

            final NUICommunityWebView.NUICommunityInsignWebView nuiCommunityInsignWebView = (contentViews.get(NUICommunityTab.HOME) == null) ? null : ((NUICommunityHomeViewBase) contentViews.get(NUICommunityTab.HOME)).getInsignWebView();
            if (nuiCommunityInsignWebView != null && nuiCommunityInsignWebView.isShown()) {
                if (nuiCommunityInsignWebView.canGoBack()) {
                    nuiCommunityInsignWebView.goBack();
                    return;
                } else {
                    ((NUICommunityHomeViewBase) contentViews.get(NUICommunityTab.HOME)).removeView(nuiCommunityInsignWebView);
                    if (isExistBatchNotice) {
                        communityView.setBatchNoticeVisible(View.GONE);
                        communityView.setBatchNoticeButtonVisible(View.VISIBLE);
                    }
                    return;
                }
            }
        }

        if (contentView instanceof NUIWebView) {
            final NUIWebView communityView = (NUIWebView) contentView;

            if (communityView.canGoBack()) {
                communityView.goBack();
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final int newScreenOrientation = getResources().getConfiguration().orientation;
        if (screenOrientation != newScreenOrientation) {
            screenOrientation = newScreenOrientation;
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.setContentView(createView(getSupportLayoutInflater(), null));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        if (args != null) {
            final String communityInfoStr = args.getString(KEY_COMMUNITY_INFO);
            if (NXPStringUtil.INSTANCE.isNotNull(communityInfoStr)) {
                try {
                    communityInfo = NXPJsonUtil.INSTANCE.fromObject(communityInfoStr, NUICommunityInfo.class);
                } catch (Exception e) {
                    ToyLog.d("Exception while fromObject(communityInfoString) : " + e.getMessage());
                    e.printStackTrace();
                }
            }
            maintenanceInfo = (HashMap<String, String>) args.getSerializable(KEY_MAINTENANCE_INFO);
        }
    }

    /**
     * Fits the current tab's web view above the keyboard. A positive bottom sets its height to
     * bottom minus its top in the window; for example bottom 1500 with top 200 gives 1300. A
     * bottom of 0 or less restores full size for every cached web view.
     */
    private void resizeWebView(int bottom) {
        if (bottom <= 0) {
            for (View view : contentViews.values()) {
                if (view instanceof NUIWebView) {
                    view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
            }
            return;
        }

        final NUICommunityTab selectedTab = getCurrentTab();
        final View contentView = contentViews.get(selectedTab);
        if (contentView instanceof NUIWebView) {
            final int[] location = new int[2];
            contentView.getLocationInWindow(location);
            final int height = bottom - location[1];
            contentView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        }
    }

    /**
     * Returns null until createView has built the community view. Callers such as onDismiss then
     * log tab index -1.
     */
    private NUICommunityTab getCurrentTab() {
        if (communityView == null) {
            return null;
        }
        final NUICommunityTab selectedTab = communityView.getSelectedTab();
        return selectedTab;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        for (NUIAlertDialog alertDialog : alertDialogList) {
            alertDialog.dismiss();
        }

        for (DialogFragment dialogFragment : dialogList) {
            dialogFragment.dismiss();
        }

        alertDialogList.clear();
        dialogList.clear();

        if (!isMetaBannerClicked) {
            HashMap<String, String> logInfoMap = new HashMap<>();
            logInfoMap.put("communitylogtype", NUICommunityNXLogType.CLOSE.getValue());
            final int currentTab = NUICommunityTab.indexOf(getCurrentTab());
            logInfoMap.put("tab", String.valueOf(currentTab));
            sendCommunityNXLog(logInfoMap);
        }

        if (closeListener != null) {
            closeListener.invoke(SCREEN_NAME, NXToyRequestTag.ShowCommunity.value);
            closeListener = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hideSystemUi();
        final Activity activity = getActivity();
        activity.getWindow().setLocalFocus(true, true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (communityInfo != null) {
            NUICommunity.Companion.getCommunityAlarmInfo(getApplicationContext(), communityInfo.getCommunityId(), (count, e) -> {
                setNewRecordNum((e != null) ? 0 : count);
                return Unit.INSTANCE;
            });
            requestExistBatchNotice();

            final Bundle args = getArguments();
            if (args != null) {
                HashMap<String, Object> metaDict = new HashMap<>();
                final long threadId = args.getLong(KEY_THREAD_ID, 0);
                final long boardId = args.getLong(KEY_BOARD_ID, 0);

                if (threadId > 0) {
                    metaDict.put("thread", threadId);
                }

                if (boardId > 0) {
                    metaDict.put("board", boardId);
                }

                if (!metaDict.isEmpty()) {
                    final String path = (threadId > 0) ? PATH_BOARD_VIEW : PATH_BOARD_LIST;
                    handlePage(path, metaDict);
                }
            }
        }
    }

    /**
     * Null or non-numeric text yields 0 instead of throwing, e.g. "12" gives 12 and "x" gives 0.
     */
    private long parseLong(String value) {
        if (NXPStringUtil.INSTANCE.isNull(value)) {
            return 0L;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * Stores the count for later inflations of the alarm tab and updates the alarm tab item now if
     * it already exists.
     */
    private void setNewRecordNum(int newRecordNum) {
        this.newRecordNum = newRecordNum;
        if (communityView != null) {
            final NUITabBar.Tab alarmTab = communityView.getTab(NUICommunityTab.ALARM);
            if (alarmTab != null) {
                final NUICommunityTabItemView alarmTabView = (NUICommunityTabItemView) alarmTab.getView();
                if (alarmTabView != null) {
                    alarmTabView.setCount(this.newRecordNum);
                }
            }
        }
    }

    /**
     * Pending transactions are run first so the dialog created by show() exists. The immersive
     * flags are then applied, and only afterwards is FLAG_NOT_FOCUSABLE (set in onCreateDialog)
     * cleared, so the window takes focus after the flags are in place.
     */
    private void showImmersive(final FragmentManager fragmentManager) {
        fragmentManager.executePendingTransactions();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        showImmersive(manager);
    }

    /**
     * Same immersive setup as the FragmentManager overload, using this fragment's manager after
     * the transaction is committed.
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        final int transactionId = super.show(transaction, tag);
        showImmersive(getFragmentManager());

        return transactionId;
    }

    /**
     * Applies the same immersive flags as showImmersive without changing focusability. It is
     * called on resume and whenever the system reports that fullscreen was dropped.
     */
    private void hideSystemUi() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            }
        }
    }

    /**
     * Opens a scheme argument externally. The first four characters are dropped and the rest is
     * URL-decoded. A decoding failure clears the target, so nothing is opened; a failed launch is
     * only logged.
     */
    private void processLinkScheme(String location) {
        if (isNotRunningActivity()) return;
        if (NXPStringUtil.INSTANCE.isNull(location)) return;

        String targetURL = location.substring(4);
        try {
            targetURL = URLDecoder.decode(targetURL, "UTF-8");
        } catch (Exception e) {
            ToyLog.d("failed url decoding(" + targetURL + ") : " + e.getMessage());
            e.printStackTrace();
            targetURL = null;
        }

        if (!NXPStringUtil.INSTANCE.isNull(targetURL)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetURL));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                getActivity().startActivity(intent);
            } catch (Exception e) {
                ToyLog.d("failed to open in external browser:" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Switches to the given tab whenever the argument parses to a URI with a path. If that tab is
     * a web view, the argument minus its first four characters is decoded and loaded as a path
     * under /sdk/. When decoding fails, the tab still switches but keeps its page.
     */
    void processTabScheme(NUICommunityTab tab, String location) {
        if (isNotRunningActivity()) return;
        if (communityView == null || location == null) return;

        final Uri uri = Uri.parse(location);
        final String path = uri.getPath();
        if (path != null) {
            communityView.setSelectedTab(tab);
            View contentView = contentViews.get(tab);

            if (contentView instanceof NUIWebView) {
                String newURI = null;
                String encodedURI = null;
                try {
                    encodedURI = location.substring(4);
                    newURI = URLDecoder.decode(encodedURI, "UTF-8");
                } catch (Exception e) {
                    ToyLog.d("failed url decoding(" + encodedURI + ") : " + e.getMessage());
                    e.printStackTrace();
                }

                if (NXPStringUtil.INSTANCE.isNotNull(newURI)) {
                    ((NUIWebView) contentView).load(getCommunityUrlRequest(newURI));
                }
            }
        }
    }

    /**
     * Shows a decoded scheme target in a tracked in-app web dialog. Unlike processLinkScheme, a
     * decoding failure keeps the undecoded text and still opens it.
     */
    private void processInAppLinkScheme(String location) {
        if (isNotRunningActivity()) return;

        String targetURL = location.substring(4);
        try {
            targetURL = URLDecoder.decode(targetURL, "UTF-8");
        } catch (Exception e) {
            ToyLog.d("failed url decoding(" + targetURL + ") : " + e.getMessage());
            e.printStackTrace();
        }

        if (!NXPStringUtil.INSTANCE.isNull(targetURL)) {
            NUIWebDialog webDialog = NUIWeb.showWeb(getActivity(), new NUIWebInfo(targetURL), false);
            dialogList.add(webDialog);
        }
    }

    /**
     * Stores the maintenance data, so later rebuilds (e.g. after rotation) return the maintenance
     * view early, and shows it on the current view immediately.
     */
    private void processMaintenanceScheme(HashMap<String, String> error) {
        if (isNotRunningActivity()) return;

        if (communityView != null) {
            maintenanceInfo = error;

            communityView.setMaintenanceView(maintenanceInfo, screenOrientation);
        }
    }

    private void pauseHomeView() {
        final View contentView = contentViews.get(NUICommunityTab.HOME);
        if (contentView instanceof NUICommunityHomeView) {
            ((NUICommunityHomeView) contentView).pause();
        }
    }

    private void resumeHomeView() {
        final View contentView = contentViews.get(NUICommunityTab.HOME);
        if (contentView instanceof NUICommunityHomeView) {
            ((NUICommunityHomeView) contentView).resume();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog superDialog = super.onCreateDialog(savedInstanceState);
        if (superDialog == null) return null;

        final Window window = superDialog.getWindow();
        if (window == null) return superDialog;

        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        decorView = window.getDecorView();

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> checkKeyboardLayout());
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                hideSystemUi();
            }
        });

        HashMap<String, String> logInfoMap = new HashMap<>();
        logInfoMap.put("communitylogtype", NUICommunityNXLogType.OPEN.getValue());
        sendCommunityNXLog(logInfoMap);
        return superDialog;
    }

    /**
     * Treats the keyboard as shown when the decor view bottom exceeds the visible frame bottom by
     * more than the navigation bar height. For example, 2400 − 1500 = 900 > 130 resizes the web
     * view to end at 1500. Once the gap falls back to that height or below, full size is restored.
     */
    private void checkKeyboardLayout() {
        if (getActivity() == null || decorView == null) return;

        Rect insetRect = new Rect();

        decorView.getWindowVisibleDisplayFrame(insetRect);
        int diff = decorView.getBottom() - (insetRect.bottom);
        int navigationBarHeight = getNavigationBarHeight();
        if (!isKeyboardShowing && diff > navigationBarHeight ) {
            resizeWebView(insetRect.bottom);
            isKeyboardShowing = true;
        } else if (isKeyboardShowing && diff <= navigationBarHeight ) {
            resizeWebView(0);
            isKeyboardShowing = false;
        }
    }

    /**
     * Reads the system navigation_bar_height dimension and returns 0 when the platform does not
     * define it.
     */
    private int getNavigationBarHeight() {
        final Resources resources = Resources.getSystem();
        final int resourceId = resources.getIdentifier("navigation_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }

        return 0;
    }

    public void showProgressDialog() {
    }

    public void dismissProgressDialog() {
    }

    /**
     * fetch existence of batch notice
     */
    public void requestExistBatchNotice(){
        // Requires communityInfo and communityView. Failure is routed through onSuccess with a
        // fresh default response, so the batch-notice view is set up the same way in both cases.
        // Either way the notice starts closed and the URL for this community is loaded.
        final long communityId = communityInfo.getCommunityId();
        final NXPNetworkCallback<NXPExistBatchNoticeResponse> callback = new NXPNetworkCallback<NXPExistBatchNoticeResponse>() {
            @Override
            public void onSuccess(NXPExistBatchNoticeResponse nxpExistBatchNoticeResponse) {
                isExistBatchNotice = nxpExistBatchNoticeResponse.getResult().isExist();
                communityView.setBatchNotice(isExistBatchNotice, false, false, getCurrentTab());
                communityView.loadBatchNoticeUrl(String.valueOf(communityId));
                communityView.setBatchNoticeViewClient(getActivity(), String.valueOf(communityId));
            }

            @Override
            public void onFailure(NXPError nxpError) {
                onSuccess(new NXPExistBatchNoticeResponse());
            }
        };

        NUIOperate.Companion.fetchBatchNotice(communityId, callback);
    }

    /**
     * Discards every cached tab view so that each one is created again, then rebuilds the content
     * and selects HOME. It refetches the unread count and the batch-notice flag as onViewCreated
     * does.
     */
    public void restartDialog() {
        contentViews.clear();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setContentView(createView(getSupportLayoutInflater(), null));
        }
        communityView.setSelectedTab(NUICommunityTab.HOME);
        NUICommunity.Companion.getCommunityAlarmInfo(getApplicationContext(), communityInfo.getCommunityId(), (count, e) -> {
            setNewRecordNum((e != null) ? 0 : count);
            return Unit.INSTANCE;
        });
        requestExistBatchNotice();
    }
}
