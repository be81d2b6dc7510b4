/*
 * Exposes 24 child views of the nui_community_home_type7_view_light layout as typed final fields,
 * on a binding whose root is a NUICommunityHomeType7View. The inflate overloads create the layout
 * unattached, add it to a parent only when asked, and pass the root to bind. bind looks up each
 * child by id in a fixed order and builds the binding only if all are found; otherwise it throws a
 * NullPointerException naming the first missing id. Compared with the type 6 binding, it adds
 * indicatorBar, uses a different indicator class, and types the left and right indicators as
 * FrameLayout.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.community.NUICommunityHomeType7PageIndicator;
import com.callalin.platform.ui.community.NUICommunityHomeType7View;

/**
 * One instance per inflated layout gives callers direct typed access to the banner pager,
 * indicators, sub-banners, show-all controls, empty-state views and thread list.
 */
public final class NuiCommunityHomeType7ViewLightBinding implements ViewBinding {
  @NonNull
  private final NUICommunityHomeType7View rootView;

  @NonNull
  public final ConstraintLayout bannerArea;

  @NonNull
  public final LinearLayout btnShowAllArea;

  @NonNull
  public final ImageView btnShowAllImg;

  @NonNull
  public final TextView btnShowAllTxt;

  @NonNull
  public final ImageView btnShowLeftImg;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final LinearLayout emptyThread;

  @NonNull
  public final ImageView emptyThreadIcon;

  @NonNull
  public final TextView emptyThreadText;

  /**
   * Declared as NUICommunityHomeType7PageIndicator, not the NUICommunityPageIndicator used by the
   * type 6 binding, so the view under this id must be of that class.
   */
  @NonNull
  public final NUICommunityHomeType7PageIndicator indicator;

  /**
   * Has no counterpart in the type 6 binding. Code shared between the two bindings cannot assume
   * this field exists.
   */
  @NonNull
  public final LinearLayout indicatorBar;

  /**
   * leftIndicator and rightIndicator are FrameLayout here, where the type 6 binding has ImageView,
   * so ImageView calls on them will not compile against this binding.
   */
  @NonNull
  public final FrameLayout leftIndicator;

  @NonNull
  public final ViewPager2 mainBannerPager;

  @NonNull
  public final FrameLayout rightIndicator;

  @NonNull
  public final NestedScrollView scroll;

  /**
   * Each sub-banner is found by its own id anywhere under the root, not by child position inside
   * subBannerView.
   */
  @NonNull
  public final ImageView subBanner0;

  @NonNull
  public final ImageView subBanner1;

  @NonNull
  public final ImageView subBanner2;

  @NonNull
  public final ImageView subBanner3;

  @NonNull
  public final GridLayout subBannerView;

  @NonNull
  public final FrameLayout threadArea;

  @NonNull
  public final ConstraintLayout threadHeaderArea;

  @NonNull
  public final RecyclerView threadRecyclerView;

  /**
   * Private, so bind is the only source of instances, and all 24 fields are views that were
   * actually found.
   */
  private NuiCommunityHomeType7ViewLightBinding(@NonNull NUICommunityHomeType7View rootView,
      @NonNull ConstraintLayout bannerArea, @NonNull LinearLayout btnShowAllArea,
      @NonNull ImageView btnShowAllImg, @NonNull TextView btnShowAllTxt,
      @NonNull ImageView btnShowLeftImg, @NonNull CoordinatorLayout coordinator,
      @NonNull LinearLayout emptyThread, @NonNull ImageView emptyThreadIcon,
      @NonNull TextView emptyThreadText, @NonNull NUICommunityHomeType7PageIndicator indicator,
      @NonNull LinearLayout indicatorBar, @NonNull FrameLayout leftIndicator,
      @NonNull ViewPager2 mainBannerPager, @NonNull FrameLayout rightIndicator,
      @NonNull NestedScrollView scroll, @NonNull ImageView subBanner0,
      @NonNull ImageView subBanner1, @NonNull ImageView subBanner2, @NonNull ImageView subBanner3,
      @NonNull GridLayout subBannerView, @NonNull FrameLayout threadArea,
      @NonNull ConstraintLayout threadHeaderArea, @NonNull RecyclerView threadRecyclerView) {
    this.rootView = rootView;
    this.bannerArea = bannerArea;
    this.btnShowAllArea = btnShowAllArea;
    this.btnShowAllImg = btnShowAllImg;
    this.btnShowAllTxt = btnShowAllTxt;
    this.btnShowLeftImg = btnShowLeftImg;
    this.coordinator = coordinator;
    this.emptyThread = emptyThread;
    this.emptyThreadIcon = emptyThreadIcon;
    this.emptyThreadText = emptyThreadText;
    this.indicator = indicator;
    this.indicatorBar = indicatorBar;
    this.leftIndicator = leftIndicator;
    this.mainBannerPager = mainBannerPager;
    this.rightIndicator = rightIndicator;
    this.scroll = scroll;
    this.subBanner0 = subBanner0;
    this.subBanner1 = subBanner1;
    this.subBanner2 = subBanner2;
    this.subBanner3 = subBanner3;
    this.subBannerView = subBannerView;
    this.threadArea = threadArea;
    this.threadHeaderArea = threadHeaderArea;
    this.threadRecyclerView = threadRecyclerView;
  }

  @Override
  @NonNull
  public NUICommunityHomeType7View getRoot() {
    return rootView;
  }

  @NonNull
  public static NuiCommunityHomeType7ViewLightBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container, so a caller who adds it
    // later must set them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NuiCommunityHomeType7ViewLightBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false because LayoutInflater would otherwise return the parent, and bind
    // would search that instead of the new root.
    View root = inflater.inflate(R.layout.nui_community_home_type7_view_light, parent, false);
    // The root is attached by hand after inflation. attachToParent true with a null parent fails
    // at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NuiCommunityHomeType7ViewLightBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any null lookup breaks to the throw below, with id still holding that lookup's id. For
    // example, if bannerArea through indicator are found but indicator_bar is not, the exception
    // names indicator_bar and the remaining lookups never run. Only the first missing id in this
    // order is reported.
    missingId: {
      id = R.id.bannerArea;
      ConstraintLayout bannerArea = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bannerArea == null) {
        break missingId;
      }

      id = R.id.btn_show_all_area;
      LinearLayout btnShowAllArea = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnShowAllArea == null) {
        break missingId;
      }

      id = R.id.btn_show_all_img;
      ImageView btnShowAllImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnShowAllImg == null) {
        break missingId;
      }

      id = R.id.btn_show_all_txt;
      TextView btnShowAllTxt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnShowAllTxt == null) {
        break missingId;
      }

      id = R.id.btn_show_left_img;
      ImageView btnShowLeftImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnShowLeftImg == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.empty_thread;
      LinearLayout emptyThread = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (emptyThread == null) {
        break missingId;
      }

      id = R.id.empty_thread_icon;
      ImageView emptyThreadIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (emptyThreadIcon == null) {
        break missingId;
      }

      id = R.id.empty_thread_text;
      TextView emptyThreadText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyThreadText == null) {
        break missingId;
      }

      id = R.id.indicator;
      // A view of another class under this id makes the cast throw ClassCastException, which
      // bypasses the missing-view message.
      NUICommunityHomeType7PageIndicator indicator =
          (NUICommunityHomeType7PageIndicator) ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.indicator_bar;
      LinearLayout indicatorBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (indicatorBar == null) {
        break missingId;
      }

      id = R.id.left_indicator;
      FrameLayout leftIndicator = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (leftIndicator == null) {
        break missingId;
      }

      id = R.id.main_banner_pager;
      ViewPager2 mainBannerPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (mainBannerPager == null) {
        break missingId;
      }

      id = R.id.right_indicator;
      FrameLayout rightIndicator = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (rightIndicator == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.sub_banner0;
      ImageView subBanner0 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (subBanner0 == null) {
        break missingId;
      }

      id = R.id.sub_banner1;
      ImageView subBanner1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (subBanner1 == null) {
        break missingId;
      }

      id = R.id.sub_banner2;
      ImageView subBanner2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (subBanner2 == null) {
        break missingId;
      }

      id = R.id.sub_banner3;
      ImageView subBanner3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (subBanner3 == null) {
        break missingId;
      }

      id = R.id.sub_banner_view;
      GridLayout subBannerView = (GridLayout) ViewBindings.findChildViewById(rootView, id);
      if (subBannerView == null) {
        break missingId;
      }

      id = R.id.thread_area;
      FrameLayout threadArea = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (threadArea == null) {
        break missingId;
      }

      id = R.id.thread_header_area;
      ConstraintLayout threadHeaderArea = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (threadHeaderArea == null) {
        break missingId;
      }

      id = R.id.thread_recyclerView;
      RecyclerView threadRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (threadRecyclerView == null) {
        break missingId;
      }

      // Reached only after all 24 lookups return views. The root cast requires the layout root to
      // be a NUICommunityHomeType7View.
      return new NuiCommunityHomeType7ViewLightBinding((NUICommunityHomeType7View) rootView,
          bannerArea, btnShowAllArea, btnShowAllImg, btnShowAllTxt, btnShowLeftImg, coordinator,
          emptyThread, emptyThreadIcon, emptyThreadText, indicator, indicatorBar, leftIndicator,
          mainBannerPager, rightIndicator, scroll, subBanner0, subBanner1, subBanner2, subBanner3,
          subBannerView, threadArea, threadHeaderArea, threadRecyclerView);
    }
    // Converts the failing numeric id into its resource name so the exception identifies which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
