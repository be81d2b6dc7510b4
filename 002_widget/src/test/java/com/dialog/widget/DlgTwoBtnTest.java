package com.dialog.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.splits.installer.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DlgTwoBtnTest {
    @Test
    public void inflatesSetsTextsColoursAndClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DlgTwoBtn dialog = (DlgTwoBtn) LayoutInflater.from(activity).inflate(R.layout.dlg_two_btn, null);
        TextView cancel = dialog.findViewById(R.id.dlg_two_btn_cancel);
        TextView sure = dialog.findViewById(R.id.dlg_two_btn_sure);

        dialog.setCancelText("No");
        dialog.setSureText("Yes");
        dialog.setCancelColor(Color.RED);
        dialog.setSureColor(Color.GREEN);
        assertEquals("No", cancel.getText().toString());
        assertEquals("Yes", sure.getText().toString());
        assertEquals(Color.RED, cancel.getCurrentTextColor());
        assertEquals(Color.GREEN, sure.getCurrentTextColor());

        List<String> clicked = new ArrayList<>();
        dialog.setCancelClick(v -> clicked.add("cancel"));
        dialog.setSureClick(v -> clicked.add("sure"));
        sure.performClick();
        cancel.performClick();
        assertEquals(List.of("sure", "cancel"), clicked);
    }
}
