/*
 * Vertical RecyclerView of sub banners. initView creates the adapter, and setBanners,
 * setDimensionRatio and setScreenOrientation forward their values to it so items are rebound. Each
 * item is a banner view inflated from a layout whose clicks pass through one shared function to
 * the listener set by setBannerListener. Until initView has found the recycler view, the adapter
 * is null and those setters have no effect, though setBanners still records the home type.
 */
package com.callalin.platform.ui.community;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIConstraintLayout;
import com.callalin.platform.ui.community.interfaces.NUICommunityContentView;
import com.callalin.platform.ui.community.models.NUICommunityBanner;
import com.callalin.platform.ui.community.models.NUICommunityHome;

import java.util.ArrayList;
import java.util.List;

public class NUICommunityBannerListView extends NUIConstraintLayout implements NUICommunityContentView {
  private RecyclerView recyclerView;
  private BannerListAdapter adapter;

  /**
   * Written by setBanners and read by the inner adapter on each bind, so items bound later use the
   * latest value.
   */
  private NUICommunityHome.Type homeType;

  public NUICommunityBannerListView(Context context) {
    super(context);
  }

  public NUICommunityBannerListView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public NUICommunityBannerListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public class BannerItemViewHolder extends RecyclerView.ViewHolder {
    private final ImageView bannerImageView;
    private final FrameLayout communitybannerBackground;

    public BannerItemViewHolder(NUICommunityBannerView bannerView) {
      super(bannerView);

      // The item is inflated without attaching to its parent, so it gets full width and content
      // height here.
      var layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      bannerView.setLayoutParams(layoutParams);

      bannerImageView = (ImageView) bannerView.findViewById(R.id.banner_image_view);
      communitybannerBackground = (FrameLayout) bannerView.findViewById(R.id.community_banner_background);
    }

    public void setBanner(NUICommunityBanner banner, int orientation,NUICommunityHome.Type homeType) {
      NUICommunityBannerView bannerView = (NUICommunityBannerView) itemView;
      bannerView.setBanner(banner, orientation, NUICommunityBannerView.BannerType.SubBanner, homeType);
    }

    /**
     * Height 0 lets ConstraintLayout derive the background's height from its width and the ratio.
     * For example, "16:9" at a width of 320 px gives 180 px.
     */
    public void setDimensionRatio(String dimensionRatio) {
      if (this.bannerImageView == null) {
        return;
       }

      ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
      layoutParams.dimensionRatio=dimensionRatio;
      communitybannerBackground.setLayoutParams(layoutParams);
    }
  }

  public class BannerListAdapter extends RecyclerView.Adapter<BannerItemViewHolder> {
    /**
     * The adapter's own list: setBanners copies into it, so later changes to the caller's list do
     * not reach the adapter.
     */
    private final List<NUICommunityBanner> banners = new ArrayList<>();
    private String dimensionRatioLandscape;
    private String dimensionRatioPortrait;
    /**
     * Starts UNDEFINED, which binds with the portrait ratio until landscape is set.
     */
    private int orientation = Configuration.ORIENTATION_UNDEFINED;

    private NUICommunityBanner getBanner(int position) {
      // Returns null for an out-of-range position; the item view then leaves its display
      // unchanged.
      if (position < 0 || position >= banners.size()) {
        return null;
      }

      return banners.get(position);
    }

    @Override
    public int getItemCount() {
      return banners.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setBanners( List<NUICommunityBanner> banners,NUICommunityHome.Type homeType) {
      this.banners.clear();
      // A null list is treated as empty, and the whole list is refreshed either way.
      if (banners != null) {
    		this.banners.addAll(banners);
    	}

      notifyDataSetChanged();
    }

    public void setDimensionRatio(String landscape,String portrait){
      this.dimensionRatioLandscape=landscape;
      this.dimensionRatioPortrait=portrait;
    }

    public void setOrientation(int orientation) {
      // Skips a full rebind when the orientation has not changed.
      if (this.orientation == orientation) {
        return;
      }

      this.orientation = orientation;
      notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BannerItemViewHolder holder, int position) {
      holder.setBanner(getBanner(position), this.orientation,homeType);
      // Any orientation other than landscape, including undefined, uses the portrait ratio.
      holder.setDimensionRatio((orientation == Configuration.ORIENTATION_LANDSCAPE) ? dimensionRatioLandscape : dimensionRatioPortrait);
    }

    @Override
    public BannerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      var bannerView = (NUICommunityBannerView) LayoutInflater
          .from(getContext())
          .inflate(R.layout.nxp_community_banner_item_light, parent, false);
      // Every item shares the same function, so replacing the outer listener later needs no
      // rewiring of existing items.
      bannerView.setOnClickBannerListener(notifyOnClickBanner);

      return new BannerItemViewHolder(bannerView);
    }
  }

  // region EventListener
  @Nullable
  private Function1<? super NUICommunityBanner, Unit> bannerListener;
  /**
   * Drops the click when no listener is set, and returns Unit to satisfy the Kotlin function type.
   */
  private final Function1<NUICommunityBanner, Unit> notifyOnClickBanner = banner -> {
    if ((bannerListener != null)) {
      bannerListener.invoke(banner);
    }
    return Unit.INSTANCE;
  };

  public void setBannerListener(@Nullable Function1<? super NUICommunityBanner, Unit> bannerListener) {
    this.bannerListener = bannerListener;
  }
  // endregion

  @Override
  public void initView() {
    recyclerView = findViewById(R.id.recycler_view);
    // Without a recycler view in the layout, no adapter is created.
    if (recyclerView == null) {
      return;
    }

    // Lets the RecyclerView skip re-measuring itself when only the item contents change.
    recyclerView.setHasFixedSize(true);

    var layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
    recyclerView.setLayoutManager(layoutManager);

    adapter = new BannerListAdapter();
    recyclerView.setAdapter(adapter);
  }

  // region NUICommunityContentView implementation
  @Override
  public void setScreenOrientation(int orientation) {
    if (this.adapter ==null) {
      return;
    }

    this.adapter.setOrientation(orientation);
  }
  // endregion

  public void setBanners(List<NUICommunityBanner> banners,NUICommunityHome.Type homeType) {
    // Stored before the adapter check so a bind after a later initView still sees it.
    this.homeType=homeType;
    if (adapter != null) {
    		this.adapter.setBanners(banners,homeType);
    	}
    if (recyclerView == null || banners == null) {
      return;
    }

    // A placeholder in the first slot paints the list's background blue behind the items.
    if (banners.size() > 0 && banners.get(0).isEmptyBanner()) {
      var color = Color.parseColor("#476ce6");
      recyclerView.setBackgroundColor(color);
    }
  }

  /**
   * Stored without a refresh, so the ratios apply to items bound after this call.
   */
  public void setDimensionRatio(String dimensionRatioLandscape,String dimensionRatioPortrait) {
    if (adapter != null) {
      this.adapter.setDimensionRatio(dimensionRatioLandscape,dimensionRatioPortrait);
    }
  }
}
