package com.callalin.platform.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.databinding.NuiCommunityThreadTitleViewLightBinding;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout the platform's data-binding mapper knows inflates through its binding class, and binds its data. */
@RunWith(RobolectricTestRunner.class)
public class LayoutWalkTest {

    @Test
    public void everyLayoutTheMapperKnowsInflatesThroughItsBinding() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.ToyTheme);
        Field lookup = DataBinderMapperImpl.class.getDeclaredField("INTERNAL_LAYOUT_ID_LOOKUP");
        lookup.setAccessible(true);
        SparseIntArray known = (SparseIntArray) lookup.get(null);
        List<String> failed = new ArrayList<>();
        for (int i = 0; i < known.size(); i++) {
            int layout = known.keyAt(i);
            try {
                // Bound as the code binds a view it inflated; a root view that binds itself keeps that binding.
                ViewDataBinding binding = DataBindingUtil.bind(LayoutInflater.from(activity).inflate(layout,
                        new FrameLayout(activity), false));
                if (binding == null) {
                    failed.add(activity.getResources().getResourceEntryName(layout) + ": no binding");
                }
            } catch (RuntimeException e) {
                failed.add(activity.getResources().getResourceEntryName(layout) + ": " + e);
            }
        }
        assertTrue(known.size() > 40);
        assertEquals(new ArrayList<String>(), failed);
    }

    @Test
    public void everyViewBindingInflatesItsLayout() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.ToyTheme);
        List<String> failed = new ArrayList<>();
        int walked = 0;
        for (Field layout : R.layout.class.getFields()) {
            // A layout's binding class is named after it: nui_alert_dialog -> NuiAlertDialogBinding.
            StringBuilder name = new StringBuilder("com.callalin.platform.ui.databinding.");
            for (String part : layout.getName().split("_")) {
                name.append(part.isEmpty() ? "" : Character.toUpperCase(part.charAt(0)) + part.substring(1));
            }
            Class<?> type;
            try {
                type = Class.forName(name.append("Binding").toString());
            } catch (ClassNotFoundException e) {
                continue;
            }
            // Data bindings are walked above. The community views bind their batch notice themselves when
            // inflated (the app inflates them without a binding), and a data-bound view binds only once.
            if (ViewDataBinding.class.isAssignableFrom(type)
                    || layout.getName().matches("nui_community_(land_)?view_light")) {
                continue;
            }
            walked++;
            try {
                Object binding = type.getMethod("inflate", LayoutInflater.class)
                        .invoke(null, LayoutInflater.from(activity));
                if (type.getMethod("getRoot").invoke(binding) == null) {
                    failed.add(layout.getName() + ": no root");
                }
            } catch (InvocationTargetException e) {
                failed.add(layout.getName() + ": " + e.getCause());
            }
        }
        assertTrue(walked > 60);
        assertEquals(new ArrayList<String>(), failed);
    }

    @Test
    public void aBoundTextShowsTheNewValueWhenItsObservableChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NuiCommunityThreadTitleViewLightBinding binding = DataBindingUtil.bind(LayoutInflater.from(activity)
                .inflate(R.layout.nui_community_thread_title_view_light, new FrameLayout(activity), false));
        ObservableInt page = new ObservableInt(1);
        binding.setCurrentPage(page);
        binding.setLastPage(3);
        binding.executePendingBindings();
        assertEquals("1", binding.pageText.getText().toString());

        page.set(2);
        binding.executePendingBindings();
        assertEquals("2", binding.pageText.getText().toString());
    }

    /** On a phone screen each screen shows its title, content and buttons with a size, top to bottom. */
    @Test
    public void theScreensShowTitleContentAndButtonsTopToBottom() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.ToyTheme);
        int[][] screens = {
                {R.layout.nui_common_web, R.id.title, R.id.webViewContainer},
                {R.layout.nui_simple_recycler_view, R.id.title, R.id.divider, R.id.simple_list_view},
                {R.layout.nui_base_plate, R.id.title, R.id.divider, R.id.recipe_recycler},
                {R.layout.nui_common_show_today, R.id.toolbar, R.id.dontShowToday_layout},
                {R.layout.nui_community_view_light, R.id.btn_close, R.id.content_layout},
                {R.layout.nui_account_menu_initial, R.id.title, R.id.account_menu_desc},
                {R.layout.nxp_data_backup_view, R.id.title, R.id.descCode, R.id.expirationDate, R.id.mgToken},
                {R.layout.nxp_data_restore_view, R.id.title, R.id.descCode, R.id.migrationCodeEditText4, R.id.dataRestoreCodeLoginBtn},
                {R.layout.nxp_settlement_fund_view, R.id.title, R.id.tvDesc, R.id.etBirthDay, R.id.btnConfirm},
                {R.layout.nui_alert_dialog, R.id.alert_dialog_title, R.id.alert_text_contents, R.id.alert_btn_positive},
                {R.layout.nxp_share_view, R.id.title, R.id.npshare_title},
                {R.layout.nui_alert_dialog_permission_confirm, R.id.permissionConfirmMessageTop,
                        R.id.permissionConfirmMessage, R.id.permissionConfirmMessageBottom, R.id.permissionAgreeButton}};
        List<String> failed = new ArrayList<>();
        for (int[] screen : screens) {
            View root = LayoutInflater.from(activity).inflate(screen[0], new FrameLayout(activity), false);
            for (int i = 1; i < screen.length; i++) {
                if (root.findViewById(screen[i]) instanceof TextView) {
                    ((TextView) root.findViewById(screen[i])).setText("Text");
                }
            }
            root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 320, 470);
            int bottom = 0;
            for (int i = 1; i < screen.length; i++) {
                View view = root.findViewById(screen[i]);
                int top = 0;
                for (View v = view; v != root; v = (View) v.getParent()) {
                    top += v.getTop();
                }
                if (view.getWidth() == 0 || view.getHeight() == 0 || top < bottom || top + view.getHeight() > 470) {
                    failed.add(activity.getResources().getResourceEntryName(screen[0]) + ": "
                            + activity.getResources().getResourceEntryName(screen[i]));
                }
                bottom = top + view.getHeight();
            }
        }
        assertEquals(new ArrayList<String>(), failed);
    }
}
