package com.callalin.platform.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout the platform's data-binding mapper knows inflates through its binding class. */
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
}
