/*
 * Renders the title bar's page indicator: pageText shows the current page, lastPageText shows "/"
 * followed by the last page, and the page frame turns INVISIBLE when the last page is 0.
 * currentPage is an ObservableInt registered as local field 0, so a setter call or a change to its
 * value sets bit 0x1; setLastPage sets 0x2, and invalidateAll sets 0x4. executeBindings copies and
 * clears the bits under the lock and updates only the views whose inputs changed.
 */
package com.callalin.platform.ui.databinding;


import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.callalin.platform.ui.BR;
import com.callalin.platform.ui.R;

public class NuiCommunityThreadTitleViewLightBindingImpl extends NuiCommunityThreadTitleViewLightBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The buttons, title and controller layout have ids but no expressions, so they are mapped
        // here to slots 4 to 9.
        sViewsWithIds.put(R.id.btn_back_board, 4);
        sViewsWithIds.put(R.id.title_text, 5);
        sViewsWithIds.put(R.id.page_controller_layout, 6);
        sViewsWithIds.put(R.id.previous_button, 7);
        sViewsWithIds.put(R.id.next_button, 8);
        sViewsWithIds.put(R.id.btnGoBoard, 9);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public NuiCommunityThreadTitleViewLightBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root in slot 0, the tagged views lastPageText, pageLayout and pageText in
        // slots 1 to 3, and the id-only views in slots 4 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private NuiCommunityThreadTitleViewLightBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observable local field, the ObservableInt current page in slot 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.Button) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.TextView) bindings[5]
            );
        this.lastPageText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pageLayout.setTag(null);
        this.pageText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is contained in both masks 0x5 and 0x6, so a full refresh rebinds every
                // view.
                mDirtyFlags = 0x4L;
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
        if (BR.currentPage == variableId) {
            setCurrentPage((androidx.databinding.ObservableInt) variable);
        }
        else if (BR.lastPage == variableId) {
            setLastPage((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCurrentPage(@Nullable androidx.databinding.ObservableInt CurrentPage) {
        // updateRegistration moves the listener for slot 0 to the new object, so later changes
        // inside it reach onFieldChange with id 0.
        updateRegistration(0, CurrentPage);
        this.mCurrentPage = CurrentPage;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.currentPage);
        super.requestRebind();
    }
    @Override
    public void setLastPage(int LastPage) {
        this.mLastPage = LastPage;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.lastPage);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered field, so any other id returns false.
                return onChangeCurrentPage((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCurrentPage(androidx.databinding.ObservableInt CurrentPage, int fieldId) {
        // Only a whole-object change, BR._all, marks the current page dirty; an ObservableInt
        // reports that when its value is set, and returning true makes the base class schedule a
        // rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableInt currentPage = mCurrentPage;
        java.lang.String stringSlashLastPage = null;
        int lastPage = mLastPage;
        java.lang.String currentPageGetInt0 = null;
        int lastPageInt0ViewINVISIBLEViewVISIBLE = 0;
        boolean lastPageInt0 = false;
        java.lang.String stringValueOfLastPage = null;

        // Mask 0x5 is current page changed or full refresh; a null ObservableInt shows "0", and a
        // value of 3 shows "3".
        if ((dirtyFlags & 0x5L) != 0) {



                // read currentPage != null ? currentPage.get() : 0
                currentPageGetInt0 = (String.valueOf((currentPage != null) ? (currentPage.get()) : (0)));
        }
        // Example: lastPage 5 gives "/5" with pageLayout VISIBLE; lastPage 0 gives "/0" with
        // pageLayout INVISIBLE, which keeps its space, unlike GONE.
        if ((dirtyFlags & 0x6L) != 0) {



                // read lastPage == 0
                lastPageInt0 = (lastPage) == (0);
                // read lastPage
                stringValueOfLastPage = String.valueOf(lastPage);
            // The branch bits 0x8 and 0x10 change only this local copy and are not tested again.
            if((dirtyFlags & 0x6L) != 0) {
                if(lastPageInt0) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read lastPage == 0 ? View.INVISIBLE : View.VISIBLE
                lastPageInt0ViewINVISIBLEViewVISIBLE = ((lastPageInt0) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
            stringSlashLastPage = "/" + stringValueOfLastPage;
        }

        // lastPageText and pageLayout depend only on lastPage, so a change to the current page
        // alone leaves them untouched.
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.lastPageText, stringSlashLastPage);
            this.pageLayout.setVisibility(lastPageInt0ViewINVISIBLEViewVISIBLE);
        }
        // pageText is updated on its own mask, so setting only the last page does not rewrite it.
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.pageText, currentPageGetInt0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): currentPage
        flag 1 (0x2L): lastPage
        flag 2 (0x4L): null
        flag 3 (0x8L): lastPage == 0 ? View.INVISIBLE : View.VISIBLE
        flag 4 (0x10L): lastPage == 0 ? View.INVISIBLE : View.VISIBLE
    flag mapping end*/
}
