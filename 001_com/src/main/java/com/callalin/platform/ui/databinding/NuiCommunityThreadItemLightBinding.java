/*
 * Connects a community thread list item layout to a typed binding whose root must be a
 * NUICommunityThreadItem. inflate builds the layout and hands the root to bind. bind finds nine
 * required children in a fixed order and passes them to the private constructor. An instance
 * therefore exists only when every child was found, and the fields need no null checks.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.community.NUICommunityThreadItem;

/**
 * Holds the thread item's text fields, its three media-type icons with their container, and the
 * author area.
 */
public final class NuiCommunityThreadItemLightBinding implements ViewBinding {
  @NonNull
  private final NUICommunityThreadItem rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView boardTitle;

  @NonNull
  public final TextView date;

  /**
   * The container of mediaIcon, pictureIcon and surveyIcon. It is still looked up separately, so
   * each icon is checked on its own.
   */
  @NonNull
  public final LinearLayout iconLayout;

  @NonNull
  public final ImageView mediaIcon;

  @NonNull
  public final ImageView pictureIcon;

  @NonNull
  public final ImageView surveyIcon;

  @NonNull
  public final ConstraintLayout threadAuthorLayout;

  @NonNull
  public final TextView threadTitle;

  private NuiCommunityThreadItemLightBinding(@NonNull NUICommunityThreadItem rootView,
      @NonNull TextView author, @NonNull TextView boardTitle, @NonNull TextView date,
      @NonNull LinearLayout iconLayout, @NonNull ImageView mediaIcon, @NonNull ImageView pictureIcon,
      @NonNull ImageView surveyIcon, @NonNull ConstraintLayout threadAuthorLayout,
      @NonNull TextView threadTitle) {
    this.rootView = rootView;
    this.author = author;
    this.boardTitle = boardTitle;
    this.date = date;
    this.iconLayout = iconLayout;
    this.mediaIcon = mediaIcon;
    this.pictureIcon = pictureIcon;
    this.surveyIcon = surveyIcon;
    this.threadAuthorLayout = threadAuthorLayout;
    this.threadTitle = threadTitle;
  }

  @Override
  @NonNull
  public NUICommunityThreadItem getRoot() {
    return rootView;
  }

  @NonNull
  public static NuiCommunityThreadItemLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NuiCommunityThreadItemLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the view layout params suited to the parent.
    // Attaching is done by hand, so a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.nui_community_thread_item_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NuiCommunityThreadItemLightBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The lookup order decides which id is reported. For example, with date and thread_title both
    // missing, the block ends at date and only date is named.
    missingId: {
      id = R.id.author;
      TextView author = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.board_title;
      TextView boardTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (boardTitle == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      // A type mismatch in any of these casts throws ClassCastException instead of the
      // missing-view error.
      id = R.id.icon_layout;
      LinearLayout iconLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.media_icon;
      ImageView mediaIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (mediaIcon == null) {
        break missingId;
      }

      id = R.id.picture_icon;
      ImageView pictureIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (pictureIcon == null) {
        break missingId;
      }

      id = R.id.survey_icon;
      ImageView surveyIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (surveyIcon == null) {
        break missingId;
      }

      id = R.id.thread_author_layout;
      ConstraintLayout threadAuthorLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (threadAuthorLayout == null) {
        break missingId;
      }

      id = R.id.thread_title;
      TextView threadTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (threadTitle == null) {
        break missingId;
      }

      // The root cast needs the layout's top view to be a NUICommunityThreadItem.
      return new NuiCommunityThreadItemLightBinding((NUICommunityThreadItem) rootView, author,
          boardTitle, date, iconLayout, mediaIcon, pictureIcon, surveyIcon, threadAuthorLayout,
          threadTitle);
    }
    // id always holds the failed lookup here, because every path into this code is a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
