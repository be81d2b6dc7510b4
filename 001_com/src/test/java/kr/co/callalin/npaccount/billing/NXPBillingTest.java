package kr.co.callalin.npaccount.billing;

import static kr.co.callalin.npaccount.NPAccountStoreTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.callalin.core.LocalServers;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.stubs.server.PlatformServer;
import com.onestore.iap.api.ProductDetail;
import com.onestore.iap.api.PurchaseClient;

import kr.co.callalin.npaccount.auth.result.NXToyRequestProductsResult;
import kr.co.callalin.npaccount.auth.result.model.NXToyBillingProduct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class NXPBillingTest {
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServers.start();
    }

    @After
    public void tearDown() {
        PurchaseClient.products.clear();
        NXPBilling.getInstance().dispose();
        server.stop();
    }

    /** The legacy facade asks the app's store (here the ONE store stand-in) through the legacy store. */
    @Test
    public void legacyProductRequestAnswersWhatTheStoreSellsAndMarksTheRestInvalid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle meta = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        meta.putString("com.callalin.platform.store.type", "ONE");
        meta.putInt("iap:api_version", 5);
        PurchaseClient.products.add(new ProductDetail("gem_100", "inapp", "Gems", "1000"));

        AtomicReference<NXToyResult> result = new AtomicReference<>();
        NXPBilling.getInstance().requestProductsInSerialTask(activity, Arrays.asList("gem_100", "gem_500"), result::set);

        NXToyRequestProductsResult products = (NXToyRequestProductsResult) await(result);
        assertEquals(0, products.errorCode);
        assertEquals(2, products.result.products.size());
        for (NXToyBillingProduct product : products.result.products) {
            assertEquals(product.productId.equals("gem_100") ? 1 : 0, product.valid);
        }
    }
}
