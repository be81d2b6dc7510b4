package com.callalin.platform.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.databinding.NuiCommunityThreadTitleViewLightBinding;

import java.lang.reflect.Field;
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
}
