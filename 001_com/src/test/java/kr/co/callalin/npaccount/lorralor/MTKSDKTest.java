package kr.co.callalin.npaccount.lorralor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.callalin.core.LocalServers;
import com.callalin.stubs.server.PlatformServer;
import com.callalin.stubs.server.ResearchServer;

import io.lorralor.sdk.sectionsurvey.ui.MTKSectionSurveyActivity;
import io.lorralor.sharedmodule.manager.KmmTOYManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport;

/**
 * Started as the program starts (the SDK's initialize starts the research SDK), a member's sign-in
 * logs the user in to the research server as the service's settings say, and an NXLog that
 * matches a survey trigger opens the survey.
 */
@RunWith(RobolectricTestRunner.class)
public class MTKSDKTest {
    private static ResearchServer research;
    private static PlatformServer server;

    @BeforeClass
    public static void startServers() throws Exception {
        research = ResearchServer.start();
        server = LocalServers.startBeforeApplication(research.url());
    }

    @AfterClass
    public static void stopServers() {
        research.stop();
        server.stop();
    }

    @Test
    public void anNXLogMatchingASurveyTriggerOpensTheSurvey() throws Exception {
        server.service.setLorralorUsage(0, 1, 0);
        research.setCommands("[{\"commandID\":\"survey-boss\",\"filter\":{\"nxlogTypeName\":\"boss_clear\"},"
                + "\"action\":{\"type\":\"SURVEY\"}}]");
        research.setSurveyPack("survey-boss", "{\"objectId\":\"pack-1\",\"triggerRule\":{\"type\":\"event\"}}");
        Activity activity = LocalServers.startProgram();
        LocalServers.signIn(server, 9999);
        LocalServers.await(() -> !KmmTOYManager.INSTANCE.getCommandList().isEmpty());
        assertTrue(research.lastBody("/login").contains("\"survey\":true"));

        NPAccountJNISupport.sendNXLog(NPAccount.getInstance(), "boss_clear", "{\"boss\":\"slime\"}");

        LocalServers.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MTKSectionSurveyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("pack-1", started.getStringExtra(MTKSectionSurveyActivity.EXTRA_SURVEY_ID));
    }
}
