/*
 * Declares the data-binding type for the community main banner layout: two indicator image views,
 * a banner RecyclerView and an observable orientation variable. The static bind and inflate
 * methods delegate to ViewDataBinding, which creates the concrete binding for
 * R.layout.nui_community_main_banner_view_light. Callers then supply an orientation through
 * setOrientation, which the concrete subclass implements to drive the banner's layout.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ObservableInt;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.platform.ui.R;

public abstract class NuiCommunityMainBannerViewLightBinding extends ViewDataBinding
{
    public final ImageView leftIndicator;
    public final RecyclerView mainBannerRecyclerview;
    public final ImageView rightIndicator;
    /**
     * Current orientation variable. The subclass's setOrientation writes it, and getOrientation
     * returns it, null until it is set.
     */
    protected ObservableInt mOrientation;
    
    /**
     * localFieldCount is the number of observable fields the concrete binding tracks; the
     * implementation passes 1, for the orientation.
     */
    public NuiCommunityMainBannerViewLightBinding(final Object bindingComponent, final View view, final int localFieldCount, final ImageView leftIndicator, final RecyclerView mainBannerRecyclerview, final ImageView rightIndicator) {
        super(bindingComponent, view, localFieldCount);
        this.leftIndicator = leftIndicator;
        this.mainBannerRecyclerview = mainBannerRecyclerview;
        this.rightIndicator = rightIndicator;
    }
    
    public static NuiCommunityMainBannerViewLightBinding bind(final View view) {
        // Passing a null binding component makes ViewDataBinding fall back to its default
        // component.
        return bind(view, null);
    }
    
    @Deprecated
    public static NuiCommunityMainBannerViewLightBinding bind(final View view, final Object bindingComponent) {
        // The result is cast to this abstract type; the concrete object is whichever binding
        // ViewDataBinding maps to this layout id.
        return (NuiCommunityMainBannerViewLightBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.nui_community_main_banner_view_light);
    }
    
    public static NuiCommunityMainBannerViewLightBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null);
    }
    
    public static NuiCommunityMainBannerViewLightBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        // Delegates with a null binding component, so the default component is used.
        return inflate(layoutInflater, viewGroup, attachToParent, null);
    }
    
    @Deprecated
    public static NuiCommunityMainBannerViewLightBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent, final Object bindingComponent) {
        // Lets ViewDataBinding inflate the layout and create the binding in one step, honouring
        // attachToParent against viewGroup.
        return (NuiCommunityMainBannerViewLightBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.nui_community_main_banner_view_light, viewGroup, attachToParent, bindingComponent);
    }
    
    @Deprecated
    public static NuiCommunityMainBannerViewLightBinding inflate(final LayoutInflater layoutInflater, final Object bindingComponent) {
        // Inflates with no parent and without attaching, so the root gets no parent layout params.
        return (NuiCommunityMainBannerViewLightBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.nui_community_main_banner_view_light, null, false, bindingComponent);
    }
    
    public ObservableInt getOrientation() {
        return this.mOrientation;
    }
    
    /**
     * Must store the variable in mOrientation and schedule a rebind so the banner follows the new
     * value.
     */
    public abstract void setOrientation(final ObservableInt orientation);
}
