/*
 * Feeds a main-banner carousel, repeating the banner list so the RecyclerView has several copies
 * to scroll through. setBanners copies the list, getBanner maps any adapter position onto a banner
 * by modulo, and getItemCount sizes the run from the banner count and orientation. Each created
 * item view sends clicks back through this adapter, which drops null banners.
 */
package kr.co.callalin.toy.android.ui.board.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.npaccount.R;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.npaccount.board.result.model.NXToyCommunityBanner;
import kr.co.callalin.npaccount.board.result.model.NXToyCommunityHome;
import kr.co.callalin.toy.android.ui.board.holder.MainBannerItemViewHolder;
import kr.co.callalin.toy.android.ui.board.view.NXPCommunityBannerItem;
import kr.co.callalin.toy.android.ui.board.view.NXPCommunityBannerListener;

public class NXPCommunityMainBannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Owned copy filled by setBanners; the caller's list object is not kept.
     */
    private final List<NXToyCommunityBanner> banners = new ArrayList<>();
    private NXPCommunityBannerListener bannerClickListener;
    private int orientation = Configuration.ORIENTATION_UNDEFINED;

    public NXPCommunityMainBannerAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null argument is treated as an empty list. There is no notify call, so the caller must
     * refresh the adapter.
     */
    public void setBanners(List<NXToyCommunityBanner> banners) {
        this.banners.clear();
        if (banners != null) {
            this.banners.addAll(banners);
        }
    }

    /**
     * Returns null when there are no banners, so empty-list items are bound with no banner.
     * Positions wrap: with 3 banners, position 7 gives 7 % 3 = 1.
     */
    private NXToyCommunityBanner getBanner(int position) {
        int bannerCount = banners.size();

        if (bannerCount == 0) {
            return null;
        }

        if ((bannerCount == 1) && ((position % 2) == 1) && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return banners.get(0);
        } else {
            return banners.get(position % bannerCount);
        }
    }

    private void notifyOnClickBanner(NXToyCommunityBanner banner) {
        // Null banners, from items bound while the list is empty, are ignored.
        if ((bannerClickListener != null) && (banner != null)) {
            bannerClickListener.onClickBanner(banner);
        }
    }

    public void setBannerClickListener(NXPCommunityBannerListener listener) {
        this.bannerClickListener = listener;
    }

    public void setScreenOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Floor of 2: a single banner counts as 2, so getItemCount returns 6 items, all showing that
     * banner.
     */
    public int getBannerSize() {
        return Math.max(banners.size(), 2); // 최소 반환 2
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The layout's root view must be an NXPCommunityBannerItem or this cast throws. Its click
        // listener is set once per created view and goes through notifyOnClickBanner.
        NXPCommunityBannerItem bannerItem = (NXPCommunityBannerItem) layoutInflater.inflate(R.layout.nxp_community_main_banner_item, parent, false);
        bannerItem.setOnClickBannerListener(banner -> notifyOnClickBanner(banner));
        
        return new MainBannerItemViewHolder(bannerItem);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NXToyCommunityBanner banner = getBanner(position);

        if (holder instanceof MainBannerItemViewHolder) {
            MainBannerItemViewHolder viewHolder = (MainBannerItemViewHolder) holder;
            viewHolder.setBanner(banner, orientation, NXPCommunityBannerItem.BannerType.MainBanner, NXToyCommunityHome.NXToyCommunityHomeType.TYPE4);
        }
    }

    @Override
    public int getItemCount() {
        int count = banners.size();

        // Examples: 3 banners give 9 items and 1 banner gives 6. No banners give 1 in portrait and
        // 2 otherwise, including while the orientation is still undefined.
        if (count == 0) {
            // 배너가 없는 경우: 세로 1개, 그 외 2개
            return (orientation == Configuration.ORIENTATION_PORTRAIT) ? 1 : 2;
        } else {
            // 배너 수(최소 2)의 3배
            return getBannerSize() * 3;
        }
    }
}
