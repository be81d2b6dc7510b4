package kr.co.callalin.npaccount.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.callalin.core.LocalServers;
import com.callalin.core.auth.AuthErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.platform.games.Games;
import com.callalin.platform.ui.cart.NUICartWebInterface;
import com.callalin.platform.ui.web.NUIWebDialogBase;
import com.callalin.stubs.server.PlatformServer;
import com.callalin.stubs.server.StampRoutes;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.auth.result.NPGetCartProductCountResult;
import kr.co.callalin.npaccount.auth.result.NPInitCartResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class NPCartTest {
    private PlatformServer server;
    private Activity activity;
    private NPAccount account;

    @Before
    public void setUp() throws Exception {
        server = LocalServers.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        account = NPAccount.getInstance(activity);
        LocalServers.signIn(server, NXToyLoginType.LoginTypeDefault.getValue());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void itemsAddedToANewCartAreCounted() throws Exception {
        NXToyResult[] init = new NXToyResult[1];
        account.initCart(activity, "1", result -> init[0] = result);
        String cartId = ((NPInitCartResult) await(init)).getResult().getCartId();

        // A quantity below one goes to the cart as one.
        NXToyResult[] added = new NXToyResult[1];
        account.addCartItem(activity, cartId, Arrays.asList(new NPCartItem("gem_100", 2, null), new NPCartItem("sword", 0, null)),
                result -> added[0] = result);
        assertEquals(0, await(added).errorCode);

        NXToyResult[] count = new NXToyResult[1];
        account.getCartProductCount(activity, cartId, result -> count[0] = result);
        assertEquals(3, ((NPGetCartProductCountResult) await(count)).getResult().getCount());
    }

    @Test
    public void itemsForACartTheServerNeverMadeAreRefused() throws Exception {
        NXToyResult[] added = new NXToyResult[1];
        account.addCartItem(activity, "C404", Arrays.asList(new NPCartItem("gem_100", 1, null)), result -> added[0] = result);
        assertEquals(StampRoutes.ERROR_NOT_FOUND_CART, await(added).errorCode);
    }

    @Test
    public void signedOutUserGetsNoCart() throws Exception {
        NXToySessionManager.getInstance().onUpdateUser(null);
        NXToyResult[] init = new NXToyResult[1];
        account.initCart(activity, "1", result -> init[0] = result);
        assertEquals(AuthErrorCode.InvalidAuth.value, await(init).errorCode);
    }

    @Test
    public void itemsTheEngineCouldNotParseAreRefused() throws Exception {
        NXToyResult[] added = new NXToyResult[1];
        account.addCartItem(activity, "C1", null, result -> added[0] = result);
        assertEquals(37000, await(added).errorCode);
    }

    @Test
    public void theCartPageNeedsTheGameServer() throws Exception {
        Games.getInstance().setNXCMDServerID(null);
        NXToyResult[] closed = new NXToyResult[1];
        account.showCart(activity, "C1", result -> closed[0] = result);
        assertEquals(37000, await(closed).errorCode);
        assertEquals("invalid gsid.", closed[0].errorDetail);
    }

    @Test
    public void theCartPageAsksTheStoreForProducts() throws Exception {
        Games.getInstance().setNXCMDServerID("gs-1");
        Games.getInstance().setCharacterID("ch-1");
        Games.getInstance().setWorldID("w-1");
        account.showCart(activity, "C1", null);
        shadowOf(Looper.getMainLooper()).idle();
        NUIWebDialogBase page = (NUIWebDialogBase) activity.getFragmentManager().findFragmentByTag("ShowCart");
        assertTrue(shadowOf(page.currentWebView.webView).getLastLoadedUrl().startsWith(server.url() + "/cart?cartId=C1&"));

        NUICartWebInterface commerce = (NUICartWebInterface) shadowOf(page.currentWebView.webView).getJavascriptInterface("Commerce");
        commerce.requestProducts(Base64.getEncoder().encodeToString(
                "{\"params\":{\"productIds\":[\"gem_100\"]},\"callback\":\"shop.onProducts\"}".getBytes(StandardCharsets.UTF_8)));
        for (int i = 0; i < 500 && shadowOf(page.currentWebView.webView).getLastEvaluatedJavascript() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(shadowOf(page.currentWebView.webView).getLastEvaluatedJavascript().contains("'shop.onProducts'"));
    }

    private static NXToyResult await(NXToyResult[] outcome) throws InterruptedException {
        for (int i = 0; i < 500 && outcome[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer", outcome[0]);
        return outcome[0];
    }
}
