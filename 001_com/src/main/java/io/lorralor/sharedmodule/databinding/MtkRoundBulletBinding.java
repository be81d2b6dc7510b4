/*
 * Binds the round bullet layout. inflate builds R.layout.mtk_round_bullet and passes its root to
 * bind, which checks for the number label and wraps both in a new instance. The root is an
 * MTKRoundCornerLayout and is exposed twice, through getRoot() and as bgLayout.
 */
package io.lorralor.sharedmodule.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.lorralor.sdk.common.custom.widget.MTKRoundCornerLayout;
import io.lorralor.sharedmodule.R;

@SuppressWarnings("ALL")
public final class MtkRoundBulletBinding implements ViewBinding {
  @NonNull
  private final MTKRoundCornerLayout rootView;

  @NonNull
  public final MTKRoundCornerLayout bgLayout;

  @NonNull
  public final TextView numLabel;

  private MtkRoundBulletBinding(@NonNull MTKRoundCornerLayout rootView,
      @NonNull MTKRoundCornerLayout bgLayout, @NonNull TextView numLabel) {
    this.rootView = rootView;
    this.bgLayout = bgLayout;
    this.numLabel = numLabel;
  }

  @Override
  @NonNull
  public MTKRoundCornerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtkRoundBulletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtkRoundBulletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. With attachToParent true the root is added by
    // hand, so parent must then be non-null.
    View root = inflater.inflate(R.layout.mtk_round_bullet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MtkRoundBulletBinding bind(@NonNull View rootView) {
    // The root itself is the background layout; the label is a required child.
    MTKRoundCornerLayout bgLayout = (MTKRoundCornerLayout) rootView;

    int id;
    // Only the label is searched for, so this block has one exit: the break skips the return and
    // reaches the throw.
    missingId: {
      id = R.id.num_label;
      TextView numLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (numLabel == null) {
        break missingId;
      }

      return new MtkRoundBulletBinding((MTKRoundCornerLayout) rootView, bgLayout, numLabel);
    }
    // id still holds R.id.num_label here, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
