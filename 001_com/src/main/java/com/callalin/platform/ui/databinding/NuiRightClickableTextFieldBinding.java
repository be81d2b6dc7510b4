/*
 * Binds the right-clickable text field layout: a RelativeLayout root holding an edit text, an
 * inner LinearLayout, a right-side button and a message TextView. bind checks the four children in
 * a fixed order, stops at the first absent one and reports it by resource name. The root is
 * exposed twice, as rootView and as nxpCommonEditTextContainer. The inflate methods only create
 * views from the layout and pass them to bind.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.callalin.platform.ui.R;

public final class NuiRightClickableTextFieldBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final EditText nxpCommonEditText;

    /**
     * Same object as rootView: the container is the layout's top view, so it needs no lookup.
     */
    @NonNull
    public final RelativeLayout nxpCommonEditTextContainer;

    @NonNull
    public final LinearLayout nxpCommonEditTextLayout;

    @NonNull
    public final Button nxpCommonEditTextRightBtn;

    @NonNull
    public final TextView nxpCommonEditTextTvMessageArea;

    /**
     * Private, so instances come only from bind, once every child was found and no field can be
     * null.
     */
    private NuiRightClickableTextFieldBinding(@NonNull RelativeLayout rootView,
            @NonNull EditText nxpCommonEditText,
            @NonNull RelativeLayout nxpCommonEditTextContainer,
            @NonNull LinearLayout nxpCommonEditTextLayout,
            @NonNull Button nxpCommonEditTextRightBtn,
            @NonNull TextView nxpCommonEditTextTvMessageArea) {
        this.rootView = rootView;
        this.nxpCommonEditText = nxpCommonEditText;
        this.nxpCommonEditTextContainer = nxpCommonEditTextContainer;
        this.nxpCommonEditTextLayout = nxpCommonEditTextLayout;
        this.nxpCommonEditTextRightBtn = nxpCommonEditTextRightBtn;
        this.nxpCommonEditTextTvMessageArea = nxpCommonEditTextTvMessageArea;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NuiRightClickableTextFieldBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NuiRightClickableTextFieldBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflation from attaching; when attachToParent is true, parent must
        // be non-null for addView.
        View root = inflater.inflate(R.layout.nui_right_clickable_text_field, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NuiRightClickableTextFieldBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view
        int id;
        missingId: {
            id = R.id.nxp_common_edit_text;
            // Lookups search beneath the root, so none of the four children found this way can be
            // the root itself.
            EditText nxpCommonEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (nxpCommonEditText == null) {
                break missingId;
            }

            // Sets no id because no lookup happens; if a later lookup fails, id has already been
            // reassigned to that view, so the message stays correct. A root that is not a
            // RelativeLayout throws ClassCastException here.
            RelativeLayout nxpCommonEditTextContainer = (RelativeLayout) rootView;

            id = R.id.nxp_common_edit_text_layout;
            LinearLayout nxpCommonEditTextLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (nxpCommonEditTextLayout == null) {
                break missingId;
            }

            id = R.id.nxp_common_edit_text_right_btn;
            Button nxpCommonEditTextRightBtn = (Button) ViewBindings.findChildViewById(rootView, id);
            if (nxpCommonEditTextRightBtn == null) {
                break missingId;
            }

            id = R.id.nxp_common_edit_text_tvMessageArea;
            TextView nxpCommonEditTextTvMessageArea = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (nxpCommonEditTextTvMessageArea == null) {
                break missingId;
            }

            // The container and rootView receive the same cast root, so both fields hold one view.
            return new NuiRightClickableTextFieldBinding((RelativeLayout) rootView, nxpCommonEditText,
                    nxpCommonEditTextContainer, nxpCommonEditTextLayout, nxpCommonEditTextRightBtn,
                    nxpCommonEditTextTvMessageArea);
        }
        // Reached only after a break, with id naming the first missing child. For example, if the
        // edit text and inner layout are found but the right button is absent, the message names
        // nxp_common_edit_text_right_btn.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
