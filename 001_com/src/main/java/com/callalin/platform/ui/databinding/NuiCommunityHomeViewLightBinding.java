/*
 * Wraps an inflated community home layout whose root is itself a NUICommunityHomeView, giving
 * typed access to that root and to two included content layouts. Either inflate overload inflates
 * the layout and hands it to bind. bind looks up the two children by id and builds each nested
 * binding through NuiCommunityHomeContentViewLightBinding.bind. It fails with a
 * NullPointerException that names the first id it could not find.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.community.NUICommunityHomeView;

public final class NuiCommunityHomeViewLightBinding
{
    /**
     * Holds the same object as communityHomeView, because bind passes the cast root for both
     * arguments.
     */
    private final NUICommunityHomeView rootView;
    public final NUICommunityHomeView communityHomeView;
    /**
     * Nested bindings for the two included content layouts, each built from the child view that
     * has the matching id.
     */
    public final NuiCommunityHomeContentViewLightBinding place1;
    public final NuiCommunityHomeContentViewLightBinding place2;
    
    private NuiCommunityHomeViewLightBinding(final NUICommunityHomeView rootView, final NUICommunityHomeView communityHomeView, final NuiCommunityHomeContentViewLightBinding place1, final NuiCommunityHomeContentViewLightBinding place2) {
        this.rootView = rootView;
        this.communityHomeView = communityHomeView;
        this.place1 = place1;
        this.place2 = place2;
    }
    
    public View getRoot() {
        return this.getRootView();
    }
    
    public NUICommunityHomeView getRootView() {
        return this.rootView;
    }
    
    public static NuiCommunityHomeViewLightBinding bind(final View rootView) {
        // The cast runs before any lookup, so a root of another type fails with a
        // ClassCastException rather than with the missing-id message.
        final NUICommunityHomeView communityHomeView = (NUICommunityHomeView)rootView;
        // id is reassigned before each lookup so that a failure reports the id actually missing;
        // for example, with place1 present and place2 absent, the message carries place2's
        // resource name.
        int id = R.id.place1;
        final View viewById = ViewBindings.findChildViewById(rootView, id);
        if (viewById != null) {
            final NuiCommunityHomeContentViewLightBinding place1Binding = NuiCommunityHomeContentViewLightBinding.bind(viewById);
            id = R.id.place2;
            final View viewById2 = ViewBindings.findChildViewById(rootView, id);
            if (viewById2 != null) {
                return new NuiCommunityHomeViewLightBinding(communityHomeView, communityHomeView, place1Binding, NuiCommunityHomeContentViewLightBinding.bind(viewById2));
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    
    public static NuiCommunityHomeViewLightBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }
    
    public static NuiCommunityHomeViewLightBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        // Inflates against viewGroup without attaching it, so the parent's layout params still
        // apply. Attaching happens separately below, which needs a non-null viewGroup whenever
        // attachToParent is true.
        final View inflate = layoutInflater.inflate(R.layout.nui_community_home_view_light, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
