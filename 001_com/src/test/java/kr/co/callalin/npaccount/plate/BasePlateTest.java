package kr.co.callalin.npaccount.plate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.callalin.core.LocalServers;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.web.NUIWebDialogBase;
import com.callalin.stubs.server.PlatformServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.plate.result.NXToyPlateActionPerformedResult;

@RunWith(RobolectricTestRunner.class)
public class BasePlateTest {

    @Test
    public void aMetaRecipeClickReachesThePlateListener() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            server.plate.putPlate(7, "Menu", "[{\"type\":\"META\",\"title\":\"Gift\",\"meta\":{\"gift\":\"box\"}}]");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            List<NXToyResult> results = new ArrayList<>();

            RecyclerView recipes = openPlate(activity, results);
            recipes.getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(1, results.size());
            assertEquals(NXToyRequestTag.PlateButtonClick.getValue(), results.get(0).requestTag);
            assertEquals("{\"gift\":\"box\"}", ((NXToyPlateActionPerformedResult) results.get(0)).result);
        } finally {
            server.stop();
        }
    }

    @Test
    public void theMenuListsItsRecipesAndTheFaqRecipeOpensTheFaqPage() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            server.plate.putPlate(7, "Menu", "[{\"type\":\"NOTICE\",\"title\":\"Notice\",\"meta\":{}},"
                    + "{\"type\":\"FAQ\",\"title\":\"FAQ\",\"meta\":{}}]");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

            RecyclerView recipes = openPlate(activity, new ArrayList<>());
            assertEquals(2, recipes.getAdapter().getItemCount());
            recipes.getChildAt(1).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            NUIWebDialogBase web = (NUIWebDialogBase) activity.getFragmentManager().findFragmentByTag("NUIWebDialog");
            assertEquals(server.url() + "/faq", shadowOf(web.currentWebView.webView).getLastLoadedUrl());
        } finally {
            server.stop();
        }
    }

    /** Opens plate 7 on a device with internet and lays its recipe grid out, past the click guard. */
    private static RecyclerView openPlate(Activity activity, List<NXToyResult> results) throws InterruptedException {
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);

        NPAccount.getInstance(activity).showPlate(activity, 7, Map.of(), results::add);
        RecyclerView recipes = null;
        for (int i = 0; i < 500 && (recipes == null || recipes.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment plate = (DialogFragment) activity.getFragmentManager().findFragmentByTag("BasePlateDialog");
            if (plate != null && plate.getDialog() != null) {
                recipes = find(plate.getDialog().getWindow().getDecorView());
            }
            Thread.sleep(10);
        }
        // The dialog's window is not laid out off-device: lay the grid out to get its items.
        recipes.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        recipes.layout(0, 0, 900, 900);
        // Past the click guard's first 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return recipes;
    }

    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
