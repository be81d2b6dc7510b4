/*
 * Binds a community banner item layout whose root is a NUICommunityBannerView and exposes its
 * image view and its no-banner text view. The inflate overloads inflate the layout and pass it to
 * bind. bind resolves both children by id and throws a NullPointerException naming the first id it
 * cannot find.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.community.NUICommunityBannerView;

public final class NuiCommunityMainBannerItemLightBinding
{
    private final NUICommunityBannerView rootView;
    public final ImageView bannerImageView;
    public final TextView noMainBannerTextView;
    
    private NuiCommunityMainBannerItemLightBinding(final NUICommunityBannerView rootView, final ImageView bannerImageView, final TextView noMainBannerTextView) {
        this.rootView = rootView;
        this.bannerImageView = bannerImageView;
        this.noMainBannerTextView = noMainBannerTextView;
    }
    
    public View getRoot() {
        return this.getRootView();
    }
    
    public NUICommunityBannerView getRootView() {
        return this.rootView;
    }
    
    /**
     * Checks the image view first, then the text view, updating id each time so the exception
     * names the lookup that failed. For example, an image that is present with the text view
     * absent reports noMainBannerTextView.
     */
    public static NuiCommunityMainBannerItemLightBinding bind(final View view) {
        int id = R.id.banner_image_view;
        final ImageView imageView = (ImageView)ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.noMainBannerTextView;
            final TextView textView = (TextView)ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                // The root cast happens only after both children are found.
                return new NuiCommunityMainBannerItemLightBinding((NUICommunityBannerView)view, imageView, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    
    public static NuiCommunityMainBannerItemLightBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }
    
    public static NuiCommunityMainBannerItemLightBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        // Inflates without attaching so the parent's layout params apply. Attaching is done by
        // hand below and needs viewGroup to be non-null.
        final View inflate = layoutInflater.inflate(R.layout.nui_community_main_banner_item_light, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
