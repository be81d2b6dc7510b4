package kr.co.callalin.npaccount.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.platform.auth.NXPUpdatedUser;
import com.callalin.platform.ui.R;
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
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals(LINK, text);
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
