/*
 * Exposes the six image views of a GridLayout page as typed fields named img0 to img5. Both
 * inflate overloads create the layout and pass its root to bind. bind looks up each image by id in
 * a fixed order and either builds the binding with all six or throws a NullPointerException naming
 * the first id it could not find, so a returned binding never holds a null view.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;

import com.callalin.platform.ui.R;

public final class NuiCommunityHomeType6MainBannersPageBinding implements ViewBinding {
  @NonNull
  private final GridLayout rootView;

  @NonNull
  public final ImageView img0;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final ImageView img2;

  @NonNull
  public final ImageView img3;

  @NonNull
  public final ImageView img4;

  @NonNull
  public final ImageView img5;

  /**
   * Private, so bind is the only way to get an instance and every field is set once from a view
   * that was actually found.
   */
  private NuiCommunityHomeType6MainBannersPageBinding(@NonNull GridLayout rootView,
      @NonNull ImageView img0, @NonNull ImageView img1, @NonNull ImageView img2,
      @NonNull ImageView img3, @NonNull ImageView img4, @NonNull ImageView img5) {
    this.rootView = rootView;
    this.img0 = img0;
    this.img1 = img1;
    this.img2 = img2;
    this.img3 = img3;
    this.img4 = img4;
    this.img5 = img5;
  }

  @Override
  @NonNull
  public GridLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NuiCommunityHomeType6MainBannersPageBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent with no attach means the root is created without layout params from any
    // container, so a caller who adds it later must supply its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NuiCommunityHomeType6MainBannersPageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false because LayoutInflater would otherwise return the parent
    // instead of the new root, and bind would then search the wrong view. Attaching is done by
    // hand below instead. Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(
        R.layout.nui_community_home_type6_main_banners_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NuiCommunityHomeType6MainBannersPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block to the throw below and skips the constructor. For
    // example, if img0 to img2 are found but img3 is not, id still holds R.id.img3 and the message
    // names it. Only the first missing view in this order is reported, even when later ones are
    // missing too.
    missingId: {
      id = R.id.img0;
      ImageView img0 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (img0 == null) {
        break missingId;
      }

      id = R.id.img1;
      ImageView img1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.img2;
      ImageView img2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (img2 == null) {
        break missingId;
      }

      id = R.id.img3;
      ImageView img3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (img3 == null) {
        break missingId;
      }

      id = R.id.img4;
      ImageView img4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (img4 == null) {
        break missingId;
      }

      id = R.id.img5;
      ImageView img5 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (img5 == null) {
        break missingId;
      }

      // The root is cast to GridLayout, so binding a root of any other class throws
      // ClassCastException instead of returning a binding.
      return new NuiCommunityHomeType6MainBannersPageBinding((GridLayout) rootView, img0, img1,
          img2, img3, img4, img5);
    }
    // Only reached after a break, when id holds the numeric id that failed; it is turned into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
