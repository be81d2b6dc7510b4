/*
 * Wraps the account menu play-now layout, whose root view is itself an NUIAccountMenuPlayNowView,
 * in an object with one final field per required child. The inflate overloads inflate
 * R.layout.nui_account_menu_play_now and hand the root to bind. bind looks each child up in a
 * fixed order and throws on the first one absent. The two included sections are found by id and
 * wrapped in their own binding objects.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.accountmenu.view.NUIAccountMenuPlayNowView;

public final class NuiAccountMenuPlayNowBinding {
  /**
   * Holds the same object as accountMenuBackground, since bind passes the root view for both.
   */
  private final NUIAccountMenuPlayNowView rootView;

  public final NUIAccountMenuPlayNowView accountMenuBackground;

  public final LinearLayout accountMenuButtonLayout;

  public final LinearLayout accountMenuPlayNowContentsLayout;

  public final TextView accountMenuPlayNowDescription;

  public final Button accountMenuPlaynowChangeAccount;

  public final NuiTopAppBarBinding accountMenuTopContainer;

  public final NuiHorizontalDividerBinding accountMenuTopSeparator;

  private NuiAccountMenuPlayNowBinding(NUIAccountMenuPlayNowView rootView,
      NUIAccountMenuPlayNowView accountMenuBackground,
      LinearLayout accountMenuButtonLayout,
      LinearLayout accountMenuPlayNowContentsLayout,
      TextView accountMenuPlayNowDescription,
      Button accountMenuPlaynowChangeAccount,
      NuiTopAppBarBinding accountMenuTopContainer,
      NuiHorizontalDividerBinding accountMenuTopSeparator) {
    this.rootView = rootView;
    this.accountMenuBackground = accountMenuBackground;
    this.accountMenuButtonLayout = accountMenuButtonLayout;
    this.accountMenuPlayNowContentsLayout = accountMenuPlayNowContentsLayout;
    this.accountMenuPlayNowDescription = accountMenuPlayNowDescription;
    this.accountMenuPlaynowChangeAccount = accountMenuPlaynowChangeAccount;
    this.accountMenuTopContainer = accountMenuTopContainer;
    this.accountMenuTopSeparator = accountMenuTopSeparator;
  }

  public NUIAccountMenuPlayNowView getRoot() {
    return rootView;
  }

  public static NuiAccountMenuPlayNowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NuiAccountMenuPlayNowBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent shape the root's layout
    // parameters, and the root is added below only if asked. With attachToParent true, parent must
    // not be null, or addView throws.
    View root = inflater.inflate(R.layout.nui_account_menu_play_now, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NuiAccountMenuPlayNowBinding bind(View rootView) {
    // This cast runs before any lookup, so a root of another type fails with ClassCastException
    // rather than with the missing-view error.
    NUIAccountMenuPlayNowView accountMenuBackground = (NUIAccountMenuPlayNowView) rootView;

    int id;
    // Each step stores the id before searching, so breaking out of this block leaves id naming the
    // missing view for the throw below; if several are absent, the first in this order is
    // reported.
    missingId: {
      id = R.id.account_menu_button_layout;
      // findChildViewById searches the root's descendants, not the root itself.
      LinearLayout accountMenuButtonLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (accountMenuButtonLayout == null) {
        break missingId;
      }

      id = R.id.account_menu_play_now_contents_layout;
      LinearLayout accountMenuPlayNowContentsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (accountMenuPlayNowContentsLayout == null) {
        break missingId;
      }

      id = R.id.account_menu_play_now_description;
      TextView accountMenuPlayNowDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (accountMenuPlayNowDescription == null) {
        break missingId;
      }

      id = R.id.account_menu_playnow_change_account;
      Button accountMenuPlaynowChangeAccount = (Button) ViewBindings.findChildViewById(rootView, id);
      if (accountMenuPlaynowChangeAccount == null) {
        break missingId;
      }

      id = R.id.account_menu_top_container;
      View accountMenuTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountMenuTopContainer == null) {
        break missingId;
      }
      // The included top bar is found by its id in this layout and then bound as its own layout.
      NuiTopAppBarBinding binding_accountMenuTopContainer = NuiTopAppBarBinding.bind(accountMenuTopContainer);

      id = R.id.account_menu_top_separator;
      View accountMenuTopSeparator = ViewBindings.findChildViewById(rootView, id);
      if (accountMenuTopSeparator == null) {
        break missingId;
      }
      NuiHorizontalDividerBinding binding_accountMenuTopSeparator = NuiHorizontalDividerBinding.bind(accountMenuTopSeparator);

      return new NuiAccountMenuPlayNowBinding((NUIAccountMenuPlayNowView) rootView, accountMenuBackground,
          accountMenuButtonLayout, accountMenuPlayNowContentsLayout, accountMenuPlayNowDescription,
          accountMenuPlaynowChangeAccount, binding_accountMenuTopContainer,
          binding_accountMenuTopSeparator);
    }
    // Example: with no account_menu_play_now_description, id still holds that id here, and the
    // message ends with its resource name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
