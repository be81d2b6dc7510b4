package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.platform.ui.R;

/**
 * Binding class for the text field layout.
 * Holds the views of that layout.
 */
public final class NuiTextFieldBinding {
    /**
     * rootView and editTextContainer are the same object. Only the other three views are looked
     * up, so only they can be reported missing.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The clear button.
     */
    @NonNull
    public final ImageButton clearBtn;

    /**
     * The edit text of the text field.
     */
    @NonNull
    public final EditText commonEditText;

    /**
     * The container of the edit text, which is the root layout itself.
     */
    @NonNull
    public final RelativeLayout editTextContainer;

    /**
     * The message area text.
     */
    @NonNull
    public final TextView tvMessageArea;

    private NuiTextFieldBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton clearBtn,
            @NonNull EditText commonEditText, @NonNull RelativeLayout editTextContainer,
            @NonNull TextView tvMessageArea) {
        this.rootView = rootView;
        this.clearBtn = clearBtn;
        this.commonEditText = commonEditText;
        this.editTextContainer = editTextContainer;
        this.tvMessageArea = tvMessageArea;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates NuiTextFieldBinding from the provided LayoutInflater.
     * @param inflater The LayoutInflater to use for inflating the layout.
     * @return Inflated NuiTextFieldBinding instance.
     */
    @NonNull
    public static NuiTextFieldBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates NuiTextFieldBinding from the provided LayoutInflater and attaches it to the given parent ViewGroup if specified.
     * @param inflater The LayoutInflater to use for inflating the layout.
     * @param parent The parent ViewGroup to which the inflated layout should be attached, or null if no attachment is needed.
     * @param attachToParent Whether the inflated layout should be attached to the parent ViewGroup.
     * @return Inflated NuiTextFieldBinding instance.
     */
    @NonNull
    public static NuiTextFieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout parameters. With attachToParent true and a null parent,
        // addView throws NullPointerException.
        View root = inflater.inflate(R.layout.nui_text_field, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the provided view to a NuiTextFieldBinding instance.
     * @param rootView The root view representing the layout.
     * @return Bound NuiTextFieldBinding instance.
     */
    @NonNull
    public static NuiTextFieldBinding bind(@NonNull View rootView) {
        // id keeps the last ID tried, so a failure names the first missing view: clear button,
        // edit text, then message area.
        int id;
        missingId: {
            id = R.id.clear_btn;
            ImageButton clearBtn = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (clearBtn == null) {
                break missingId;
            }

            id = R.id.common_edit_text;
            EditText commonEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (commonEditText == null) {
                break missingId;
            }

            // The container is the root itself, so it needs no lookup and cannot be missing. The
            // cast fails unless the layout's root is a RelativeLayout.
            RelativeLayout editTextContainer = (RelativeLayout) rootView;

            id = R.id.tvMessageArea;
            TextView tvMessageArea = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMessageArea == null) {
                break missingId;
            }

            return new NuiTextFieldBinding((RelativeLayout) rootView, clearBtn, commonEditText, editTextContainer,
                    tvMessageArea);
        }
        // Reached only through a break; the thrown message carries the resource name of the
        // missing ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
