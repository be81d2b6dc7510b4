/*
 * Implements the data binding mapper for this package, but its layout tables are empty, so it
 * builds no bindings itself: both getDataBinder overloads return null and getLayoutId returns 0.
 * collectDependencies names the two other mappers the data binding library also consults. The only
 * populated table is InnerBrLookup, which turns the IDs in BR back into property names.
 */
package com.callalin.bluearchive;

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
   * Maps a layout resource ID to a local index. It is private and never filled, so get() returns
   * its default of 0 for every ID and the tag checks below never run.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 fits exactly the two dependency mappers added next.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.unity3d.player.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // A value above 0 would mean this module owns the layout; with the empty lookup it is always
    // 0, so the method falls through to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before views[0] is read, which would otherwise throw.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A tag that is not in the empty map gives null, which becomes 0 instead of being unboxed,
    // because unboxing null would throw a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, so any ID outside 0 to 33 gives null; for
    // example, 5 gives displayName.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  public static class InnerBrLookup {
    /**
     * Capacity 34 matches the 34 entries put below, one per BR field, so the array does not grow
     * while it loads.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(34);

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

    private InnerBrLookup() {}
  }

  public static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);

    private InnerLayoutIdLookup() {}
  }
}
