/*
 * Binds the layout shown when the community is under maintenance: a ScrollView root holding three
 * LinearLayouts and seven TextViews for titles, labels, times and content. The inflate overloads
 * inflate the layout and pass it to bind. bind resolves the ten children one id at a time and
 * stops at the first missing one with a NullPointerException naming it.
 * NuiCommunityLandViewLightBinding.bind also uses this bind for its included maintenance_view, so
 * a missing child here aborts that outer binding as well.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.callalin.platform.ui.R;

public final class NuiCommunityMaintenanceViewLightBinding
{
    /**
     * Root of the maintenance layout, typed as ScrollView; getRoot returns the same object as a
     * View.
     */
    private final ScrollView rootView;
    /**
     * The three LinearLayouts are looked up by id like the text views; each is required, and none
     * is optional.
     */
    public final LinearLayout llMaintenanceContents;
    public final LinearLayout llMaintenanceDetailInfo;
    public final LinearLayout llMaintenanceView;
    /**
     * The seven TextViews are required too. A layout without any one of them cannot be bound at
     * all.
     */
    public final TextView maintenanceDescription;
    public final TextView maintenanceTitle;
    public final TextView tvMaintenanceContent;
    public final TextView tvMaintenanceContentLabel;
    public final TextView tvMaintenanceDefaultContent;
    public final TextView tvMaintenanceTime;
    public final TextView tvMaintenanceTimeLabel;
    
    private NuiCommunityMaintenanceViewLightBinding(final ScrollView rootView, final LinearLayout llMaintenanceContents, final LinearLayout llMaintenanceDetailInfo, final LinearLayout llMaintenanceView, final TextView maintenanceDescription, final TextView maintenanceTitle, final TextView tvMaintenanceContent, final TextView tvMaintenanceContentLabel, final TextView tvMaintenanceDefaultContent, final TextView tvMaintenanceTime, final TextView tvMaintenanceTimeLabel) {
        this.rootView = rootView;
        this.llMaintenanceContents = llMaintenanceContents;
        this.llMaintenanceDetailInfo = llMaintenanceDetailInfo;
        this.llMaintenanceView = llMaintenanceView;
        this.maintenanceDescription = maintenanceDescription;
        this.maintenanceTitle = maintenanceTitle;
        this.tvMaintenanceContent = tvMaintenanceContent;
        this.tvMaintenanceContentLabel = tvMaintenanceContentLabel;
        this.tvMaintenanceDefaultContent = tvMaintenanceDefaultContent;
        this.tvMaintenanceTime = tvMaintenanceTime;
        this.tvMaintenanceTimeLabel = tvMaintenanceTimeLabel;
    }
    
    public View getRoot() {
        return this.getRootView();
    }
    
    public ScrollView getRootView() {
        return this.rootView;
    }
    
    /**
     * Checks ids in the order of the fields, reassigning id before each lookup so the final
     * exception names the first absent one. For example, if the three LinearLayouts and
     * maintenance_description are found but maintenance_title is not, the message carries
     * maintenance_title's resource name and no later id is checked.
     */
    public static NuiCommunityMaintenanceViewLightBinding bind(final View view) {
        int id = R.id.llMaintenanceContents;
        final LinearLayout linearLayout = (LinearLayout)ViewBindings.findChildViewById(view, id);
        if (linearLayout != null) {
            id = R.id.llMaintenanceDetailInfo;
            final LinearLayout linearLayout2 = (LinearLayout)ViewBindings.findChildViewById(view, id);
            if (linearLayout2 != null) {
                id = R.id.llMaintenanceView;
                final LinearLayout linearLayout3 = (LinearLayout)ViewBindings.findChildViewById(view, id);
                if (linearLayout3 != null) {
                    id = R.id.maintenance_description;
                    final TextView textView = (TextView)ViewBindings.findChildViewById(view, id);
                    if (textView != null) {
                        id = R.id.maintenance_title;
                        final TextView textView2 = (TextView)ViewBindings.findChildViewById(view, id);
                        if (textView2 != null) {
                            id = R.id.tvMaintenanceContent;
                            final TextView textView3 = (TextView)ViewBindings.findChildViewById(view, id);
                            if (textView3 != null) {
                                id = R.id.tvMaintenanceContentLabel;
                                final TextView textView4 = (TextView)ViewBindings.findChildViewById(view, id);
                                if (textView4 != null) {
                                    id = R.id.tvMaintenanceDefaultContent;
                                    final TextView textView5 = (TextView)ViewBindings.findChildViewById(view, id);
                                    if (textView5 != null) {
                                        id = R.id.tvMaintenanceTime;
                                        final TextView textView6 = (TextView)ViewBindings.findChildViewById(view, id);
                                        if (textView6 != null) {
                                            id = R.id.tvMaintenanceTimeLabel;
                                            final TextView textView7 = (TextView)ViewBindings.findChildViewById(view, id);
                                            if (textView7 != null) {
                                                // The root is cast to ScrollView only after all ten
                                                // lookups succeed, so a root of another type is
                                                // reported with a ClassCastException at this point.
                                                return new NuiCommunityMaintenanceViewLightBinding((ScrollView)view, linearLayout, linearLayout2, linearLayout3, textView, textView2, textView3, textView4, textView5, textView6, textView7);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returns null. Resolving the name through getResourceName
        // means the message shows the full resource name rather than a raw number.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    
    public static NuiCommunityMaintenanceViewLightBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }
    
    public static NuiCommunityMaintenanceViewLightBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        // Inflates with the parent for layout params but without attaching. The explicit addView
        // for attachToParent requires a non-null viewGroup.
        final View inflate = layoutInflater.inflate(R.layout.nui_community_maintenance_view_light, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
