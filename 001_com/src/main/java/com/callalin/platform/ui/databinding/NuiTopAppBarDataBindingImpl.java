/*
 * Binds an NUICommonTitleBarInfo to a top app bar made of a back button, a title and a close
 * button, and sends clicks on either button to the info's click listener. Changes are recorded as
 * bits in mDirtyFlags under the instance lock. executeBindings later reads and clears those bits
 * and pushes only the affected values to the views. The constructor maps the views, creates the
 * two click callbacks, and then calls invalidateAll so that the first pass both attaches the
 * listeners and applies the info.
 */
package com.callalin.platform.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.callalin.platform.ui.BR;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.common.model.NUICommonTitleBarInfo;
import com.callalin.platform.ui.generated.callback.OnClickListener;

/**
 * Data binding implementation for the top app bar in the UI.
 * This class provides data binding capabilities for the top app bar and its components.
 */
public class NuiTopAppBarDataBindingImpl extends NuiTopAppBarDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * The click callbacks are created once in the constructor with source ids 1 and 2, and
     * _internalCallbackOnClick uses those ids to tell the back button from the close button.
     */
    @Nullable
    private final View.OnClickListener mCallback21;
    @Nullable
    private final View.OnClickListener mCallback22;
    /* flag mapping
        flag 0 (0x1L): commonTitleBarInfo
        flag 1 (0x2L): null
    flag mapping end*/
    private long mDirtyFlags = -1L;

    public NuiTopAppBarDataBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects four views into an array, indexed as the private constructor reads
        // it: 0 is the root layout, 1 the back button, 2 the title and 3 the close button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private NuiTopAppBarDataBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0, so no observable fields are tracked and onFieldChange has
        // nothing to handle.
        super(bindingComponent, root, 0
            , (ImageButton) bindings[1]
            , (ImageButton) bindings[3]
            , (TextView) bindings[2]
            );
        this.backBtn.setTag(null);
        this.closeBtn.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        mCallback21 = new OnClickListener(this, 1);
        mCallback22 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with 0x2, which executeBindings uses to attach the click
                // listeners. Because the 0x3 mask also covers this bit, the title and visibilities
                // are applied in the same pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the commonTitleBarInfo variable is accepted; any other id returns false and changes
        // nothing.
        if (BR.commonTitleBarInfo == variableId) {
            setCommonTitleBarInfo((com.callalin.platform.ui.common.model.NUICommonTitleBarInfo) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCommonTitleBarInfo(@Nullable com.callalin.platform.ui.common.model.NUICommonTitleBarInfo commonTitleBarInfo) {
        this.mCommonTitleBarInfo = commonTitleBarInfo;
        synchronized(this) {
            // Marks only the info as dirty, so the next pass refreshes the title and visibilities
            // but leaves the listeners alone, since they read the info at click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.commonTitleBarInfo);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change made during this pass
            // sets a new bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.callalin.platform.ui.common.model.NUICommonTitleBarInfo commonTitleBarInfo = mCommonTitleBarInfo;
        java.lang.String commonTitleBarInfoTitle = null;
        int commonTitleBarInfoCloseButtonVisibility = 0;
        int commonTitleBarInfoBackButtonVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null info the locals keep their defaults, so both buttons get visibility
                // 0 (View.VISIBLE) and the title gets null text.
                if (commonTitleBarInfo != null) {
                    commonTitleBarInfoCloseButtonVisibility = commonTitleBarInfo.getCloseButtonVisibility();
                    commonTitleBarInfoTitle = commonTitleBarInfo.getTitle();
                    commonTitleBarInfoBackButtonVisibility = commonTitleBarInfo.getBackButtonVisibility();
                }
            }
        // For example, right after construction the flags are 0x2, so the listeners are attached.
        // After a later setCommonTitleBarInfo the flags are 0x1, so this block is skipped.
        if ((dirtyFlags & 0x2L) != 0) {
            this.backBtn.setOnClickListener(mCallback21);
            this.closeBtn.setOnClickListener(mCallback22);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.backBtn.setVisibility(commonTitleBarInfoBackButtonVisibility);
            this.closeBtn.setVisibility(commonTitleBarInfoCloseButtonVisibility);
            TextViewBindingAdapter.setText(this.title, commonTitleBarInfoTitle);
        }
    }

    // Source 1 is the back button, source 2 the close button.
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackView) {
        switch (sourceId) {
        case 1: {
            // The info is read at click time, so a click does nothing when there is no info or no
            // click listener. The bound button is passed on, not callbackView.
            com.callalin.platform.ui.common.model.NUICommonTitleBarInfo commonTitleBarInfo = mCommonTitleBarInfo;
            if (commonTitleBarInfo != null) {
                com.callalin.platform.ui.base.NUIClickListener commonTitleBarInfoClickListener = commonTitleBarInfo.getClickListener();
                if (commonTitleBarInfoClickListener != null) {
                    commonTitleBarInfoClickListener.onClick(this.backBtn);
                }
            }
            break;
        }
        case 2: {
            com.callalin.platform.ui.common.model.NUICommonTitleBarInfo commonTitleBarInfo = mCommonTitleBarInfo;
            if (commonTitleBarInfo != null) {
                NUIClickListener commonTitleBarInfoClickListener = commonTitleBarInfo.getClickListener();
                if (commonTitleBarInfoClickListener != null) {
                    commonTitleBarInfoClickListener.onClick(this.closeBtn);
                }
            }
            break;
        }
        }
    }
}
