package kr.co.callalin.npaccount.games;

import static kr.co.callalin.npaccount.games.CloudSaveTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.callalin.core.LocalServers;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.auth.provider.NXPProviderManager;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.auth.result.NXToyAchievementsResult;
import kr.co.callalin.npaccount.auth.result.NXToyGooglePlayerStatsResult;
import kr.co.callalin.npaccount.auth.result.NXToyLeaderboardScoreResult;
import kr.co.callalin.npaccount.auth.result.model.NXToyAchievement;

/** The Play Games sign-in persists for the process, so the unconnected case runs first. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayGamesTest {
    private final NPAccount account = NPAccount.getInstance();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        NXPApplicationConfigManager.getInstance().setApplicationConfig(new LocalServers.Config("http://127.0.0.1:9"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        NXPProviderManager.getInstance().initialize(activity);
    }

    @Test
    public void a_aScoreBeforeConnectingIsRefused() throws Exception {
        NXToyResult result = await(l -> account.submitScoreImmediate(activity, "board_1", 10L, l::accept));

        assertEquals(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(), result.errorCode);
    }

    @Test
    public void b_anUnlockedAchievementIsListedByPlayGames() throws Exception {
        NXToyResult connected = await(l -> account.connectGamePlatform(activity, l::accept));
        NXToyResult unlocked = await(l -> account.unlockAchievementImmediate(activity, "first_clear", l::accept));
        NXToyResult loaded = await(l -> account.loadAchievementData(activity, true, l::accept));

        assertEquals(0, connected.errorCode);
        assertEquals(0, unlocked.errorCode);
        NXToyAchievement achievement = ((NXToyAchievementsResult) loaded).result.achievements.get(0);
        assertEquals("first_clear", achievement.achievementID);
        assertEquals(0, achievement.state);
    }

    @Test
    public void c_aSubmittedScoreIsThePlayersCurrentScore() throws Exception {
        await(l -> account.connectGamePlatform(activity, l::accept));
        NXToyResult submitted = await(l -> account.submitScoreImmediate(activity, "board_1", 1200L, l::accept));
        NXToyResult loaded = await(l -> account.loadCurrentPlayerLeaderboardScore(activity, "board_1", 0, 2, l::accept));

        assertEquals(0, submitted.errorCode);
        assertEquals(1200L, ((NXToyLeaderboardScoreResult) loaded).result.score.rawScore);
    }

    @Test
    public void d_playerStatsCountTheSignedInSessions() throws Exception {
        await(l -> account.connectGamePlatform(activity, l::accept));
        NXToyResult stats = await(l -> account.getPlayerStats(activity, true, l::accept));

        assertEquals(0, stats.errorCode);
        assertTrue(((NXToyGooglePlayerStatsResult) stats).result.googlePlayerStats.numberOfSessions >= 1);
    }
}
