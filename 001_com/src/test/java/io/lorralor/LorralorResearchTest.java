package io.lorralor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.callalin.stubs.server.ResearchServer;

import io.lorralor.android.apptest.NexonGSMTKManager;
import io.lorralor.sdk.common.custom.widget.MTKPopupWithInput;
import io.lorralor.sdk.common.custom.widget.MTKRoundCornerLayout;
import io.lorralor.sdk.common.custom.widget.MTKSimpleDialog;
import io.lorralor.sdk.common.custom.widget.MTKSimpleDialogTextInput;
import io.lorralor.sdk.common.manager.PreferenceManager;
import io.lorralor.sdk.sectionsurvey.ui.MTKSectionSurveyActivity;
import io.lorralor.sharedmodule.R;
import io.lorralor.sharedmodule.enum_.KmmSurveyScrollType;
import io.lorralor.sharedmodule.manager.KmmTOYManager;
import io.lorralor.sharedmodule.manager.KmmThinkerDataManager;
import io.lorralor.sharedmodule.model.KmmAppTestBuildSetting;
import io.lorralor.sharedmodule.model._RequiredSessionInfo;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LorralorResearchTest {
    private static final String SURVEY_ON_STAGE_3 = "[{\"commandID\":\"survey-stage\","
            + "\"filter\":{\"nxlogTypeName\":\"stage\",\"conditions\":[{\"operator\":\"EQUAL\","
            + "\"valueType\":\"LONG\",\"key\":\"stage_no\",\"value\":\"3\"}]},\"action\":{\"type\":\"SURVEY\"}}]";

    private ResearchServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        server = ResearchServer.start();
        KmmTOYManager.INSTANCE.logout();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // What the host does once its session is ready: track the app, then log in to the SDK server.
    private void initialize(String commands) {
        server.setCommands(commands);
        Application app = RuntimeEnvironment.getApplication();
        NexonGSMTKManager.INSTANCE.initContext(app);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        NexonGSMTKManager.INSTANCE.toyInitialize("svc", "member-1", "np-token", server.url(),
                false, true, false, null, "debug");
        await(() -> !KmmTOYManager.INSTANCE.getCommandList().isEmpty());
    }

    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void initializeLogsInWithMemberAndGetsCommands() {
        initialize(SURVEY_ON_STAGE_3);

        assertEquals("survey-stage", KmmTOYManager.INSTANCE.getCommandList().get(0).getCommandID());
        assertTrue(server.lastBody("/login").contains("\"survey\":true"));
    }

    @Test
    public void nxLogMatchingTriggerOpensTheSurvey() {
        server.setSurveyPack("survey-stage", "{\"objectId\":\"pack-1\",\"triggerRule\":{\"type\":\"event\"}}");
        initialize(SURVEY_ON_STAGE_3);

        NexonGSMTKManager.INSTANCE.handleNXLog("{\"type\":\"stage\",\"stage\":{\"stage_no\":3}}");

        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(MTKSectionSurveyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("pack-1", started.getStringExtra(MTKSectionSurveyActivity.EXTRA_SURVEY_ID));
        // A survey is a one-time trigger: the command is used up.
        assertTrue(KmmTOYManager.INSTANCE.getCommandList().isEmpty());
    }

    @Test
    public void nxLogFailingConditionAsksForNoSurvey() {
        initialize(SURVEY_ON_STAGE_3);

        NexonGSMTKManager.INSTANCE.handleNXLog("{\"type\":\"stage\",\"stage\":{\"stage_no\":2}}");
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(server.requests().contains("POST /getSurveyPack"));
        assertEquals(1, KmmTOYManager.INSTANCE.getCommandList().size());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void aSurveyPackTheServerLacksOpensNoSurvey() {
        initialize(SURVEY_ON_STAGE_3);

        NexonGSMTKManager.INSTANCE.handleNXLog("{\"type\":\"stage\",\"stage\":{\"stage_no\":3}}");

        await(() -> server.requests().contains("POST /getSurveyPack"));
        long settled = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > settled);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void screenCaptureCommandUploadsTheScreen() {
        initialize("[{\"commandID\":\"capture-1\",\"filter\":{\"nxlogTypeName\":\"boss_clear\"},"
                + "\"action\":{\"type\":\"SCREEN_CAPTURE\"}}]");

        NexonGSMTKManager.INSTANCE.handleNXLog("{\"type\":\"boss_clear\",\"boss_clear\":{}}");

        await(() -> server.requests().contains("POST /screenCapture/complete"));
        String complete = server.lastBody("/screenCapture/complete");
        assertNotNull(complete);
        assertTrue(complete.contains("\"commandID\":\"capture-1\""));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("PUT /upload/capture-1/")));
    }

    @Test
    public void surveyAnswerIsPostedAsTheSectionCompletion() {
        initialize(SURVEY_ON_STAGE_3);
        MTKSectionSurveyActivity survey = openSection("{\"section\":{\"objectId\":\"section-1\",\"sectionLayout\":[{\"question\":\"q-1\"}]},"
                + "\"questions\":[{\"objectId\":\"q-1\",\"text\":\"How was the boss?\",\"questionType\":\"openEnd\"}]}",
                KmmSurveyScrollType.HORIZONTAL_PAGING);

        await(() -> find(survey.getWindow().getDecorView(), EditText.class) != null);
        find(survey.getWindow().getDecorView(), EditText.class).setText("Too hard");
        find(survey.getWindow().getDecorView(), Button.class).performClick();

        await(survey::isFinishing);
        String completion = server.lastBody("/surveySectionCompletion");
        assertTrue(completion.contains("\"sectionId\":\"section-1\""));
        assertTrue(completion.contains("\"q-1\":[\"Too hard\"]"));
    }

    @Test
    public void likertAnswerGivenInItsCellIsPosted() {
        initialize(SURVEY_ON_STAGE_3);
        MTKSectionSurveyActivity survey = openSection("{\"section\":{\"objectId\":\"section-1\",\"sectionLayout\":[{\"question\":\"q-1\"}]},"
                + "\"questions\":[{\"objectId\":\"q-1\",\"text\":\"How hard?\",\"questionType\":\"likert\","
                + "\"rangeRule\":{\"labels\":[\"Easy\",\"Fair\",\"Hard\"]}}]}",
                KmmSurveyScrollType.VERTICAL_SCROLL);
        View screen = survey.getWindow().getDecorView();

        await(() -> find(screen, RadioButton.class) != null);
        find(screen, RadioButton.class).performClick();
        ViewGroup list = (ViewGroup) find(screen, ScrollView.class).getChildAt(0);
        list.getChildAt(list.getChildCount() - 1).performClick();

        await(survey::isFinishing);
        assertTrue(server.lastBody("/surveySectionCompletion").contains("\"q-1\":[\"Easy\"]"));
    }

    @Test
    public void gridAnswerGivenThroughItsCellIsPosted() {
        initialize(SURVEY_ON_STAGE_3);
        MTKSectionSurveyActivity survey = openSection("{\"section\":{\"objectId\":\"section-1\",\"sectionLayout\":[{\"grids\":[\"r-1\"]}]},"
                + "\"questions\":[{\"objectId\":\"r-1\",\"rowText\":\"Boss\",\"questionType\":\"grid\","
                + "\"section\":{\"objectId\":\"section-1\"},\"gridRule\":{\"labels\":[\"Easy\",\"Hard\"]}}]}",
                KmmSurveyScrollType.VERTICAL_SCROLL);
        View screen = survey.getWindow().getDecorView();

        await(() -> find(screen, Button.class) != null);
        find(screen, Button.class).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        find(dialog.getWindow().getDecorView(), RadioButton.class).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup list = (ViewGroup) find(screen, ScrollView.class).getChildAt(0);
        list.getChildAt(list.getChildCount() - 1).performClick();

        await(survey::isFinishing);
        assertTrue(server.lastBody("/surveySectionCompletion").contains("\"r-1\":[\"Easy\"]"));
    }

    @Test
    public void answerStaysOnScreenWhenPostingItFails() {
        initialize(SURVEY_ON_STAGE_3);
        MTKSectionSurveyActivity survey = openSection("{\"section\":{\"objectId\":\"section-1\",\"sectionLayout\":[{\"question\":\"q-1\"}]},"
                + "\"questions\":[{\"objectId\":\"q-1\",\"text\":\"How was the boss?\",\"questionType\":\"openEnd\"}]}",
                KmmSurveyScrollType.HORIZONTAL_PAGING);
        View screen = survey.getWindow().getDecorView();

        await(() -> find(screen, EditText.class) != null);
        find(screen, EditText.class).setText("Too hard");
        // The connection is lost as the user sends the answer.
        server.stop();
        find(screen, Button.class).performClick();

        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null || find(screen, EditText.class) == null);
        // The answer and the OK button stay, so the user can send it again.
        EditText answer = find(screen, EditText.class);
        assertNotNull(answer);
        assertEquals("Too hard", answer.getText().toString());
        assertNotNull(find(screen, Button.class));
        assertFalse(survey.isFinishing());
    }

    @Test
    public void gridOfSixteenRowsIsShown() {
        initialize(SURVEY_ON_STAGE_3);
        StringBuilder ids = new StringBuilder();
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= 16; i++) {
            String sep = i > 1 ? "," : "";
            ids.append(sep).append("\"r-").append(i).append("\"");
            rows.append(sep).append("{\"objectId\":\"r-").append(i).append("\",\"rowText\":\"Boss ").append(i)
                    .append("\",\"questionType\":\"grid\",\"section\":{\"objectId\":\"section-1\"},")
                    .append("\"gridRule\":{\"labels\":[\"Easy\",\"Hard\"]}}");
        }
        MTKSectionSurveyActivity survey = openSection("{\"section\":{\"objectId\":\"section-1\",\"sectionLayout\":[{\"grids\":[" + ids
                + "]}]},\"questions\":[" + rows + "]}",
                KmmSurveyScrollType.VERTICAL_SCROLL);
        View screen = survey.getWindow().getDecorView();

        await(() -> find(screen, Button.class) != null);
        // The grid's cell and the OK button below it are both shown.
        ViewGroup list = (ViewGroup) find(screen, ScrollView.class).getChildAt(0);
        assertEquals(2, list.getChildCount());
        assertEquals("OK", ((Button) list.getChildAt(1)).getText().toString());
    }

    @Test
    public void inputPopupsShowTheirTextsAgainWhenTheScreenIsRecreated() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        new MTKPopupWithInput().setBodyText("Rename the save?").setInput2(null, "Note", InputType.TYPE_CLASS_TEXT)
                .show(screen.get().getSupportFragmentManager(), "common");
        new io.lorralor.sharedmodule.widget.MTKPopupWithInput().setBodyText("Rename the save?")
                .setInput2(null, "Note", InputType.TYPE_CLASS_TEXT).show(screen.get().getSupportFragmentManager(), "shared");
        shadowOf(Looper.getMainLooper()).idle();

        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        for (String tag : new String[] {"common", "shared"}) {
            AlertDialog popup = (AlertDialog) ((DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
            assertEquals("Rename the save?", shadowOf(popup).getMessage().toString());
            assertEquals("Note", String.valueOf(((EditText) popup.findViewById(R.id.edit_text2)).getHint()));
        }
    }

    @Test
    public void loadingLayoutHidesItsSpinnerAfterAColorChange() {
        MTKRoundCornerLayout layout = new MTKRoundCornerLayout(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.mtk_add_loading, "true").build());
        layout.changeBGColorTo(Color.RED);
        layout.showLoadingIndicator();
        shadowOf(Looper.getMainLooper()).idle();
        layout.hideLoadingIndicator();
        shadowOf(Looper.getMainLooper()).idle();

        for (int i = 0; i < layout.getChildCount(); i++) {
            assertFalse(layout.getChildAt(i) instanceof ProgressBar && layout.getChildAt(i).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void applicationIsAllowedAgainWhenTheOldestOfFiveAttemptsIsHalfAnHourOld() {
        long minute = 60_000, now = System.currentTimeMillis();
        RuntimeEnvironment.getApplication().getSharedPreferences("gig_application_time_type", Context.MODE_PRIVATE).edit()
                .putString("gig-1_applicationTime", "[" + (now - 40 * minute) + "," + (now - 4 * minute) + ","
                        + (now - 3 * minute) + "," + (now - 2 * minute) + "," + (now - minute) + "]").commit();
        PreferenceManager preferences = PreferenceManager.getInstance(RuntimeEnvironment.getApplication());

        // Only four attempts fall in the last 30 minutes, so this one is allowed; the next is the sixth.
        assertTrue(preferences.setApplicationTimeIfPossible("gig-1"));
        assertFalse(preferences.setApplicationTimeIfPossible("gig-1"));
    }

    @Test
    public void simpleDialogsShowTheirTextsAgainWhenTheScreenIsRecreated() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        new MTKSimpleDialog("Leave?", "Progress is saved.", null, null, null, null, true, null, null, null)
                .show(screen.get().getSupportFragmentManager(), "simple");
        new MTKSimpleDialogTextInput("Nickname", null, null, null, "3 to 12 letters", null, null, null, null, null)
                .show(screen.get().getSupportFragmentManager(), "input");
        shadowOf(Looper.getMainLooper()).idle();

        // A rotation: the fragment manager builds both dialogs again.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        FragmentManager fragments = screen.get().getSupportFragmentManager();
        AlertDialog simple = (AlertDialog) ((DialogFragment) fragments.findFragmentByTag("simple")).getDialog();
        assertTrue(simple.isShowing());
        assertEquals("Leave?", shadowOf(simple).getTitle().toString());
        assertEquals("Progress is saved.", shadowOf(simple).getMessage().toString());
        AlertDialog input = (AlertDialog) ((DialogFragment) fragments.findFragmentByTag("input")).getDialog();
        assertEquals("Nickname", shadowOf(input).getTitle().toString());
        assertEquals("3 to 12 letters", find(input.getWindow().getDecorView(), EditText.class).getHint().toString());
    }

    @Test
    public void updatedBuildSettingReplacesTheStoredOne() {
        KmmAppTestBuildSetting first = new KmmAppTestBuildSetting(null, new _RequiredSessionInfo(0L, 1000L, null, null, null), null);
        first.setObjectId("setting-1");
        KmmAppTestBuildSetting changed = new KmmAppTestBuildSetting(null, new _RequiredSessionInfo(0L, 2000L, null, null, null), null);
        changed.setObjectId("setting-1");
        KmmThinkerDataManager.INSTANCE.updateItem(first, "participant-48");
        KmmThinkerDataManager.INSTANCE.updateItem(changed, "participant-48");
        assertEquals(Collections.singletonList(changed), KmmThinkerDataManager.INSTANCE.getItems("participant-48", "buildSetting"));
    }

    /** Serves the section and opens the survey activity on it, as the in-app survey does. */
    private MTKSectionSurveyActivity openSection(String section, KmmSurveyScrollType scrollType) {
        server.setSection(section);
        Intent intent = MTKSectionSurveyActivity.Companion.getIntent(game, "inapp", "pack-1", null, scrollType);
        return Robolectric.buildActivity(MTKSectionSurveyActivity.class, intent).setup().get();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
