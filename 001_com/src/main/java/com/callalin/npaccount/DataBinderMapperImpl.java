/*
 * Maps data binding ids for this module: convertBrIdToString looks up binding variable names in
 * InnerBrLookup, getLayoutId and getDataBinder consult layout tables that nothing here fills, and
 * collectDependencies hands off to two other mappers so their layouts are resolved there. As
 * declared, every layout lookup comes back empty: getLayoutId gives 0 and both getDataBinder
 * overloads give null.
 */
package com.callalin.npaccount;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps a layout id to a required-tag id; SparseIntArray.get returns 0 for absent keys, so
     * while the table is empty no tag check runs.
     */
    public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    @Override
    public final String convertBrIdToString(int localId) {
        // SparseArray.get gives null for an id outside the table; for example, 5 maps to
        // "displayName" but 34 maps to null.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
            int layoutId) {
        // Checked before views[0] is read, so a null or empty array returns null rather than
        // throwing.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = tagRequiredIds.get(layoutId);
        // Only a positive entry requires the root view to carry a tag, and a missing tag then
        // fails with an exception.
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
                                           int layoutId) {
        int localizedLayoutId = tagRequiredIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public final int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // An unknown tag gives a null Integer, which is mapped to 0 instead of being unboxed; for
        // example, "x" returns 0.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // A fresh list of fresh mappers is built on each call; the capacity of 2 matches the two
        // entries.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.callalin.platform.ui.DataBinderMapperImpl());
        return result;
    }

    public static final class InnerBrLookup {
        /**
         * Binding variable names indexed by id, 0 through 33, matching the capacity of 34.
         */
        public static final SparseArray<String> sKeys = new SparseArray<String>(34);

    static {
            sKeys.put(0, "_all");
            sKeys.put(1, "banner");
            sKeys.put(2, "commonTitleBarInfo");
            sKeys.put(3, "consentPopupResultSet");
            sKeys.put(4, "currentPage");
            sKeys.put(5, "displayName");
            sKeys.put(6, "hasTitleBar");
            sKeys.put(7, "isEmailInfoShown");
            sKeys.put(8, "isEmailShown");
            sKeys.put(9, "isLandscape");
            sKeys.put(10, "isNoData");
            sKeys.put(11, "isSwitchEnabled");
            sKeys.put(12, "isThreadEmpty");
            sKeys.put(13, "isUserAgreement");
            sKeys.put(14, "lastPage");
            sKeys.put(15, "linkTitle");
            sKeys.put(16, "loginHistory");
            sKeys.put(17, "loginHistoryAlertType");
            sKeys.put(18, "loginHistoryExposureState");
            sKeys.put(19, "loginHistoryVisibility");
            sKeys.put(20, "loginType");
            sKeys.put(21, "mainBannerWidth");
            sKeys.put(22, "npaCode");
            sKeys.put(23, "onClickListener");
            sKeys.put(24, "onClickShowAccountEmailInfo");
            sKeys.put(25, "orientation");
            sKeys.put(26, "progressVisibility");
            sKeys.put(27, "textChangeListener");
            sKeys.put(28, "thread");
            sKeys.put(29, "threadAuthor");
            sKeys.put(30, "title");
            sKeys.put(31, "type");
            sKeys.put(32, "userConsentInfo");
            sKeys.put(33, "viewModel");
        }
    }

    public static final class InnerLayoutIdLookup {
        /**
         * Maps a layout tag to a layout id; it is left empty, so getLayoutId finds nothing.
         */
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
    }
}
