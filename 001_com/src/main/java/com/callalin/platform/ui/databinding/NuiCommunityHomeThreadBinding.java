/*
 * Exposes the views of one home thread row: a NUICommunityHomeThreadRow root with header and title
 * texts, a label view, and three media icons inside an icon container. inflate builds the row and
 * passes it to bind, which resolves all seven children by id in a fixed order. bind returns a
 * binding only when every child exists. The first id not found ends the search and is reported by
 * resource name in a NullPointerException, so a layout edit that drops or renames any of these ids
 * makes every bind of this row fail.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.community.NUICommunityHomeThreadRow;

public final class NuiCommunityHomeThreadBinding {
  private final NUICommunityHomeThreadRow rootView;

  @NonNull
  public final TextView threadHeader;

  /**
   * Typed as a plain View, so it may be any view class in the layout.
   */
  @NonNull
  public final View threadLabel;

  @NonNull
  public final ImageView threadMediaIcPicture;

  @NonNull
  public final ImageView threadMediaIcSurvey;

  @NonNull
  public final ImageView threadMediaIcVideo;

  @NonNull
  public final LinearLayout threadMediaIconArea;

  @NonNull
  public final TextView threadTitle;

  private NuiCommunityHomeThreadBinding(NUICommunityHomeThreadRow rootView,
      TextView threadHeader, View threadLabel, ImageView threadMediaIcPicture,
      ImageView threadMediaIcSurvey, ImageView threadMediaIcVideo,
      LinearLayout threadMediaIconArea, TextView threadTitle) {
    this.rootView = rootView;
    this.threadHeader = threadHeader;
    this.threadLabel = threadLabel;
    this.threadMediaIcPicture = threadMediaIcPicture;
    this.threadMediaIcSurvey = threadMediaIcSurvey;
    this.threadMediaIcVideo = threadMediaIcVideo;
    this.threadMediaIconArea = threadMediaIconArea;
    this.threadTitle = threadTitle;
  }

  @NonNull
  public NUICommunityHomeThreadRow getRoot() {
    return rootView;
  }

  @NonNull
  public static NuiCommunityHomeThreadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NuiCommunityHomeThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached so that the returned view is the row root; attachToParent
    // true then adds it and needs a non-null parent.
    View root = inflater.inflate(R.layout.nui_community_home_thread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NuiCommunityHomeThreadBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup follows the same pattern: set id, find the child under rootView, and break out
    // on null. The order decides which id is reported when several are missing, with thread_header
    // checked first.
    missingId: {
      id = R.id.thread_header;
      TextView threadHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (threadHeader == null) {
        break missingId;
      }

      id = R.id.thread_label;
      // There is no cast here, so a view of any type with this id is accepted; the other lookups
      // throw ClassCastException if the view found has a different class.
      View threadLabel = ViewBindings.findChildViewById(rootView, id);
      if (threadLabel == null) {
        break missingId;
      }

      id = R.id.thread_media_ic_picture;
      ImageView threadMediaIcPicture = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (threadMediaIcPicture == null) {
        break missingId;
      }

      id = R.id.thread_media_ic_survey;
      ImageView threadMediaIcSurvey = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (threadMediaIcSurvey == null) {
        break missingId;
      }

      id = R.id.thread_media_ic_video;
      ImageView threadMediaIcVideo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (threadMediaIcVideo == null) {
        break missingId;
      }

      id = R.id.thread_media_icon_area;
      LinearLayout threadMediaIconArea = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (threadMediaIconArea == null) {
        break missingId;
      }

      id = R.id.thread_title;
      TextView threadTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (threadTitle == null) {
        break missingId;
      }

      // The root cast comes last, after all seven children have been found.
      return new NuiCommunityHomeThreadBinding((NUICommunityHomeThreadRow) rootView, threadHeader,
          threadLabel, threadMediaIcPicture, threadMediaIcSurvey, threadMediaIcVideo,
          threadMediaIconArea, threadTitle);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
