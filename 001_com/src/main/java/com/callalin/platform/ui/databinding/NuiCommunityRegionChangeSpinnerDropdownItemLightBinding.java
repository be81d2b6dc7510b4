/*
 * Binds a region spinner dropdown item layout whose root is itself a TextView, so the binding
 * holds that single view and nothing else. The inflate overloads inflate the layout and hand the
 * result to bind, which checks it is non-null and casts it.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callalin.platform.ui.R;

public final class NuiCommunityRegionChangeSpinnerDropdownItemLightBinding
{
    private final TextView rootView;
    
    private NuiCommunityRegionChangeSpinnerDropdownItemLightBinding(final TextView rootView) {
        this.rootView = rootView;
    }
    
    public View getRoot() {
        return this.getRootView();
    }
    
    public TextView getRootView() {
        return this.rootView;
    }
    
    public static NuiCommunityRegionChangeSpinnerDropdownItemLightBinding bind(final View view) {
        // There are no child ids to resolve, so the only failure cases are a null view, which
        // throws with the message "rootView", or a root that is not a TextView, which fails the
        // cast.
        if (view != null) {
            return new NuiCommunityRegionChangeSpinnerDropdownItemLightBinding((TextView)view);
        }
        throw new NullPointerException("rootView");
    }
    
    public static NuiCommunityRegionChangeSpinnerDropdownItemLightBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }
    
    public static NuiCommunityRegionChangeSpinnerDropdownItemLightBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        // Inflates against viewGroup without attaching, so its layout params apply. attachToParent
        // true then calls addView, which requires a non-null viewGroup.
        final View inflate = layoutInflater.inflate(R.layout.nui_community_region_change_spinner_dropdown_item_light, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
