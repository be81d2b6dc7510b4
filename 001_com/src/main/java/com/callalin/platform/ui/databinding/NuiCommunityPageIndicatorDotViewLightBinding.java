/*
 * Binds a page indicator dot layout whose root is a LinearLayout with no child views referenced by
 * id. The inflate overloads inflate the layout and pass it to bind, which only checks and casts
 * the root.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.callalin.platform.ui.R;

public final class NuiCommunityPageIndicatorDotViewLightBinding
{
    private final LinearLayout rootView;
    
    private NuiCommunityPageIndicatorDotViewLightBinding(final LinearLayout rootView) {
        this.rootView = rootView;
    }
    
    public View getRoot() {
        return this.getRootView();
    }
    
    public LinearLayout getRootView() {
        return this.rootView;
    }
    
    public static NuiCommunityPageIndicatorDotViewLightBinding bind(final View view) {
        // A null view throws with the message "rootView", and a non-LinearLayout view fails the
        // cast with a ClassCastException.
        if (view != null) {
            return new NuiCommunityPageIndicatorDotViewLightBinding((LinearLayout)view);
        }
        throw new NullPointerException("rootView");
    }
    
    public static NuiCommunityPageIndicatorDotViewLightBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }
    
    public static NuiCommunityPageIndicatorDotViewLightBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        // Inflates without attaching so the parent's layout params apply. The manual addView needs
        // viewGroup to be non-null when attachToParent is true.
        final View inflate = layoutInflater.inflate(R.layout.nui_community_page_indicator_dot_view_light, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
