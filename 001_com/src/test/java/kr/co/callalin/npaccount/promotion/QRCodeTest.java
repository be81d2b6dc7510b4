package kr.co.callalin.npaccount.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.callalin.core.LocalServers;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.platform.auth.NXPUpdatedUser;
import com.callalin.platform.ui.R;
import com.callalin.stubs.server.PlatformServer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.promotion.model.NPQRCodeInfo;

@RunWith(RobolectricTestRunner.class)
public class QRCodeTest {

    private static final String LINK = "https://127.0.0.1/event?id=7";

    @Before
    public void signIn() {
        NXToySessionManager.getInstance().onUpdateUser(new NXPUpdatedUser.Builder().setUserId("1001")
                .setNpToken("token-1001").setLoginType(9999).build());
    }

    @Test
    public void theQRDialogShowsACodeForTheLink() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);

        NPAccount.getInstance(activity).showQRCode(activity,
                new NPQRCodeInfo(NPQRCodeInfo.NPQRCodeType.URLWithNPACode.INSTANCE, LINK, "Event", null), result -> { });

        assertEquals(LINK, shownCode(activity));
    }

    @Test
    public void aCodeOnlyQRShowsTheSignedInUsersCode() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            Activity activity = Robolectric.setupActivity(Activity.class);
            NPAccount account = NPAccount.getInstance(activity);
            LocalServers.enter(activity);
            NXToyResult[] login = new NXToyResult[1];
            account.login(activity, NXToyLoginType.LoginTypeGuest.getValue(), result -> login[0] = result);
            for (int i = 0; i < 500 && login[0] == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }

            account.showQRCode(activity, new NPQRCodeInfo(NPQRCodeInfo.NPQRCodeType.NPACode.INSTANCE, null, "Me", null), result -> { });

            String npaCode = NXToySessionManager.getInstance().getValidSession().getNpaCode();
            assertFalse(npaCode.isEmpty());
            assertEquals(npaCode, shownCode(activity));
        } finally {
            server.stop();
        }
    }

    /** The text of the QR code the dialog shows. */
    private static String shownCode(Activity activity) throws Exception {
        Fragment dialog = null;
        for (int i = 0; i < 500 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = activity.getFragmentManager().findFragmentByTag("");
            Thread.sleep(10);
        }
        assertNotNull(dialog);
        ImageView image = dialog.getView().findViewById(R.id.ivQRCode);
        Bitmap code = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
    }

    @Test
    public void aLinkCodeWithAnEmptyLinkIsRefused() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        NXToyResult[] outcome = new NXToyResult[1];

        NPAccount.getInstance(activity).showQRCode(activity,
                new NPQRCodeInfo(NPQRCodeInfo.NPQRCodeType.URLWithNPACode.INSTANCE, " ", null, null),
                result -> outcome[0] = result);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(NXToyErrorCode.SHOW_QR_CODE_LINK_DATA_REQUIRED.getCode(), outcome[0].errorCode);
        assertNull(activity.getFragmentManager().findFragmentByTag(""));
    }
}
