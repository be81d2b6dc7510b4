/*
 * Binds one community thread and an author string to a list item: it shows or hides the title,
 * date, border, survey, picture and media views from whether a thread is set, its type and its
 * picture and video counts, and writes the author and date text. Each setter stores its value, ORs
 * a bit into mDirtyFlags and asks for a rebind. executeBindings later copies and clears those bits
 * under the lock and updates only the views whose inputs changed. Bit 0x1 stands for the thread,
 * 0x2 for the author and 0x4 for a full refresh set by invalidateAll.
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
import com.callalin.platform.ui.community.NUICommunityBindingAdapter;
import com.callalin.platform.ui.community.models.NUICommunityThread;

public class NuiCommunityThreadItemType4LightBindingImpl extends NuiCommunityThreadItemType4LightBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression are mapped here to the slots 8 to 10 of
        // the bindings array, so mapBindings can place them; the other slots are filled from the
        // views' tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon_layout, 8);
        sViewsWithIds.put(R.id.thread_author_layout, 9);
        sViewsWithIds.put(R.id.separator, 10);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public NuiCommunityThreadItemType4LightBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the length of the bindings array: the root in slot 0, the seven bound views in
        // slots 1 to 7 and the three id-only views in slots 8 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private NuiCommunityThreadItemType4LightBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields; neither variable here is observable, so
        // nothing is registered and onFieldChange has nothing to react to.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // The tags were only needed by mapBindings to place the views, so they are cleared once
        // the views are assigned.
        this.boardTitle.setTag(null);
        this.date.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mediaIcon.setTag(null);
        this.pictureIcon.setTag(null);
        this.surveyIcon.setTag(null);
        this.threadBorder.setTag(null);
        this.threadTitle.setTag(null);
        setRootTag(root);
        // The first full bind runs with a null thread and author, so the item starts with its
        // thread views GONE until setThread is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 rather than ORing it is enough because both masks tested in
                // executeBindings, 0x5 and 0x6, contain 0x4, so one full refresh reruns every
                // branch.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter or invalidateAll until the next executeBindings clears the
            // bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.thread and BR.threadAuthor are accepted; any other id returns false so the
        // caller knows the variable is not part of this layout, and a value of the wrong type for
        // a known id fails its cast.
        boolean variableSet = true;
        if (BR.thread == variableId) {
            setThread((com.callalin.platform.ui.community.models.NUICommunityThread) variable);
        }
        else if (BR.threadAuthor == variableId) {
            setThreadAuthor((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setThread(@Nullable com.callalin.platform.ui.community.models.NUICommunityThread Thread) {
        // The field is written before the dirty bit is set, so an executeBindings that sees the
        // bit also sees the new value.
        this.mThread = Thread;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.thread);
        super.requestRebind();
    }
    @Override
    public void setThreadAuthor(@Nullable java.lang.String ThreadAuthor) {
        // The author feeds only the boardTitle text, so bit 0x2 leads to that single setText call
        // and none of the visibility work.
        this.mThreadAuthor = ThreadAuthor;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.threadAuthor);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so no field change can need a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs during this pass sets
            // its bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.callalin.platform.ui.community.models.NUICommunityThread thread = mThread;
        java.lang.String threadAuthor = mThreadAuthor;
        boolean threadJavaLangObjectNull = false;
        int threadBorderAndroidViewVISIBLEViewGONE = 0;
        java.lang.String threadThreadType = null;
        java.lang.String threadCreateDate = null;
        boolean threadThreadTypeEqualsSURVEYName = false;
        int threadThreadTypeEqualsSURVEYNameViewVISIBLEViewGONE = 0;
        boolean threadThreadTypeEqualsSURVEYNameNot = false;
        boolean threadPictureCountInt0 = false;
        boolean threadVideoCountInt0 = false;
        int mediaIconAndroidViewVISIBLEAndroidViewGONE = 0;
        int pictureIconAndroidViewVISIBLEViewGONE = 0;


        // Mask 0x5 is thread changed or full refresh; every value derived from the thread is
        // recomputed only then.
        if ((dirtyFlags & 0x5L) != 0) {



                // read thread != null
                threadJavaLangObjectNull = (thread) != (null);
            // The branch bits ORed into the local dirtyFlags record which side of each condition
            // was taken; they never reach mDirtyFlags, and only 0x400 and 0x4000 are tested again
            // below.
            if((dirtyFlags & 0x5L) != 0) {
                if(threadJavaLangObjectNull) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // With a null thread, type and date stay null, and the null checks below turn that
            // into all views GONE.
            if (thread != null) {
                // read thread.getThreadType()
                threadThreadType = thread.getThreadType();
                // read thread.getCreateDate()
                threadCreateDate = thread.getCreateDate();
            }


                // read thread != null ? View.VISIBLE : View.GONE
                threadBorderAndroidViewVISIBLEViewGONE = ((threadJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


                // read thread.getThreadType().equals(NUICommunityThread.Type.SURVEY.name())
                threadThreadTypeEqualsSURVEYName = ((threadThreadType) != null) ? (threadThreadType.equals(NUICommunityThread.Type.SURVEY.name())) : (false);
            // The survey test is null-safe: a null type counts as not a survey, so such a thread
            // shows no survey icon.
            if((dirtyFlags & 0x5L) != 0) {
                if(threadThreadTypeEqualsSURVEYName) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read thread.getThreadType().equals(NUICommunityThread.Type.SURVEY.name()) ? View.VISIBLE : View.GONE
                threadThreadTypeEqualsSURVEYNameViewVISIBLEViewGONE = ((threadThreadTypeEqualsSURVEYName) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


                // read !thread.getThreadType().equals(NUICommunityThread.Type.SURVEY.name())
                threadThreadTypeEqualsSURVEYNameNot = !threadThreadTypeEqualsSURVEYName;
            // 0x4400 sets the 0x4000 and 0x400 bits that enable the picture and video count reads
            // below; a survey sets 0x2200 instead, so its counts are never read.
            if((dirtyFlags & 0x5L) != 0) {
                if(threadThreadTypeEqualsSURVEYNameNot) {
                        dirtyFlags |= 0x4400L;
                }
                else {
                        dirtyFlags |= 0x2200L;
                }
            }
        }

        // A null thread reads as a count of 0; for example, a pictureCount of 3 gives true and a
        // count of 0 gives false.
        if ((dirtyFlags & 0x4000L) != 0) {



                // read thread.getPictureCount() > 0
                threadPictureCountInt0 = ((thread != null) ? (thread.getPictureCount()) : (0)) > (0);
        }

        // The video count is read under the same rules as the picture count, with a null thread
        // counting as 0.
        if ((dirtyFlags & 0x400L) != 0) {



                // read thread.getVideoCount() > 0
                threadVideoCountInt0 = ((thread != null) ? (thread.getVideoCount()) : (0)) > (0);
        }

        // When the thread is a survey, the two count flags were never computed and hold false, and
        // this block forces them to false either way.
        if ((dirtyFlags & 0x5L) != 0) {

                // media and picture icons are only shown for threads that are not surveys
                threadVideoCountInt0 = (threadThreadTypeEqualsSURVEYNameNot) ? (threadVideoCountInt0) : (false);
                threadPictureCountInt0 = (threadThreadTypeEqualsSURVEYNameNot) ? (threadPictureCountInt0) : (false);
            if((dirtyFlags & 0x5L) != 0) {
                if(threadVideoCountInt0) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(threadPictureCountInt0) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }


                // Example: a thread that is not a survey, with videoCount 2 and pictureCount 0,
                // gets mediaIcon VISIBLE and pictureIcon GONE.
                mediaIconAndroidViewVISIBLEAndroidViewGONE = ((threadVideoCountInt0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                pictureIconAndroidViewVISIBLEViewGONE = ((threadPictureCountInt0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Mask 0x6 is author changed or full refresh; the boardTitle text depends only on the
        // author, while its visibility below depends on the thread.
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.boardTitle, threadAuthor);
        }
        // With a null thread, boardTitle, date, threadBorder and threadTitle are GONE, and all
        // three icons are GONE too, because the survey test is false and both counts read as 0.
        if ((dirtyFlags & 0x5L) != 0) {

            this.boardTitle.setVisibility(threadBorderAndroidViewVISIBLEViewGONE);
            this.date.setVisibility(threadBorderAndroidViewVISIBLEViewGONE);
            // The date and the whole thread are passed to NUICommunityBindingAdapter even when
            // they are null.
            NUICommunityBindingAdapter.setDateText(this.date, threadCreateDate);
            this.mediaIcon.setVisibility(mediaIconAndroidViewVISIBLEAndroidViewGONE);
            this.pictureIcon.setVisibility(pictureIconAndroidViewVISIBLEViewGONE);
            this.surveyIcon.setVisibility(threadThreadTypeEqualsSURVEYNameViewVISIBLEViewGONE);
            this.threadBorder.setVisibility(threadBorderAndroidViewVISIBLEViewGONE);
            this.threadTitle.setVisibility(threadBorderAndroidViewVISIBLEViewGONE);
            NUICommunityBindingAdapter.setThreadWithHeadline(this.threadTitle, thread);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): thread
        flag 1 (0x2L): threadAuthor
        flag 2 (0x4L): null
    flag mapping end*/
}
