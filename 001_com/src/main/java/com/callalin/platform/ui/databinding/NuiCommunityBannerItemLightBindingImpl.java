/*
 * Binds a banner item layout, a ConstraintLayout root holding a banner image, an error image and
 * an error text, to four inputs: a banner model, an observable main-banner width, a banner type
 * and an observable orientation. Each setter stores its value, sets one dirty bit and asks for a
 * rebind, and the two observables are also registered so that their own changes set the same bits
 * through onFieldChange. executeBindings then takes and clears the dirty bits under the lock. From
 * those bits it derives only the view values whose inputs changed and pushes them to the views
 * through NUICommunityBindingAdapter or setVisibility. Bits 0x1, 0x2, 0x4 and 0x8 stand for width,
 * orientation, banner and type, and 0x10 for a full refresh.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.BR;
import com.callalin.platform.ui.R;

/**
 * The views reach this class as a positional array from mapBindings: index 0 is the root, and
 * indexes 1 to 3 are the two images and the text, in the order the superclass constructor takes
 * them.
 */
public class NuiCommunityBannerItemLightBindingImpl extends NuiCommunityBannerItemLightBinding  {

    /**
     * Both tables are left null, so mapBindings gets no included-layout table and no extra
     * id-to-index table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public NuiCommunityBannerItemLightBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the 4 views, the root plus three children, into the array that the
        // private constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private NuiCommunityBannerItemLightBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observable local fields, ids 0 and 1, which updateRegistration
        // uses for the width and the orientation.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Tags are cleared after the views are mapped, and setRootTag then ties this binding to
        // the root view.
        this.bannerImage.setTag(null);
        this.errorImage.setTag(null);
        this.errorText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The binding starts with the full-refresh bit, so the first executeBindings computes and
        // applies every view value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags are replaced rather than ORed, because 0x10 alone is enough: each input mask
        // in executeBindings (0x1e, 0x1c, 0x14, 0x1f, 0x18, 0x19) includes it.
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The flags are read under the lock so that a bit just set by a setter on another thread
        // is seen; zero means no pass is owed.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @Override
    public boolean setVariable(int variableId, @NonNull @Nullable Object variable)  {
        // Maps a BR id to its typed setter. An unknown id returns false and changes nothing, while
        // a value of the wrong type for a known id fails the cast with ClassCastException.
        boolean variableSet = true;
        if (BR.banner == variableId) {
            setBanner((com.callalin.platform.ui.community.models.NUICommunityBanner) variable);
        }
        else if (BR.mainBannerWidth == variableId) {
            setMainBannerWidth((androidx.databinding.ObservableInt) variable);
        }
        else if (BR.type == variableId) {
            setType((com.callalin.platform.ui.community.NUIBannerType) variable);
        }
        else if (BR.orientation == variableId) {
            setOrientation((androidx.databinding.ObservableInt) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBanner(@Nullable com.callalin.platform.ui.community.models.NUICommunityBanner Banner) {
        // The banner is a plain object and is not observed, so changes inside it are not picked up
        // until setBanner is called again.
        this.mBanner = Banner;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.banner);
        super.requestRebind();
    }
    @Override
    public void setMainBannerWidth(@Nullable androidx.databinding.ObservableInt MainBannerWidth) {
        // Registering under local field id 0 routes this observable's change events to case 0 of
        // onFieldChange, which sets the same bit 0x1.
        updateRegistration(0, MainBannerWidth);
        this.mMainBannerWidth = MainBannerWidth;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.mainBannerWidth);
        super.requestRebind();
    }
    @Override
    public void setType(@Nullable com.callalin.platform.ui.community.NUIBannerType Type) {
        this.mType = Type;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.type);
        super.requestRebind();
    }
    @Override
    public void setOrientation(@Nullable androidx.databinding.ObservableInt Orientation) {
        // Local field id 1 links this observable to case 1 of onFieldChange and to dirty bit 0x2.
        updateRegistration(1, Orientation);
        this.mOrientation = Orientation;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.orientation);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMainBannerWidth((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeOrientation((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMainBannerWidth(androidx.databinding.ObservableInt MainBannerWidth, int fieldId) {
        // Only a whole-object change (BR._all) marks the width dirty; notifications for any other
        // field id are dropped and return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOrientation(androidx.databinding.ObservableInt Orientation, int fieldId) {
        // Same rule as for the width, applied to dirty bit 0x2.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and cleared under the lock, so a change made while this pass runs
        // sets fresh bits and leads to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each input is read once into a local, so the whole pass works from one snapshot even if
        // a setter runs meanwhile.
        com.callalin.platform.ui.community.models.NUICommunityBanner banner = mBanner;
        androidx.databinding.ObservableInt mainBannerWidth = mMainBannerWidth;
        com.callalin.platform.ui.community.NUIBannerType type = mType;
        androidx.databinding.ObservableInt orientation = mOrientation;
        // These defaults hold for skipped branches: a null banner counts as not empty, a null
        // orientation reads as 0 and a null width reads as 0.
        int androidxDatabindingViewDataBindingSafeUnboxMainBannerWidthInt0 = 0;
        java.lang.String bannerBannerVerticalImageUrl = null;
        java.lang.String typeToString = null;
        boolean bannerIsEmptyBanner = false;
        int androidxDatabindingViewDataBindingSafeUnboxOrientationInt0 = 0;
        android.graphics.drawable.Drawable typeEqualsNuiBannerTypeMainBannerBgCommunityNoEventLightMIdBannerImage = null;
        boolean typeEqualsNuiBannerTypeMainBanner = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxOrientationInt2 = false;
        java.lang.String bannerBannerHorizontalImageUrl = null;
        android.graphics.drawable.Drawable bannerIsEmptyBannerBgCommunityNoBannerDefault = null;
        float error_image_size = 0.0f;
        int errorImageVisBanner = 0;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxOrientationInt2BannerBannerHorizontalImageUrlBannerBannerVerticalImageUrl = null;
        boolean bannerObjectnull = false;
        boolean bannerJavaLangObjectNull = false;
        boolean bannerJavaLangObjectNullBannerIsEmptyBanner = false;
        boolean bannerObjectnullTypeEqualsNuiBannerTypeMainBanner = false;
        int errorTextVisibility = 0;
        int mainBannerWidthErrorImV = 0;
        int androidxDatabindingViewDataBindingSafeUnboxMainBannerWidthInt0BannerWidth = 0;

        // 0x1e covers orientation, banner, type and refresh, which are the inputs that feed the
        // image URL, the placeholder drawables and the two visibility rules.
        if ((dirtyFlags & 0x1eL) != 0) {

                if (banner != null) {
                    // read banner.isEmptyBanner()
                    bannerIsEmptyBanner = banner.isEmptyBanner();
                }
            if((dirtyFlags & 0x1eL) != 0) {
                if(bannerIsEmptyBanner) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }

                // read orientation.get()
                androidxDatabindingViewDataBindingSafeUnboxOrientationInt0 = orientation != null ? orientation.get() : 0;
                // read banner.isEmptyBanner() ? @drawable/bg_community_no_banner_default : null
                bannerIsEmptyBannerBgCommunityNoBannerDefault = (bannerIsEmptyBanner) ? androidx.appcompat.content.res.AppCompatResources.getDrawable(bannerImage.getContext(), R.drawable.bg_community_no_banner_default) : null;
            // An orientation of 2 selects the horizontal image URL; any other value, including 0
            // from a null observable, selects the vertical one. Bit 0x400 or 0x200 records the
            // choice, so only the needed URL is read below.
            androidxDatabindingViewDataBindingSafeUnboxOrientationInt2 = (androidxDatabindingViewDataBindingSafeUnboxOrientationInt0) == (2);
            if((dirtyFlags & 0x1eL) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxOrientationInt2) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            // 0x1c is banner, type or refresh, the inputs of the error-text rule; the result of
            // the null test is used by that rule further down.
            if ((dirtyFlags & 0x1cL) != 0) {
                // read banner == null
                bannerObjectnull = (banner) == (null);
                if(bannerObjectnull) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
            // 0x14 is banner or refresh, and only then is the error-image visibility recomputed,
            // so a change to type or orientation alone leaves it untouched.
            if ((dirtyFlags & 0x14L) != 0) {
                // read banner != null
                bannerJavaLangObjectNull = (banner) != (null);
                if(bannerJavaLangObjectNull) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
        }

        // The type test runs for any dirty input, because width, ratio, sizes, drawables and
        // visibility all depend on it. For example, a change to the width alone (0x1) still
        // reaches this point, since the width applied to the image is chosen by type.
        if ((dirtyFlags & 0x1fL) != 0) {

                // read type == NUIBannerType.MAIN_BANNER
                typeEqualsNuiBannerTypeMainBanner = (type) == (com.callalin.platform.ui.community.NUIBannerType.MAIN_BANNER);
            if((dirtyFlags & 0x18L) != 0) {
                if(typeEqualsNuiBannerTypeMainBanner) {
                        dirtyFlags |= 0x4001040L;
                }
                else {
                        dirtyFlags |= 0x2000820L;
                }
            }
            // Bit 0x100 marks the main-banner case so that the observable width is read below;
            // otherwise 0x80 is set and the width is never read.
            if((dirtyFlags & 0x19L) != 0) {
                if(typeEqualsNuiBannerTypeMainBanner) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x1eL) != 0) {
                if(typeEqualsNuiBannerTypeMainBanner) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }

            // 0x18 is type or refresh. A main banner gets the ratio "330:146", a WRAP_CONTENT root
            // width and the main error-image size. Any other type, including null, gets "165:52",
            // MATCH_PARENT and the sub-banner size.
            if ((dirtyFlags & 0x18L) != 0) {
                // read type == NUIBannerType.MAIN_BANNER ? "330:146" : "165:52"
                typeToString = (typeEqualsNuiBannerTypeMainBanner) ? "330:146" : "165:52";
                // read (type == NUIBannerType.MAIN_BANNER) ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT
                mainBannerWidthErrorImV = ((typeEqualsNuiBannerTypeMainBanner)) ? (ViewGroup.LayoutParams.WRAP_CONTENT) : (ViewGroup.LayoutParams.MATCH_PARENT);
                // read type == NUIBannerType.MAIN_BANNER ? @dimen/community_main_banner_error_image_size : @dimen/community_sub_banner_error_image_size
                error_image_size = errorImage.getResources().getDimension((typeEqualsNuiBannerTypeMainBanner) ? R.dimen.community_main_banner_error_image_size : R.dimen.community_sub_banner_error_image_size);
            }
            // The type-specific drawable is looked up from the image's context on every such pass,
            // whether or not the banner is empty. The empty-banner drawable above stays null
            // unless isEmptyBanner returned true.
            if ((dirtyFlags & 0x1eL) != 0) {
                // read type == NUIBannerType.MAIN_BANNER ? @drawable/bg_community_no_event_light : @drawable/bg_community_no_board_light
                typeEqualsNuiBannerTypeMainBannerBgCommunityNoEventLightMIdBannerImage = androidx.appcompat.content.res.AppCompatResources.getDrawable(bannerImage.getContext(), (typeEqualsNuiBannerTypeMainBanner) ? R.drawable.bg_community_no_event_light : R.drawable.bg_community_no_board_light);
            }
        }

        // Bits 0x200 and 0x400 are set only inside the 0x1e block, and one excludes the other, so
        // exactly one of the two URLs is fetched; a null banner leaves both null.
        if ((dirtyFlags & 0x200L) != 0) {

                if (banner != null) {
                    // read banner.verticalImageUrl
                    bannerBannerVerticalImageUrl = banner.getVerticalImageUrl();
                }
        }
        if ((dirtyFlags & 0x400L) != 0) {

                if (banner != null) {
                    // read banner.horizontalImageUrl
                    bannerBannerHorizontalImageUrl = banner.getHorizontalImageUrl();
                }
        }
        // This is reached only for a main banner, and a null width observable leaves the value at
        // 0.
        if ((dirtyFlags & 0x100L) != 0) {

                if (mainBannerWidth != null) {
                    // read mainBannerWidth.get()
                    androidxDatabindingViewDataBindingSafeUnboxMainBannerWidthInt0 = mainBannerWidth.get();
                }
        }

        // The error image shows only when the banner exists and reports itself empty; a null
        // banner hides it.
        if ((dirtyFlags & 0x14L) != 0) {

                // read banner != null ? banner.isEmptyBanner() : false
                bannerJavaLangObjectNullBannerIsEmptyBanner = ((bannerJavaLangObjectNull)) ? (bannerIsEmptyBanner) : (false);
            if(bannerJavaLangObjectNullBannerIsEmptyBanner) {
                    dirtyFlags |= 0x1000000L;
            }
            else {
                    dirtyFlags |= 0x800000L;
            }

                // read banner != null && banner.isEmptyBanner() ? View.VISIBLE : View.GONE
                errorImageVisBanner = ((bannerJavaLangObjectNullBannerIsEmptyBanner)) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // The error text shows only when there is no banner at all and the type is MAIN_BANNER;
        // for example, a null banner with a non-main type gives GONE.
        if ((dirtyFlags & 0x1cL) != 0) {

                // read banner == null ? type == NUIBannerType.MAIN_BANNER : false
                bannerObjectnullTypeEqualsNuiBannerTypeMainBanner = ((bannerObjectnull)) ? (typeEqualsNuiBannerTypeMainBanner) : (false);
            if(bannerObjectnullTypeEqualsNuiBannerTypeMainBanner) {
                    dirtyFlags |= 0x400000L;
            }
            else {
                    dirtyFlags |= 0x200000L;
            }

                // read banner == null && type == NUIBannerType.MAIN_BANNER ? View.VISIBLE : View.GONE
                errorTextVisibility = ((bannerObjectnullTypeEqualsNuiBannerTypeMainBanner)) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // Non-main types pass -1 to setWidth. A main banner passes the observable width, for
        // example 720 when mainBannerWidth holds 720.
        if ((dirtyFlags & 0x19L) != 0) {

                // read type == NUIBannerType.MAIN_BANNER ? mainBannerWidth.get() : (-1)
                androidxDatabindingViewDataBindingSafeUnboxMainBannerWidthInt0BannerWidth = ((typeEqualsNuiBannerTypeMainBanner)) ? (androidxDatabindingViewDataBindingSafeUnboxMainBannerWidthInt0) : (-1);
        }
        // For orientation 2 the horizontal URL is used, and otherwise the vertical one; either may
        // be null when the banner is null.
        if ((dirtyFlags & 0x1eL) != 0) {

                // read orientation.get() == 2 ? banner.horizontalImageUrl : banner.verticalImageUrl
                androidxDatabindingViewDataBindingSafeUnboxOrientationInt2BannerBannerHorizontalImageUrlBannerBannerVerticalImageUrl = ((androidxDatabindingViewDataBindingSafeUnboxOrientationInt2)) ? (bannerBannerHorizontalImageUrl) : (bannerBannerVerticalImageUrl);
        }

        // Views are written only for the inputs that changed. Each mask here matches the one under
        // which its value was computed above, so a default placeholder is never applied in place
        // of a real value.
        if ((dirtyFlags & 0x19L) != 0) {
            com.callalin.platform.ui.community.NUICommunityBindingAdapter.setWidth(this.bannerImage, androidxDatabindingViewDataBindingSafeUnboxMainBannerWidthInt0BannerWidth);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            com.callalin.platform.ui.community.NUICommunityBindingAdapter.setConstraintDimensionRatio(this.bannerImage, typeToString);
            // The same float dimension is used for width and height, so the error image is square
            // at the size chosen for the type.
            com.callalin.platform.ui.community.NUICommunityBindingAdapter.setWidth(this.errorImage, error_image_size);
            com.callalin.platform.ui.community.NUICommunityBindingAdapter.setHeight(this.errorImage, error_image_size);
            com.callalin.platform.ui.community.NUICommunityBindingAdapter.setWidth(this.mboundView0, mainBannerWidthErrorImV);
        }
        if ((dirtyFlags & 0x1eL) != 0) {
            // The adapter receives the chosen URL and two drawables: the empty-banner drawable (or
            // null) and the type-specific one.
            com.callalin.platform.ui.community.NUICommunityBindingAdapter.setImageUrl(this.bannerImage, androidxDatabindingViewDataBindingSafeUnboxOrientationInt2BannerBannerHorizontalImageUrlBannerBannerVerticalImageUrl, bannerIsEmptyBannerBgCommunityNoBannerDefault, typeEqualsNuiBannerTypeMainBannerBgCommunityNoEventLightMIdBannerImage);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            this.errorImage.setVisibility(errorImageVisBanner);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.errorText.setVisibility(errorTextVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
