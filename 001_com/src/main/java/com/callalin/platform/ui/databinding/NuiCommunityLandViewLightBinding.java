/*
 * Gives typed access to the children of an inflated community layout whose root is a
 * NUICommunityView: a notice block, two image buttons, a content frame, an edit text, a
 * maintenance block and a tab bar. The inflate overloads inflate the layout and pass the result to
 * bind. bind checks the children one id at a time, in a fixed order, and builds the two included
 * layouts through their own bind methods. The first child that is absent aborts the whole binding
 * with a NullPointerException naming that id, so a returned binding always has every field
 * non-null.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.community.NUICommunityView;
import com.callalin.platform.ui.community.NUITabBar;

public final class NuiCommunityLandViewLightBinding
{
    /**
     * Root of the layout, typed as the community view; getRoot returns the same object widened to
     * View.
     */
    private final NUICommunityView rootView;
    /**
     * Nested binding for the included notice layout; its own children are resolved by
     * NuiBatchNoticeLightBinding.bind.
     */
    public final NuiBatchNoticeLightBinding batchNoticeView;
    public final ImageButton btnBatchNotice;
    public final ImageButton btnClose;
    public final FrameLayout contentLayout;
    public final EditText dummyEditText;
    /**
     * Nested binding for the included maintenance layout, built by
     * NuiCommunityMaintenanceViewLightBinding.bind from the child with the maintenance_view id.
     */
    public final NuiCommunityMaintenanceViewLightBinding maintenanceView;
    public final NUITabBar tabbar;
    
    private NuiCommunityLandViewLightBinding(final NUICommunityView rootView, final NuiBatchNoticeLightBinding batchNoticeView, final ImageButton btnBatchNotice, final ImageButton btnClose, final FrameLayout contentLayout, final EditText dummyEditText, final NuiCommunityMaintenanceViewLightBinding maintenanceView, final NUITabBar tabbar) {
        this.rootView = rootView;
        this.batchNoticeView = batchNoticeView;
        this.btnBatchNotice = btnBatchNotice;
        this.btnClose = btnClose;
        this.contentLayout = contentLayout;
        this.dummyEditText = dummyEditText;
        this.maintenanceView = maintenanceView;
        this.tabbar = tabbar;
    }
    
    public View getRoot() {
        return this.getRootView();
    }
    
    public NUICommunityView getRootView() {
        return this.rootView;
    }
    
    public static NuiCommunityLandViewLightBinding bind(final View view) {
        // Lookups run in a fixed order and id always holds the id being tried, so the exception
        // after the nested ifs names the first one absent.
        int id = R.id.batchNoticeView;
        final View viewById = ViewBindings.findChildViewById(view, id);
        if (viewById != null) {
            // The notice layout is bound as soon as it is found, so an error inside that nested
            // bind is raised before any later id here is checked.
            final NuiBatchNoticeLightBinding batchNotice = NuiBatchNoticeLightBinding.bind(viewById);
            id = R.id.btnBatchNotice;
            final ImageButton imageButton = (ImageButton)ViewBindings.findChildViewById(view, id);
            if (imageButton != null) {
                id = R.id.btn_close;
                final ImageButton imageButton2 = (ImageButton)ViewBindings.findChildViewById(view, id);
                if (imageButton2 != null) {
                    id = R.id.content_layout;
                    final FrameLayout frameLayout = (FrameLayout)ViewBindings.findChildViewById(view, id);
                    if (frameLayout != null) {
                        id = R.id.dummy_edit_text;
                        final EditText editText = (EditText)ViewBindings.findChildViewById(view, id);
                        if (editText != null) {
                            id = R.id.maintenance_view;
                            final View viewById2 = ViewBindings.findChildViewById(view, id);
                            if (viewById2 != null) {
                                // Binding the maintenance block runs that class's ten child
                                // lookups and casts its root to ScrollView, so a fault inside the
                                // included layout surfaces at this step.
                                final NuiCommunityMaintenanceViewLightBinding maintenance = NuiCommunityMaintenanceViewLightBinding.bind(viewById2);
                                id = R.id.tabbar;
                                final NUITabBar nuiTabBar = (NUITabBar)ViewBindings.findChildViewById(view, id);
                                if (nuiTabBar != null) {
                                    // The root is cast to NUICommunityView only after all seven
                                    // lookups pass, so a missing id is reported before a wrong
                                    // root type is.
                                    return new NuiCommunityLandViewLightBinding((NUICommunityView)view, batchNotice, imageButton, imageButton2, frameLayout, editText, maintenance, nuiTabBar);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returns null. For example, if btnBatchNotice is absent, id
        // still holds R.id.btnBatchNotice and the message carries that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    
    public static NuiCommunityLandViewLightBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }
    
    public static NuiCommunityLandViewLightBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        // Inflates with the parent for layout params but without attaching. attachToParent true
        // then adds the view explicitly, which requires a non-null viewGroup.
        final View inflate = layoutInflater.inflate(R.layout.nui_community_land_view_light, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
