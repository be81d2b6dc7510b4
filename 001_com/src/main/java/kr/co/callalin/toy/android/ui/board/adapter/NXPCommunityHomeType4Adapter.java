/*
 * Lays out a community home screen as a fixed four-row RecyclerView: main banner, sub banner,
 * thread title with page buttons, and a paged thread list. setCommunityInfo takes the banner and
 * thread lists from a community result and computes the page count, and onBindViewHolder passes
 * those lists, the stored orientation and click callbacks to each row's holder. The adapter keeps
 * the most recently created holder of each kind. That lets orientation changes and page-button
 * presses reach the rows directly: a page press moves the list holder, then updates the title
 * holder's page label. Clicks from holders go to the banner or thread listener when one is set.
 */
package kr.co.callalin.toy.android.ui.board.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.npaccount.R;

import java.util.List;

import kr.co.callalin.npaccount.board.result.NXToyGetCommunityResult;
import kr.co.callalin.npaccount.board.result.model.NXToyCommunityBanner;
import kr.co.callalin.npaccount.board.result.model.NXToyCommunityHome;
import kr.co.callalin.npaccount.board.result.model.NXToyCommunityThread;
import kr.co.callalin.toy.android.ui.board.holder.MainBannerViewHolder;
import kr.co.callalin.toy.android.ui.board.holder.SubBannerViewHolder;
import kr.co.callalin.toy.android.ui.board.holder.ThreadListViewHolder;
import kr.co.callalin.toy.android.ui.board.holder.ThreadTitleViewHolder;
import kr.co.callalin.toy.android.ui.board.view.NXPCommunityBannerListener;
import kr.co.callalin.toy.android.ui.board.view.NXPCommunityThreadListener;

public class NXPCommunityHomeType4Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These constants are both view types and row positions, because getItemViewType maps
     * positions 0 to 3 onto the same numbers.
     */
    private final int MAIN_BANNER = 0;
    private final int SUB_BANNER = 1;
    private final int THREAD_TITLE = 2;
    private final int THREAD_LIST = 3;

    /**
     * Each field holds the newest holder of its kind, assigned in onCreateViewHolder, and stays
     * null until RecyclerView has created that row.
     */
    private MainBannerViewHolder mainBannerViewHolder;
    private SubBannerViewHolder subBannerViewHolder;
    private ThreadTitleViewHolder threadTitleViewHolder;
    private ThreadListViewHolder threadListViewHolder;

    /**
     * getItemCount returns this whether the lists are null, empty or full.
     */
    private final int ITEM_COUNT = 4;
    /**
     * Used here only to work out maxPageCount.
     */
    private final int THREAD_COUNT_PER_PAGE = 4;

    private List<NXToyCommunityBanner> mainBannerList;
    private List<NXToyCommunityBanner> subBannerList;
    private List<NXToyCommunityThread> threadList;

    private NXPCommunityBannerListener bannerClickListener;
    private NXPCommunityThreadListener threadClickListener;

    /**
     * Kept so rows bound later get the last value passed to setScreenOrientation.
     */
    private int screenOrientation = 0;
    private int maxPageCount = 0;

    public NXPCommunityHomeType4Adapter() {
        super();
    }

    /**
     * boardInfo must be non-null, since its field is read without a check. Each list is replaced
     * only when its place is non-null, so a result without place2 keeps the earlier sub banner
     * list. No notify call is made, so rows already bound show old data until they are rebound.
     */
    public void setCommunityInfo(NXToyGetCommunityResult boardInfo) {
        NXToyCommunityHome communityHome = boardInfo.communityHome;
        if (communityHome == null) {
            return;
        }

        if (communityHome.place1 != null) {
            mainBannerList = communityHome.place1.banners;
        }

        if (communityHome.place2 != null){
            subBannerList= communityHome.place2.banners;
        }

        if (communityHome.place3 != null){
            threadList = communityHome.place3.threads;

            if (threadList != null) {
                // Ceiling division: 9 threads give 9 / 4 = 2, plus 1 for the remainder, so 3
                // pages; 8 threads give 2 pages; an empty list gives 0. A null thread list leaves
                // the previous count.
                maxPageCount = threadList.size() / THREAD_COUNT_PER_PAGE + (threadList.size() % THREAD_COUNT_PER_PAGE > 0 ? 1 : 0);
            }
        }
    }


    public void setBannerListener(NXPCommunityBannerListener listener) {
        bannerClickListener = listener;
    }

    private void notifyOnClickBanner(NXToyCommunityBanner banner) {
        if (bannerClickListener != null) {
            bannerClickListener.onClickBanner(banner);
        }
    }

    public void setThreadListener(NXPCommunityThreadListener listener) {
        threadClickListener = listener;
    }

    private void notifyOnClickThread(NXToyCommunityThread thread) {
        if (threadClickListener != null) {
            threadClickListener.onClickThread(thread);
        }
    }

    /**
     * The value is saved for later binds and pushed at once to banner holders that already exist,
     * so visible banner rows update without a rebind. The title and list holders are not told.
     */
    public void setScreenOrientation(int orientation) {
        screenOrientation = orientation;

        if (mainBannerViewHolder != null) {
            mainBannerViewHolder.setScreenOrientation(orientation);
        }
        if (subBannerViewHolder != null) {
            subBannerViewHolder.setScreenOrientation(orientation);
        }
    }

    /**
     * The list holder moves one page in the button's direction within maxPageCount and returns the
     * page now shown, which the title displays. This needs the title holder to exist as well,
     * because it is used without a null check.
     */
    private void moveThreadPage(ThreadTitleViewHolder.NXToyCommunityPageButton buttonDirection) {
        if (threadListViewHolder != null) {
            int currentPage = threadListViewHolder.moveThreadList(buttonDirection, maxPageCount);
            threadTitleViewHolder.setPageText(currentPage);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Identity mapping. Any position above 3 would fall to the default case of
        // onCreateViewHolder, but with ITEM_COUNT at 4 it never occurs.
        switch (position) {
            case MAIN_BANNER:
                return MAIN_BANNER;
            case SUB_BANNER:
                return SUB_BANNER;
            case THREAD_TITLE:
                return THREAD_TITLE;
            case THREAD_LIST:
                return THREAD_LIST;
            default:
                return position;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);

        // Each case overwrites the stored holder of its kind, so if a second holder of one type is
        // created, the fields point to the newest one.
        switch (viewType) {
            case MAIN_BANNER: {
                final View view = inflater.inflate(R.layout.nxp_community_main_banner_view, parent, false);
                mainBannerViewHolder = new MainBannerViewHolder(context, view);
                return mainBannerViewHolder;
            }

            case SUB_BANNER: {
                final View view = inflater.inflate(R.layout.nxp_community_sub_banner_view, parent, false);
                subBannerViewHolder = new SubBannerViewHolder(context, view);
                return subBannerViewHolder;
            }

            case THREAD_TITLE: {
                final View view = inflater.inflate(R.layout.nxp_community_thread_title_view, parent, false);
                threadTitleViewHolder = new ThreadTitleViewHolder(view);
                return threadTitleViewHolder;
            }

            case THREAD_LIST: {
                final View view = inflater.inflate(R.layout.nxp_community_thread_list_view_type4, parent, false);
                threadListViewHolder = new ThreadListViewHolder(context, view);
                return threadListViewHolder;
            }

            default: {
                final View view = inflater.inflate(R.layout.nxp_community_thread_list_view_type4, parent, false);
                threadListViewHolder = new ThreadListViewHolder(context, view);
                return threadListViewHolder;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Branches on holder class, not position. The lists may be null here. The click lambdas
        // call the notify methods, so a listener set after binding still gets clicks.
        if (holder instanceof MainBannerViewHolder) {
            MainBannerViewHolder mainBannerViewHolder = (MainBannerViewHolder) holder;
            mainBannerViewHolder.setScreenOrientation(screenOrientation);
            mainBannerViewHolder.setBanners(mainBannerList);
            mainBannerViewHolder.setBannerClickListener(banner -> notifyOnClickBanner(banner));
        } else if (holder instanceof SubBannerViewHolder) {
            SubBannerViewHolder subBannerViewHolder = (SubBannerViewHolder) holder;
            subBannerViewHolder.setScreenOrientation(screenOrientation);
            subBannerViewHolder.setBanners(subBannerList);
            subBannerViewHolder.setBannerClickListener(banner -> notifyOnClickBanner(banner));
        } else if (holder instanceof ThreadListViewHolder) {
            ThreadListViewHolder threadListViewHolder = (ThreadListViewHolder) holder;
            threadListViewHolder.setThreadList(threadList);
            threadListViewHolder.setThreadClickListener(thread -> notifyOnClickThread(thread));
        } else if (holder instanceof ThreadTitleViewHolder) {
            ThreadTitleViewHolder threadTitleViewHolder = (ThreadTitleViewHolder) holder;
            // Every bind of the title row resets its label to page 1 and passes the count computed
            // in setCommunityInfo.
            threadTitleViewHolder.setMaxPageCount(maxPageCount);
            threadTitleViewHolder.setPageText(1);
            threadTitleViewHolder.setButtonClickListener(button -> moveThreadPage(button));
        }
    }

    @Override
    public int getItemCount() {
        return ITEM_COUNT;
    }
}
