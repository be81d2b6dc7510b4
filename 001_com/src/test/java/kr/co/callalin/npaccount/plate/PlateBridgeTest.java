package kr.co.callalin.npaccount.plate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.callalin.core.LocalServers;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.plate.view.NUIBasePlateDialog;
import com.callalin.stubs.server.PlatformServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport;

@RunWith(RobolectricTestRunner.class)
public class PlateBridgeTest {

    @Test
    public void theEnginesEightListenerPlateReportsItsCloseToThePlateListener() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            server.plate.putPlate(3, "Menu", "[{\"type\":\"META\",\"title\":\"Gift\",\"meta\":{}}]");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            List<NXToyResult> results = new ArrayList<>();

            // The engine's empty info reaches the plate as no info.
            NPAccountJNISupport.showPlate(NPAccount.getInstance(activity), activity, 3, "",
                    null, null, null, null, results::add);
            NUIBasePlateDialog plate = null;
            RecyclerView recipes = null;
            for (int i = 0; i < 500 && (recipes == null || recipes.getAdapter().getItemCount() == 0); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                plate = (NUIBasePlateDialog) activity.getFragmentManager().findFragmentByTag("BasePlateDialog");
                if (plate != null && plate.getDialog() != null) {
                    recipes = plate.getDialog().findViewById(R.id.recipe_recycler);
                }
                Thread.sleep(10);
            }
            plate.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(1, results.size());
            assertEquals(NXToyRequestTag.PlateClosed.getValue(), results.get(0).requestTag);
        } finally {
            server.stop();
        }
    }
}
