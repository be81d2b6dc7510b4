/*
 * Keeps a map from each NUICommunityTab to a Tab wrapping one child view. A single shared click
 * listener works out which tab owns the clicked view and selects it. Selection state lives in
 * selectedCommunityTab. Choosing a different tab marks the old one unselected and the new one
 * selected, firing onTabUnselected and then onTabSelected. Choosing the current tab fires only
 * onTabReselected. initView creates the click listener that addTab attaches, so tabs added earlier
 * get a null click listener.
 */
package com.callalin.platform.ui.community;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.base.NUILinearLayout;

import java.util.HashMap;
import java.util.Map;

public class NUITabBar extends NUILinearLayout {

    /**
     * 탭 뷰를 감싸는 탭 개체.
     */
    public static class Tab {
        private final View tabView;
        public Tab(@NonNull View tabView) {
            this.tabView = tabView;
        }
        public View getView() {
            return tabView;
        }
        /**
         * Sets the view's selected state, which selector drawables and styles can react to.
         */
        public void setSelected(boolean selected) {
            if (tabView != null) {
                tabView.setSelected(selected);
            }
        }
    }

    /**
     * 탭 선택 이벤트 리스너 인터페이스.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab, NUICommunityDialog.NUICommunityTab communityTab, boolean fromUser);
        /**
         * Still called by setSelectedTab whenever the current tab is chosen again.
         */
        @Deprecated
        void onTabReselected(Tab tab, NUICommunityDialog.NUICommunityTab communityTab, boolean fromUser);
        @Deprecated
        void onTabUnselected(Tab tab, NUICommunityDialog.NUICommunityTab communityTab, boolean fromUser);
    }

    private NUIClickListener tabClickListener;
    private NUITabBar.OnTabSelectedListener listener;
    private final Map<NUICommunityDialog.NUICommunityTab, NUITabBar.Tab> tabs = new HashMap<>();

    /**
     * Null until the first successful selection.
     */
    private NUICommunityDialog.NUICommunityTab selectedCommunityTab = null;

    public NUITabBar(Context context) {
        super(context);
    }
    public NUITabBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    public NUITabBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * For example, with HOME selected, choosing another registered tab deselects HOME and reports
     * it as unselected, then selects the new tab, stores it, and reports it as selected. The same
     * fromUser flag goes to both callbacks.
     */
    private void setSelectedTab(NUICommunityDialog.NUICommunityTab tab, boolean fromUser) {
        // HashMap accepts a null key, so before is null on the first selection.
        NUITabBar.Tab before = tabs.get(selectedCommunityTab);
        NUITabBar.Tab after = tabs.get(tab);

        // 현재 선택 중인 탭인 경우
        if (selectedCommunityTab == tab) {
            if (listener != null) {
                listener.onTabReselected(before, tab, fromUser);
            }
        } else { // 이전 선택 중이던 탭을 미선택으로 변경
            if (before != null) {
                before.setSelected(false);
                if (listener != null) {
                    listener.onTabUnselected(before, selectedCommunityTab, fromUser);
                }
            }

            // 새로운 탭을 선택으로 변경
            if (after != null) {
                // The selection is recorded only when the new tab is registered.
                after.setSelected(true);
                selectedCommunityTab = tab;
                if (listener != null) {
                    listener.onTabSelected(after, tab, fromUser);
                }
            }
        }
    }

    /**
     * A null tab, or a tab without a view, is ignored. Otherwise the view is appended as a child
     * and receives the shared click listener.
     */
    public void addTab(NUICommunityDialog.NUICommunityTab name, NUITabBar.Tab tab) {
        if (tab == null || tab.getView() == null) {
            return;
        }

        View tabView = tab.getView();
        tabView.setOnClickListener(tabClickListener);
        this.addView(tabView);
        tabs.put(name, tab);
    }

    public NUICommunityDialog.NUICommunityTab getSelectedTab() {
        return selectedCommunityTab;
    }

    /**
     * Null for any tab that was not added.
     */
    public NUITabBar.Tab getTab(NUICommunityDialog.NUICommunityTab tab) {
        if (this.tabs == null) {
            return null;
        }
        if (!this.tabs.containsKey(tab)) {
            return null;
        }
        return this.tabs.get(tab);
    }

    /**
     * Creates the shared click listener. It then registers any children already present, for
     * example from XML, mapping child position i to a tab through NUICommunityTab.valueOf(i).
     */
    @Override
    public void initView() {
        tabClickListener = new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                // 어떤 탭이 클릭되었는지 획득
                NUICommunityDialog.NUICommunityTab[] candiTabs = NUICommunityDialog.NUICommunityTab.values();
                // Checks the tabs in enum order and stops at the first whose view is the clicked
                // view. A click on a view with no registered tab changes nothing.
                for (NUICommunityDialog.NUICommunityTab tab : candiTabs) {
                    // 탭 후보 실제 Tab 에 포함되어 있지 않은 경우 pass
                    if (!tabs.containsKey(tab)) {
                        continue;
                    }

                    // 선택된 탭을 변경
                    NUITabBar.Tab tabNow = tabs.get(tab);
                    if (tabNow != null && tabNow.getView() == v) {
                        setSelectedTab(tab, true);
                        break;
                    }
                }
            }
        };

        // 이미 추가된 자식 뷰를 탭으로 등록함.
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View tabView = this.getChildAt(i);
            tabView.setOnClickListener(tabClickListener);
            NUITabBar.Tab tab = new NUITabBar.Tab(tabView);
            tabs.put(NUICommunityDialog.NUICommunityTab.valueOf(i), tab);
        }
    }

    /**
     * The selected tab is left as it is, so selectedCommunityTab survives the rebuild.
     */
    public void removeAllTabs() {
        this.removeAllViews();
        tabs.clear();
    }

    public void setOnTabSelectedListener(NUITabBar.OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 선택 탭 지정.
     *
     * @param name 선택할 탭
     */
    public void setSelectedTab(NUICommunityDialog.NUICommunityTab name) {
        // Reports fromUser as false, whereas clicks pass true.
        setSelectedTab(name, false);
    }

}
