/*
 * Holds direct references to the views of the change-password layout, whose root is an
 * NUIArenaChangePasswordView, with no data binding or change tracking. inflate inflates
 * R.layout.nxp_nexon_arena_change_password_view and hands the root to bind. bind finds each
 * required child by id in a fixed order and builds the binding, including a nested
 * NuiTopAppBarBinding for the top bar. If a child is absent, bind stops at the first missing one
 * and throws with that view's resource name.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.provider.arena.view.NUIArenaChangePasswordView;
import com.callalin.platform.ui.common.NUIInputEditView;

public final class NxpNexonArenaChangePasswordViewBinding implements ViewBinding {

    @NonNull
    private final NUIArenaChangePasswordView rootView;

    @NonNull
    public final RelativeLayout midContainer;

    @NonNull
    public final TextView nexonArenaChangePasswordCancel;

    @NonNull
    public final NUIInputEditView nexonArenaChangePasswordConfirmPasswordEditText;

    @NonNull
    public final NUIInputEditView nexonArenaChangePasswordCurrentPasswordEditText;

    @NonNull
    public final NUIInputEditView nexonArenaChangePasswordPasswordEditText;

    @NonNull
    public final Button nexonArenaChangePasswordReset;

    @NonNull
    public final TextView nexonArenaChangePasswordTitle;

    /**
     * topContainer is an included layout, so it is exposed as its own binding rather than as a
     * view.
     */
    @NonNull
    public final NuiTopAppBarBinding topContainer;

    private NxpNexonArenaChangePasswordViewBinding(@NonNull NUIArenaChangePasswordView rootView,
            @NonNull RelativeLayout midContainer, @NonNull TextView nexonArenaChangePasswordCancel,
            @NonNull NUIInputEditView nexonArenaChangePasswordConfirmPasswordEditText,
            @NonNull NUIInputEditView nexonArenaChangePasswordCurrentPasswordEditText,
            @NonNull NUIInputEditView nexonArenaChangePasswordPasswordEditText,
            @NonNull Button nexonArenaChangePasswordReset, @NonNull TextView nexonArenaChangePasswordTitle,
            @NonNull NuiTopAppBarBinding topContainer) {
        this.rootView = rootView;
        this.midContainer = midContainer;
        this.nexonArenaChangePasswordCancel = nexonArenaChangePasswordCancel;
        this.nexonArenaChangePasswordConfirmPasswordEditText = nexonArenaChangePasswordConfirmPasswordEditText;
        this.nexonArenaChangePasswordCurrentPasswordEditText = nexonArenaChangePasswordCurrentPasswordEditText;
        this.nexonArenaChangePasswordPasswordEditText = nexonArenaChangePasswordPasswordEditText;
        this.nexonArenaChangePasswordReset = nexonArenaChangePasswordReset;
        this.nexonArenaChangePasswordTitle = nexonArenaChangePasswordTitle;
        this.topContainer = topContainer;
    }

    @Override
    @NonNull
    public NUIArenaChangePasswordView getRoot() {
        return rootView;
    }

    @NonNull
    public static NxpNexonArenaChangePasswordViewBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflater ignores the root's layout_ attributes and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NxpNexonArenaChangePasswordViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, and the root is added by hand only when
        // attachToParent is true. Passing true with a null parent throws NullPointerException at
        // addView.
        View root = inflater.inflate(R.layout.nxp_nexon_arena_change_password_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NxpNexonArenaChangePasswordViewBinding bind(@NonNull View rootView) {
        // id is declared outside the labeled block so that, after a break, it still holds the id
        // of the view that was not found.
        int id;
        // Each lookup stores its id before searching; a null result breaks out of missingId and
        // skips the constructor.
        missingId: {
            id = R.id.midContainer;
            RelativeLayout midContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (midContainer == null) {
                break missingId;
            }

            id = R.id.nexon_arena_change_password_cancel;
            TextView nexonArenaChangePasswordCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (nexonArenaChangePasswordCancel == null) {
                break missingId;
            }

            id = R.id.nexon_arena_change_password_confirm_password_edit_text;
            NUIInputEditView nexonArenaChangePasswordConfirmPasswordEditText = (NUIInputEditView) ViewBindings.findChildViewById(rootView, id);
            if (nexonArenaChangePasswordConfirmPasswordEditText == null) {
                break missingId;
            }

            id = R.id.nexon_arena_change_password_current_password_edit_text;
            NUIInputEditView nexonArenaChangePasswordCurrentPasswordEditText = (NUIInputEditView) ViewBindings.findChildViewById(rootView, id);
            if (nexonArenaChangePasswordCurrentPasswordEditText == null) {
                break missingId;
            }

            id = R.id.nexon_arena_change_password_password_edit_text;
            NUIInputEditView nexonArenaChangePasswordPasswordEditText = (NUIInputEditView) ViewBindings.findChildViewById(rootView, id);
            if (nexonArenaChangePasswordPasswordEditText == null) {
                break missingId;
            }

            id = R.id.nexon_arena_change_password_reset;
            Button nexonArenaChangePasswordReset = (Button) ViewBindings.findChildViewById(rootView, id);
            if (nexonArenaChangePasswordReset == null) {
                break missingId;
            }

            id = R.id.nexon_arena_change_password_title;
            TextView nexonArenaChangePasswordTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (nexonArenaChangePasswordTitle == null) {
                break missingId;
            }

            id = R.id.topContainer;
            View topContainer = ViewBindings.findChildViewById(rootView, id);
            if (topContainer == null) {
                break missingId;
            }
            // The top bar is found as a plain View and then wrapped through
            // NuiTopAppBarBinding.bind.
            NuiTopAppBarBinding binding_topContainer = NuiTopAppBarBinding.bind(topContainer);

            // rootView is cast to NUIArenaChangePasswordView, so binding a root of any other type
            // throws ClassCastException.
            return new NxpNexonArenaChangePasswordViewBinding((NUIArenaChangePasswordView) rootView, midContainer,
                    nexonArenaChangePasswordCancel, nexonArenaChangePasswordConfirmPasswordEditText,
                    nexonArenaChangePasswordCurrentPasswordEditText, nexonArenaChangePasswordPasswordEditText,
                    nexonArenaChangePasswordReset, nexonArenaChangePasswordTitle, binding_topContainer);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // names the first view that was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
