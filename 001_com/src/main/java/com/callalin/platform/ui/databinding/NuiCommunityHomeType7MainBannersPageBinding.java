/*
 * Exposes one large and two small banner images of a ConstraintLayout page as typed fields.
 * inflate creates the layout and passes its root to bind. bind looks up banner_big, banner_small0
 * and banner_small1 in that order and either returns a binding with all three or throws a
 * NullPointerException naming the first id not found.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.callalin.platform.ui.R;

public final class NuiCommunityHomeType7MainBannersPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bannerBig;

  @NonNull
  public final ImageView bannerSmall0;

  @NonNull
  public final ImageView bannerSmall1;

  /**
   * Private, so only bind creates instances and every field is a view that was found.
   */
  private NuiCommunityHomeType7MainBannersPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bannerBig, @NonNull ImageView bannerSmall0,
      @NonNull ImageView bannerSmall1) {
    this.rootView = rootView;
    this.bannerBig = bannerBig;
    this.bannerSmall0 = bannerSmall0;
    this.bannerSmall1 = bannerSmall1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NuiCommunityHomeType7MainBannersPageBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the root is created without a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NuiCommunityHomeType7MainBannersPageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot true would make LayoutInflater return the parent, not this
    // page's root, so attaching happens by hand afterwards. A null parent with attachToParent true
    // fails at addView.
    View root = inflater.inflate(
        R.layout.nui_community_home_type7_main_banners_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NuiCommunityHomeType7MainBannersPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null lookup breaks out to the throw, leaving id on the failing entry. For example, if
    // banner_big is found but banner_small0 is not, the message names banner_small0 and
    // banner_small1 is never checked.
    missingId: {
      id = R.id.banner_big;
      ImageView bannerBig = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bannerBig == null) {
        break missingId;
      }

      id = R.id.banner_small0;
      ImageView bannerSmall0 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bannerSmall0 == null) {
        break missingId;
      }

      id = R.id.banner_small1;
      ImageView bannerSmall1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bannerSmall1 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new NuiCommunityHomeType7MainBannersPageBinding((ConstraintLayout) rootView,
          bannerBig, bannerSmall0, bannerSmall1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
