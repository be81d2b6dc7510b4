package kr.co.callalin.npaccount.policy;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;

import com.callalin.core.LocalServers;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.common.NUIAlertDialog;
import com.callalin.stubs.server.PlatformServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import kr.co.callalin.npaccount.NPAccount;

@RunWith(RobolectricTestRunner.class)
public class FundsSettlementAgeCheckTest {

    @Test
    public void aBirthBelowTheAgeLimitNeedsTheParentsConsentInsteadOfTheItemConfirmation() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            LocalServers.signIn(server, 4);

            NPAccount.getInstance(activity).showSettlementFund(activity, "Gems", Collections.singletonList("Gem x10"), "1,000", result -> { });
            DialogFragment ageCheck = awaitDialog(activity, "NUIFundsSettlementAgeCheckDialog");

            // The birth month the date picker hands over: ten years ago.
            set(ageCheck, "currentYear", LocalDate.now().getYear() - 10);
            set(ageCheck, "currentMonth", 1);
            idle();
            ageCheck.getDialog().findViewById(R.id.btnConfirm).performClick();
            idle();
            NUIAlertDialog confirmBirth = (NUIAlertDialog) ShadowDialog.getLatestDialog();
            confirmBirth.getPositiveBtnClickListener().onClick(new View(activity));

            assertNotNull(awaitDialog(activity, "NUIFundsSettlementParentConfirmDialog"));
            assertNull(activity.getFragmentManager().findFragmentByTag("NUIFundsSettlementItemConfirmDialog"));
        } finally {
            server.stop();
        }
    }

    private static void set(Object target, String name, int value) throws ReflectiveOperationException {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.setInt(target, value);
    }

    private static void idle() {
        // The dialogs' buttons ignore a click within their guard time of the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static DialogFragment awaitDialog(Activity activity, String tag) throws InterruptedException {
        DialogFragment dialog = null;
        for (int i = 0; i < 500 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
            Thread.sleep(10);
        }
        return dialog;
    }
}
