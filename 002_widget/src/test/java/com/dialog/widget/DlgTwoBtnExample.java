package com.dialog.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.splits.installer.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The widget's example: inflates the two-button view, sets both texts, colours and clicks, clicks
 * each button and saves a picture of it to target/dlg_two_btn.png.
 * Run: mvn -q -pl 002_widget test -Dtest=DlgTwoBtnExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DlgTwoBtnExample {
    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DlgTwoBtn dialog = (DlgTwoBtn) LayoutInflater.from(activity).inflate(R.layout.dlg_two_btn, null);
        activity.setContentView(dialog);
        dialog.setCancelText("Later");
        dialog.setSureText("Install");
        dialog.setCancelColor(Color.GRAY);
        dialog.setSureColor(Color.BLUE);
        dialog.setCancelClick(v -> System.out.println("cancel clicked"));
        dialog.setSureClick(v -> System.out.println("sure clicked"));
        dialog.findViewById(R.id.dlg_two_btn_cancel).performClick();
        dialog.findViewById(R.id.dlg_two_btn_sure).performClick();

        dialog.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        dialog.layout(0, 0, dialog.getMeasuredWidth(), dialog.getMeasuredHeight());
        Bitmap shot = Bitmap.createBitmap(dialog.getWidth(), dialog.getHeight(), Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.WHITE);
        dialog.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/dlg_two_btn.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/dlg_two_btn.png");
    }
}
