/*
 * Builds the community screen from a tab bar, a content area holding one view per tab, a
 * maintenance panel and a batch-notice web panel with a reopen button. initView finds the child
 * views, registers this view as the tab bar's listener and sets up the batch notice and
 * maintenance labels. An adapter supplies the tab views and content views, and they are built
 * whenever both the adapter and the child views exist. Tab changes return through onTabSelected,
 * which shows the content view whose index matches the selected tab and then notifies the outer
 * listener. Outside callers drive the batch notice through setBatchNotice and the web-view
 * setters, and the notice URL comes from the application config.
 */
package com.callalin.platform.ui.community;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.core.android.NXPDevice;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.base.NUIConstraintLayout;
import com.callalin.platform.ui.board.NUIWeb;
import com.callalin.platform.ui.databinding.NuiBatchNoticeLightBinding;
import com.callalin.platform.ui.util.NUILocaleManager;
import com.callalin.platform.ui.web.NUIWebDialog;
import com.callalin.platform.ui.web.NUIWebInfo;
import com.callalin.platform.ui.web.NUIWebViewClient;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the tab bar listener itself, so that it can switch content before passing events on
 * to its own listener.
 */
public class NUICommunityView extends NUIConstraintLayout implements NUITabBar.OnTabSelectedListener {
    /**
     * '닫기' 클릭 이벤트 리스너 인터페이스.
     */
    public interface OnClickCloseListener {
        void onClickClose();
    }

    /**
     * 각 탭 별 View 를 관리하는 컨텐츠 뷰 어댑터 인터페이스.
     */
    public interface NUICommunityViewAdapter {
        /**
         * The list order sets the order in which tab views are appended to the bar.
         */
        List<NUICommunityDialog.NUICommunityTab> getTabList();
        /**
         * A null result skips that tab's content, leaving no view for its index.
         */
        View getContentView(NUICommunityDialog.NUICommunityTab tab);
        /**
         * A null result leaves that tab out of the bar.
         */
        View getTabView(NUICommunityDialog.NUICommunityTab tab);
        /**
         * The returned index keys contentViews. It must match NUICommunityTab.indexOf of the
         * selected tab for the view to become visible.
         */
        int getTabIndex(NUICommunityDialog.NUICommunityTab tab);
        /**
         * Receives the web dialogs opened from links in the batch notice.
         */
        void addManagedDialogFragment(DialogFragment fragment);
    }

    private NUICommunityViewAdapter adapter;
    private ViewGroup contentLayout;
    private NUITabBar tabBar;
    /**
     * Only its window token is used, to dismiss the soft keyboard on tab change.
     */
    private EditText dummyEditText;
    private ConstraintLayout batchNoticeView;
    private ImageButton btnBatchNotice;
    private View maintenanceView;
    private NuiBatchNoticeLightBinding batchNoticeBinding;
    /**
     * Content views keyed by adapter.getTabIndex. updateContentView toggles only the views in this
     * map.
     */
    private final SparseArray<View> contentViews = new SparseArray<>();
    /**
     * Outer listener. Tab events reach it only after this view has updated its own content.
     */
    private NUITabBar.OnTabSelectedListener onTabSelectedListener;
    private OnClickCloseListener onClickCloseListener;
    private boolean isBatchNoticeExist = false;



    public NUICommunityView(Context context) {
        super(context);
    }

    public NUICommunityView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NUICommunityView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing when the layout has no dummy edit text. The keyboard is hidden through that
     * view's window token, whichever view has focus.
     */
    private void hideSoftKeyboard() {
        if (dummyEditText != null) {
            InputMethodManager imm =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(dummyEditText.getWindowToken(), 0);
            }
        }
    }

    /**
     * Returns early without a tab bar. Otherwise it shows exactly the mapped view whose key equals
     * the selected tab's index. For example, if the selected tab's index is 2, key 2 becomes
     * VISIBLE and every other key becomes INVISIBLE.
     */
    private void updateContentView() {
        if (tabBar == null) {
            return;
        }

        // Converts the selected tab to the same index space that adapter.getTabIndex used when
        // filling contentViews.
        final int pos = NUICommunityDialog.NUICommunityTab.indexOf(tabBar.getSelectedTab());
        final int n = contentViews.size();

        for (int i = 0; i < n; ++i) {
            int key = contentViews.keyAt(i);
            View contentView = contentViews.get(key);
            if (key == pos) {
                contentView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps hidden content views in the layout pass, unlike GONE.
                contentView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Binds the included batch-notice layout and finds the reopen button. The batch-notice setters
     * and loaders check these fields before use.
     */
    private void initBatchNotice()
    {
        // 일괄 공지 세팅
        batchNoticeBinding = NuiBatchNoticeLightBinding.bind(findViewById(R.id.batchNoticeView));
        this.batchNoticeView = (ConstraintLayout) batchNoticeBinding.getRoot();
        this.btnBatchNotice = (ImageButton) findViewById(R.id.btnBatchNotice);
        // Tells the WebView that the page cannot open separate windows.
        batchNoticeBinding.webView.getWebView().getSettings().setSupportMultipleWindows(false);

        // Closing the panel does not drop the notice: it swaps the panel for the reopen button.
        batchNoticeBinding.btnClose.setOnClickListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                setBatchNoticeVisible(GONE);
                setBatchNoticeButtonVisible(VISIBLE);
            }
        });
    }

    /**
     * Needs a non-null adapter, which both callers check. It returns early until initView has
     * found the tab bar.
     */
    private void initTabBar() {
        if (tabBar == null) {
            return;
        }
        // 이미 탭은 추가되었을 수 있으므로 다 지우고 처음부터 다시 추가.
        tabBar.removeAllTabs();
        List<NUICommunityDialog.NUICommunityTab> tabList = adapter.getTabList();

        // 어댑터 비어있는 경우 종료.
        if (tabList.isEmpty()) {
            return;
        }

        for (NUICommunityDialog.NUICommunityTab tabName: tabList) {
            View tabView = adapter.getTabView(tabName);
            if (tabView == null) {
                continue;
            }
            NUITabBar.Tab tab = new NUITabBar.Tab(tabView);
            tabBar.addTab(tabName, tab);
        }
    }

    /**
     * Needs a non-null adapter. It returns early until initView has found the content container.
     */
    private void initContent() {
        // 컨테이너 뷰 없으면 초기화할 수 없음.
        if (contentLayout == null) {
            return;
        }

        // 이미 등록된 뷰 레이아웃을 모두 제거
        removeAllContentViews();
        List<NUICommunityDialog.NUICommunityTab> tabList = adapter.getTabList();

        // 어댑터 비어있는 경우 종료.
        if (tabList.isEmpty()) {
            return;
        }

        for (NUICommunityDialog.NUICommunityTab tabName: tabList) {
            View contentView = adapter.getContentView(tabName);
            if (contentView == null) {
                continue;
            }
            // Every content view is added to the container, and visibility alone decides which one
            // shows.
            contentLayout.addView(contentView);
            int pos = adapter.getTabIndex(tabName);
            contentViews.put(pos, contentView);
        }

        // Applies the current tab selection to the newly added views.
        updateContentView();
    }

    /**
     * Fills only the fixed labels of the maintenance panel. setMaintenanceView fills the time and
     * content. Each label is optional.
     */
    private void initMaintenanceView() {

        if (maintenanceView == null) {
            return;
        }

        TextView title = maintenanceView.findViewById(R.id.maintenance_title);
        if (title != null) {
            // The strings come from NUILocaleManager's localized context rather than straight from
            // getContext().
            title.setText(NUILocaleManager.localizedContext(getContext()).getString(R.string.npres_community_maintenance_title));
        }
        TextView desc = maintenanceView.findViewById(R.id.maintenance_description);
        if (desc != null) {
            desc.setText(NUILocaleManager.localizedContext(getContext()).getString(R.string.npres_community_maintenance_description));
        }
        TextView maintenanceTimeLabel = maintenanceView.findViewById(R.id.tvMaintenanceTimeLabel);
        if (maintenanceTimeLabel != null) {
            maintenanceTimeLabel.setText(NUILocaleManager.localizedContext(getContext()).getString(R.string.npres_community_maintenance_time));
        }
        TextView maintenanceContentLabel = maintenanceView.findViewById(R.id.tvMaintenanceContentLabel);
        if (maintenanceContentLabel != null) {
            maintenanceContentLabel.setText(NUILocaleManager.localizedContext(getContext()).getString(R.string.npres_community_maintenance_content));
        }
        TextView maintenanceDefaultContent = maintenanceView.findViewById(R.id.tvMaintenanceDefaultContent);
        if (maintenanceDefaultContent != null) {
            maintenanceDefaultContent.setText(NUILocaleManager.localizedContext(getContext()).getString(R.string.npres_community_maintenance_default_content));
        }
    }

    /**
     * HOME is returned only when there is no tab bar. With a tab bar but no selection yet, the tab
     * bar's value is returned, which may be null.
     */
    public NUICommunityDialog.NUICommunityTab getSelectedTab() {
        return (tabBar != null) ? tabBar.getSelectedTab() : NUICommunityDialog.NUICommunityTab.HOME;
    }

    public NUITabBar.Tab getTab(NUICommunityDialog.NUICommunityTab tab) {
        // Null both when there is no tab bar and when the tab was never added.
        return (tabBar != null) ? tabBar.getTab(tab) : null;
    }

    public void setOnClickCloseListener(OnClickCloseListener listener) {
        this.onClickCloseListener = listener;
    }

    public void setOnTabSelectedListener(NUITabBar.OnTabSelectedListener listener) {
        this.onTabSelectedListener = listener;
    }

    /**
     * If this runs before initView, both init methods return early for lack of views. initView
     * then builds the tabs and content. Passing null only clears the field.
     */
    public void setAdapter(NUICommunityViewAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            initTabBar();
            initContent();
        }
    }

    /**
     * Does nothing without a maintenance view. A null map hides the panel. Otherwise the panel is
     * shown, spacing is set by orientation, and either the date and content details or the default
     * text is shown.
     */
    public void setMaintenanceView(HashMap<String, String> maintenance, int orientation)
    {
        if (maintenanceView == null) {
            return;
        }

        // 점검 정보가 없으면 View 를 GONE 처리한다.
        if (maintenance == null) {
            maintenanceView.setVisibility(View.GONE);
            return;
        }

        maintenanceView.setVisibility(View.VISIBLE);

        // 화면 방향에 따라 padding 과 margin 값 조정
        LinearLayout llMaintenanceView = maintenanceView.findViewById(R.id.llMaintenanceView);
        LinearLayout llMaintenanceContents = maintenanceView.findViewById(R.id.llMaintenanceContents);
        // Any orientation other than landscape, including undefined, uses the portrait dimensions.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // padding 값 수정
            if(llMaintenanceView != null) {
                llMaintenanceView.setPadding(
                        0,
                        getResources().getDimensionPixelSize(R.dimen.community_maintenance_view_padding_top_landscape),
                        0,
                        getResources().getDimensionPixelSize(R.dimen.community_maintenance_view_padding_bottom_landscape)
                );
            }

            // LinearLayout - MaintenanceContents 의 Margin 값 변경
            if(llMaintenanceContents != null) {
                // The margins are written into the existing LayoutParams object of the contents
                // layout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llMaintenanceContents.getLayoutParams() ;
                params.leftMargin = getResources().getDimensionPixelSize(R.dimen.community_maintenance_contents_layout_margin_side_landscape);
                params.rightMargin = getResources().getDimensionPixelSize(R.dimen.community_maintenance_contents_layout_margin_side_landscape);
            }
        }
        else {
            // padding 값 수정
            if(llMaintenanceView != null) {
                llMaintenanceView.setPadding(
                        0,
                        getResources().getDimensionPixelSize(R.dimen.community_maintenance_view_padding_top_portrait),
                        0,
                        getResources().getDimensionPixelSize(R.dimen.community_maintenance_view_padding_bottom_portrait)
                );
            }

            // LinearLayout - MaintenanceContents Margin 값 변경
            if(llMaintenanceContents != null) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llMaintenanceContents.getLayoutParams() ;
                params.leftMargin = getResources().getDimensionPixelSize(R.dimen.community_maintenance_contents_layout_margin_side_portrait);
                params.rightMargin = getResources().getDimensionPixelSize(R.dimen.community_maintenance_contents_layout_margin_side_portrait);
            }

        }

        // Only the "date" and "content" keys are read. Other entries in the map are ignored.
        String maintenanceDate = maintenance.get("date");
        String maintenanceContent = maintenance.get("content");

        // These lookups search this whole view, not just maintenanceView.
        LinearLayout llMaintenanceDetailInfo = findViewById(R.id.llMaintenanceDetailInfo);
        TextView tvMaintenanceDefaultContent = findViewById(R.id.tvMaintenanceDefaultContent);

        // Both values must be non-blank to show details. For example, if date is set and content
        // is blank, the detail block is hidden and the default text is shown.
        if(NXStringUtil.isNullOrBlank(maintenanceDate) || NXStringUtil.isNullOrBlank(maintenanceContent)) {
            if(llMaintenanceDetailInfo != null) {
                llMaintenanceDetailInfo.setVisibility(View.GONE);
            }
            if(tvMaintenanceDefaultContent != null) {
                tvMaintenanceDefaultContent.setVisibility(View.VISIBLE);
            }
            return;
        }

        TextView tvMaintenanceTime = findViewById(R.id.tvMaintenanceTime);
        if(tvMaintenanceTime != null) {
            tvMaintenanceTime.setText(maintenanceDate);
        }

        TextView tvMaintenanceContent = findViewById(R.id.tvMaintenanceContent);
        if(tvMaintenanceContent != null) {
            tvMaintenanceContent.setText(maintenanceContent);
        }


        if(llMaintenanceDetailInfo != null) {
            llMaintenanceDetailInfo.setVisibility(View.VISIBLE);
        }
        if(tvMaintenanceDefaultContent != null) {
            tvMaintenanceDefaultContent.setVisibility(View.GONE);
        }
    }

    /**
     * Has no effect without a tab bar. The tab bar reports the change back through onTabSelected
     * with fromUser set to false, and that call updates the content.
     */
    public void setSelectedTab(NUICommunityDialog.NUICommunityTab tab) {
        if (tabBar != null) {
            tabBar.setSelectedTab(tab);
        }
    }

    /**
     * Sets panel and button visibility from the flags. With no notice, both are hidden. On HOME
     * with the notice open, the panel shows. On HOME with the notice closed, the button shows
     * unless batchNoticeIsAllCheck is true. On any other tab, both are hidden. For example, exist,
     * not open, all checked, HOME gives both hidden.
     */
    public void setBatchNotice(boolean exist, boolean batchNoticeIsOpen, boolean batchNoticeIsAllCheck, NUICommunityDialog.NUICommunityTab tab)
    {
        this.isBatchNoticeExist = exist;

        // if Batch Notice not exist -> Close Batch Notice
        if(!exist) {
            setBatchNoticeVisible(GONE);
            setBatchNoticeButtonVisible(GONE);
            return;
        }

        // 바로가기 배치공지가 OPEN 일 때 + HOME 일 때
        if(batchNoticeIsOpen && tab == NUICommunityDialog.NUICommunityTab.HOME) {
            setBatchNoticeVisible(VISIBLE);
            setBatchNoticeButtonVisible(GONE);
        }
        // HOME 일 때
        else if(tab == NUICommunityDialog.NUICommunityTab.HOME) {
            setBatchNoticeVisible(GONE);
            setBatchNoticeButtonVisible(batchNoticeIsAllCheck ? GONE : VISIBLE);
        }
        // HOME 아닐 때
        else {
            setBatchNoticeVisible(GONE);
            setBatchNoticeButtonVisible(GONE);
        }

        // Installed only when a notice exists. Each such call replaces the previous listener.
        btnBatchNotice.setOnClickListener(v -> {
            // The page is reloaded before the panel is shown again.
            batchNoticeBinding.webView.reload();
            setBatchNoticeVisible(VISIBLE);
            setBatchNoticeButtonVisible(GONE);
        });

    }

    /**
     * The URI is the configured base URL plus a "batch-notice" path segment and an optional locale
     * path segment. Query parameters are gid from the service id, locale from the device locale
     * code, and an optional commId. The path locale comes from the argument, while the query
     * locale always comes from the device. In the shown calls the argument is null, so no locale
     * segment is added.
     */
    private Uri getBatchNoticeUri(String locale, String commId)
    {
        String batchNoticeURL = NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.BatchNotice);
        String gid =  NXPApplicationConfigManager.getInstance().getServiceId();
        String localeCode = NXPDevice.getLocale().getLocaleCode();

        Uri.Builder builder = Uri.parse(batchNoticeURL).buildUpon().appendPath("batch-notice");
        if(!NXStringUtil.isNullOrEmpty(locale)) builder.appendPath(locale);
        builder.appendQueryParameter("gid", gid).appendQueryParameter("locale", localeCode);
        if(!NXStringUtil.isNullOrEmpty(commId)) builder.appendQueryParameter("commId", commId);

        Uri uri = builder.build();
        return uri;
    }

    /**
     * Does nothing before initBatchNotice has bound the panel.
     */
    public void loadBatchNoticeUrl(String commId) {
        if(batchNoticeView == null) return;
        Uri batchNoticeUri = getBatchNoticeUri(null, commId);
        batchNoticeBinding.webView.load(batchNoticeUri.toString());
    }

    /**
     * The notice URL, computed once here, stays inside the panel. Any other URL opens in an
     * NUIWebDialog on the activity, if it is still alive, and the adapter is told about that
     * dialog. If commId changes, this method must be called again.
     */
    public void setBatchNoticeViewClient(Activity activity, String commId)
    {
        if(batchNoticeView == null) return;
        Uri batchNoticeUri = getBatchNoticeUri(null, commId);

        // Held weakly so that the client installed on the WebView does not keep the Activity
        // reachable.
        WeakReference<Activity> weakActivity = new WeakReference<Activity>(activity);

        batchNoticeBinding.webView.setWebViewClient(new NUIWebViewClient(getContext().getApplicationContext())
        {

            @Override
            public boolean handleUrl(String url, BrowserAction action)
            {
                // Exact string comparison: any difference from the built URI, such as an extra
                // parameter, counts as an outside link.
                if(batchNoticeUri.toString().equals(url)) return false;

                Activity currentActivity = weakActivity.get();

                // A finishing or destroyed activity cannot host a new dialog, so the URL falls
                // through to return false.
                if(currentActivity != null && !currentActivity.isFinishing() && !currentActivity.isDestroyed()) {
                    NUIWebDialog dialog = NUIWeb.showWeb(currentActivity, new NUIWebInfo(url), false, null);
                    if (adapter != null) {
                        adapter.addManagedDialogFragment(dialog);
                    }
                    return true;
                }

                return false;
            }
        });
    }

    public void setBatchNoticeVisible(int visible)
    {
        if(batchNoticeView == null)return;
        batchNoticeView.setVisibility(visible);
    }

    public void setBatchNoticeButtonVisible(int visible)
    {
        if(this.btnBatchNotice == null)return;
        btnBatchNotice.setVisibility(visible);
    }

    /**
     * isShown is true only when the panel and all its ancestors are visible and attached to a
     * window.
     */
    public boolean isBatchNoticeActivate()
    {
        if(this.batchNoticeView == null)
            return false;
        else
            return this.batchNoticeView.isShown();
    }


    /**
     * Clears the map even when there is no container, so the map cannot list views that are no
     * longer shown.
     */
    public void removeAllContentViews() {
        if (contentLayout != null) {
            contentLayout.removeAllViews();
        }
        contentViews.clear();
    }

    /**
     * Finds the child views and wires the tab bar and close button. It then builds tabs and
     * content if an adapter was set earlier, and sets up the batch notice and maintenance labels.
     */
    @Override
    public void initView() {
        contentLayout = findViewById(R.id.content_layout);
        maintenanceView = findViewById(R.id.maintenance_view);
        dummyEditText = findViewById(R.id.dummy_edit_text);

        // 탭바 검색
        tabBar = findViewById(R.id.tabbar);
        if (tabBar != null) {
            // This registration is what connects tab changes in the bar to updateContentView.
            tabBar.setOnTabSelectedListener(this);
        }

        // 닫기 버튼 검색
        ImageButton btnClose = findViewById(R.id.btn_close);
        if (btnClose != null) {
            btnClose.setOnClickListener(new NUIClickListener() {
                @Override
                public void onSwallowClick(View v) {
                    // A close listener may be missing. The click is ignored when it is.
                    if (onClickCloseListener != null) {
                        onClickCloseListener.onClickClose();
                    }
                }
            });
        }

        // 어댑터가 설정된 경우 초기화
        if (adapter != null) {
            initTabBar();
            initContent();
        }

        // 일괄 공지 세팅
        initBatchNotice();

        // 점검 중 뷰 초기화
        initMaintenanceView();
    }

    /**
     * Updates content and hides the keyboard first, so the outer listener sees the view already
     * switched.
     */
    @Override
    public void onTabSelected(NUITabBar.Tab tab, NUICommunityDialog.NUICommunityTab communityTab, boolean fromUser) {
        // content 업데이트
        updateContentView();

        // 소프트 키보드 숨김
        hideSoftKeyboard();

        if (onTabSelectedListener != null) {
            onTabSelectedListener.onTabSelected(tab, communityTab, fromUser);
        }
    }

    /**
     * Passed straight through to the outer listener, without changing content.
     */
    @Override
    public void onTabReselected(NUITabBar.Tab tab, NUICommunityDialog.NUICommunityTab communityTab, boolean fromUser) {
        if (onTabSelectedListener != null) {
            onTabSelectedListener.onTabReselected(tab, communityTab, fromUser);
        }
    }

    /**
     * Passed straight through to the outer listener.
     */
    @Override
    public void onTabUnselected(NUITabBar.Tab tab, NUICommunityDialog.NUICommunityTab communityTab, boolean fromUser) {
        if (onTabSelectedListener != null) {
            onTabSelectedListener.onTabUnselected(tab, communityTab, fromUser);
        }
    }
}
