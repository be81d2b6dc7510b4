package kr.co.callalin.npaccount.sns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.auth.result.NXToyShareResult;

@RunWith(RobolectricTestRunner.class)
public class SnsShareTest {
    @Test
    public void sharingThroughAMissingAppOpensItsStorePageAndReportsItNotInstalled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<NXToyResult> outcome = new AtomicReference<>();

        NPAccount.getInstance().commonShare(activity, 3, "Hi", "https://example.invalid/u", "message", outcome::set);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        NPAccount.getInstance().onActivityResult(activity, NXToyRequestTag.Share.getValue(), Activity.RESULT_CANCELED, null);

        assertEquals("market://details?id=jp.naver.line.android", opened.getDataString());
        assertEquals(NXToyErrorCode.SHARE_NOT_INSTALLED.getCode(), outcome.get().errorCode);
        assertEquals(3, ((NXToyShareResult) outcome.get()).result.shareAppNo);
    }
}
