/*
 * Binds the inflated nxp_unregister_nexon_item layout to a typed holder: inflate builds the view
 * tree and hands it to bind, which looks up the one required text view and wraps it with the root
 * ConstraintLayout, throwing NullPointerException with the resource name when that child is
 * absent.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.callalin.platform.ui.R;

public final class NxpUnregisterNexonItemBinding {
   @NonNull
   private final ConstraintLayout rootView;
   @NonNull
   public final AppCompatTextView itemTextContents;

   private NxpUnregisterNexonItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView itemTextContents) {
      this.rootView = rootView;
      this.itemTextContents = itemTextContents;
   }

   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static NxpUnregisterNexonItemBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static NxpUnregisterNexonItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflating with attachToRoot false returns the layout's own root, so bind can cast it,
      // while the parent still supplies layout params; a true attachToParent with a null parent
      // fails at addView.
      View root = inflater.inflate(R.layout.nxp_unregister_nexon_item, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static NxpUnregisterNexonItemBinding bind(@NonNull View rootView) {
      int id;
      // A break leaves id holding the resource that was not found, and the error path turns that
      // id into a name.
      missingId: {
         id = R.id.item_text_contents;
         AppCompatTextView itemTextContents = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
         if (itemTextContents == null) {
            break missingId;
         }

         return new NxpUnregisterNexonItemBinding((ConstraintLayout) rootView, itemTextContents);
      }
      // getResourceName returns the full package:type/entry form, which goes into the exception
      // message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
