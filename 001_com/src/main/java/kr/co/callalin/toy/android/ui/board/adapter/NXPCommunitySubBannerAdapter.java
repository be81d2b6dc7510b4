/*
 * Fills four fixed sub-banner slots from a banner list. Slots within the list bind their banner
 * through the item holder, and slots past its end get a placeholder image. Clicks from each item
 * view are sent to the listener when one is set.
 */
package kr.co.callalin.toy.android.ui.board.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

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

public class NXPCommunitySubBannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Package-private list, refilled in place by setBanners.
     */
    ArrayList<NXToyCommunityBanner> subBannerList = new ArrayList<>();

    private NXPCommunityBannerListener bannerClickListener;
    private int orientation = Configuration.ORIENTATION_UNDEFINED;

    public NXPCommunitySubBannerAdapter(Context context) { this.context = context; }

    /**
     * Null is treated as an empty list. There is no notify call, so slots change only when they
     * are rebound.
     */
    public void setBanners(List<NXToyCommunityBanner> banners) {
        subBannerList.clear();
        if (banners != null) {
            this.subBannerList.addAll(banners);
        }
    }

    /**
     * Null for positions at or past the list size. With 2 banners, positions 2 and 3 get null.
     * Since getItemCount is 4, entries beyond index 3 are never asked for.
     */
    public NXToyCommunityBanner getBanner(int position) {
        if (position >= subBannerList.size()) return null;

        return subBannerList.get(position);
    }

    private void notifyOnClickBanner(NXToyCommunityBanner banner) {
        // The banner is passed on without a null check, unlike the main banner adapter.
        if (bannerClickListener != null) {
            bannerClickListener.onClickBanner(banner);
        }
    }

    public void setBannerClickListener(NXPCommunityBannerListener listener) {
        this.bannerClickListener = listener;
    }

    public void setScreenOrientation(int orientation) {
        this.orientation = orientation;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the system inflater service from the stored context, not the parent's. The
        // sub banner layout root must be an NXPCommunityBannerItem, wrapped in the same holder
        // class the main banner adapter uses.
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        NXPCommunityBannerItem bannerItem = (NXPCommunityBannerItem) layoutInflater.inflate(R.layout.nxp_community_sub_banner_item, parent, false);
        bannerItem.setOnClickBannerListener(banner -> notifyOnClickBanner(banner));
        return new MainBannerItemViewHolder(bannerItem);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // 배너가 없는 자리에는 기본 이미지를 표시합니다.

        NXToyCommunityBanner banner = getBanner(position);

        // For an empty slot the holder's setBanner is not called; only the image is replaced,
        // found by id in the item view.
        if (banner == null) {
            ImageView imageView = holder.itemView.findViewById(R.id.banner_image_view);
            imageView.setImageResource(R.drawable.img_no_board);
        } else {
            if (holder instanceof MainBannerItemViewHolder) {
                MainBannerItemViewHolder viewHolder = (MainBannerItemViewHolder) holder;
                viewHolder.setBanner(banner, orientation, NXPCommunityBannerItem.BannerType.SubBanner, NXToyCommunityHome.NXToyCommunityHomeType.TYPE4);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always four slots: with 6 banners only the first four show, and with none all four show
        // the placeholder.
        return 4;
    }
}
