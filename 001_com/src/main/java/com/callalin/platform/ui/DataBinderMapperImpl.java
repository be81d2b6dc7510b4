/*
 * Maps Android layout resources to data binding classes for this package, and maps in the other
 * direction as well. A layout resource id from R.layout is first turned into a local number from 1
 * to 43 through a static SparseIntArray. getDataBinder switches on that number, checks the root
 * view's tag against the one string expected for that layout, and builds the matching binding
 * class. getLayoutId goes the other way, from a tag string to the resource id, through the nested
 * InnerLayoutIdLookup map, while convertBrIdToString turns property ids into names through
 * InnerBrLookup. All three tables are filled once in static initializers and are only read after
 * that.
 */
package com.callalin.platform.ui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.databinding.NuiAccountMenuChangeBindingImpl;
import com.callalin.platform.ui.databinding.NuiAccountMenuGamaniaBindingImpl;
import com.callalin.platform.ui.databinding.NuiAccountMenuInitialBindingImpl;
import com.callalin.platform.ui.databinding.NuiArenaAccountEmailVerificationViewBindingImpl;
import com.callalin.platform.ui.databinding.NuiArenaAccountMigrationCompletionViewBindingImpl;
import com.callalin.platform.ui.databinding.NuiArenaAccountMigrationNoticeViewBindingImpl;
import com.callalin.platform.ui.databinding.NuiArenaAccountSignUpViewBindingImpl;
import com.callalin.platform.ui.databinding.NuiBasePlateBindingImpl;
import com.callalin.platform.ui.databinding.NuiBasePlateRecipeItemBindingImpl;
import com.callalin.platform.ui.databinding.NuiBatchNoticeBindingImpl;
import com.callalin.platform.ui.databinding.NuiBatchNoticeLightBindingImpl;
import com.callalin.platform.ui.databinding.NuiCommonInputTextViewBindingImpl;
import com.callalin.platform.ui.databinding.NuiCommonWebBindingImpl;
import com.callalin.platform.ui.databinding.NuiCommunityBannerItemLightBindingImpl;
import com.callalin.platform.ui.databinding.NuiCommunityHomeType4ViewLightBindingImpl;
import com.callalin.platform.ui.databinding.NuiCommunityMainBannerViewLightBindingImpl;
import com.callalin.platform.ui.databinding.NuiCommunitySubBannerViewLightBindingImpl;
import com.callalin.platform.ui.databinding.NuiCommunityThreadItemType4LightBindingImpl;
import com.callalin.platform.ui.databinding.NuiCommunityThreadListViewType4LightBindingImpl;
import com.callalin.platform.ui.databinding.NuiCommunityThreadTitleViewLightBindingImpl;
import com.callalin.platform.ui.databinding.NuiHorizontalDividerDataBindingImpl;
import com.callalin.platform.ui.databinding.NuiLoginSelectViewLightBindingImpl;
import com.callalin.platform.ui.databinding.NuiNexonOpenApiPolicyBindingImpl;
import com.callalin.platform.ui.databinding.NuiPrimaryPlatformSelectionViewBindingImpl;
import com.callalin.platform.ui.databinding.NuiSimpleListHeaderItemBindingImpl;
import com.callalin.platform.ui.databinding.NuiSimpleRecyclerItemBindingImpl;
import com.callalin.platform.ui.databinding.NuiSimpleRecyclerViewBindingImpl;
import com.callalin.platform.ui.databinding.NuiStoreMultiQuantityPaymentCautionViewBindingImpl;
import com.callalin.platform.ui.databinding.NuiStoreMultiQuantitySelectionViewBindingImpl;
import com.callalin.platform.ui.databinding.NuiTopAppBarDataBindingImpl;
import com.callalin.platform.ui.databinding.NuiTurnstileWebviewContainerBindingImpl;
import com.callalin.platform.ui.databinding.NuiUserConsentListViewBindingImpl;
import com.callalin.platform.ui.databinding.NuiUserConsentListViewItemBindingImpl;
import com.callalin.platform.ui.databinding.NuiUserConsentViewBindingImpl;
import com.callalin.platform.ui.databinding.NuiWebToolbarBindingImpl;
import com.callalin.platform.ui.databinding.NxpLoginHistoryAlertViewBindingImpl;
import com.callalin.platform.ui.databinding.NxpLoginHistoryDataRowBindingImpl;
import com.callalin.platform.ui.databinding.NxpLoginHistoryEmptyRowBindingImpl;
import com.callalin.platform.ui.databinding.NxpLoginHistoryFooterRowBindingImpl;
import com.callalin.platform.ui.databinding.NxpLoginHistoryHeaderRowBindingImpl;
import com.callalin.platform.ui.databinding.NxpLoginHistoryListViewBindingImpl;
import com.callalin.platform.ui.databinding.NxpLoginHistoryViewBindingImpl;
import com.callalin.platform.ui.databinding.NxpUserInfoViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A DataBinderMapper subclass, so the data binding library can hand it a layout id and a view and
 * get a ViewDataBinding back. It keeps no instance state: every method reads only the static
 * tables, so all instances behave the same. Adding a layout takes four matched edits: a LAYOUT_
 * constant, a put in the static block, a case in getDataBinder, and a tag entry in
 * InnerLayoutIdLookup. Leaving out the put or the case makes getDataBinder return null for that
 * layout, and leaving out the tag entry makes getLayoutId return 0.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local numbers start at 1, not 0, because SparseIntArray.get returns 0 for a key it does not
   * hold. getDataBinder treats 0 as "not a layout of this mapper", so a constant of 0 would make
   * its layout unreachable. Each constant must also differ from the others, since two equal values
   * could not both be case labels in the switch.
   */
  private static final int LAYOUT_NUIACCOUNTMENUCHANGE = 1;

  /**
   * The numbers follow the layout names in alphabetical order, one step apart. The order has no
   * effect on lookup; only being unique and above 0 matter.
   */
  private static final int LAYOUT_NUIACCOUNTMENUGAMANIA = 2;

  private static final int LAYOUT_NUIACCOUNTMENUINITIAL = 3;

  private static final int LAYOUT_NUIARENAACCOUNTEMAILVERIFICATIONVIEW = 4;

  private static final int LAYOUT_NUIARENAACCOUNTMIGRATIONCOMPLETIONVIEW = 5;

  private static final int LAYOUT_NUIARENAACCOUNTMIGRATIONNOTICEVIEW = 6;

  private static final int LAYOUT_NUIARENAACCOUNTSIGNUPVIEW = 7;

  private static final int LAYOUT_NUIBASEPLATE = 8;

  private static final int LAYOUT_NUIBASEPLATERECIPEITEM = 9;

  private static final int LAYOUT_NUIBATCHNOTICE = 10;

  private static final int LAYOUT_NUIBATCHNOTICELIGHT = 11;

  private static final int LAYOUT_NUICOMMONINPUTTEXTVIEW = 12;

  private static final int LAYOUT_NUICOMMONWEB = 13;

  private static final int LAYOUT_NUICOMMUNITYBANNERITEMLIGHT = 14;

  private static final int LAYOUT_NUICOMMUNITYHOMETYPE4VIEWLIGHT = 15;

  private static final int LAYOUT_NUICOMMUNITYMAINBANNERVIEWLIGHT = 16;

  private static final int LAYOUT_NUICOMMUNITYSUBBANNERVIEWLIGHT = 17;

  private static final int LAYOUT_NUICOMMUNITYTHREADITEMTYPE4LIGHT = 18;

  private static final int LAYOUT_NUICOMMUNITYTHREADLISTVIEWTYPE4LIGHT = 19;

  private static final int LAYOUT_NUICOMMUNITYTHREADTITLEVIEWLIGHT = 20;

  private static final int LAYOUT_NUIHORIZONTALDIVIDERDATA = 21;

  private static final int LAYOUT_NUILOGINSELECTVIEWLIGHT = 22;

  private static final int LAYOUT_NUINEXONOPENAPIPOLICY = 23;

  private static final int LAYOUT_NUIPRIMARYPLATFORMSELECTIONVIEW = 24;

  private static final int LAYOUT_NUISIMPLELISTHEADERITEM = 25;

  private static final int LAYOUT_NUISIMPLERECYCLERITEM = 26;

  private static final int LAYOUT_NUISIMPLERECYCLERVIEW = 27;

  private static final int LAYOUT_NUISTOREMULTIQUANTITYPAYMENTCAUTIONVIEW = 28;

  private static final int LAYOUT_NUISTOREMULTIQUANTITYSELECTIONVIEW = 29;

  private static final int LAYOUT_NUITOPAPPBARDATA = 30;

  private static final int LAYOUT_NUITURNSTILEWEBVIEWCONTAINER = 31;

  private static final int LAYOUT_NUIUSERCONSENTLISTVIEW = 32;

  private static final int LAYOUT_NUIUSERCONSENTLISTVIEWITEM = 33;

  private static final int LAYOUT_NUIUSERCONSENTVIEW = 34;

  private static final int LAYOUT_NUIWEBTOOLBAR = 35;

  private static final int LAYOUT_NXPLOGINHISTORYALERTVIEW = 36;

  private static final int LAYOUT_NXPLOGINHISTORYDATAROW = 37;

  private static final int LAYOUT_NXPLOGINHISTORYEMPTYROW = 38;

  private static final int LAYOUT_NXPLOGINHISTORYFOOTERROW = 39;

  private static final int LAYOUT_NXPLOGINHISTORYHEADERROW = 40;

  private static final int LAYOUT_NXPLOGINHISTORYLISTVIEW = 41;

  private static final int LAYOUT_NXPLOGINHISTORYVIEW = 42;

  /**
   * 43 is both the highest local number and the count of layouts, which is why the lookup tables
   * below are sized 43.
   */
  private static final int LAYOUT_NXPUSERINFOVIEW = 43;

  /**
   * Keyed by the R.layout resource id and valued by the local LAYOUT_ number. Sizing it to 43 up
   * front matches the 43 puts below, so the backing arrays are not grown while the static block
   * runs.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(43);

  static {
    // Runs once when the class is loaded, before any method can read the table. The keys are read
    // from R.layout rather than written as numbers, so the table follows whatever ids R holds.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nui_account_menu_change, LAYOUT_NUIACCOUNTMENUCHANGE);
        // SparseIntArray keeps its keys sorted and finds them by binary search, so the order of
        // these puts does not matter. A second put with the same key would silently overwrite the
        // first value.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nui_account_menu_gamania, LAYOUT_NUIACCOUNTMENUGAMANIA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nui_account_menu_initial, LAYOUT_NUIACCOUNTMENUINITIAL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nui_arena_account_email_verification_view, LAYOUT_NUIARENAACCOUNTEMAILVERIFICATIONVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nui_arena_account_migration_completion_view, LAYOUT_NUIARENAACCOUNTMIGRATIONCOMPLETIONVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nui_arena_account_migration_notice_view, LAYOUT_NUIARENAACCOUNTMIGRATIONNOTICEVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nui_arena_account_sign_up_view, LAYOUT_NUIARENAACCOUNTSIGNUPVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nui_base_plate, LAYOUT_NUIBASEPLATE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nui_base_plate_recipe_item, LAYOUT_NUIBASEPLATERECIPEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nui_batch_notice, LAYOUT_NUIBATCHNOTICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nui_batch_notice_light, LAYOUT_NUIBATCHNOTICELIGHT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nui_common_input_text_view, LAYOUT_NUICOMMONINPUTTEXTVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nui_common_web, LAYOUT_NUICOMMONWEB);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nui_community_banner_item_light, LAYOUT_NUICOMMUNITYBANNERITEMLIGHT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nui_community_home_type4_view_light, LAYOUT_NUICOMMUNITYHOMETYPE4VIEWLIGHT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nui_community_main_banner_view_light, LAYOUT_NUICOMMUNITYMAINBANNERVIEWLIGHT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nui_community_sub_banner_view_light, LAYOUT_NUICOMMUNITYSUBBANNERVIEWLIGHT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nui_community_thread_item_type4_light, LAYOUT_NUICOMMUNITYTHREADITEMTYPE4LIGHT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nui_community_thread_list_view_type4_light, LAYOUT_NUICOMMUNITYTHREADLISTVIEWTYPE4LIGHT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nui_community_thread_title_view_light, LAYOUT_NUICOMMUNITYTHREADTITLEVIEWLIGHT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nui_horizontal_divider_data, LAYOUT_NUIHORIZONTALDIVIDERDATA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nui_login_select_view_light, LAYOUT_NUILOGINSELECTVIEWLIGHT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nui_nexon_open_api_policy, LAYOUT_NUINEXONOPENAPIPOLICY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nui_primary_platform_selection_view, LAYOUT_NUIPRIMARYPLATFORMSELECTIONVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nui_simple_list_header_item, LAYOUT_NUISIMPLELISTHEADERITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nui_simple_recycler_item, LAYOUT_NUISIMPLERECYCLERITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nui_simple_recycler_view, LAYOUT_NUISIMPLERECYCLERVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nui_store_multi_quantity_payment_caution_view, LAYOUT_NUISTOREMULTIQUANTITYPAYMENTCAUTIONVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nui_store_multi_quantity_selection_view, LAYOUT_NUISTOREMULTIQUANTITYSELECTIONVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nui_top_app_bar_data, LAYOUT_NUITOPAPPBARDATA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nui_turnstile_webview_container, LAYOUT_NUITURNSTILEWEBVIEWCONTAINER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nui_user_consent_list_view, LAYOUT_NUIUSERCONSENTLISTVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nui_user_consent_list_view_item, LAYOUT_NUIUSERCONSENTLISTVIEWITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nui_user_consent_view, LAYOUT_NUIUSERCONSENTVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nui_web_toolbar, LAYOUT_NUIWEBTOOLBAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nxp_login_history_alert_view, LAYOUT_NXPLOGINHISTORYALERTVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nxp_login_history_data_row, LAYOUT_NXPLOGINHISTORYDATAROW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nxp_login_history_empty_row, LAYOUT_NXPLOGINHISTORYEMPTYROW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nxp_login_history_footer_row, LAYOUT_NXPLOGINHISTORYFOOTERROW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nxp_login_history_header_row, LAYOUT_NXPLOGINHISTORYHEADERROW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nxp_login_history_list_view, LAYOUT_NXPLOGINHISTORYLISTVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nxp_login_history_view, LAYOUT_NXPLOGINHISTORYVIEW);
        // This is the last of the 43 entries. The count here, the SparseIntArray capacity and the
        // highest LAYOUT_ number all agree.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.callalin.platform.ui.R.layout.nxp_user_info_view, LAYOUT_NXPUSERINFOVIEW);
  }

  /**
   * Returns the other mappers this one depends on, so that a layout id this mapper does not know
   * can be tried against them. The only dependency is the mapper in the library's baseAdapters
   * package. It is a different class from this one despite the shared simple name, hence the fully
   * qualified name.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single add below. A new list is built on every call, so one caller
    // changing its list cannot affect another's.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Turns a property id into its name using the InnerBrLookup table. Ids 0 to 33 are mapped. For
   * any other id, negatives included, SparseArray.get returns null, and so does this method. For
   * example, 5 gives "displayName" and 33 gives "viewModel".
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpBrId = InnerBrLookup.sKeys.get(localId);
    return tmpBrId;
  }

  /**
   * Creates the binding for one inflated root view. The resource id is first mapped to a local
   * number. If it is not one of this mapper's 43 layouts, the method returns null at the end
   * instead of throwing. For a known layout, the root's tag must be present and must equal the
   * exact string that layout expects, or an exception is thrown. Example: R.layout.nui_web_toolbar
   * maps to 35, the tag must then be "layout/nui_web_toolbar_0", and a NuiWebToolbarBindingImpl is
   * returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown resource id yields 0 here, because 0 is the default that SparseIntArray.get
    // returns.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // This check keeps unknown ids away from the tag check. Without it, a view from a foreign
    // layout that has no tag would throw instead of getting null back.
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to belong here, so views of other layouts never
      // need a tag for this method.
      final Object tag = view.getTag();
      // For a known layout, a missing tag fails with a RuntimeException rather than returning
      // null, so the caller cannot mistake it for an unknown layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case has the same shape. It compares the tag with one literal, builds that layout's
      // binding on a match, and otherwise throws IllegalArgumentException with the received tag.
      // Each literal is the layout name with a "layout/" prefix and a "_0" suffix, the same
      // strings used as keys in InnerLayoutIdLookup.
      switch(localizedLayoutId) {
        // Local number 1. With R.layout.nui_account_menu_change as layoutId and the tag
        // "layout/nui_account_menu_change_0", the lookup yields 1, this case matches and a
        // NuiAccountMenuChangeBindingImpl is built. The same id with any other tag throws.
        case  LAYOUT_NUIACCOUNTMENUCHANGE: {
          // equals is called on the literal, not on the tag, so a tag of any non-String type
          // simply fails the comparison and reaches the throw below instead of causing a cast
          // error.
          if ("layout/nui_account_menu_change_0".equals(tag)) {
            // The binding receives the component and root view as passed. Nothing is cached here,
            // so each call builds a new binding object.
            return new NuiAccountMenuChangeBindingImpl(component, view);
          }
          // String concatenation calls the tag's toString, so the wrong value shows up in the
          // exception message next to the layout name.
          throw new IllegalArgumentException("The tag for nui_account_menu_change is invalid. Received: " + tag);
        }
        case  LAYOUT_NUIACCOUNTMENUGAMANIA: {
          if ("layout/nui_account_menu_gamania_0".equals(tag)) {
            return new NuiAccountMenuGamaniaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_account_menu_gamania is invalid. Received: " + tag);
        }
        case  LAYOUT_NUIACCOUNTMENUINITIAL: {
          if ("layout/nui_account_menu_initial_0".equals(tag)) {
            return new NuiAccountMenuInitialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_account_menu_initial is invalid. Received: " + tag);
        }
        case  LAYOUT_NUIARENAACCOUNTEMAILVERIFICATIONVIEW: {
          if ("layout/nui_arena_account_email_verification_view_0".equals(tag)) {
            return new NuiArenaAccountEmailVerificationViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_arena_account_email_verification_view is invalid. Received: " + tag);
        }
        case  LAYOUT_NUIARENAACCOUNTMIGRATIONCOMPLETIONVIEW: {
          if ("layout/nui_arena_account_migration_completion_view_0".equals(tag)) {
            return new NuiArenaAccountMigrationCompletionViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_arena_account_migration_completion_view is invalid. Received: " + tag);
        }
        case  LAYOUT_NUIARENAACCOUNTMIGRATIONNOTICEVIEW: {
          if ("layout/nui_arena_account_migration_notice_view_0".equals(tag)) {
            return new NuiArenaAccountMigrationNoticeViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_arena_account_migration_notice_view is invalid. Received: " + tag);
        }
        case  LAYOUT_NUIARENAACCOUNTSIGNUPVIEW: {
          if ("layout/nui_arena_account_sign_up_view_0".equals(tag)) {
            return new NuiArenaAccountSignUpViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_arena_account_sign_up_view is invalid. Received: " + tag);
        }
        case  LAYOUT_NUIBASEPLATE: {
          if ("layout/nui_base_plate_0".equals(tag)) {
            return new NuiBasePlateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_base_plate is invalid. Received: " + tag);
        }
        // nui_base_plate and nui_base_plate_recipe_item have separate resource ids, numbers 8 and
        // 9, and separate cases. Tags are compared in full, so "layout/nui_base_plate_0" does not
        // pass this case even though the names share a prefix.
        case  LAYOUT_NUIBASEPLATERECIPEITEM: {
          if ("layout/nui_base_plate_recipe_item_0".equals(tag)) {
            return new NuiBasePlateRecipeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_base_plate_recipe_item is invalid. Received: " + tag);
        }
        case  LAYOUT_NUIBATCHNOTICE: {
          if ("layout/nui_batch_notice_0".equals(tag)) {
            return new NuiBatchNoticeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_batch_notice is invalid. Received: " + tag);
        }
        // The light batch notice is its own layout with number 11 and its own tag. A view tagged
        // "layout/nui_batch_notice_0" but passed with the light layout id fails this comparison
        // and throws.
        case  LAYOUT_NUIBATCHNOTICELIGHT: {
          if ("layout/nui_batch_notice_light_0".equals(tag)) {
            return new NuiBatchNoticeLightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_batch_notice_light is invalid. Received: " + tag);
        }
        case  LAYOUT_NUICOMMONINPUTTEXTVIEW: {
          if ("layout/nui_common_input_text_view_0".equals(tag)) {
            return new NuiCommonInputTextViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_common_input_text_view is invalid. Received: " + tag);
        }
        case  LAYOUT_NUICOMMONWEB: {
          if ("layout/nui_common_web_0".equals(tag)) {
            return new NuiCommonWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_common_web is invalid. Received: " + tag);
        }
        // The community layouts numbered 14 to 20 follow the same pattern, each with its own tag
        // and its own binding class.
        case  LAYOUT_NUICOMMUNITYBANNERITEMLIGHT: {
          if ("layout/nui_community_banner_item_light_0".equals(tag)) {
            return new NuiCommunityBannerItemLightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_community_banner_item_light is invalid. Received: " + tag);
        }
        case  LAYOUT_NUICOMMUNITYHOMETYPE4VIEWLIGHT: {
          if ("layout/nui_community_home_type4_view_light_0".equals(tag)) {
            return new NuiCommunityHomeType4ViewLightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_community_home_type4_view_light is invalid. Received: " + tag);
        }
        case  LAYOUT_NUICOMMUNITYMAINBANNERVIEWLIGHT: {
          if ("layout/nui_community_main_banner_view_light_0".equals(tag)) {
            return new NuiCommunityMainBannerViewLightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_community_main_banner_view_light is invalid. Received: " + tag);
        }
        case  LAYOUT_NUICOMMUNITYSUBBANNERVIEWLIGHT: {
          if ("layout/nui_community_sub_banner_view_light_0".equals(tag)) {
            return new NuiCommunitySubBannerViewLightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_community_sub_banner_view_light is invalid. Received: " + tag);
        }
        case  LAYOUT_NUICOMMUNITYTHREADITEMTYPE4LIGHT: {
          if ("layout/nui_community_thread_item_type4_light_0".equals(tag)) {
            return new NuiCommunityThreadItemType4LightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_community_thread_item_type4_light is invalid. Received: " + tag);
        }
        case  LAYOUT_NUICOMMUNITYTHREADLISTVIEWTYPE4LIGHT: {
          if ("layout/nui_community_thread_list_view_type4_light_0".equals(tag)) {
            return new NuiCommunityThreadListViewType4LightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_community_thread_list_view_type4_light is invalid. Received: " + tag);
        }
        case  LAYOUT_NUICOMMUNITYTHREADTITLEVIEWLIGHT: {
          if ("layout/nui_community_thread_title_view_light_0".equals(tag)) {
            return new NuiCommunityThreadTitleViewLightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_community_thread_title_view_light is invalid. Received: " + tag);
        }
        case  LAYOUT_NUIHORIZONTALDIVIDERDATA: {
          if ("layout/nui_horizontal_divider_data_0".equals(tag)) {
            return new NuiHorizontalDividerDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_horizontal_divider_data is invalid. Received: " + tag);
        }
        case  LAYOUT_NUILOGINSELECTVIEWLIGHT: {
          if ("layout/nui_login_select_view_light_0".equals(tag)) {
            return new NuiLoginSelectViewLightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_login_select_view_light is invalid. Received: " + tag);
        }
        case  LAYOUT_NUINEXONOPENAPIPOLICY: {
          if ("layout/nui_nexon_open_api_policy_0".equals(tag)) {
            return new NuiNexonOpenApiPolicyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_nexon_open_api_policy is invalid. Received: " + tag);
        }
        case  LAYOUT_NUIPRIMARYPLATFORMSELECTIONVIEW: {
          if ("layout/nui_primary_platform_selection_view_0".equals(tag)) {
            return new NuiPrimaryPlatformSelectionViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_primary_platform_selection_view is invalid. Received: " + tag);
        }
        case  LAYOUT_NUISIMPLELISTHEADERITEM: {
          if ("layout/nui_simple_list_header_item_0".equals(tag)) {
            return new NuiSimpleListHeaderItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_simple_list_header_item is invalid. Received: " + tag);
        }
        case  LAYOUT_NUISIMPLERECYCLERITEM: {
          if ("layout/nui_simple_recycler_item_0".equals(tag)) {
            return new NuiSimpleRecyclerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_simple_recycler_item is invalid. Received: " + tag);
        }
        case  LAYOUT_NUISIMPLERECYCLERVIEW: {
          if ("layout/nui_simple_recycler_view_0".equals(tag)) {
            return new NuiSimpleRecyclerViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_simple_recycler_view is invalid. Received: " + tag);
        }
        case  LAYOUT_NUISTOREMULTIQUANTITYPAYMENTCAUTIONVIEW: {
          if ("layout/nui_store_multi_quantity_payment_caution_view_0".equals(tag)) {
            return new NuiStoreMultiQuantityPaymentCautionViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_store_multi_quantity_payment_caution_view is invalid. Received: " + tag);
        }
        case  LAYOUT_NUISTOREMULTIQUANTITYSELECTIONVIEW: {
          if ("layout/nui_store_multi_quantity_selection_view_0".equals(tag)) {
            return new NuiStoreMultiQuantitySelectionViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_store_multi_quantity_selection_view is invalid. Received: " + tag);
        }
        case  LAYOUT_NUITOPAPPBARDATA: {
          if ("layout/nui_top_app_bar_data_0".equals(tag)) {
            return new NuiTopAppBarDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_top_app_bar_data is invalid. Received: " + tag);
        }
        case  LAYOUT_NUITURNSTILEWEBVIEWCONTAINER: {
          if ("layout/nui_turnstile_webview_container_0".equals(tag)) {
            return new NuiTurnstileWebviewContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_turnstile_webview_container is invalid. Received: " + tag);
        }
        case  LAYOUT_NUIUSERCONSENTLISTVIEW: {
          if ("layout/nui_user_consent_list_view_0".equals(tag)) {
            return new NuiUserConsentListViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_user_consent_list_view is invalid. Received: " + tag);
        }
        case  LAYOUT_NUIUSERCONSENTLISTVIEWITEM: {
          if ("layout/nui_user_consent_list_view_item_0".equals(tag)) {
            return new NuiUserConsentListViewItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_user_consent_list_view_item is invalid. Received: " + tag);
        }
        case  LAYOUT_NUIUSERCONSENTVIEW: {
          if ("layout/nui_user_consent_view_0".equals(tag)) {
            return new NuiUserConsentViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_user_consent_view is invalid. Received: " + tag);
        }
        case  LAYOUT_NUIWEBTOOLBAR: {
          if ("layout/nui_web_toolbar_0".equals(tag)) {
            return new NuiWebToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nui_web_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_NXPLOGINHISTORYALERTVIEW: {
          if ("layout/nxp_login_history_alert_view_0".equals(tag)) {
            return new NxpLoginHistoryAlertViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nxp_login_history_alert_view is invalid. Received: " + tag);
        }
        // The data, empty, footer and header rows, numbered 37 to 40, are four separate layouts.
        // Each row view must carry the tag of the exact layout whose id is passed in, or its case
        // throws.
        case  LAYOUT_NXPLOGINHISTORYDATAROW: {
          if ("layout/nxp_login_history_data_row_0".equals(tag)) {
            return new NxpLoginHistoryDataRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nxp_login_history_data_row is invalid. Received: " + tag);
        }
        case  LAYOUT_NXPLOGINHISTORYEMPTYROW: {
          if ("layout/nxp_login_history_empty_row_0".equals(tag)) {
            return new NxpLoginHistoryEmptyRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nxp_login_history_empty_row is invalid. Received: " + tag);
        }
        case  LAYOUT_NXPLOGINHISTORYFOOTERROW: {
          if ("layout/nxp_login_history_footer_row_0".equals(tag)) {
            return new NxpLoginHistoryFooterRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nxp_login_history_footer_row is invalid. Received: " + tag);
        }
        case  LAYOUT_NXPLOGINHISTORYHEADERROW: {
          if ("layout/nxp_login_history_header_row_0".equals(tag)) {
            return new NxpLoginHistoryHeaderRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nxp_login_history_header_row is invalid. Received: " + tag);
        }
        case  LAYOUT_NXPLOGINHISTORYLISTVIEW: {
          if ("layout/nxp_login_history_list_view_0".equals(tag)) {
            return new NxpLoginHistoryListViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nxp_login_history_list_view is invalid. Received: " + tag);
        }
        case  LAYOUT_NXPLOGINHISTORYVIEW: {
          if ("layout/nxp_login_history_view_0".equals(tag)) {
            return new NxpLoginHistoryViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nxp_login_history_view is invalid. Received: " + tag);
        }
        // Last case, number 43. There is no default branch, but every number the lookup can
        // return, 1 to 43, has a case here, and 0 is excluded by the check above.
        case  LAYOUT_NXPUSERINFOVIEW: {
          if ("layout/nxp_user_info_view_0".equals(tag)) {
            return new NxpUserInfoViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nxp_user_info_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the resource id is not in INTERNAL_LAYOUT_ID_LOOKUP, because every known
    // number either returns a binding or throws inside its case.
    return null;
  }

  /**
   * Reverse lookup from a tag string to the R.layout id; for example, "layout/nui_common_web_0"
   * gives R.layout.nui_common_web. It returns 0 both for a null tag and for any string not in the
   * table, so callers must treat 0 as "not found".
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap.get would accept null and return null too, so this guard gives the same 0 as a miss,
    // just without doing a lookup.
    if (tag == null) {
      return 0;
    }
    // The lookup uses the exact string, so case and suffix matter. "layout/nui_common_web" without
    // "_0" is not found and gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The map holds Integer, so this null check is needed. Unboxing a null result straight into
    // int would throw NullPointerException for an unknown tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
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

  /**
   * Table from property ids to property names, read by convertBrIdToString. The ids run without
   * gaps from 0 to 33, which is why the SparseArray is sized 34. sKeys has package access, so only
   * code in this package can read it directly.
   */
  public static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(34);

    static {
        // Id 0 is "_all", the data binding library's id for a change to every property of an
        // object, so 0 is not available for an ordinary property.
        sKeys.put(0, "_all");
        // The remaining names are in alphabetical order with consecutive ids. convertBrIdToString
        // depends only on each id mapping to one name, not on that order.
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
        // 33 is the last id, so any id of 34 or more makes convertBrIdToString return null.
        sKeys.put(33, "viewModel");
    }

    /**
     * The private constructor prevents instances. The class only holds the static table, which is
     * built the first time the class is used.
     */
    private InnerBrLookup() {}
  }

  /**
   * Table from layout tag strings to R.layout ids, read by getLayoutId. Together with
   * INTERNAL_LAYOUT_ID_LOOKUP it links a tag, a resource id and a local number. For example,
   * "layout/nui_base_plate_0" gives R.layout.nui_base_plate here, the outer table maps that id to
   * 8, and case 8 in getDataBinder expects that same tag.
   */
  public static class InnerLayoutIdLookup {
    /**
     * With an initial capacity of 43, HashMap rounds its table up to 64 buckets. At the default
     * 0.75 load factor it resizes only after 48 entries, so the 43 puts below never trigger a
     * resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(43);

    static {
        // R here resolves to com.callalin.platform.ui.R, the same class the static block above names
        // in full, because this file is in that package.
        sKeys.put("layout/nui_account_menu_change_0", R.layout.nui_account_menu_change);
        // Keys must match the tag literals in getDataBinder exactly. Otherwise getLayoutId could
        // find a layout whose binding getDataBinder then refuses for that same tag.
        sKeys.put("layout/nui_account_menu_gamania_0", R.layout.nui_account_menu_gamania);
        sKeys.put("layout/nui_account_menu_initial_0", R.layout.nui_account_menu_initial);
        sKeys.put("layout/nui_arena_account_email_verification_view_0", R.layout.nui_arena_account_email_verification_view);
        sKeys.put("layout/nui_arena_account_migration_completion_view_0", R.layout.nui_arena_account_migration_completion_view);
        sKeys.put("layout/nui_arena_account_migration_notice_view_0", R.layout.nui_arena_account_migration_notice_view);
        sKeys.put("layout/nui_arena_account_sign_up_view_0", R.layout.nui_arena_account_sign_up_view);
        sKeys.put("layout/nui_base_plate_0", R.layout.nui_base_plate);
        sKeys.put("layout/nui_base_plate_recipe_item_0", R.layout.nui_base_plate_recipe_item);
        sKeys.put("layout/nui_batch_notice_0", R.layout.nui_batch_notice);
        sKeys.put("layout/nui_batch_notice_light_0", R.layout.nui_batch_notice_light);
        sKeys.put("layout/nui_common_input_text_view_0", R.layout.nui_common_input_text_view);
        sKeys.put("layout/nui_common_web_0", R.layout.nui_common_web);
        sKeys.put("layout/nui_community_banner_item_light_0", R.layout.nui_community_banner_item_light);
        sKeys.put("layout/nui_community_home_type4_view_light_0", R.layout.nui_community_home_type4_view_light);
        sKeys.put("layout/nui_community_main_banner_view_light_0", R.layout.nui_community_main_banner_view_light);
        sKeys.put("layout/nui_community_sub_banner_view_light_0", R.layout.nui_community_sub_banner_view_light);
        sKeys.put("layout/nui_community_thread_item_type4_light_0", R.layout.nui_community_thread_item_type4_light);
        sKeys.put("layout/nui_community_thread_list_view_type4_light_0", R.layout.nui_community_thread_list_view_type4_light);
        sKeys.put("layout/nui_community_thread_title_view_light_0", R.layout.nui_community_thread_title_view_light);
        sKeys.put("layout/nui_horizontal_divider_data_0", R.layout.nui_horizontal_divider_data);
        sKeys.put("layout/nui_login_select_view_light_0", R.layout.nui_login_select_view_light);
        sKeys.put("layout/nui_nexon_open_api_policy_0", R.layout.nui_nexon_open_api_policy);
        sKeys.put("layout/nui_primary_platform_selection_view_0", R.layout.nui_primary_platform_selection_view);
        sKeys.put("layout/nui_simple_list_header_item_0", R.layout.nui_simple_list_header_item);
        sKeys.put("layout/nui_simple_recycler_item_0", R.layout.nui_simple_recycler_item);
        sKeys.put("layout/nui_simple_recycler_view_0", R.layout.nui_simple_recycler_view);
        sKeys.put("layout/nui_store_multi_quantity_payment_caution_view_0", R.layout.nui_store_multi_quantity_payment_caution_view);
        sKeys.put("layout/nui_store_multi_quantity_selection_view_0", R.layout.nui_store_multi_quantity_selection_view);
        sKeys.put("layout/nui_top_app_bar_data_0", R.layout.nui_top_app_bar_data);
        sKeys.put("layout/nui_turnstile_webview_container_0", R.layout.nui_turnstile_webview_container);
        sKeys.put("layout/nui_user_consent_list_view_0", R.layout.nui_user_consent_list_view);
        sKeys.put("layout/nui_user_consent_list_view_item_0", R.layout.nui_user_consent_list_view_item);
        sKeys.put("layout/nui_user_consent_view_0", R.layout.nui_user_consent_view);
        sKeys.put("layout/nui_web_toolbar_0", R.layout.nui_web_toolbar);
        sKeys.put("layout/nxp_login_history_alert_view_0", R.layout.nxp_login_history_alert_view);
        sKeys.put("layout/nxp_login_history_data_row_0", R.layout.nxp_login_history_data_row);
        sKeys.put("layout/nxp_login_history_empty_row_0", R.layout.nxp_login_history_empty_row);
        sKeys.put("layout/nxp_login_history_footer_row_0", R.layout.nxp_login_history_footer_row);
        sKeys.put("layout/nxp_login_history_header_row_0", R.layout.nxp_login_history_header_row);
        sKeys.put("layout/nxp_login_history_list_view_0", R.layout.nxp_login_history_list_view);
        sKeys.put("layout/nxp_login_history_view_0", R.layout.nxp_login_history_view);
        // There are 43 entries, one per layout, covering the same set as
        // INTERNAL_LAYOUT_ID_LOOKUP. A duplicate key here would silently replace the earlier
        // resource id.
        sKeys.put("layout/nxp_user_info_view_0", R.layout.nxp_user_info_view);
    }

    /**
     * Private like InnerBrLookup's constructor, so this class is never instantiated and serves
     * only to hold sKeys.
     */
    private InnerLayoutIdLookup() {}
  }
}
