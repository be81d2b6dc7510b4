package kr.co.callalin.npaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;

import com.callalin.core.LocalServers;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core_ktx.service.NXPService;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.store.NUIBillingErrorCodeConstants;
import com.callalin.platform.ui.store.NUIStore;
import com.callalin.platform.ui.store.ui.NUIStoreMultiQuantitySelectionDialog;
import com.callalin.platform.ui.store.ui.view.NUIStepper;
import com.callalin.stubs.server.PlatformServer;
import com.callalin.stubs.server.StampRoutes;
import com.gaa.sdk.iap.ProductDetail;
import com.gaa.sdk.iap.PurchaseClient;

import kr.co.callalin.npaccount.auth.GuestSignInTest;
import kr.co.callalin.npaccount.auth.result.NPGetOoapEntitlementsResult;
import kr.co.callalin.npaccount.auth.result.NXToyBillingCheckPurchasableItemResult;
import kr.co.callalin.npaccount.auth.result.NXToyBillingResult;
import kr.co.callalin.npaccount.auth.result.NXToyRequestProductsResult;
import kr.co.callalin.npaccount.auth.result.model.NXToyBillingProduct;
import kr.co.callalin.npaccount.auth.result.model.NXToyBillingTransaction;
import kr.co.callalin.npaccount.billing.NPDeliverOoapEntitlementInfo;
import kr.co.callalin.npaccount.billing.NPGetOoapEntitlementsInfo;
import kr.co.callalin.npaccount.auth.result.model.NPOoapEntitlement;
import kr.co.callalin.npaccount.billing.NXPPaymentInfo;
import kr.co.callalin.npaccount.billing.NXPRestoreInfo;
import kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class NPAccountStoreTest {
    /** The vendor's code for a purchase the user did not pay (NUIVendorErrorCodeConstants.PurchaseUserCancel). */
    private static final int VENDOR_PURCHASE_USER_CANCEL = 100200;

    private static PlatformServer started;
    private PlatformServer server;
    private Activity activity;

    @BeforeClass
    public static void startServers() throws Exception {
        started = LocalServers.startBeforeApplication(null);
    }

    @AfterClass
    public static void stopServers() {
        started.stop();
    }

    @Before
    public void setUp() throws Exception {
        server = LocalServers.start();
        // The ONE store stand-in is the vendor: it sells only what a test lists and pays nothing.
        NXPApplicationConfigManager.getInstance().setApplicationConfig(new LocalServers.Config(server.url()) {
            @Override
            public String getStoreType() {
                return "ONE";
            }
        });
        NXPService.INSTANCE.bindService(new GuestSignInTest.ServiceInfo());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        NUIStore.Companion.initializeIAP(activity);
    }

    @After
    public void tearDown() {
        PurchaseClient.products.clear();
        PurchaseClient.ownedPurchases.clear();
        PurchaseClient.payNextPurchase = false;
        server.stop();
    }

    @Test
    public void productsRequestedThroughTheEngineBridgeAreTheOnesTheStoreLists() {
        PurchaseClient.products.add(new ProductDetail("gem_100", "inapp", "Gems", "1000", "KRW", 1_000_000_000L));
        AtomicReference<NXToyResult> result = new AtomicReference<>();
        NPAccountJNISupport.billingRequestProducts(NPAccount.getInstance(activity), "[\"gem_100\", \"gem_500\"]", result::set);

        NXToyRequestProductsResult products = (NXToyRequestProductsResult) await(result);
        assertEquals(0, products.errorCode);
        // Each id asked for is answered; only the one the store lists is valid and priced.
        assertEquals(2, products.result.products.size());
        for (NXToyBillingProduct product : products.result.products) {
            boolean listed = product.productId.equals("gem_100");
            assertEquals(listed ? 1 : 0, product.valid);
            assertEquals(listed ? 1_000_000_000L : 0L, product.priceAmountMicros);
        }
    }

    @Test
    public void productListWithoutIdsIsRefused() {
        AtomicReference<NXToyResult> result = new AtomicReference<>();
        NPAccount.getInstance(activity).billingRequestProducts(Arrays.asList(" ", ""), result::set);

        assertEquals(NUIBillingErrorCodeConstants.ParameterInvalid.getRawValue(), await(result).errorCode);
    }

    @Test
    public void unpaidPurchaseEndsInTheVendorCancelAndLeavesTheStampUnpaid() {
        assertEquals(VENDOR_PURCHASE_USER_CANCEL, buyGems(false).errorCode);
        // The stamp was issued for the purchase, and no purchase reached the stamp server.
        StampRoutes.Stamp stamp = server.stamp.stamps().values().iterator().next();
        assertEquals("gem_100", stamp.productId);
        assertNull(stamp.stampToken);
    }

    @Test
    public void paidPurchaseIsVerifiedByTheStampServerAndConsumed() {
        NXToyBillingResult billing = (NXToyBillingResult) buyGems(true);
        assertEquals(0, billing.errorCode);
        StampRoutes.Stamp stamp = server.stamp.stamps().values().iterator().next();
        NXToyBillingTransaction transaction = billing.result.billingTransactions.get(0);
        assertEquals(stamp.stampId, transaction.stampId);
        assertEquals(stamp.stampToken, transaction.stampToken);
        // The store's purchase went to the stamp server and was then consumed at the store.
        assertNotNull(stamp.purchaseData);
        assertTrue(PurchaseClient.ownedPurchases.isEmpty());
    }

    @Test
    public void restoreDeliversThePaidStampTheServerHolds() {
        buyGems(true);
        StampRoutes.Stamp stamp = server.stamp.stamps().values().iterator().next();

        AtomicReference<NXToyResult> result = new AtomicReference<>();
        NPAccount.getInstance(activity).billingRestore(new NXPRestoreInfo(), false, activity, result::set);

        NXToyBillingResult billing = (NXToyBillingResult) await(result);
        assertEquals(1, billing.result.billingTransactions.size());
        NXToyBillingTransaction transaction = billing.result.billingTransactions.get(0);
        assertEquals(stamp.stampToken, transaction.stampToken);
        assertEquals(NXToyBillingTransaction.State.PaymentCompleted, transaction.state);
    }

    @Test
    public void anItemTheUsersCountryMayNotBuyIsNotPurchasable() {
        LocalServers.signIn(server, NXToyLoginType.LoginTypeDefault.getValue());
        server.stamp.stopSellingInCountry("gem_100");
        AtomicReference<NXToyResult> result = new AtomicReference<>();
        NPAccount.getInstance(activity).checkPurchasableItem("gem_100", result::set);

        assertFalse(((NXToyBillingCheckPurchasableItemResult) await(result)).result.item.isPurchasable);
    }

    @Test
    public void aProductSoldSeveralAtOnceAsksHowMany() throws Exception {
        server.stamp.setMultiQuantity("gem_100", 5);
        LocalServers.signIn(server, NXToyLoginType.LoginTypeDefault.getValue());
        PurchaseClient.products.add(new ProductDetail("gem_100", "inapp", "Gems", "1000", "KRW", 1_000_000_000L));
        NPAccount.getInstance(activity).billingPayment(new NXPPaymentInfo("gem_100"), activity, result -> { });
        for (int i = 0; i < 500 && activity.getFragmentManager().findFragmentByTag("NXPStoreMultiQuantitySelectionDialog") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertNotNull(activity.getFragmentManager().findFragmentByTag("NXPStoreMultiQuantitySelectionDialog"));
    }

    @Test
    public void aCancelledQuantitySelectionIsTheUsersCancel() throws Exception {
        Activity game = LocalServers.startProgram();
        server.stamp.setMultiQuantity("potion_10", 5);
        LocalServers.signIn(server, NXToyLoginType.LoginTypeDefault.getValue());
        PurchaseClient.products.add(new ProductDetail("potion_10", "inapp", "Potions", "500", "KRW", 500_000_000L));
        AtomicReference<NXToyResult> result = new AtomicReference<>();
        NPAccountJNISupport.billingPayment(NPAccount.getInstance(game), game,
                "{\"productId\":\"potion_10\",\"quantity\":1,\"quantityDialogFlag\":true}", result::set);
        LocalServers.await(() -> game.getFragmentManager().findFragmentByTag(NUIStoreMultiQuantitySelectionDialog.TAG) != null);
        // The dialog's buttons take no tap in their first 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DialogFragment dialog = (DialogFragment) game.getFragmentManager().findFragmentByTag(NUIStoreMultiQuantitySelectionDialog.TAG);
        dialog.getDialog().findViewById(R.id.cancelButton).performClick();

        assertEquals(VENDOR_PURCHASE_USER_CANCEL, await(result).errorCode);
        // The order stopped at the dialog: no stamp was issued.
        assertTrue(server.stamp.stamps().isEmpty());
    }

    @Test
    public void aDeliveryV2PurchaseIsIssuedPaidDeliveredAndComplete() throws Exception {
        server.stamp.setDeliveryV2(true);
        Activity game = LocalServers.startProgram();
        LocalServers.signIn(server, NXToyLoginType.LoginTypeDefault.getValue());
        PurchaseClient.products.add(new ProductDetail("crystal_300", "inapp", "Crystals", "3000", "KRW", 3_000_000_000L));
        PurchaseClient.payNextPurchase = true;
        AtomicReference<NXToyResult> result = new AtomicReference<>();
        NPAccountJNISupport.billingPayment(NPAccount.getInstance(game), game,
                "{\"productId\":\"crystal_300\",\"quantity\":1}", result::set);

        // 0 is the delivery success, which only a finished delivery check gives.
        assertEquals(0, await(result).errorCode);
        StampRoutes.Stamp stamp = server.stamp.stamps().values().iterator().next();
        assertEquals("crystal_300", stamp.productId);
        assertNotNull(stamp.purchaseData);
        assertTrue(PurchaseClient.ownedPurchases.isEmpty());
    }

    @Test
    public void anOutOfAppPurchaseIsListedUntilTheGameDeliversIt() {
        server.stamp.setDeliveryV2(true);
        LocalServers.signIn(server, NXToyLoginType.LoginTypeDefault.getValue());
        server.stamp.purchaseOutOfApp(1001L, "gem_500", "web");
        NPAccount account = NPAccount.getInstance(activity);
        AtomicReference<NXToyResult> listed = new AtomicReference<>();
        account.getOoapEntitlements(new NPGetOoapEntitlementsInfo(), listed::set);
        NPOoapEntitlement entitlement = ((NPGetOoapEntitlementsResult) await(listed)).result.entitlements.get(0);
        assertEquals("gem_500", entitlement.products.get(0).productId);

        AtomicReference<NXToyResult> delivered = new AtomicReference<>();
        account.deliverOoapEntitlement(new NPDeliverOoapEntitlementInfo().setStampToken(entitlement.stampToken)
                .setCheckDeliveryStatus(true), delivered::set);
        assertEquals(0, await(delivered).errorCode);
        listed.set(null);
        account.getOoapEntitlements(new NPGetOoapEntitlementsInfo(), listed::set);
        assertTrue(((NPGetOoapEntitlementsResult) await(listed)).result.entitlements.isEmpty());
    }

    @Test
    public void aStepperBuiltInCodeStepsUpOnAClick() {
        NUIStepper stepper = new NUIStepper(activity);
        stepper.initView();
        stepper.findViewById(R.id.increaseButton).performClick();
        assertEquals(1.0, stepper.getValue(), 0.0);
    }

    /** A signed-in user buys one "gem_100" from the ONE store stand-in, which pays only when told. */
    private NXToyResult buyGems(boolean paid) {
        LocalServers.signIn(server, NXToyLoginType.LoginTypeDefault.getValue());
        PurchaseClient.products.add(new ProductDetail("gem_100", "inapp", "Gems", "1000", "KRW", 1_000_000_000L));
        PurchaseClient.payNextPurchase = paid;

        AtomicReference<NXToyResult> result = new AtomicReference<>();
        NPAccount.getInstance(activity).billingPayment(new NXPPaymentInfo("gem_100"), activity, result::set);
        return await(result);
    }

    /** Runs the main looper until the store answers on it. */
    public static NXToyResult await(AtomicReference<NXToyResult> result) {
        long end = System.currentTimeMillis() + 10_000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertNotNull("no answer from the store", result.get());
        return result.get();
    }
}
