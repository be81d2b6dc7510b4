/*
 * Holds typed references to the QR code dialog's root, close button, QR image and title. bind
 * builds them from a view inflated from the nui_qr_code_dialog layout or from one supplied by the
 * caller. Inflation never attaches the view itself; attaching is left to addView, so layout params
 * come from the parent either way.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.callalin.platform.ui.R;

public final class NuiQrCodeDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnClose;

    @NonNull
    public final ImageView ivQRCode;

    @NonNull
    public final TextView tvTitle;

    private NuiQrCodeDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnClose,
            @NonNull ImageView ivQRCode, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.ivQRCode = ivQRCode;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NuiQrCodeDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout attributes on the root element are not resolved against any
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NuiQrCodeDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.nui_qr_code_dialog, parent, false);
        // A true attachToParent with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NuiQrCodeDialogBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view
        int id;
        missingId: {
            id = R.id.btnClose;
            // Searches below rootView in a fixed order; a view of the wrong type throws
            // ClassCastException instead of taking the missing-view path.
            Button btnClose = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.ivQRCode;
            ImageView ivQRCode = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivQRCode == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root is cast last, after all three children were found, so a layout with a
            // different top view fails here with ClassCastException.
            return new NuiQrCodeDialogBinding((ConstraintLayout) rootView, btnClose, ivQRCode,
                    tvTitle);
        }
        // Turns the id saved before the failed lookup into its resource name, so a layout without
        // the title reports the tvTitle entry rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
