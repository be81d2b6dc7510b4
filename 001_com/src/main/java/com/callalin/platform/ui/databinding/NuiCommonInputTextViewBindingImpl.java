/*
 * Binds a layout whose root is an NUICommonInputTextView holding an edit text and a clear button,
 * and passes one text-change listener variable on to the root view. setVariable or
 * setTextChangeListener stores the listener, sets dirty bit 0x1 and asks for a rebind.
 * executeBindings later reads and clears the dirty flags under the lock, and hands the listener to
 * the binding adapter if bit 0x1 or the invalidate-all bit 0x2 is set. The constructor calls
 * invalidateAll, so the first pass always applies the listener, even a null one.
 */
package com.callalin.platform.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.BR;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.bindingadapter.NUICommonBindingAdapterKt;
import com.callalin.platform.ui.common.NUICommonInputTextView;
import com.callalin.platform.ui.listener.NUITextViewChangeListener;

public class NuiCommonInputTextViewBindingImpl extends NuiCommonInputTextViewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The values 1 and 2 are slots in the array built by mapBindings; slot 0 is the root,
        // which the private constructor reads as inputTextView.
        sViewsWithIds.put(R.id.inputEditText, 1);
        sViewsWithIds.put(R.id.clearBtn, 2);
    }
    // views
    private final NUICommonInputTextView inputTextView;

    public NuiCommonInputTextViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots are mapped: the root plus the two views listed in sViewsWithIds. There are
        // no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private NuiCommonInputTextViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields, so onFieldChange never has a field to react to and always
        // returns false.
        super(bindingComponent, root, 0
            , (ImageButton) bindings[2]
            , (EditText) bindings[1]
            );
        this.inputTextView = (NUICommonInputTextView) bindings[0];
        this.inputTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment rather than an OR, so any pending listener bit is
                // replaced by 0x2. The 0x3 mask in executeBindings still covers that bit.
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

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.textChangeListener == variableId) {
            setTextChangeListener((NUITextViewChangeListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTextChangeListener(NUITextViewChangeListener TextChangeListener) {
        this.mTextChangeListener = TextChangeListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.textChangeListener);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NUITextViewChangeListener textChangeListener = mTextChangeListener;
        // The mask 0x3 covers both bits. For example, flags of 0x2 after invalidateAll alone still
        // push the current listener, null or not.
        if ((dirtyFlags & 0x3L) != 0) {
            NUICommonBindingAdapterKt.setInputTextChangeListener(this.inputTextView, textChangeListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): textChangeListener
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
