/*
 * Single banner tile. setBanner stores the banner, then displayBanner chooses the image URL for
 * the orientation and loads it with Glide, or shows a sized placeholder or nothing. initView
 * captures the image view's original layout params, and each display restores them before applying
 * the placeholder's own size. A click passes the current banner to the listener set through
 * setOnClickBannerListener.
 */
package com.callalin.platform.ui.community;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.callalin.core.util.NXDisplayUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.base.NUIConstraintLayout;
import com.callalin.platform.ui.community.models.NUICommunityBanner;
import com.callalin.platform.ui.community.models.NUICommunityHome;

public class NUICommunityBannerView extends NUIConstraintLayout {
  private NUICommunityBanner banner;
  private ImageView bannerImageView;
  /**
   * Captured once in initView and reapplied on every display, since the placeholder branch
   * replaces the image view's params.
   */
  private ViewGroup.LayoutParams bannerImageLayoutParams;
  private Function1<? super NUICommunityBanner, Unit> onClickBannerListener;

  public enum BannerType {
    MainBanner,
    SubBanner
  }

  public NUICommunityBannerView(Context context) {
    super(context);
  }

  public NUICommunityBannerView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public NUICommunityBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public NUICommunityBanner getBanner() {
    return banner;
  }

  private void displayBanner(int orientation,NUICommunityBannerView.BannerType type,NUICommunityHome.Type homeType) {
    // Leaves the view unchanged for a null banner, as from an out-of-range position, or before
    // initView has run.
    if (bannerImageView == null || banner == null) {
      return;
    }

    // A reused view may still carry the empty placeholder's size, scale type and background.
    bannerImageView.setLayoutParams(bannerImageLayoutParams);
    bannerImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    setBackground(null);

    // Landscape uses the horizontal URL; every other orientation uses the vertical one.
    String imageUrl = (orientation == Configuration.ORIENTATION_LANDSCAPE) ? banner.getHorizontalImageUrl() : banner.getVerticalImageUrl();
    if (NXStringUtil.isNull(imageUrl)) {
      // Cancels a load still pending from the banner this view showed before.
      Glide.with(this.bannerImageView).clear(this.bannerImageView);
      if(banner.isEmptyBanner()){
        bannerImageView.setImageResource(R.drawable.ic_community_no_banner_default_white);
        bannerImageView.setBackgroundColor(Color.TRANSPARENT);
        setBackgroundResource(R.drawable.bg_community_no_banner_default);
        bannerImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // A main banner or a TYPE3 home gets the 150 placeholder size; all others get 70.
        boolean isMainBanner = type.equals(BannerType.MainBanner) || NUICommunityHome.Type.TYPE3.equals(homeType);

        int size = (isMainBanner) ? 150 : 70;
        // The size goes through dpToPx and is truncated to int for the square layout params.
        int sizeToDp = (int) NXDisplayUtil.dpToPx(getContext(), (float) size);
        // FrameLayout params, so they suit an image view whose parent is a FrameLayout, centered
        // inside it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(sizeToDp, sizeToDp);
        layoutParams.gravity = Gravity.CENTER;
        bannerImageView.setLayoutParams(layoutParams);
        return;
      }
      // No URL and not a placeholder: the image is cleared, while the background stays reset from
      // above.
      bannerImageView.setImageDrawable(null);
      return;
    }

    // Loading into the same ImageView replaces any earlier request still tied to it.
    Glide.with(this.bannerImageView)
        .load(imageUrl)
        .into(this.bannerImageView);
  }

  // region EventListener
  public void setOnClickBannerListener(Function1<? super NUICommunityBanner, Unit> listener) {
    this.onClickBannerListener = listener;
  }
  // endregion

  @Override
  public void initView() {
    bannerImageView = (ImageView) this.findViewById(R.id.banner_image_view);
    bannerImageLayoutParams = bannerImageView.getLayoutParams();

    // Reads the banner field at click time, so a reused view reports the banner it shows now.
    this.setOnClickListener(new NUIClickListener() {
      @Override
      public void onSwallowClick(View viewder) {
        onClickBannerListener.invoke(NUICommunityBannerView.this.banner);
      }
    });
  }

  /**
   * The banner is stored before displaying because displayBanner reads the field, not a parameter.
   */
  public void setBanner(NUICommunityBanner banner, int orientation,NUICommunityBannerView.BannerType type,NUICommunityHome.Type homeType) {
    this.banner = banner;
    this.displayBanner(orientation,type,homeType);
  }
}
